/*
 * Shows a bottom-anchored dialog where the user types a start and end page for printing, checks
 * the pair, and passes it to a caller-supplied callback. The caller builds it with newInstance,
 * which stores the total page range and a preselected range in the arguments bundle; the two lazy
 * properties read them back on first use. onViewCreated wires the buttons, and onActivityCreated
 * then fills the text fields once the inflated view exists. Confirm validates the input before
 * invoking the callback and dismissing.
 */
package cn.dratevan.module.home.docprint

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.support.v7.app.AppCompatDialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.dratevan.R
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.view.setTextAndSelectEnd
import org.jetbrains.anko.toast

class PrintRangeDialog : AppCompatDialogFragment() {

    /**
     * Stays null until setOnRangeSelectedListener is called; in that case confirm still validates
     * and dismisses but reports nothing.
     */
    private var rangeListener: ((Pair<Int, Int>) -> Unit)? = null

    fun setOnRangeSelectedListener(listener: (Pair<Int, Int>) -> Unit) {
        rangeListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(context, R.style.Dialog_NoFrame)
    }


    /**
     * The passed style is ignored in favour of STYLE_NO_TITLE. The window is stretched to full
     * width and content height, pinned to the bottom with no decor padding, and a touch outside
     * does not cancel it.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, AppCompatDialogFragment.STYLE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        val params = window.attributes
        window.decorView.setPadding(0, 0, 0, 0)

        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params

    }

    /**
     * Both properties fail if the fragment was created without newInstance. Only range.second is
     * enforced as an upper bound; range.first is just displayed.
     */
    private val range: Pair<Int, Int> by lazy { arguments!!.getSerializable(ExtraKeys.instance.item) as Pair<Int, Int> }
    private val selectedRange: Pair<Int, Int> by lazy { arguments!!.getSerializable(ExtraKeys.instance.item2) as Pair<Int, Int> }

    companion object PrintRangeDialogFactory {
        fun newInstance(range: Pair<Int, Int>, selectedRange: Pair<Int, Int>) = PrintRangeDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ExtraKeys.instance.item, range)
                putSerializable(ExtraKeys.instance.item2, selectedRange)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With range (1, 12) the label reads "1-12（页）".
        view!!.findViewById<TextView>(R.id.print_confirm_remain_pager_num).text = "${range.first}-${range.second}（页）"
        view!!.findViewById<EditText>(R.id.print_range_start).setTextAndSelectEnd("${selectedRange.first}")
        view!!.findViewById<EditText>(R.id.print_range_end).setTextAndSelectEnd("${selectedRange.second}")
        view!!.findViewById<EditText>(R.id.print_range_end).requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_doc_print_range, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<Button>(R.id.print_range_confirm_ok_action).setOnClickListener {
            // Empty or non-numeric text becomes 0, so an empty start always fails the first check.
            val start = view!!.findViewById<EditText>(R.id.print_range_start).text.toString().toIntOrNull() ?: 0
            val end = view!!.findViewById<EditText>(R.id.print_range_end).text.toString().toIntOrNull() ?: 0
            // The checks run in order and stop at the first failure. For example, with range (1,
            // 10), entering 3 and 12 passes the first two checks and fails the third; entering 3
            // and 8 reports (3, 8).
            if (start < 1) {
                requireActivity().toast("开始页码应大于0")
                return@setOnClickListener
            }
            if (start > end) {
                requireActivity().toast("开始页码应小于结束页码")
                return@setOnClickListener
            }

            if (end > range.second) {
                requireActivity().toast("结束页码大于${range.second},请重新输入")
                return@setOnClickListener
            }

            rangeListener?.invoke(start to end)
            dismiss()
        }

        // Cancel closes the dialog without calling the callback.
        view!!.findViewById<Button>(R.id.print_range_confirm_cancel_action).setOnClickListener {
            dismiss()
        }
    }

}
