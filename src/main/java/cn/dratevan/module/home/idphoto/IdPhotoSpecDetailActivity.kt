/*
 * Shows the requirements of one ID photo spec fetched by id, lets the user choose online
 * application with a district, then takes a photo from the gallery or camera and opens the
 * background editing screen. onCreate seeds idPhoto and starts the fetch, and bindSpecDetail fills
 * the views once it succeeds. Clicks launch pickers whose results come back through
 * onActivityResult under request codes 0xF2, 0xF3 and 0xF4. The shared state is idPhoto, replaced
 * by a new copy on each change, and specDetail, which is set only after a successful fetch.
 */
package cn.dratevan.module.home.idphoto

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.AppConfig
import cn.dratevan.util.SpecRepository
import cn.dratevan.common.MediaUtils
import cn.dratevan.entity.IdPhoto
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.SpecDetail
import cn.dratevan.module.home.idphoto.face.FaceDetector
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseStateActivity
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.file.UriUtils
import com.calnolor.framework.core.view.parentView
import com.calnolor.framework.core.view.setVisibleIf
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.zhihu.matisse.Matisse
import java.io.File
import org.jetbrains.anko.toast

class IdPhotoSpecDetailActivity: BaseStateActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_id_photo_spec_detail
    }

    // region 获取数据

    private lateinit var specDetail: SpecDetail

    /**
     * Read lazily from the launching intent; -1 when the extra is absent, and that value is still
     * passed to the repository and to IdPhoto.
     */
    private val specId:Int by lazy { intent.getIntExtra(ExtraKeys.getId(), -1) }

    /**
     * needAuth is kept as 1 or 0, and authDistrict stays empty until a district is returned under
     * 0xF4.
     */
    private lateinit var idPhoto: IdPhoto

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)

        findViewById<RadioButton>(R.id.idphoto_spec_receipt_no).setOnClickListener {
            bindSpecDetail2(false)
        }
        // The yes button and the district row share one listener, so tapping either one sets
        // needAuth to 1 and reopens the district list.
        arrayOf<View>(findViewById(R.id.idphoto_spec_receipt_yes), findViewById<TextView>(R.id.auth_district_text).parentView).forEach {
            it.setOnClickListener {
                bindSpecDetail2(true)
                // When the spec has no district list, needAuth still stays 1, but no list opens.
                val authDistrictList = specDetail.authDistrict ?: return@setOnClickListener
                ActivityNavigator.openAuthDistrictList(this, specDetail.name, ArrayList(authDistrictList), 0xF4)
            }
        }

        findViewById<Button>(R.id.idphoto_spec_photo_from_gallery).setOnClickListener(this)
        findViewById<Button>(R.id.idphoto_spec_photo_from_camera).setOnClickListener(this)
    }

    /**
     * Keeps needAuth and the district row in step; turning it off also clears any chosen district
     * so the check in onClick passes again.
     */
    private fun bindSpecDetail2(needAuth: Boolean) {
        if (needAuth) {
            findViewById<TextView>(R.id.auth_district_text).parentView.setVisibleIf(true)
            idPhoto = idPhoto.copy(idPhoto.specId, idPhoto.filePrefix, idPhoto.photoUri, 1, idPhoto.authDistrict)
        } else {
            findViewById<TextView>(R.id.auth_district_text).text = ""
            findViewById<TextView>(R.id.auth_district_text).parentView.setVisibleIf(false)
            idPhoto = idPhoto.copy(idPhoto.specId, idPhoto.filePrefix, idPhoto.photoUri, 0, "")
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Seeded here, before the fetch or any click can call copy on it; Uri.EMPTY marks that no
        // photo has been chosen yet.
        idPhoto = IdPhoto(specId, "", Uri.EMPTY, 0, "")

        // Ends this screen whenever the close event is published.
        SpecRepository.INSTANCE.observeData(AppConfig.closeIdPhotoEvent).bindToLifecycle(this).subscribe {
            finish()
        }

        // stateLoading drives the loading state; a failed result leaves the views unbound and
        // specDetail unset.
        BbysRepository.INSTANCE.getCertificatesInfo(specId)
                .bindToLifecycle(this)
                .withCallback(stateLoading)
                .subscribe {
                    if (it.isSuccess) {
                        bindSpecDetail(it.result!!)
                    }
                }

        // Initialised up front so that gallery images can go through face detection in
        // handlePhotoUri.
        FaceDetector.INSTANCE.initLibrary()
    }

    @SuppressLint("SetTextI18n")
    private fun bindSpecDetail(specDetail: SpecDetail) {
        this.specDetail = specDetail

        findViewById<TextView>(R.id.idphoto_spec_title).text = specDetail.name
        // 物理尺寸
        findViewById<TextView>(R.id.idphoto_spec_phy_size).text = "${specDetail.physicalWidth} x ${specDetail.physicalHeight} mm"
        // 限制文件大小
        findViewById<TextView>(R.id.idphoto_spec_file_size).text = specDetail.maxFileSize?.let {
            if (it.isNotEmpty()){
                it + "KB"
            }else {
                ""
            }
        }
                ?: ""
        // 背景颜色
        findViewById<TextView>(R.id.idphoto_spec_bg_color).text = specDetail.allBgcolor?.map { it.colorName }?.joinToString("，")
        // 其他要求
        findViewById<TextView>(R.id.idphoto_spec_other_request).text = specDetail.remark
        // Only onlineAuth == 1 shows the receipt choice and district row; passing the flag on sets
        // needAuth to match, so it defaults to yes.
        val supportReceipt = specDetail.onlineAuth == 1
        // 在线办证
        findViewById<RadioGroup>(R.id.idphoto_spec_receipt_radio).parentView.setVisibleIf(supportReceipt)
        findViewById<TextView>(R.id.auth_district_text).parentView.setVisibleIf(supportReceipt)
        bindSpecDetail2(supportReceipt)
    }

    // endregion

    private fun handlePhotoUri(needCheckFace: Boolean, photoUri: Uri) {
        // An empty uri gets the error toast and goes no further.
        if (photoUri != Uri.EMPTY) {
            // Gallery images are checked asynchronously under a progress dialog. An empty result
            // means no face was found. Any other result is used as a file path that replaces the
            // photo uri.
            if (needCheckFace) {
                // 图片路径
                val filePath = UriUtils.getFile(this, photoUri)?.path ?: ""
                // 检测人脸
                FaceDetector.INSTANCE.processAsync(this, filePath)
                        .withCallback(Observers.createDialogObserver(this, "正在检测人脸..."))
                    .subscribe({
                        if (it.isEmpty()) {
                            toast("人脸识别失败，请重新选择")
                        } else {
                            // 进入头像裁剪和背景替换页面
                            ActivityNavigator.openIdPhotoEditBackground(this, specDetail, idPhoto.copy(idPhoto.specId, idPhoto.filePrefix, Uri.fromFile(File(it)), idPhoto.needAuth, idPhoto.authDistrict))
                        }
                    }, {
                        toast("人脸识别失败，请重新选择")
                    })

                return
            }

            // Camera photos skip detection and are passed on with their uri unchanged.
            ActivityNavigator.openIdPhotoEditBackground(this, specDetail, idPhoto.copy(idPhoto.specId, idPhoto.filePrefix, photoUri, idPhoto.needAuth, idPhoto.authDistrict))
            return
        }

        toast("获取头像相片出错.")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results or results without data are ignored.
        if (Activity.RESULT_OK == resultCode && data != null) {
            when (requestCode) {
                // Only the first selection is used, since pickImage is asked for one image.
                0xF2 -> {
                    // 从图库选取图片
                    handlePhotoUri(true, Matisse.obtainResult(data).first())
                }
                0xF3 -> {
                    // 从相机获取
                    handlePhotoUri(false, data.data!!)
                    data.data
                }
                // The chosen district goes into idPhoto and is shown in the row; needAuth is left
                // as it was.
                0xF4 -> {
                    // 在线审核办证地点
                    val authDistrict = data.getSerializableExtra(ExtraKeys.getItem()) as SpecDetail.District
                    idPhoto = idPhoto.copy(idPhoto.specId, idPhoto.filePrefix, idPhoto.photoUri, idPhoto.needAuth, authDistrict.name)
                    findViewById<TextView>(R.id.auth_district_text).text = authDistrict.name
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Neither photo source opens while online application is on and no district has been
        // picked.
        if (idPhoto.needAuth == 1 && idPhoto.authDistrict.isEmpty()) {
            toast("请选择证件办理地点")
            return
        }
        when (v.id) {
            R.id.idphoto_spec_photo_from_gallery -> {
                MediaUtils.pickImage(this, 0xF2, 1)
            }
            R.id.idphoto_spec_photo_from_camera -> {
                ActivityNavigator.openIdPhotoCamera(this, 0xF3)
            }
        }
    }

    companion object {
    }
}
