/*
 * Background replacement step for an ID photo. On open, it uploads the photo, stores the returned
 * prefix and downloads the cut-out person as a bitmap. The spec's background colors become radio
 * buttons that tint the preview. Next paints a top-to-bottom gradient of the chosen color, draws
 * the person over it, saves a JPEG to the external cache and opens the beauty step with the
 * updated IdPhoto. The page closes when the closeIdPhotoEvent code is sent on the bus.
 */
package cn.dratevan.module.home.idphoto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.AppConfig
import cn.dratevan.entity.IdPhoto
import cn.dratevan.model2.SpecDetail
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
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * 换背景: 上传照片到文件服务器抠图({domain}/IDPhoto), 在规格的背景颜色中选一种, 人像合成到该背景上后进入美颜.
 */
class IdPhotoEditBackgroundActivity : BaseActivity2() {

    /**
     * Required extra; a missing or wrong-typed extra throws on first use.
     */
    private val specDetail by lazy { intent.getSerializableExtra(ExtraKeys.getItem()) as SpecDetail }

    private val idPhoto by lazy { intent.getParcelableExtra<Parcelable>(ExtraKeys.getItem2()) as IdPhoto }

    /**
     * Stays null until the cut-out download succeeds, and Next refuses to continue while it is
     * null.
     */
    private var person: Bitmap? = null

    /**
     * Written on an IO thread from the upload result, then carried forward in the IdPhoto copy.
     */
    private var filePrefix = ""

    override fun getLayoutId(): Int = R.layout.activity_id_photo_edit_background

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent by the result preview page once the photo is added to the print list.
        SpecRepository.INSTANCE.observeData(AppConfig.closeIdPhotoEvent).bindToLifecycle(this).subscribe { finish() }
        val colors = findViewById<RadioGroup>(R.id.idphoto_bg_colors)
        val bgColors = specDetail.allBgcolor ?: emptyList()
        // Button ids are index + 1, so three colors get ids 1, 2 and 3, none of which is the -1
        // that RadioGroup uses for no selection.
        bgColors.forEachIndexed { index, color ->
            colors.addView(RadioButton(this).apply {
                id = index + 1
                text = color.colorName
                tag = color
            })
        }
        colors.setOnCheckedChangeListener { group, checkedId -> showBackground(group.findViewById<RadioButton>(checkedId).tag as SpecDetail.BGColor) }
        // Registered before this check, the listener tints the preview with the first color right
        // away; with no colors, nothing is selected.
        if (bgColors.isNotEmpty()) colors.check(1)
        cutout()
    }

    private fun cutout() {
        // A Uri that cannot be turned into a file stops the page with a toast and no upload.
        val file = UriUtils.getFile(this, idPhoto.photoUri)
        if (file == null) {
            toast("获取头像相片出错.")
            return
        }
        // The upload and the image download both run on IO threads, and only the result is
        // delivered on the main thread.
        BbysRepository.INSTANCE.uploadIdPhoto(idPhoto.specId, file)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { result ->
                    if (!result.isSuccess) throw IllegalStateException(result.msg)
                    filePrefix = result.extra ?: ""
                    // A null decode result reaches the error callback, because RxJava 2 rejects
                    // null values from map.
                    URL(result.segment).openStream().use { BitmapFactory.decodeStream(it) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this, "正在抠图..."))
                .subscribe({
                    person = it
                    findViewById<ImageView>(R.id.idphoto_bg_person).setImageBitmap(it)
                }, {
                    toast("抠图失败: ${it.message}")
                })
    }

    private fun showBackground(color: SpecDetail.BGColor) {
        // The preview uses only the begin color, while the saved image uses the full gradient.
        findViewById<ImageView>(R.id.idphoto_bg_person).setBackgroundColor(color.colorBeginInt)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_next, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_next) return super.onOptionsItemSelected(item)
        val cutout = person
        val colors = findViewById<RadioGroup>(R.id.idphoto_bg_colors)
        // Next is blocked until a cut-out exists and a color is checked.
        if (cutout == null || colors.checkedRadioButtonId == -1) {
            toast("请等待抠图完成并选择背景颜色")
            return true
        }
        val color = colors.findViewById<RadioButton>(colors.checkedRadioButtonId).tag as SpecDetail.BGColor
        // 人像画在背景颜色(上下渐变)之上
        val photo = Bitmap.createBitmap(cutout.width, cutout.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(photo)
        val background = Paint().apply {
            // A vertical gradient from the begin color at y 0 to the end color at the bottom row;
            // CLAMP holds the end colors beyond that range.
            shader = LinearGradient(0f, 0f, 0f, cutout.height.toFloat(), color.colorBeginInt, color.colorEndInt, Shader.TileMode.CLAMP)
        }
        canvas.drawRect(0f, 0f, cutout.width.toFloat(), cutout.height.toFloat(), background)
        // Drawn at the origin with no paint, so the gradient shows through transparent pixels of
        // the cut-out.
        canvas.drawBitmap(cutout, 0f, 0f, null)
        // The millisecond timestamp gives each save a new file name.
        val file = File(externalCacheDir, "idphoto_bg_${System.currentTimeMillis()}.jpg")
        // JPEG at quality 95 has no alpha, so the flattened result is opaque.
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // The copy keeps spec, auth flag and district, and replaces the prefix and the photo Uri
        // with the saved file.
        ActivityNavigator.openIdPhotoBeauty(this, specDetail,
                idPhoto.copy(idPhoto.specId, filePrefix, Uri.fromFile(file), idPhoto.needAuth, idPhoto.authDistrict))
        return true
    }
}
