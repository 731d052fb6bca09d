// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

import io.fotoapparat.view.CameraView;

/** The picture: the frame the camera view shows. */
public class PhotoResult {
    private final CameraView view;

    public PhotoResult(CameraView view) {
        this.view = view;
    }

    public PendingResult<Void> saveToFile(final File file) {
        return new PendingResult<>(() -> {
            Bitmap frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(frame));
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return null;
        });
    }
}
