/*
 * Lets the user smooth skin and add fill light on the ID photo passed in through the intent, then
 * saves the edited image and opens the result preview. The photo is decoded into a
 * MagicImageDisplay that draws into the GL view. A one-shot layout listener fits that view into
 * 60% of its parent at the spec's pixel ratio. Each seek bar applies its effect only when
 * released. The next menu item saves to a timestamped cache file and forwards an IdPhoto copy
 * built around it, and a close event from SpecRepository finishes the activity.
 */
package cn.dratevan.module.home.idphoto

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.SeekBar
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.AppConfig
import cn.dratevan.util.SpecRepository
import cn.dratevan.entity.IdPhoto
import cn.dratevan.model2.SpecDetail
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.file.UriUtils
import com.calnolor.framework.core.view.parentView
import com.seu.magicfilter.display.MagicImageDisplay
import com.seu.magicfilter.utils.MagicSDK
import com.seu.magicfilter.utils.SaveTask
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.activity_id_photo_beauty.*
import org.jetbrains.anko.doAsync
import java.io.File

class IdPhotoBeautyActivity : BaseActivity2(), SeekBar.OnSeekBarChangeListener {
    /**
     * The display is created on first use, which has to come after the content view exists because
     * it wraps idphoto_person_image_gl.
     */
    private val magicImageDisplay by lazy {
        MagicImageDisplay(this, idphoto_person_image_gl)
    }

    private val specDetail by lazy {
        intent.getSerializableExtra(ExtraKeys.getItem()) as SpecDetail
    }

    private val idPhoto by lazy {
        intent.getParcelableExtra<Parcelable>(ExtraKeys.getItem2()) as IdPhoto
    }

    override fun getLayoutId(): Int = R.layout.activity_id_photo_beauty

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        adjustPreviewSize()
        idphoto_beauty_skin.setOnSeekBarChangeListener(this)
        idphoto_beauty_fill_light.setOnSeekBarChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity finishes when the close event is emitted; bindToLifecycle ends the
        // subscription together with this activity's lifecycle.
        SpecRepository.INSTANCE.observeData(AppConfig.closeIdPhotoEvent).bindToLifecycle(this).subscribe { finish() }
        showPhoto()
        // Beauty initialization runs on a background thread, so the main thread is not held while
        // it loads.
        doAsync { MagicSDK.getInstance().initMagicBeauty() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_next, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        magicImageDisplay.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_next -> {
                magicImageDisplay.commit()
                // The millisecond timestamp gives each save its own file name in the external
                // cache directory.
                val file = File(
                        externalCacheDir, "beauty_photo_${System.currentTimeMillis()}.jpg"
                )
                magicImageDisplay.savaImage(file, object : SaveTask.onPictureSaveListener {
                    override fun onSaved(path: String?) {
                        // The copy is built from idPhoto's own fields plus a Uri for the file just
                        // saved; the path handed to onSaved is not used.
                        ActivityNavigator.openIdPhotoResultPreview(
                                this@IdPhotoBeautyActivity,
                                idPhoto.copy(idPhoto.specId, idPhoto.filePrefix, Uri.fromFile(file), idPhoto.needAuth, idPhoto.authDistrict)

                        )
                    }
                })
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * Effects are applied only when the thumb is released, never on each progress change.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (seekBar.id) {
            R.id.idphoto_beauty_fill_light -> {
                // Fill light maps progress to a factor that starts at 1.0: progress 0 gives 1.0
                // and progress 10 gives 2.0.
                magicImageDisplay.startWhiteSkin((seekBar.progress + 10) / 10.0f)
            }
            R.id.idphoto_beauty_skin -> {
                // Skin smoothing starts at 0: progress 5 gives 0.5.
                magicImageDisplay.startSkinSmooth(seekBar.progress / 10.0f)
            }
        }
    }

    private fun showPhoto() {
        // The GL view is sized to the bitmap's own pixel width and height before the bitmap is
        // handed to the display.
        val photoBitmap = BitmapFactory.decodeFile(UriUtils.getFile(this, idPhoto.photoUri)?.path)
        val lp = FrameLayout.LayoutParams(
                photoBitmap.width, photoBitmap.height, Gravity.CENTER
        )
        idphoto_person_image_gl.layoutParams = lp
        magicImageDisplay.setImageBitmap(photoBitmap)
    }

    // Fits the preview into 60% of its parent, keeping the spec's aspect ratio
    private fun adjustPreviewSize() {
        val parent = idphoto_person_image_gl.parentView
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so it runs only once; setting layoutParams below
                // requests a new layout pass that would otherwise call it again and again.
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val parentWidth = parent.width * 0.6
                val parentHeight = parent.height * 0.6
                // For example, a 300x400 spec gives a ratio of 0.75. In a 1000x1000 parent the box
                // is 600x600, and targetHeight 800 exceeds 600, so the view becomes 450x600. In a
                // 1000x1500 parent (box 600x900) it fits as 600x800.
                val previewRatio = specDetail.pixelWidth.toFloat() / specDetail.pixelHeight
                val targetHeight = parentWidth / previewRatio
                val (width, height) = if (targetHeight > parentHeight) {
                    (parentHeight * previewRatio) to parentHeight
                } else {
                    parentWidth to targetHeight
                }
                val lp = FrameLayout.LayoutParams(
                        width.toInt(), height.toInt(), Gravity.CENTER
                )
                idphoto_person_image_gl.layoutParams = lp
            }
        })
    }
}
