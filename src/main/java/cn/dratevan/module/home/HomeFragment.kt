/*
 * Builds the home screen: a rotating banner, shortcut buttons for each print type, a sign-in
 * button and a collapsible summary of pending orders. On reload, resume or becoming visible,
 * loadAmounts zips two repository calls into a five-item list of counts, which renderAmounts
 * writes into the summary rows. The photo count is also kept in a field, so the photo shortcut can
 * choose between picking new images and going straight to confirmation. loadBanners fills the
 * banner and a bottom web view from one server list, filtered by pid. The signed-in state survives
 * restarts through the stored sign date, which is compared against today's formatted date.
 */
package cn.dratevan.module.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import com.zhihu.matisse.Matisse
import cn.dratevan.app.Prefs
import cn.dratevan.common.DateFormats
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.AdImage
import cn.dratevan.model2.Count
import cn.dratevan.module.home.common.OrderStatus
import cn.dratevan.module.home.common.PrintType
import cn.dratevan.module.web.WebViewSetup
import com.calnolor.framework.core.file.UriUtils
import com.calnolor.framework.core.list.RefreshStateFragment
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.observer.Result
import com.calnolor.framework.core.view.parentView
import com.calnolor.framework.core.view.setGoneIf
import com.calnolor.framework.core.view.setVisibleIf
import com.calnolor.framework.core.view.withCallback
import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoaderInterface
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.Date
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.support.v4.toast

/**
 * The fragment is the one click listener for every view registered in initView, and onClick
 * dispatches by view id.
 */
class HomeFragment : RefreshStateFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The image picker launch in onClick and the check in onActivityResult both read this one
         * value, so they always agree.
         */
        private var requestCode = 241
    }

    /**
     * Holds the pending photo count from the latest loadAmounts run. It stays 0 until a result
     * arrives, so before that the photo shortcut opens the picker.
     */
    private var photoAmount = 0

    override fun getLayoutId() = R.layout.fragment_home

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        super.initView(contentView, savedInstanceState)

        // When the stored date equals today's formatted date, the button starts disabled with the
        // signed icon, the same state doSignIn sets.
        if (Prefs.signDate == DateFormats.formatDate(Date())) {
            home_sign.isEnabled = false
            home_sign.setImageResource(R.drawable.ic_signed)
        }

        setupBanner()

        // A view left out of this list never reaches onClick.
        listOf<View>(home_sign,
            home_top_doc_print,
            home_top_photo_print,
            home_top_id_photo,
            home_top_invoice,
            home_top_copy_print,
            wait_pay_doc_amount_action,
            wait_pay_photo_amount_action,
            wait_pay_id_photo_amount_action,
            wait_pay_invoice_amount_action,
            wait_print_amount_action)
            .forEach { it.setOnClickListener(this) }

        setupAmountToggle()

        // Rendering zeros first hides every pending row and fills the texts before any network
        // result exists.
        renderAmounts(listOf(0, 0, 0, 0, 0))

        setupBottomWeb()
    }

    @SuppressLint("AddJavascriptInterface")
    private fun setupBottomWeb() {
        home_bottom_web.run { WebViewSetup.INSTANCE.configure(this, null) }
    }

    private fun setupBanner() {
        // The banner starts empty, with a 5000 ms page delay; its pages arrive later through
        // update in loadBanners.
        home_banner.setDelayTime(5000)
        home_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        home_banner.setIndicatorGravity(BannerConfig.RIGHT)
        // displayImage casts each banner item to AdImage, so every list passed to update must hold
        // AdImage items.
        home_banner.setImageLoader(ImageLoader())
        home_banner.start()
    }

    private fun setupAmountToggle() {
        // The tag holds the expanded state and starts as true. Each click flips it, swaps the
        // arrow and shows or hides the detail layout; the first click gives expand = false, a down
        // arrow and a gone layout.
        wait_pay_amount.tag = true
        wait_pay_amount.setOnClickListener {
            val expand = !(it.tag as Boolean)
            val drawable = if (expand) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
            wait_pay_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
            wait_pay_amount_expand_layout.setGoneIf(!expand)
            it.tag = expand
        }
    }

    /**
     * Expects at least five counts, in the order doc, photo, id photo, invoice, print. A shorter
     * list throws when it is indexed.
     */
    private fun renderAmounts(amounts: List<Int>) {
        // 待支付文件数量
        val docAmount = amounts[0]
        wait_pay_doc_amount.text = getString(R.string.wait_pay_doc_amount, docAmount)

        // 待支付照片
        val photoAmount = amounts[1]
        wait_pay_photo_amount.text = getString(R.string.wait_pay_photo_amount, photoAmount)

        // 待支付证件照
        val idPhotoAmount = amounts[2]
        wait_pay_id_photo_amount.text = getString(R.string.wait_pay_id_photo_amount, idPhotoAmount)

        // 待支付报销
        val invoiceAmount = amounts[3]
        wait_pay_invoice_amount.text = getString(R.string.wait_pay_invoice_amount, invoiceAmount)

        // 待打印
        val printAmount = amounts[4]
        wait_print_amount.text = getString(R.string.wait_print_amount, printAmount)

        // 待支付
        val payAmount = docAmount + photoAmount + idPhotoAmount + invoiceAmount
        wait_pay_amount.text = getString(R.string.wait_pay_amount, payAmount)
        wait_pay_amount.setGoneIf(payAmount <= 0)

        // 数量为零时隐藏对应的待支付行
        wait_pay_doc_amount.parentView.setGoneIf(docAmount <= 0)
        wait_pay_photo_amount.parentView.setGoneIf(photoAmount <= 0)
        wait_pay_id_photo_amount.parentView.setGoneIf(idPhotoAmount <= 0)
        wait_pay_invoice_amount.parentView.setGoneIf(invoiceAmount <= 0)
    }

    override fun reload() {
        // Only this path shows the refresh loading indicator for counts; onResume and visibility
        // changes load silently.
        super.reload()
        loadBanners()
        loadAmounts(true)
    }

    private fun loadAmounts(withLoading: Boolean = false) {
        // zip emits only once both sources have emitted, combining their emissions pair by pair
        // into one list.
        Observable.zip(BbysRepository.INSTANCE.getOrderTypeCounts(),
            BbysRepository.INSTANCE.getTreeItems(PrintType.ALL.code, OrderStatus.FINISH_PAY.code),
            BiFunction<Result<List<Count>>, Result<Int>, List<Int>> { treeResult, orderResult ->
                var docAmount = 0
                var idPhotoAmount = 0
                var invoiceAmount = 0

                // Resetting here means a failed count request leaves the field at 0 instead of a
                // stale value, so the photo shortcut falls back to the picker.
                this@HomeFragment.photoAmount = 0

                // 待支付
                if (treeResult.isSuccess) {
                    // Counts with any other order type are ignored, and if a type repeats, the
                    // later count wins.
                    treeResult.result!!.forEach {
                        val orderType = it.orderType
                        if (orderType == PrintType.DOC.code) {
                            docAmount = it.count
                        } else if (orderType == PrintType.PHOTO.code) {
                            this@HomeFragment.photoAmount = it.count
                        } else if (orderType == PrintType.ID_PHOTO.code) {
                            idPhotoAmount = it.count
                        } else if (orderType == PrintType.INVOICE.code) {
                            invoiceAmount = it.count
                        }
                    }
                }

                // The indexes must match renderAmounts. The print count is appended fifth and
                // becomes 0 when the second request fails.
                val amounts = mutableListOf(docAmount, this@HomeFragment.photoAmount, idPhotoAmount, invoiceAmount)

                // 待打印
                amounts.add(if (orderResult.isSuccess) orderResult.result!! else 0)

                amounts
            })
            .bindToLifecycle(this)
            .withCallback(if (withLoading) refreshLoading else null)
            .subscribe { renderAmounts(it) }
    }

    /**
     * Banner items are those with pid "002"; the bottom web page uses the mediaUrl of the first
     * item with pid "003".
     */
    private fun loadBanners() {
        BbysRepository.INSTANCE.getPayServers().bindToLifecycle(this)
            .withCallback()
            .subscribe { result ->
                result.result?.let { payServers ->
                    val banners = payServers.filter { it.pid == "002" }
                    home_banner.update(banners)

                    // Without a matching item the URL is empty, so the web view is hidden, though
                    // it is still given the empty URL.
                    val declare = payServers.firstOrNull { it.pid == "003" }?.mediaUrl ?: ""
                    home_bottom_web.setVisibleIf(declare.isNotEmpty())
                    home_bottom_web.loadUrl(declare)
                }
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Banners load here once and again on every reload.
        loadBanners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the picker launched with this fragment's request code are handled; a
        // cancel or null data does nothing.
        if (requestCode == HomeFragment.requestCode && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val uris = Matisse.obtainResult(data)
            val context = requireActivity()
            // Each picked Uri is resolved to a file path, and the paths keep the picker's order
            // when passed to the confirm screen.
            val filePaths = uris.map { UriUtils.getFile(activity, it).path }
            ActivityNavigator.openPhotoPrintConfirm(context, filePaths)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.home_top_doc_print -> ActivityNavigator.openDocPrint(requireActivity())
            R.id.home_top_photo_print -> {
                // With no pending photos the picker opens for new images; otherwise the confirm
                // screen opens without new file paths.
                if (photoAmount == 0) {
                    ActivityNavigator.openChooseImageBridgeForResult(this, requestCode)
                } else {
                    ActivityNavigator.openPhotoPrintConfirm(requireActivity())
                }
            }
            R.id.home_top_id_photo -> ActivityNavigator.openIdPhotoPrint(requireActivity())
            R.id.home_top_invoice -> ActivityNavigator.openInvoicePrintPage(requireActivity())
            R.id.home_top_copy_print -> ActivityNavigator.openCopyPrint(requireActivity())
            R.id.wait_pay_doc_amount_action -> ActivityNavigator.openDocPrintConfirm(requireActivity())
            R.id.wait_pay_photo_amount_action -> ActivityNavigator.openPhotoPrintConfirm(requireActivity())
            R.id.wait_pay_id_photo_amount_action -> ActivityNavigator.openIdPhotoPrintConfirm(requireActivity())
            R.id.wait_pay_invoice_amount_action -> ActivityNavigator.openInvoicePrintConfirm(requireActivity())
            R.id.wait_print_amount_action -> ActivityNavigator.openOrderList(requireActivity())
            R.id.home_sign -> doSignIn()
        }
    }

    private fun doSignIn() {
        BbysRepository.INSTANCE.getPrinters().bindToLifecycle(this)
            .withCallback(Observers.createDialogObserver(requireActivity()))
            .subscribe { result ->
                if (result.isSuccess) {
                    toast("签到成功")
                }
                // Locking the button and saving the date depend on status 1 or 2, separately from
                // isSuccess, which only controls the toast.
                if (result.status == 1 || result.status == 2) {
                    // Saved in the same format that initView compares, so the button stays
                    // disabled for the rest of the day.
                    val chineseDate = DateFormats.formatDate(Date())
                    Prefs.signDate = chineseDate
                    home_sign.isEnabled = false
                    home_sign.setImageResource(R.drawable.ic_signed)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Counts refresh every time the fragment resumes, such as after returning from a confirm
        // or order screen.
        loadAmounts()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Counts also reload, without the indicator, whenever the fragment becomes visible to the
        // user.
        if (isVisibleToUser) {
            loadAmounts()
        }
    }

    /**
     * Each banner page gets a plain ImageView, which displayImage fills with Glide.
     */
    private class ImageLoader : ImageLoaderInterface<ImageView> {

        override fun createImageView(context: Context?): ImageView {
            return ImageView(context)
        }

        override fun displayImage(context: Context?, path: Any?, imageView: ImageView) {
            // A non-AdImage item makes this cast throw.
            Glide.with(context)
                .load((path as AdImage).mediaUrl)
                .into(imageView)
        }
    }

}
