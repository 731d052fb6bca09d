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
import com.calnolor.framework.core.file.UriUtil
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.setVisibleIf
import com.calnolor.framework.core.view.withCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import io.fotoapparat.Fotoapparat
import io.fotoapparat.FotoapparatSwitcher
import io.fotoapparat.d.g
import io.fotoapparat.e.d.d_2
import io.fotoapparat.e.d.f
import io.fotoapparat.e.d.h
import io.fotoapparat.e.d.i
import io.fotoapparat.e.d.j
import io.fotoapparat.view.CameraView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import org.jetbrains.anko.toast

class IdPhotoCameraActivity : BaseActivity2(), View.OnClickListener {

    private lateinit var fotoapparatSwitcher: FotoapparatSwitcher
    private lateinit var frontFotoapparat: Fotoapparat
    private lateinit var backFotoapparat: Fotoapparat

    private fun createFotoapparat(lensPosition: io.fotoapparat.e.c_2): Fotoapparat {
        return Fotoapparat
            .with(this)
            .into(findViewById<CameraView>(R.id.idphoto_camera))
            .a(io.fotoapparat.e.f.CENTER_CROP)
            .a(io.fotoapparat.e.d.a_2.a(j.a()))
            .c(d_2.a(lensPosition))
            .b(h.a(io.fotoapparat.e.d.c_2.c(), io.fotoapparat.e.d.c_2.b(), io.fotoapparat.e.d.c_2.a()))
            .d(f.a())
            .e(i.a())
            .a(g.a(g.a(), g.a(this)))
            .a(object : io.fotoapparat.a.b_2 {
                override fun a(error: io.fotoapparat.b.b_2) {
                    toast(error.toString())
                }
            }).build()
    }

    private fun isFrontSameAsBack(): Boolean {
        return frontFotoapparat.a() == backFotoapparat.a()
    }

    private fun initCameras() {
        frontFotoapparat = createFotoapparat(io.fotoapparat.e.c_2.FRONT)
        backFotoapparat = createFotoapparat(io.fotoapparat.e.c_2.BACK)
        fotoapparatSwitcher = FotoapparatSwitcher.withDefault(backFotoapparat)
    }

    private fun toggleFlash() {
        val flash_on = R.drawable.ic_flash_on
        val flash_off = R.drawable.ic_flash_off
        val flashSwitchView = findViewById<ImageView>(R.id.idphoto_camera_flash_switch_action)
        val isOn = flashSwitchView.tag as Boolean
        fotoapparatSwitcher.c().a(io.fotoapparat.e.e.a_2.a().a(if (isOn) {
            io.fotoapparat.e.d.b_2.a()
        } else {
            io.fotoapparat.e.d.b_2.b()
        }).a())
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
        val photoCapture = fotoapparatSwitcher.c().b()
        val file = File(externalCacheDir, "idphoto_${System.currentTimeMillis()}.jpg")
        photoCapture.a(file).b(object : io.fotoapparat.h.a_2.a_3<Void> {
            override fun a(result: Void?) {
                val uri = Uri.fromFile(file)
                val uri_path = UriUtil.getPath(this@IdPhotoCameraActivity, uri)
                val faceDetection = FaceDetector.processAsync(this@IdPhotoCameraActivity, uri_path)
                val detectionResult = faceDetection.withCallback(
                    Observers.createDialogObserver(this@IdPhotoCameraActivity, "正在检测人脸..."))
                detectionResult.subscribe(Consumer<String> {
                    if (it.isEmpty()) {
                        file.delete()
                        IdPhotoCameraActivity@ this@IdPhotoCameraActivity.toast("人脸识别失败，请重新拍照")
                        return@Consumer
                    }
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
        if (fotoapparatSwitcher.c() == frontFotoapparat) {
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
        findViewById<ImageView>(R.id.idphoto_camera_flash_switch_action).tag = false
        listOf(
                R.id.idphoto_camera_close_action,
                R.id.idphoto_camera_flash_switch_action,
                R.id.idphoto_camera_switch_action,
                R.id.idphoto_camera_takephoto_action).forEach {
            findViewById<ImageView>(it).setOnClickListener(this)
        }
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
        FaceDetector.initLibrary()
    }

    override fun onStart() {
        super.onStart()
        RxPermissions(this).request(Manifest.permission.CAMERA).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> { granted ->
                    if (granted) {
                        fotoapparatSwitcher.a()
                    } else {
                        toast("请授予打开相机权限")
                        finish()
                    }
                })
    }

    override fun onStop() {
        super.onStop()
        try {
            fotoapparatSwitcher.b()
        } catch (e: Exception) {
        }
    }
}
