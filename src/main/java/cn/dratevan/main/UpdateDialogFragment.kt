/*
 * Shows an update prompt for a CheckVersion passed in the fragment arguments, and can download the
 * package and open it. newInstance builds the arguments, and the lazy properties read them back
 * when the view is first bound. The update button asks for storage-read permission, then streams
 * download progress into a ProgressDialog and opens the first downloaded file. Both subscriptions
 * share one CompositeDisposable, which onDestroyView clears before it dismisses the progress
 * dialog.
 */
package cn.dratevan.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.AppCompatButton
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.AppContext
import cn.dratevan.app.Prefs
import cn.dratevan.common.MediaUtils
import cn.dratevan.model2.CheckVersion
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.view.setVisibleIf
import com.calnolor.framework.core.view.withCallback
import org.jetbrains.anko.progressDialog
import org.jetbrains.anko.toast

/**
 * 版本更新对话框
 * 提供以下功能:
 * 1. 是否忽略该版本
 * 2. 是否强制更新
 * 2.1 强制更新：取消时关闭所有Activity
 * 3. 更新
 * 3.1 单击更新按钮: 下载APK并打开
 */
class UpdateDialogFragment : AppCompatDialogFragment() {

    /**
     * Set only when the host context implements UpdateListener; otherwise the confirm notification
     * is silently skipped.
     */
    private var listener: UpdateListener? = null

    /**
     * Holds both the permission subscription and the nested download subscription, so one clear
     * stops both.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Kept so onDestroyView can dismiss a progress dialog that is still showing after the view
     * goes away.
     */
    private var downloadDialog: ProgressDialog? = null

    /**
     * Requires arguments, so the fragment must be created through newInstance or the !! throws on
     * first access.
     */
    private val updateVersion by lazy {
        arguments!!.getSerializable(ExtraKeys.instance.item) as CheckVersion
    }

    private val closeWhenUpdateClick by lazy {
        arguments!!.getBoolean(closeWhenUpdateClickKey)
    }

    private val showIgnoreCheck by lazy {
        arguments!!.getBoolean(showIgnoreCheckKey)
    }

    /**
     * 修改窗口
     * @param dialog
     * @param style
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // The incoming style is ignored and STYLE_NO_TITLE is always applied; the dialog cannot be
        // dismissed by an outside touch or the back key.
        super.setupDialog(dialog, AppCompatDialogFragment.STYLE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UpdateListener) {
            listener = context
        }
    }

    override fun onCancel(di: DialogInterface) {
        super.onCancel(di)
        // isRequired equal to 1 marks a forced update, so cancelling leaves no usable screen
        // behind.
        if (updateVersion.isRequired == 1) {
            AppContext.instance.finishActivities()
        }
    }

    interface UpdateListener {
        fun onUpdateConfirmed(version: CheckVersion)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_update_version, container, false)
    }

    override fun onDestroyView() {
        // Disposing first stops progress or completion callbacks from touching the dialog while it
        // is dismissed.
        disposables.clear()
        downloadDialog?.dismiss()
        downloadDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.update_version_content).text = Html.fromHtml(updateVersion.updateContent)
        view.findViewById<Button>(R.id.update_version_ok_action).setOnClickListener { downloadApk() }
        view.findViewById<CheckBox>(R.id.update_version_ignore_check).setVisibleIf(showIgnoreCheck)
        // This listener holds the root view so it can read the ignore checkbox at click time.
        view.findViewById<AppCompatButton>(R.id.update_version_cancel_action).setOnClickListener(ConfirmClickListener(view, this))
    }

    private class ConfirmClickListener(private val view: View, private val fragment: UpdateDialogFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // For a forced update the listener is not notified and the dialog is not dismissed.
            if (fragment.updateVersion.isRequired == 1) {
                AppContext.instance.finishActivities()
            } else {
                // The listener is notified before the ignore preference is written and before
                // dismissal.
                fragment.listener?.onUpdateConfirmed(fragment.updateVersion)
                //忽略该版本
                if (view.findViewById<CheckBox>(R.id.update_version_ignore_check).visibility == View.VISIBLE &&
                    view.findViewById<CheckBox>(R.id.update_version_ignore_check).isChecked) {
                    // The version is recorded only when the checkbox is both shown and checked, so
                    // a hidden checked box records nothing.
                    Prefs.ignoredUpdateVersionCode = fragment.updateVersion.versionCode
                }
                fragment.dismiss()
            }
        }
    }

    private fun downloadApk() {

        val url = updateVersion.packageUrl
        // Every click starts a new permission request and download; all of them are tracked by the
        // same composite.
        val rxDownload = zlc.season.rxdownload2.RxDownload.getInstance(activity)
        disposables.add(com.tbruyelle.rxpermissions2.RxPermissions(requireActivity())
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .doOnNext(PermissionResultConsumer)
            .subscribe({
                // ProgressDialogConfigurer runs as the init block before show, so the horizontal
                // style is set in time.
                val dialog = requireActivity().progressDialog("正在下载安装包...", null, ProgressDialogConfigurer)
                dialog.show()
                downloadDialog = dialog

                disposables.add(rxDownload
                    .download(url)
                    .withCallback()
                    .subscribe(DownloadProgressConsumer(dialog), DownloadErrorConsumer(dialog),
                            io.reactivex.functions.Action {
                                dialog.dismiss()
                                // Takes the first file RxDownload reports for this url; the !!
                                // throws if it reports none.
                                val file = rxDownload.getRealFiles(url)!![0]
                                val path = file.absolutePath
                                MediaUtils.openFile(this@UpdateDialogFragment, path)
                                // When closeWhenUpdateClick is false the prompt stays open after
                                // the file is opened.
                                if (closeWhenUpdateClick){
                                    dismiss()
                                }
                            }))

            }, {
                // Shows the permission-denial message or any other error text from the request.
                requireActivity().toast(""+it.message)
            }))
    }

    private object PermissionResultConsumer : io.reactivex.functions.Consumer<Boolean> {
        override fun accept(t: Boolean) {
            if (!t) {
                throw RuntimeException("请授予权限")
            }
        }
    }

    private class DownloadProgressConsumer(private val dialog: ProgressDialog) : io.reactivex.functions.Consumer<zlc.season.rxdownload2.entity.DownloadStatus>{
        override fun accept(t: zlc.season.rxdownload2.entity.DownloadStatus) {
            // The default maximum of 100 lets the percentage be used directly, truncated to an
            // Int.
            dialog.progress = t.percentNumber.toInt()
            // Replaces the default numeric label with the library's formatted status string.
            dialog.setProgressNumberFormat(t.formatStatusString)
        }
    }

    private class DownloadErrorConsumer(private val dialog: ProgressDialog) : io.reactivex.functions.Consumer<Throwable>{
        override fun accept(t: Throwable) {
            // Closes the progress dialog on failure; the update prompt remains so the user can
            // retry.
            dialog.dismiss()
            dialog.context.toast(""+t.message)
        }
    }

    /**
     * Implements the function type so it can be passed as Anko's init lambda; the horizontal style
     * is needed for a progress bar.
     */
    private object ProgressDialogConfigurer : (ProgressDialog) -> Unit {
        fun configure(dlg:ProgressDialog){
            dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dlg.setCanceledOnTouchOutside(false)
            dlg.setCancelable(false)
        }
        override fun invoke(p1: ProgressDialog) {
            configure(p1)
        }
    }


    companion object {
        private val closeWhenUpdateClickKey = "close_when_update_click"
        private val showIgnoreCheckKey = "show_ignore_check"

        /**
         *  创建对话框
         *  @param [version] 更新信息
         *  @param [showIgnoreCheck] 是否显示[是否忽略该版本]复选框
         *  @param [closeWhenUpdateClick] 单击更新按钮时是否关闭对话框
         */
        fun newInstance(version: CheckVersion, showIgnoreCheck: Boolean = true, closeWhenUpdateClick: Boolean = false): UpdateDialogFragment {
            val fragment = UpdateDialogFragment()
            val args = Bundle()
            args.putSerializable(ExtraKeys.instance.item, version)
            args.putBoolean(showIgnoreCheckKey, showIgnoreCheck)
            args.putBoolean(closeWhenUpdateClickKey, closeWhenUpdateClick)
            fragment.arguments = args

            return fragment
        }
    }

}
