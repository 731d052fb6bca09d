// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.hardware;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}
