package cn.dratevan.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.dratevan.entity.IdPhoto
import cn.dratevan.R
import cn.dratevan.entity.LoginUser
import cn.dratevan.main.ForgetPwdActivity
import cn.dratevan.main.LoginActivity
import cn.dratevan.model2.UserInfo
import cn.dratevan.module.personal.PersonalSettingActivity
import cn.dratevan.module.personal.PrinterListActivity
import cn.dratevan.module.personal.info.ChangeMobileActivity
import cn.dratevan.module.personal.info.ChangeNicknameActivity
import cn.dratevan.module.personal.info.ChangePasswordActivity
import cn.dratevan.module.personal.info.ChangeSexActivity
import cn.dratevan.module.personal.info.PersonalInfoActivity
import cn.dratevan.main.RegisterActivity
import cn.dratevan.module.personal.doclib.DocLibActivity
import cn.dratevan.module.personal.doclib.DocLibChooseDirActivity
import cn.dratevan.module.web.WebViewActivity
import cn.dratevan.module.home.HomeActivity
import cn.dratevan.module.home.common.ChoosePrinterActivity
import cn.dratevan.module.home.common.printer.ChoosePrinterInMapActivity
import cn.dratevan.module.home.common.printer.CityListActivity
import cn.dratevan.module.map.PrinterLocationActivity
import cn.dratevan.model2.SpecDetail
import cn.dratevan.module.home.common.OrderStatus
import cn.dratevan.module.home.copyprint.CopyPrintActivity
import cn.dratevan.module.home.order.OtherPickupActivity
import cn.dratevan.module.home.common.PrintType
import cn.dratevan.module.home.idphoto.AuthDistrictListActivity
import cn.dratevan.module.home.idphoto.IdPhotoActivity
import cn.dratevan.module.home.idphoto.IdPhotoBeautyActivity
import cn.dratevan.module.home.idphoto.IdPhotoCameraActivity
import cn.dratevan.module.home.idphoto.IdPhotoEditBackgroundActivity
import cn.dratevan.module.home.idphoto.IdPhotoMineActivity
import cn.dratevan.module.home.idphoto.IdPhotoPrintConfirmActivity
import cn.dratevan.module.home.idphoto.IdPhotoResultPreviewActivity
import cn.dratevan.module.home.idphoto.IdPhotoSpecDetailActivity
import cn.dratevan.module.home.order.HistoryOrderActivity
import cn.dratevan.module.home.order.OrderDetailActivity
import cn.dratevan.module.home.order.OrderListActivity
import cn.dratevan.module.home.docprint.DocPrintActivity
import cn.dratevan.module.home.docprint.DocPrintConfirmActivity
import cn.dratevan.module.home.order.PickupQRCodeActivity
import cn.dratevan.module.home.order.reorder.ReOrderDocPrintConfirmActivity
import cn.dratevan.module.home.order.reorder.ReOrderPhotoPrintConfirmActivity
import cn.dratevan.module.home.order.reorder.ReOrderIdPhotoPrintConfirmActivity
import cn.dratevan.module.home.order.reorder.ReOrderInvoicePrintConfirmActivity
import cn.dratevan.module.home.invoice.InvoicePrintActivity
import cn.dratevan.module.home.invoice.InvoicePrintConfirmActivity
import cn.dratevan.module.home.photoprint.ChooseImageBridgeActivity
import cn.dratevan.module.home.photoprint.PhotoPrintConfirmActivity
import android.support.v4.app.Fragment
import com.torvero.android.yst.YoukeApi
import com.torvero.android.yst.ui.utils.GoodsUtils
import com.calnolor.framework.core.ExtraKeys
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.toast
import cn.dratevan.model2.InvoiceConfig
import cn.dratevan.module.personal.LuckyDrawLogActivity
import cn.dratevan.module.personal.wallet.FamilyAccountActivity
import cn.dratevan.module.personal.wallet.InvoiceByMoneyActivity
import cn.dratevan.module.personal.wallet.InvoiceConfigActivity
import cn.dratevan.module.personal.wallet.InvoiceConfigListActivity
import cn.dratevan.module.personal.wallet.InvoiceLogDetailActivity
import cn.dratevan.module.personal.wallet.InvoiceLogListActivity
import cn.dratevan.module.personal.wallet.InvoiceSubmitActivity
import cn.dratevan.module.personal.wallet.MoneyDetailActivity
import cn.dratevan.module.personal.wallet.PointsDetailActivity
import cn.dratevan.module.personal.wallet.WalletActivity

/**
 * 页面跳转.
 */
object ActivityNavigator {

    fun openLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    /**
     * @param tab 打开的标签页
     * @param notify 1: 显示奖励对话框
     * 从页面以外(推送通知的点击)打开时在新任务中打开
     */
    fun openHome(context: Context, tab: String? = null, notify: Int = 0) {
        // A Context that is not an Activity, such as one used from a push-notification click,
        // cannot start an activity without FLAG_ACTIVITY_NEW_TASK. That is why the flag is added
        // only in that case. notify travels under the id key as an Int, and tab may be null.
        context.startActivity(Intent(context, HomeActivity::class.java)
                .putExtra(ExtraKeys.instance.tabType, tab)
                .putExtra(ExtraKeys.instance.id, notify)
                .addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun openRegister(context: Context) {
        context.startActivity(Intent(context, RegisterActivity::class.java))
    }

    fun openForgetPwd(context: Context, mobile: String) {
        context.startActivity(Intent(context, ForgetPwdActivity::class.java)
                .putExtra(ExtraKeys.instance.item, mobile))
    }

    fun openWebView(context: Context, url: String, title: String? = null) {
        context.startActivity(Intent(context, WebViewActivity::class.java)
                .putExtra(ExtraKeys.instance.url, url)
                .putExtra(ExtraKeys.instance.title, title))
    }

    /** 退出登录: 清除 token, 关闭所有页面并打开登录页 */
    fun logout(context: Context) {
        // Only the username is kept; the other two fields are set to empty strings. This runs
        // before the pages close, so the login page opens with the cleared state already saved.
        Prefs.loginUser = LoginUser(Prefs.loginUser.username, "", "")
        // Finishes the tracked pages. The CLEAR_TASK flag below also empties the task, so back
        // from the login page cannot return to a logged-in page.
        AppContext.instance.finishActivities()
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
        // flags are needed.
        context.startActivity(Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    // 首页
    /** 申请相机权限, 未授予时提示 */
    fun requestCameraPermission(activity: Activity) {
        // The result is observed on the main thread because the toast touches the UI. A denial
        // only shows a hint; nothing stops the caller from going on.
        RxPermissions(activity).request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { granted -> if (!granted) activity.toast("请授予打开相机权限") }
    }

    // 我的(Me tab): 个人资料, 修改资料/密码, 设置, 我的打印机
    fun openPersonalInfo(context: Context) {
        context.startActivity(Intent(context, PersonalInfoActivity::class.java))
    }

    fun openChangeMobile(context: Context, userInfo: UserInfo) {
        // The UserInfo goes under the item key, the same key the nickname and sex pages use.
        context.startActivity(Intent(context, ChangeMobileActivity::class.java).putExtra(ExtraKeys.instance.item, userInfo))
    }

    fun openChangeNickname(context: Context, userInfo: UserInfo) {
        context.startActivity(Intent(context, ChangeNicknameActivity::class.java).putExtra(ExtraKeys.instance.item, userInfo))
    }

    fun openChangeSex(context: Context, userInfo: UserInfo) {
        context.startActivity(Intent(context, ChangeSexActivity::class.java).putExtra(ExtraKeys.instance.item, userInfo))
    }

    fun openChangePassword(context: Context) {
        context.startActivity(Intent(context, ChangePasswordActivity::class.java))
    }

    fun openPersonalSetting(context: Context) {
        context.startActivity(Intent(context, PersonalSettingActivity::class.java))
    }

    fun openPrinterList(context: Context) {
        context.startActivity(Intent(context, PrinterListActivity::class.java))
    }


    // 打印机: 选择打印机(结果 ExtraKeys.item 为 Printer), 城市列表(结果 ExtraKeys.item 为 City), 地图选打印机, 打印机位置
    fun openChoosePrinter(activity: Activity, requestCode: Int) {
        // The result comes back to this activity's onActivityResult with the same requestCode; per
        // the note above, the chosen Printer is in the item extra.
        activity.startActivityForResult(Intent(activity, ChoosePrinterActivity::class.java), requestCode)
    }

    fun openCityList(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, CityListActivity::class.java), requestCode)
    }

    fun openChoosePrinterInMap(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, ChoosePrinterInMapActivity::class.java), requestCode)
    }

    fun openPrinterLocation(context: Context, name: String, lat: Double, lng: Double) {
        // These extras use literal keys instead of ExtraKeys, so the location page must read
        // exactly "printer_name", "lat" and "lng" as doubles.
        context.startActivity(Intent(context, PrinterLocationActivity::class.java)
                .putExtra("printer_name", name)
                .putExtra("lat", lat)
                .putExtra("lng", lng))
    }

    // 证件照: 规格列表 → 规格详情(办证地点: 结果 ExtraKeys.item 为 SpecDetail.District; 相机: 结果 data 为照片 Uri) → 换背景 → 美颜 → 结果预览 → 待打印的证件照; 我的证件照
    fun openIdPhotoPrint(context: Context) {
        context.startActivity(Intent(context, IdPhotoActivity::class.java))
    }

    fun openIdPhotoSpecDetail(context: Context, specId: Int) {
        // The spec id is put as an Int, so the detail page must read it with an Int getter.
        context.startActivity(Intent(context, IdPhotoSpecDetailActivity::class.java).putExtra(ExtraKeys.getId(), specId))
    }

    fun openAuthDistrictList(activity: Activity, title: String, districts: ArrayList<SpecDetail.AuthDistrict>, requestCode: Int) {
        // The list goes in as a Serializable ArrayList, so each SpecDetail.AuthDistrict must be
        // serializable as well.
        activity.startActivityForResult(Intent(activity, AuthDistrictListActivity::class.java)
                .putExtra(ExtraKeys.getTitle(), title)
                .putExtra(ExtraKeys.getItems(), districts), requestCode)
    }

    fun openIdPhotoCamera(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, IdPhotoCameraActivity::class.java), requestCode)
    }

    fun openIdPhotoEditBackground(context: Context, specDetail: SpecDetail, idPhoto: IdPhoto) {
        // SpecDetail goes under item and IdPhoto under item2. The beauty and result-preview pages
        // use the same keys, so the photo keeps its key along the whole chain.
        context.startActivity(Intent(context, IdPhotoEditBackgroundActivity::class.java)
                .putExtra(ExtraKeys.getItem(), specDetail)
                .putExtra(ExtraKeys.getItem2(), idPhoto))
    }

    fun openIdPhotoBeauty(context: Context, specDetail: SpecDetail, idPhoto: IdPhoto) {
        context.startActivity(Intent(context, IdPhotoBeautyActivity::class.java)
                .putExtra(ExtraKeys.getItem(), specDetail)
                .putExtra(ExtraKeys.getItem2(), idPhoto))
    }

    fun openIdPhotoResultPreview(context: Context, idPhoto: IdPhoto) {
        context.startActivity(Intent(context, IdPhotoResultPreviewActivity::class.java).putExtra(ExtraKeys.getItem2(), idPhoto))
    }

    fun openIdPhotoPrintConfirm(context: Context) {
        context.startActivity(Intent(context, IdPhotoPrintConfirmActivity::class.java))
    }

    fun openIdPhotoMine(context: Context) {
        context.startActivity(Intent(context, IdPhotoMineActivity::class.java))
    }

    // 订单: 订单列表(标题, 订单类型, 订单状态), 历史订单, 订单详情(删除后结果为 RESULT_OK)
    fun openOrderList(context: Context, title: String = context.getString(R.string.wait_print_order),
                      type: PrintType = PrintType.ALL, status: OrderStatus = OrderStatus.FINISH_PAY) {
        // The defaults are evaluated per call. Without arguments this opens the paid (FINISH_PAY)
        // orders of all print types, titled with R.string.wait_print_order.
        context.startActivity(Intent(context, OrderListActivity::class.java)
                .putExtra(ExtraKeys.instance.title, title)
                .putExtra(ExtraKeys.instance.type, type)
                .putExtra(ExtraKeys.instance.status, status))
    }

    fun openHistoryOrder(context: Context) {
        context.startActivity(Intent(context, HistoryOrderActivity::class.java))
    }

    fun openOrderDetail(activity: Activity, requestCode: Int, orderId: String) {
        // Here the id key holds a String order id, while openHome puts an Int under the same key.
        // Each page must use the getter that matches its own caller.
        activity.startActivityForResult(Intent(activity, OrderDetailActivity::class.java)
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    // 文档打印: 选文档, 待打印列表, 选打印机, 取件码
    fun openDocPrint(context: Context) {
        context.startActivity(Intent(context, DocPrintActivity::class.java))
    }

    /** 待打印列表的"添加": 上传后回到列表 */
    fun openDocPrintForResult(activity: Activity, requestCode: Int) {
        // The literal "extra_from_add" flag switches the page into add mode. openDocPrint leaves
        // it out, so there the page opens normally.
        activity.startActivityForResult(Intent(activity, DocPrintActivity::class.java).putExtra("extra_from_add", true), requestCode)
    }

    fun openDocPrintConfirm(context: Context) {
        context.startActivity(Intent(context, DocPrintConfirmActivity::class.java))
    }

    fun openPickupQrCode(activity: Activity, requestCode: Int, orderId: String, orderType: Int) {
        activity.startActivityForResult(Intent(activity, PickupQRCodeActivity::class.java)
                .putExtra(ExtraKeys.instance.id, orderId)
                .putExtra(ExtraKeys.instance.type, orderType), requestCode)
    }

    /** 联系客服: 客服 SDK 未启动时先启动 (注册设备、登录), 再按调度模式打开机器人、坐席或留言 */
    fun openContactService(context: Context) {
        // Starts the customer-service SDK only while hasInit is false, so opening the chat again
        // does not repeat the start.
        if (!YoukeApi.getInstance(context).hasInit()) {
            YoukeApi.getInstance(context).onAppStart("")
        }
        GoodsUtils.showChatActivity(context, null)
    }

    fun openReOrderDocPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(Intent(activity, ReOrderDocPrintConfirmActivity::class.java)
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    fun openReOrderPhotoPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(Intent(activity, ReOrderPhotoPrintConfirmActivity::class.java)
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    fun openReOrderIdPhotoPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(Intent(activity, ReOrderIdPhotoPrintConfirmActivity::class.java)
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    fun openReOrderInvoicePrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(Intent(activity, ReOrderInvoicePrintConfirmActivity::class.java)
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    // 照片打印: 选图片(中转页), 待打印照片; 发票打印: 选电子发票, 待打印发票
    fun openChooseImageBridge(activity: Activity, requestCode: Int, maxCount: Int) {
        // maxCount caps how many images may be picked, sent under the num key.
        activity.startActivityForResult(Intent(activity, ChooseImageBridgeActivity::class.java)
                .putExtra(ExtraKeys.instance.num, maxCount), requestCode)
    }

    fun openChooseImageBridgeForResult(fragment: Fragment, requestCode: Int) {
        // Started through the fragment, so the result arrives in the fragment's onActivityResult.
        // No num extra is set here. requireContext throws if the fragment is not attached.
        fragment.startActivityForResult(Intent(fragment.requireContext(), ChooseImageBridgeActivity::class.java), requestCode)
    }

    fun openPhotoPrintConfirm(context: Context) {
        context.startActivity(Intent(context, PhotoPrintConfirmActivity::class.java))
    }

    /** 打开后先上传这些图片 */
    fun openPhotoPrintConfirm(context: Context, paths: List<String>) {
        context.startActivity(Intent(context, PhotoPrintConfirmActivity::class.java)
                .putStringArrayListExtra(ExtraKeys.instance.items, ArrayList(paths)))
    }

    fun openInvoicePrintPage(context: Context) {
        context.startActivity(Intent(context, InvoicePrintActivity::class.java))
    }

    /** 待打印列表的"添加": 上传后回到列表 */
    fun openInvoicePrint(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, InvoicePrintActivity::class.java).putExtra("extra_from_add", true), requestCode)
    }

    fun openInvoicePrintConfirm(context: Context) {
        context.startActivity(Intent(context, InvoicePrintConfirmActivity::class.java))
    }

    // 我的文库: 浏览文库; 选择复制或移动到的文件夹
    fun openDocLib(context: Context) {
        context.startActivity(Intent(context, DocLibActivity::class.java))
    }

    fun openDocLibChooseDir(activity: Activity, title: String, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, DocLibChooseDirActivity::class.java)
                .putExtra(ExtraKeys.instance.title, title), requestCode)
    }

    // 复印, 他人代取
    fun openCopyPrint(context: Context) {
        context.startActivity(Intent(context, CopyPrintActivity::class.java))
    }

    fun openOtherPickup(context: Context, orderId: String) {
        context.startActivity(Intent(context, OtherPickupActivity::class.java).putExtra(ExtraKeys.instance.id, orderId))
    }

    // 钱包: 充值, 余额/积分明细, 发票, 家庭账号; 抽奖记录
    /** @param recharge 打开后直接输入充值金额 */
    fun openWallet(context: Context, recharge: Boolean = false) {
        // recharge is a Boolean under the type key. The same key carries a PrintType in
        // openOrderList and a Boolean in openInvoiceConfigList, so the type depends on the target
        // page.
        context.startActivity(Intent(context, WalletActivity::class.java).putExtra(ExtraKeys.instance.type, recharge))
    }

    fun openMoneyDetail(context: Context) {
        context.startActivity(Intent(context, MoneyDetailActivity::class.java))
    }

    fun openPointsDetail(context: Context) {
        context.startActivity(Intent(context, PointsDetailActivity::class.java))
    }

    fun openInvoiceByMoney(context: Context) {
        context.startActivity(Intent(context, InvoiceByMoneyActivity::class.java))
    }

    fun openInvoiceSubmit(context: Context, amount: Float) {
        // The amount is put as a Float, so the submit page must read it with a Float getter.
        context.startActivity(Intent(context, InvoiceSubmitActivity::class.java).putExtra(ExtraKeys.instance.item, amount))
    }

    /** @param choose 选择一个发票抬头, 以 ExtraKeys item 返回 */
    fun openInvoiceConfigList(activity: Activity, choose: Boolean, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, InvoiceConfigListActivity::class.java)
                .putExtra(ExtraKeys.instance.type, choose), requestCode)
    }

    /** @param config 要修改的发票抬头, 为空时新增 */
    fun openInvoiceConfig(activity: Activity, config: InvoiceConfig?, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, InvoiceConfigActivity::class.java)
                .putExtra(ExtraKeys.instance.item, config), requestCode)
    }

    fun openInvoiceLogList(context: Context) {
        context.startActivity(Intent(context, InvoiceLogListActivity::class.java))
    }

    fun openInvoiceLogDetail(context: Context, id: Int) {
        // The invoice log id is an Int here, unlike the String order ids sent under the same key.
        context.startActivity(Intent(context, InvoiceLogDetailActivity::class.java).putExtra(ExtraKeys.instance.id, id))
    }

    fun openFamilyAccounts(context: Context) {
        context.startActivity(Intent(context, FamilyAccountActivity::class.java))
    }

    fun openLucyLog(context: Context) {
        context.startActivity(Intent(context, LuckyDrawLogActivity::class.java))
    }
}
