/*
 * Shows and edits the signed-in user's profile, using the copy in Prefs as the on-screen source
 * and replacing it whenever the server returns new data. Each row's click handler opens another
 * screen. Avatar and city changes come back through onActivityResult. For the avatar, the camera
 * or album result is first sent to a square crop, the cropped file is uploaded, and its fileId is
 * then submitted in a user-info update. A city change is submitted directly, and every display
 * path goes through showUserInfo, which also writes Prefs.
 */
package cn.dratevan.module.personal.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.Prefs
import cn.dratevan.common.ImageLoaders
import cn.dratevan.common.MediaUtils
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.City
import cn.dratevan.model2.UserInfo
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.file.UriUtils
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.observer.Result
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.functions.Consumer
import org.jetbrains.anko.toast
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import java.io.File

class PersonalInfoActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Request codes are numbered one after another from a single counter, so they never collide
     * with each other: i starts at 241, which gives city 241, album 242 and photo 243.
     */
    companion object RequestCodes {
        private var cityRequestCode: Int
        private var pickAlbumRequestCode: Int
        private var takePhotoRequestCode: Int

        init {
            var i = 200 + 41
            cityRequestCode = i++
            pickAlbumRequestCode = i++
            takePhotoRequestCode = i++
        }
    }

    /**
     * Replaced with a new timestamped file just before the camera opens, and read again in
     * onActivityResult when the photo result arrives.
     */
    private var takePhotoFile = File("")
    /**
     * Read from Prefs on every access rather than cached, so it always reflects the latest
     * saveUserInfo call.
     */
    private val userInfo: UserInfo
        get() = Prefs.userInfo

    override fun getLayoutId(): Int = R.layout.activity_personal_info

    override fun onContentReady(contentView: View, actionUri: Intent?) {
        super.onContentReady(contentView, actionUri)
        // Every row listed here routes to this activity's onClick, where the view id selects the
        // action.
        val actions = listOf<View>(
                findViewById<FrameLayout>(R.id.personal_info_head_pic_action),
                findViewById<FrameLayout>(R.id.personal_info_mobile_action),
                findViewById<FrameLayout>(R.id.personal_info_nickname_action),
                findViewById<FrameLayout>(R.id.personal_info_sex_action),
                findViewById<FrameLayout>(R.id.personal_info_area_action),
                findViewById<TextView>(R.id.personal_info_change_pwd_action))
        actions.forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.personal_info_head_pic_action -> showAvatarSourceDialog()
            R.id.personal_info_mobile_action -> ActivityNavigator.openChangeMobile(this, userInfo)
            R.id.personal_info_nickname_action -> ActivityNavigator.openChangeNickname(this, userInfo)
            R.id.personal_info_sex_action -> ActivityNavigator.openChangeSex(this, userInfo)
            // Only the area row waits for a result here, under cityRequestCode. The other screens
            // are opened without a request code.
            R.id.personal_info_area_action -> ActivityNavigator.openCityList(this, cityRequestCode)
            R.id.personal_info_change_pwd_action -> ActivityNavigator.openChangePassword(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetches fresh data from the server once per creation, while onResume shows the stored
        // copy straight away.
        loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Redraws from Prefs every time the screen returns to the foreground, including after the
        // edit screens opened from onClick.
        showUserInfo(userInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Only the camera and album branches fill this and fall through to startCrop; every other
        // branch returns first.
        var sourceUri: Uri? = null
        if (requestCode == takePhotoRequestCode) {
            sourceUri = Uri.fromFile(takePhotoFile)
        } else if (requestCode == pickAlbumRequestCode) {
            val images = Matisse.obtainResult(data)
            // Only the first selected image is used for cropping.
            sourceUri = images.first()
        } else if (requestCode == 69) {
            // result of the uCrop screen
            val resultUri = UCrop.getOutput(data!!)
            // Turns the crop output Uri into a File so it can be passed to the upload call.
            val headPic = UriUtils.getFile(this, resultUri)
            uploadHeadPic(headPic)
            return
        } else if (requestCode == cityRequestCode) {
            val city = data?.getSerializableExtra(ExtraKeys.instance.item) as City
            // Builds a copy of the stored user that carries the chosen city's parentId,
            // parentName, id and name, then submits it.
            val newUserInfo = UserInfo.`copy$default`(userInfo, null, null, null, null, null, null, 0, null, null, null, city.parentId, city.parentName, city.id, city.name, 0, null, null, null, null, null, null, 0, 0, 8373247, null)
            BbysRepository.INSTANCE.submitUserInfo(newUserInfo)
                    .bindToLifecycle(this)
                    .withCallback(Observers.createDialogObserver(this))
                    .subscribe(object : Consumer<Result<Any>> {
                        override fun accept(t: Result<Any>) {
                            // The screen and Prefs are updated only when the server reports
                            // success, and the server's message is shown as a toast.
                            if (t.isSuccess) {
                                showUserInfo(newUserInfo)
                                toast(t.msg)
                            }
                        }
                    })
            return
        } else {
            return
        }
        startCrop(sourceUri!!)
    }

    private fun startCrop(sourceUri: Uri) {
        val options = UCrop.Options()
        options.withAspectRatio(1F, 1F)
        // Any crop result larger than 128 by 128 pixels is scaled down, and the 1:1 ratio keeps it
        // square.
        options.withMaxResultSize(128, 128)
        options.setCircleDimmedLayer(true)
        MediaUtils.cropImage(this, sourceUri, options)
    }

    private fun saveUserInfo(info: UserInfo) {
        Prefs.userInfo = info
    }

    /**
     * Runs in two steps: the upload result's fileId feeds into a user-info submit, so the profile
     * is changed only after the file is stored.
     */
    private fun uploadHeadPic(file: File) {
        BbysRepository.INSTANCE.uploadFile(file)
                .flatMap { it ->
                    BbysRepository.INSTANCE.submitUserInfo(UserInfo.`copy$default`(userInfo, null, null, null, null, null, null, 0, null, it.fileId!!, null, 0, null, 0, null, 0, null, null, null, null, null, null, 0, 0, 8388351, null))
                }
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe(object : Consumer<Result<Any>> {
                    override fun accept(t: Result<Any>) {
                        // Reloads from the server on every result, whether it succeeded or not, so
                        // the avatar shown is whatever the server now holds.
                        loadUserInfo()
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun showUserInfo(info: UserInfo) {
        // This must run first, because the fields below are read through the userInfo getter,
        // which reads Prefs rather than the info parameter.
        saveUserInfo(info)
        val headPic = findViewById<CircleImageView>(R.id.personal_info_head_pic)
        ImageLoaders.loadUserHead(headPic, userInfo.headPicSrc)
        val mobile = findViewById<TextView>(R.id.personal_info_mobile)
        mobile.text = userInfo.maskMobile(userInfo.mobile)
        val nickname = findViewById<TextView>(R.id.personal_info_nickname)
        nickname.text = userInfo.nickname
        val sex = findViewById<TextView>(R.id.personal_info_sex)
        // Values 1 and 2 map to their own labels, and any other value falls back to the third
        // label.
        sex.text = when (userInfo.sex) {
            1 -> "男"
            2 -> "女"
            else -> "保密"
        }
        val area = findViewById<TextView>(R.id.personal_info_area)
        // Shows the province and city names joined by one space.
        area.text = userInfo.provinceName + " " + userInfo.cityName
    }

    private fun loadUserInfo() {
        BbysRepository.INSTANCE.getUserInfo()
                .bindToLifecycle(this)
                .withCallback()
                .subscribe(object : Consumer<UserInfo> {
                    override fun accept(t: UserInfo) {
                        showUserInfo(t)
                    }
                })
    }

    private fun showAvatarSourceDialog() {
        alert(Appcompat) {
            items(listOf("拍照", "从手机相册选择")) { _, which ->
                when (which) {
                    0 -> {
                        // The name uses the current time in milliseconds, so each capture gets a
                        // new file in the external cache directory.
                        takePhotoFile = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
                        MediaUtils.takePhoto(this@PersonalInfoActivity, takePhotoRequestCode, takePhotoFile)
                    }
                    1 -> MediaUtils.pickImage(this@PersonalInfoActivity, pickAlbumRequestCode, 1)
                }
            }
        }.show()
    }
}
