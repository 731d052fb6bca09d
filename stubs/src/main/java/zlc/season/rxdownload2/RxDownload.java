// Stand-in for RxDownload2 (zlc.season.rxdownload2, not served): only the members the app calls.
package zlc.season.rxdownload2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Downloads a URL over OkHttp into the save folder (public Downloads unless defaultSavePath was given),
 * emitting progress, and remembers where each URL was saved (getRealFiles) once it is complete.
 */
public class RxDownload {
    private static final Pattern CONTENT_DISPOSITION = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");
    private static volatile RxDownload instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private String defaultSavePath;

    private RxDownload(Context context) {
        this.context = context;
        this.defaultSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    public static RxDownload getInstance(Context context) {
        Context app = context.getApplicationContext();
        synchronized (RxDownload.class) {
            if (instance == null || instance.context != app) instance = new RxDownload(app);
            return instance;
        }
    }

    public RxDownload defaultSavePath(String savePath) {
        this.defaultSavePath = savePath;
        return this;
    }

    public Observable<DownloadStatus> download(String url) {
        return download(url, null);
    }

    /** Saves url as saveName (or the server's / the URL's file name when null). */
    public Observable<DownloadStatus> download(final String url, final String saveName) {
        final String savePath = defaultSavePath;
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) {
                final Call call = client.newCall(new Request.Builder().url(url).build());
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
                    File dir = new File(savePath);
                    dir.mkdirs();
                    File file = new File(dir, saveName != null ? saveName : fileName(url, response));
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    long done = 0;
                    long lastEmit = 0;
                    byte[] buffer = new byte[8192];
                    // Each download here restarts from the first byte over a single connection and
                    // overwrites any earlier file of the same name, unlike RxDownload2, which
                    // resumes interrupted downloads with ranged requests split across several
                    // threads.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            if (now - lastEmit >= 100) {
                                lastEmit = now;
                                emitter.onNext(new DownloadStatus(total < 0, done, total));
                            }
                        }
                    }
                    emitter.onNext(new DownloadStatus(total < 0, done, total));
                    records().edit().putString(url, file.getAbsolutePath()).commit();
                    emitter.onComplete();
                } catch (IOException e) {
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The saved file of a completed download of url, null when there is none. */
    public File[] getRealFiles(String url) {
        String path = records().getString(url, null);
        return path == null ? null : new File[]{new File(path)};
    }

    private SharedPreferences records() {
        return context.getSharedPreferences("RxDownload", Context.MODE_PRIVATE);
    }

    private static String fileName(String url, Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher matcher = CONTENT_DISPOSITION.matcher(disposition);
            if (matcher.find()) return matcher.group(1);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
