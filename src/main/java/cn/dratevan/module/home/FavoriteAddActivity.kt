/*
 * Takes the URIs handed over by a send, multi-send or view intent, turns each into a local File
 * through copyTo, wraps each File as a PrintFile and hands the whole list to
 * DocLibManager.copyToFavorites in one call. The work runs as one Rx chain observed through the
 * observer from Observers.createDialogObserver. Either way it ends, a toast is shown and the
 * activity finishes.
 */
package cn.dratevan.module.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import cn.dratevan.R
import cn.dratevan.common.FileUtils
import cn.dratevan.entity.PrintFile
import cn.dratevan.module.personal.doclib.DocLibManager
import com.calnolor.framework.core.file.copyTo
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.jetbrains.anko.toast
import java.io.File

class FavoriteAddActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collect the shared or opened file URIs from the incoming intent
        val uris = when (intent.action) {
            Intent.ACTION_SEND -> listOf(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            // A missing list extra becomes an empty list, so it fails at the emptiness check
            // below.
            Intent.ACTION_SEND_MULTIPLE -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) ?: emptyList<Uri>()
            Intent.ACTION_VIEW -> listOf(intent.data)
            else -> emptyList()
        }
        // Returning here keeps the Rx chain from being built or subscribed for an empty list.
        if (uris.isEmpty()) {
            toast("文件不存在，收藏失败")
            finish()
            return
        }
        // toList gathers every file before doOnNext runs, so favorites are added as one batch; if
        // any copy or mapping throws, the error branch runs and nothing is added.
        Observable.fromIterable(uris)
                .map { uri -> copyTo(this@FavoriteAddActivity, uri) }
                .map(FileToEntry)
                .toList()
                .toObservable()
                .doOnNext(AddToFavoritesConsumer)
                .withCallback(
                        Observers.createDialogObserver(
                                this@FavoriteAddActivity,
                                "正在拷贝到收藏夹..."))
                .subscribe(
                        {
                            toast(R.string.favorite_add_success)
                            finish()
                        },
                        {
                            toast(R.string.favorite_add_failure)
                            finish()
                        })
    }

    /**
     * Builds the entry from the File's own name, absolute path, length, modification time and MIME
     * type; the -1 and both true flags are the same for every file.
     */
    private object FileToEntry : Function<File, PrintFile> {
        override fun apply(t: File): PrintFile {
            val fileName = t.name
            val path = t.absolutePath
            val size = t.length()
            val time = t.lastModified()
            val mimeType = FileUtils.getMimeType(t)
            return PrintFile(-1, fileName, path, size, time, mimeType, true, true)
        }
    }

    private object AddToFavoritesConsumer : Consumer<List<PrintFile>> {
        override fun accept(t: List<PrintFile>) {
            // Spreads the list into the vararg call, so all files go in one call.
            DocLibManager.copyToFavorites(*t.toTypedArray())
        }
    }
}
