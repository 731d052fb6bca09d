// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/** A result computed on the caller's thread and handed to the callback on the main thread. */
public class PendingResult<T> {
    private final Callable<T> task;

    PendingResult(Callable<T> task) {
        this.task = task;
    }

    public void whenAvailable(final Callback<T> callback) {
        final T value;
        try {
            value = task.call();
        } catch (Exception e) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(value));
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
