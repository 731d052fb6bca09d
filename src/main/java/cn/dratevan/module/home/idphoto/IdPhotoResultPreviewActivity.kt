/*
 * Final ID photo step. It uploads the edited photo with its prefix, keeps the returned file id and
 * shows the downloaded preview image, then enables the print button. Printing submits the file id
 * with the auth settings. On success it sends closeIdPhotoEvent so the earlier editing pages
 * finish, opens the ID photo print confirm page and closes itself.
 */
package cn.dratevan.module.home.idphoto

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.ImageView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.AppConfig
import cn.dratevan.entity.IdPhoto
import cn.dratevan.photo.BbysRepository
import cn.dratevan.util.SpecRepository
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.file.UriUtils
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.toast
import java.net.URL

/**
 * 结果预览: 美颜后的照片上传生成打印预览({domain}/IDPhoto/PrintPreview); 打印时加入待打印的证件照({domain}/IDPhoto/Order),
 * 关闭制作证件照的页面, 进入证件照确认打印.
 */
class IdPhotoResultPreviewActivity : BaseActivity2() {

    /**
     * Required Parcelable extra; a missing or wrong-typed extra throws on first use.
     */
    private val idPhoto by lazy { intent.getParcelableExtra<Parcelable>(ExtraKeys.getItem2()) as IdPhoto }

    /**
     * Empty until the preview upload succeeds, and addToPrint sends whatever value it holds.
     */
    private var fileId = ""

    override fun getLayoutId(): Int = R.layout.activity_id_photo_result_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Button>(R.id.idphoto_preview_print_action).setOnClickListener { addToPrint() }
        // A Uri that cannot be turned into a file gives a toast and skips the upload, so no
        // preview or file id is produced.
        val file = UriUtils.getFile(this, idPhoto.photoUri)
        if (file == null) {
            toast("获取头像相片出错.")
            return
        }
        // The upload and image download run on IO threads; the bitmap is delivered on the main
        // thread.
        BbysRepository.INSTANCE.uploadIdPhotoWithPrefix(idPhoto.specId, idPhoto.filePrefix, file)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { result ->
                    if (!result.isSuccess) throw IllegalStateException(result.msg)
                    fileId = result.extra ?: ""
                    // The result's msg field is used as the address of the preview image.
                    URL(result.msg).openStream().use { BitmapFactory.decodeStream(it) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this, "正在生成预览..."))
                .subscribe({
                    findViewById<ImageView>(R.id.idphoto_preview_image).setImageBitmap(it)
                    // Enabled only after the preview has loaded and fileId has been set.
                    findViewById<Button>(R.id.idphoto_preview_print_action).isEnabled = true
                }, {
                    toast("生成预览失败: ${it.message}")
                })
    }

    private fun addToPrint() {
        // Sends the spec, file id and auth settings from the IdPhoto extra.
        BbysRepository.INSTANCE.getIdPhotoByFileId(idPhoto.specId, fileId, idPhoto.needAuth, idPhoto.authDistrict)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this, "正在提交..."))
                .subscribe({
                    if (it.isSuccess) {
                        // Observers of this code, such as the background editing page, finish
                        // themselves.
                        SpecRepository.INSTANCE.sendCode(AppConfig.closeIdPhotoEvent)
                        ActivityNavigator.openIdPhotoPrintConfirm(this)
                        // The confirm page is started before this page finishes.
                        finish()
                    } else {
                        // A refused request keeps the page open and shows the server message, or
                        // an empty toast when msg is null.
                        toast(it.msg ?: "")
                    }
                }, {
                    toast("提交失败: ${it.message}")
                })
    }
}
