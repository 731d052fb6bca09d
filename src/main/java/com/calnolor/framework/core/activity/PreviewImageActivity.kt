/*
 * Shows one image, given as a URI string in the item extra, in a zoomable ImageViewTouch fitted to
 * the screen. setContentView in onCreate triggers onContentReady, which starts a Glide load and
 * reports on it to the inherited observer. The observer gets onStart before loading, then onNext
 * on success or onError on failure, each followed by onFinish. createIntent builds the matching
 * launch intent.
 */
package com.calnolor.framework.core.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jaeger.library.StatusBarUtil
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType
import org.jetbrains.anko.intentFor
import timber.log.Timber

class PreviewImageActivity : BaseStateActivity() {

    private val imageUri by lazy { intent.getStringExtra(ExtraKeys.instance.item) }

    companion object {
        /**
         * The URI is stored as a string and parsed back with Uri.parse when the image loads.
         */
        fun createIntent(context: Context, imageUri: Uri) = context.intentFor<PreviewImageActivity>(ExtraKeys.instance.item to imageUri.toString())
    }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        val photoView = findViewById<View>(R.id.preview_image_view_touch) as ImageViewTouch

        photoView.setDisplayType(DisplayType.FIT_TO_SCREEN)
        observer.onStart()
        // The override requests the image at the screen's pixel size instead of waiting for the
        // view to be measured.
        Glide.with(this)
                .load(Uri.parse(imageUri))
                .override(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
                .listener(object : RequestListener<Uri, GlideDrawable> {
                    // Returning false in both callbacks lets Glide still apply its result to
                    // photoView after the observer is told.
                    override fun onResourceReady(resource: GlideDrawable?, model: Uri?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        observer.onNext(resource)
                        observer.onFinish()
                        return false
                    }

                    override fun onException(e: java.lang.Exception?, model: Uri?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        Timber.e(e)
                        observer.onError(RuntimeException(""))
                        observer.onFinish()
                        return false
                    }

                }).into(photoView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_images)
        // This runs after onContentReady, because that method is called from within
        // setContentView.
        StatusBarUtil.setTransparentForImageView(this, null)
    }
}
