/*
 * Turns a denied storage permission into an error by throwing a RuntimeException.
 */
package cn.dratevan.module.personal.doclib

import io.reactivex.functions.Consumer

object StoragePermissionCheck : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (!granted) throw RuntimeException("请授予读取存储设备权限")
    }
}
