// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.parameter.update.UpdateRequest;
import io.fotoapparat.result.PhotoResult;

/**
 * A camera over the view it renders into. This machine has no camera device: the camera is not available, and a
 * picture is the frame the view shows.
 */
public class Fotoapparat {
    final FotoapparatBuilder builder;
    private boolean started;

    Fotoapparat(FotoapparatBuilder builder) {
        this.builder = builder;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder(context);
    }

    /** Whether a camera at the builder's lens position is on the device. */
    public boolean isAvailable() {
        return false;
    }

    public void start() {
        if (started) {
            throw new IllegalStateException("Camera has already started!");
        }
        started = true;
        if (!isAvailable() && builder.cameraErrorCallback != null) {
            builder.cameraErrorCallback.onError(new io.fotoapparat.hardware.CameraException("No camera on this device"));
        }
    }

    public void stop() {
        if (!started) {
            throw new IllegalStateException("Camera is not started!");
        }
        started = false;
    }

    public PhotoResult takePicture() {
        return new PhotoResult(builder.renderer);
    }

    public void updateParameters(UpdateRequest request) {
        builder.flash = request.flash;
    }
}
