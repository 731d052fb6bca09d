/*
 * Opens the image picker once and passes its result code and data back unchanged to whatever
 * started this page, then finishes. The picker is started only on a fresh create, not after the
 * page is recreated, and only a result under this page's own request code ends it.
 */
package cn.dratevan.module.home.photoprint

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.dratevan.common.MediaUtils
import com.calnolor.framework.core.ExtraKeys

/** 选择图片的中转页: 用 MediaUtils.pickImage 选图, 把选择的结果原样交回打开它的页面(Fragment 也能收到) */
class ChooseImageBridgeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when restored from saved state, so a recreated page does not open a second
        // picker while the first is still pending.
        if (savedInstanceState == null) {
            // The count extra defaults to 9 when the caller does not pass it.
            MediaUtils.pickImage(this, REQUEST_PICK, intent.getIntExtra(ExtraKeys.instance.num, 9))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK) {
            // A cancelled pick is passed on too, with its result code and possibly null data.
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        private const val REQUEST_PICK = 1
    }
}
