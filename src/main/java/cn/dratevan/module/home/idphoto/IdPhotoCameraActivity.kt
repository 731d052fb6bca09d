/*
 * Provides a full-screen camera for taking an ID photo, runs face detection on the captured
 * picture and returns the resulting image file to the caller as the activity result. onCreate
 * prepares the face detection library, onContentReady builds a front and a back Fotoapparat on the
 * same CameraView, wraps them in one switcher and wires the four buttons to onClick. onStart asks
 * for the camera permission and starts the switcher only if it is granted, and onStop stops it
 * again. Flash, capture and lens switching all act on whichever Fotoapparat the switcher currently
 * holds, and the flash button's view tag carries the flash state between clicks.
 */
package cn.dratevan.module.home.idphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.dratevan.R
import cn.dratevan.module.home.idphoto.face.FaceDetector
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.file.UriUtils
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.setVisibleIf
import com.calnolor.framework.core.view.withCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import io.fotoapparat.Fotoapparat
import io.fotoapparat.FotoapparatSwitcher
import io.fotoapparat.log.Loggers
import io.fotoapparat.parameter.selector.LensPositionSelectors
import io.fotoapparat.parameter.selector.PreviewFpsRangeSelectors
import io.fotoapparat.parameter.selector.Selectors
import io.fotoapparat.parameter.selector.SensorSensitivitySelectors
import io.fotoapparat.parameter.selector.SizeSelectors
import io.fotoapparat.view.CameraView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import org.jetbrains.anko.toast

class IdPhotoCameraActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Owns which of the two cameras is active, and starts and stops it, so every capture or
     * parameter update goes through its currentFotoapparat.
     */
    private lateinit var fotoapparatSwitcher: FotoapparatSwitcher
    private lateinit var frontFotoapparat: Fotoapparat
    private lateinit var backFotoapparat: Fotoapparat

    /**
     * Both instances render into the same CameraView and differ only in lens position. The photo
     * size is the biggest standard-ratio size. Focus falls back from continuous to auto to fixed,
     * whichever the device supports first. Camera errors are only shown as a toast.
     */
    private fun createFotoapparat(lensPosition: io.fotoapparat.parameter.LensPosition): Fotoapparat {
        return Fotoapparat
            .with(this)
            .into(findViewById<CameraView>(R.id.idphoto_camera))
            .previewScaleType(io.fotoapparat.parameter.ScaleType.CENTER_CROP)
            .photoSize(io.fotoapparat.parameter.selector.AspectRatioSelectors.standardRatio(SizeSelectors.biggestSize()))
            .lensPosition(LensPositionSelectors.lensPosition(lensPosition))
            .focusMode(Selectors.firstAvailable(io.fotoapparat.parameter.selector.FocusModeSelectors.continuousFocus(), io.fotoapparat.parameter.selector.FocusModeSelectors.autoFocus(), io.fotoapparat.parameter.selector.FocusModeSelectors.fixed()))
            .previewFpsRange(PreviewFpsRangeSelectors.rangeWithHighestFps())
            .sensorSensitivity(SensorSensitivitySelectors.highestSensorSensitivity())
            .logger(Loggers.loggers(Loggers.logcat(), Loggers.fileLogger(this)))
            .cameraErrorCallback(object : io.fotoapparat.error.CameraErrorCallback {
                override fun onError(error: io.fotoapparat.hardware.CameraException) {
                    toast(error.toString())
                }
            }).build()
    }

    /**
     * Returns true when both lenses report the same availability, whether both are available or
     * both are not.
     */
    private fun isFrontSameAsBack(): Boolean {
        return frontFotoapparat.isAvailable() == backFotoapparat.isAvailable()
    }

    private fun initCameras() {
        frontFotoapparat = createFotoapparat(io.fotoapparat.parameter.LensPosition.FRONT)
        backFotoapparat = createFotoapparat(io.fotoapparat.parameter.LensPosition.BACK)
        // The back camera is active by default.
        fotoapparatSwitcher = FotoapparatSwitcher.withDefault(backFotoapparat)
    }

    private fun toggleFlash() {
        val flash_on = R.drawable.ic_flash_on
        val flash_off = R.drawable.ic_flash_off
        val flashSwitchView = findViewById<ImageView>(R.id.idphoto_camera_flash_switch_action)
        // The cast needs the tag to be a Boolean, which onContentReady sets to false, so this must
        // not run before onContentReady.
        val isOn = flashSwitchView.tag as Boolean
        // The tag holds the current state, so the opposite flash mode is requested: tag true sends
        // off, tag false sends on.
        fotoapparatSwitcher.currentFotoapparat.updateParameters(io.fotoapparat.parameter.update.UpdateRequest.builder().flash(if (isOn) {
            io.fotoapparat.parameter.selector.FlashSelectors.off()
        } else {
            io.fotoapparat.parameter.selector.FlashSelectors.on()
        }).build())
        (!isOn).let {
            flashSwitchView.setImageResource(if (it) {
                flash_on
            } else {
                flash_off
            })
            flashSwitchView.tag = it
        }
    }

    private fun takePhoto() {
        val photoCapture = fotoapparatSwitcher.currentFotoapparat.takePicture()
        // The millisecond timestamp gives each shot its own name in the external cache directory.
        val file = File(externalCacheDir, "idphoto_${System.currentTimeMillis()}.jpg")
        // Detection starts only after the JPEG has been written, because it reads the image back
        // from this file's path.
        photoCapture.saveToFile(file).whenAvailable(object : io.fotoapparat.result.PendingResult.Callback<Void> {
            override fun onResult(result: Void?) {
                val uri = Uri.fromFile(file)
                // If the URI cannot be resolved to a file, an empty path is passed to the
                // detector.
                val uri_path = UriUtils.getFile(this@IdPhotoCameraActivity, uri)?.path ?: ""
                val faceDetection = FaceDetector.INSTANCE.processAsync(this@IdPhotoCameraActivity, uri_path)
                // While detection runs, a progress dialog with the shown message is attached to
                // the stream.
                val detectionResult = faceDetection.withCallback(
                    Observers.createDialogObserver(this@IdPhotoCameraActivity, "正在检测人脸..."))
                detectionResult.subscribe(Consumer<String> {
                    // An empty result counts as a failed detection. The captured file is removed
                    // and the user is asked to shoot again, and the activity stays open.
                    if (it.isEmpty()) {
                        file.delete()
                        IdPhotoCameraActivity@ this@IdPhotoCameraActivity.toast("人脸识别失败，请重新拍照")
                        return@Consumer
                    }
                    // The caller gets the detector's output path as a file URI in the result
                    // intent's data, not the raw capture.
                    val resultData = Intent().apply { data = Uri.fromFile(File(it)) }
                    setResult(Activity.RESULT_OK, resultData)
                    finish()
                }, Consumer<Throwable> {
                    IdPhotoCameraActivity@ this@IdPhotoCameraActivity.toast("人脸识别失败，请重新拍照")
                })
            }
        })
    }

    private fun switchCamera() {
        // Any state other than the front camera being active, including the default back camera,
        // switches to the front.
        if (fotoapparatSwitcher.currentFotoapparat == frontFotoapparat) {
            fotoapparatSwitcher.switchTo(backFotoapparat)
        } else {
            fotoapparatSwitcher.switchTo(frontFotoapparat)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_id_photo_camera
    }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        initCameras()
        // The flash starts in the off state, which gives toggleFlash a Boolean tag to read.
        findViewById<ImageView>(R.id.idphoto_camera_flash_switch_action).tag = false
        listOf(
                R.id.idphoto_camera_close_action,
                R.id.idphoto_camera_flash_switch_action,
                R.id.idphoto_camera_switch_action,
                R.id.idphoto_camera_takephoto_action).forEach {
            findViewById<ImageView>(it).setOnClickListener(this)
        }
        // The switch button is shown only when isFrontSameAsBack returns true.
        findViewById<ImageView>(R.id.idphoto_camera_switch_action).setVisibleIf(isFrontSameAsBack())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.idphoto_camera_close_action -> finish()
            R.id.idphoto_camera_takephoto_action -> takePhoto()
            R.id.idphoto_camera_switch_action -> switchCamera()
            R.id.idphoto_camera_flash_switch_action -> toggleFlash()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The detection library is set up here, once per activity creation, before any photo can
        // reach processAsync.
        FaceDetector.INSTANCE.initLibrary()
    }

    override fun onStart() {
        super.onStart()
        // The camera starts on every onStart only after the permission result arrives on the main
        // thread. A denial closes the screen.
        RxPermissions(this).request(Manifest.permission.CAMERA).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> { granted ->
                    if (granted) {
                        fotoapparatSwitcher.start()
                    } else {
                        toast("请授予打开相机权限")
                        finish()
                    }
                })
    }

    override fun onStop() {
        super.onStop()
        // Any exception thrown while stopping is discarded, so onStop always returns normally.
        try {
            fotoapparatSwitcher.stop()
        } catch (e: Exception) {
        }
    }
}
