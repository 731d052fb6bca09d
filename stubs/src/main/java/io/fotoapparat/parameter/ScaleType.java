// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.parameter;

public enum ScaleType {
    CENTER_CROP, CENTER_INSIDE
}
