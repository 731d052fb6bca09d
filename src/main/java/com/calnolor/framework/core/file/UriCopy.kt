package com.calnolor.framework.core.file

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * 把 uri 的内容拷贝到缓存目录中同名的文件, 返回该文件.
 * 文件名取内容提供者给出的显示名, 没有时取 uri 的最后一段.
 */
fun copyTo(context: Context, uri: Uri): File {
    // A null cursor or an empty result falls back to the last path segment. If that is null too,
    // the !! throws.
    val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment!!
    // Keeping only the name part keeps the copy inside cacheDir. A file with the same name there
    // gets overwritten.
    val file = File(context.cacheDir, File(name).name)
    context.contentResolver.openInputStream(uri)!!.use { input ->
        file.outputStream().use { input.copyTo(it) }
    }
    return file
}
