package cn.dratevan.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.dratevan.entity.IdPhoto
import cn.dratevan.entity.LoginUser
import cn.dratevan.main.ForgetPwdActivity
import cn.dratevan.main.LoginActivity
import cn.dratevan.main.RegisterActivity
import cn.dratevan.module.web.WebViewActivity
import cn.dratevan.module.home.HomeActivity
import cn.dratevan.module.home.common.ChoosePrinterActivity
import cn.dratevan.module.home.common.printer.ChoosePrinterInMapActivity
import cn.dratevan.module.home.common.printer.CityListActivity
import cn.dratevan.module.map.PrinterLocationActivity
import cn.dratevan.model2.SpecDetail
import cn.dratevan.module.home.common.OrderStatus
import cn.dratevan.module.home.common.PrintType
import cn.dratevan.module.home.idphoto.AuthDistrictListActivity
import cn.dratevan.module.home.idphoto.IdPhotoActivity
import cn.dratevan.module.home.idphoto.IdPhotoBeautyActivity
import cn.dratevan.module.home.idphoto.IdPhotoCameraActivity
import cn.dratevan.module.home.idphoto.IdPhotoEditBackgroundActivity
import cn.dratevan.module.home.idphoto.IdPhotoMineActivity
import cn.dratevan.module.home.idphoto.IdPhotoResultPreviewActivity
import cn.dratevan.module.home.idphoto.IdPhotoSpecDetailActivity
import com.calnolor.framework.core.ExtraKeys
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.toast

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
        Prefs.loginUser = LoginUser(Prefs.loginUser.username, "", "")
        AppContext.instance.finishActivities()
        context.startActivity(Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    // 首页
    /** 申请相机权限, 未授予时提示 */
    fun requestCameraPermission(activity: Activity) {
        RxPermissions(activity).request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { granted -> if (!granted) activity.toast("请授予打开相机权限") }
    }

    // 打印机: 选择打印机(结果 ExtraKeys.item 为 Printer), 城市列表(结果 ExtraKeys.item 为 City), 地图选打印机, 打印机位置
    fun openChoosePrinter(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, ChoosePrinterActivity::class.java), requestCode)
    }

    fun openCityList(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, CityListActivity::class.java), requestCode)
    }

    fun openChoosePrinterInMap(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, ChoosePrinterInMapActivity::class.java), requestCode)
    }

    fun openPrinterLocation(context: Context, name: String, lat: Double, lng: Double) {
        context.startActivity(Intent(context, PrinterLocationActivity::class.java)
                .putExtra("printer_name", name)
                .putExtra("lat", lat)
                .putExtra("lng", lng))
    }

    // 证件照: 规格列表 → 规格详情(办证地点: 结果 ExtraKeys.item 为 SpecDetail.District; 相机: 结果 data 为照片 Uri) → 换背景 → 美颜 → 结果预览; 我的证件照
    fun openIdPhotoPrint(context: Context) {
        context.startActivity(Intent(context, IdPhotoActivity::class.java))
    }

    fun openIdPhotoSpecDetail(context: Context, specId: Int) {
        context.startActivity(Intent(context, IdPhotoSpecDetailActivity::class.java).putExtra(ExtraKeys.getId(), specId))
    }

    fun openAuthDistrictList(activity: Activity, title: String, districts: ArrayList<SpecDetail.AuthDistrict>, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, AuthDistrictListActivity::class.java)
                .putExtra(ExtraKeys.getTitle(), title)
                .putExtra(ExtraKeys.getItems(), districts), requestCode)
    }

    fun openIdPhotoCamera(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, IdPhotoCameraActivity::class.java), requestCode)
    }

    fun openIdPhotoEditBackground(context: Context, specDetail: SpecDetail, idPhoto: IdPhoto) {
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

    fun openIdPhotoMine(context: Context) {
        context.startActivity(Intent(context, IdPhotoMineActivity::class.java))
    }

    /** 再次打印证件照: 该页面(再次打印)尚未进入构建, 按类名打开 */
    fun openReOrderIdPhotoPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(Intent().setClassName(activity, "cn.dratevan.module.home.order.reorder.ReOrderIdPhotoPrintConfirmActivity")
                .putExtra(ExtraKeys.getId(), orderId), requestCode)
    }

    /** 订单列表(标题, 订单类型, 订单状态): 订单列表页面尚未进入构建, 按类名打开 */
    fun openOrderList(context: Context, title: String, type: PrintType, status: OrderStatus) {
        context.startActivity(Intent().setClassName(context, "cn.dratevan.module.home.order.OrderListActivity")
                .putExtra(ExtraKeys.getTitle(), title)
                .putExtra(ExtraKeys.getType(), type)
                .putExtra(ExtraKeys.getStatus(), status))
    }
}
