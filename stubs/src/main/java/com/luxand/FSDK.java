// Stand-in for Luxand FaceSDK (com.luxand.FSDK, not served; a native library under a paid licence): only the
// members the app calls. It accepts no licence key, so the library stays inactive and detects nothing.
package com.luxand;

public class FSDK {
    public static final int FSDKE_OK = 0;
    public static final int FSDKE_FAILED = -1;
    public static final int FSDKE_NOT_ACTIVATED = -2;

    public static class HImage {
        protected long himage;
    }

    public static class TFacePosition {
        public int xc, yc, w;
        public double angle;
    }

    public static class TPoint {
        public int x, y;
    }

    public static class FSDK_Features {
        public TPoint[] features = new TPoint[70];
    }

    /** No licence key is accepted here. */
    public static int ActivateLibrary(String licenseKey) {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int Initialize() {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int SetFaceDetectionParameters(boolean handleArbitraryRotations, boolean determineFaceRotationAngle, int internalResizeWidth) {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int SetFaceDetectionThreshold(int threshold) {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int LoadImageFromFile(HImage image, String fileName) {
        return FSDKE_NOT_ACTIVATED;
    }

    /**
     * DetectFace never fills facePosition here; the real library sets its fields when it finds a
     * face.
     */
    public static int DetectFace(HImage image, TFacePosition facePosition) {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int DetectFacialFeaturesInRegion(HImage image, TFacePosition facePosition, FSDK_Features features) {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int CopyRect(HImage source, int x1, int y1, int x2, int y2, HImage dest) {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int SaveImageToFile(HImage image, String fileName) {
        return FSDKE_NOT_ACTIVATED;
    }

    public static int FreeImage(HImage image) {
        return FSDKE_NOT_ACTIVATED;
    }
}
