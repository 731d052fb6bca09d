/*
 * Prepares a photo for ID-photo cropping. It reads the EXIF orientation, writes an upright JPEG
 * copy when the image is rotated, then uses FSDK to find a face and save a region around it as a
 * new JPEG in the external cache directory. initLibrary has to run before cropFace, because it
 * activates and initializes FSDK and sets the detection parameters that DetectFace uses. cropFace
 * returns the path of the crop, or the path of the uncropped (possibly rotated) image when the
 * crop box would have a negative coordinate, and an empty string when loading, detection, copying
 * or saving fails. processAsync wraps the path in an Observable and maps it through CropFaceFunc.
 */
package cn.dratevan.module.home.idphoto.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.luxand.FSDK;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FaceDetector {
    /**
     * Single shared instance; the constructor is private, so FSDK setup and cropping go through
     * this object.
     */
    public static final FaceDetector INSTANCE = new FaceDetector();

    private FaceDetector() {
    }

    /**
     * 获取图片旋转角度
     */
    private int getRotationDegrees(String imagePath) {
        // Stays 0 when the EXIF data cannot be read, so an unreadable file is treated as already
        // upright.
        int rotationDegrees = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
                // Normal, undefined and the flipped or transposed orientations all map to 0, so
                // those images are not rotated.
                default:
                    rotationDegrees = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotationDegrees;
    }

    /**
     * Nothing is scheduled here, so the mapping runs on whatever thread subscribes, and an
     * exception thrown inside the map reaches the subscriber as onError.
     */
    public Observable<String> processAsync(Context context, String imagePath) {
        return Observable.just(imagePath).map(new CropFaceFunc(context));
    }

    public void initLibrary() {
        // The order is activation, then Initialize, then the detection settings, which DetectFace
        // in cropFace relies on.
        FSDK.ActivateLibrary(
                "bSB3NdbTnv/0eW/uhypSe6hDMtjZ76Sisw5NwcN+0sfahxOtoUW22el54e/M6cSG5/xsdVIorPgugbTIfoIIn7ltyw1QMSleNebVx/Xe8aRA8bP+aVDybjoWdW/0rDP9Pv7yqBzNXyuwjgsVhPB53VGP8oTirTSUP7PTzSwOEe0="
        );
        FSDK.Initialize();
        FSDK.SetFaceDetectionParameters(false, false, 100);
        FSDK.SetFaceDetectionThreshold(5);
    }

    /**
     * newImagePath stays empty unless a face is detected, so an empty string tells the caller that
     * no face image was produced.
     */
    public String cropFace(Context context, String imagePath) throws IOException {
        String newImagePath = "";
        FSDK.TFacePosition facePos = new FSDK.TFacePosition();
        facePos.w = 0;

        // Rotate the image upright according to its EXIF orientation
        int angle = getRotationDegrees(imagePath);

        // Only a rotated image is rewritten; for angle 0 the original file goes to FSDK unchanged.
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bmpScr = BitmapFactory.decodeFile(imagePath, options);
            // The full decoded width and height are used, so the whole bitmap is rotated; for 90
            // or 270 degrees the result has its width and height swapped.
            Bitmap bmpTarget = Bitmap.createBitmap(bmpScr, 0, 0, options.outWidth, options.outHeight, matrix, true);
            if (bmpTarget != null) {
                // The source bitmap is recycled only after the rotated copy exists. The copy is
                // written as JPEG at quality 80 under a timestamped name, and the path is switched
                // to it.
                bmpScr.recycle();
                // Save the rotated image
                File outFaceFile = new File(context.getExternalCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream outputStream = new FileOutputStream(outFaceFile);
                bmpTarget.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.flush();
                outputStream.close();
                // update image path
                imagePath = outFaceFile.getAbsolutePath();
            }
        }

        FSDK.HImage tryImage = new FSDK.HImage();
        // Every branch that loaded tryImage frees it before returning, including the two early
        // returns after a failed copy or save.
        if (FSDK.LoadImageFromFile(tryImage, imagePath) == FSDK.FSDKE_OK) {
            if (FSDK.DetectFace(tryImage, facePos) == FSDK.FSDKE_OK) {
                // we found 1 face. Lets detect characteristics: eyes, nose, mouth center, etc
                FSDK.FSDK_Features facialFeatures = new FSDK.FSDK_Features();
                FSDK.DetectFacialFeaturesInRegion(tryImage, facePos, facialFeatures);

                // The box reaches two face widths left, right and above the detected centre, and
                // three widths below it, so it takes in space below the face.
                int x = facePos.xc - (facePos.w << 1);
                int y = facePos.yc - (facePos.w << 1);
                int x1 = facePos.xc + (facePos.w << 1);
                int y1 = facePos.yc + facePos.w * 3;

                // Example: a face at xc 300, yc 250 with w 60 gives 2w 120 and 3w 180, both under
                // the minimums. The box therefore widens to x 100 to 500 and extends down to y
                // 650, while the top stays at 250 - 120 = 130.
                int nx = x;
                int ny = y;
                int nx1 = x1;
                int ny1 = y1;
                // Widen the region to a minimum size around the face center
                if ((facePos.w << 1) < 200) {
                    nx = facePos.xc - 200;
                    nx1 = facePos.xc + 200;
                }
                if (facePos.w * 3 < 400) {
                    ny1 = facePos.yc + 400;
                }

                // When any corner is negative, as happens when the face sits closer to the top or
                // left edge than the box reaches, no crop is made and the path of the loaded image
                // is returned instead.
                if (nx >= 0 && ny >= 0 && nx1 >= 0 && ny1 >= 0) {
                    FSDK.HImage mImageFaceCut = new FSDK.HImage();
                    // A failed copy returns the empty string even though a face was found.
                    if (FSDK.CopyRect(tryImage, nx, ny, nx1, ny1, mImageFaceCut) != FSDK.FSDKE_OK) {
                        FSDK.FreeImage(tryImage);
                        return newImagePath;
                    }
                    // Save the cropped face image
                    File outCutFile = new File(context.getExternalCacheDir(), "face_cut_" + System.currentTimeMillis() + ".jpg");
                    int saveResult = FSDK.SaveImageToFile(mImageFaceCut, outCutFile.getAbsolutePath());
                    FSDK.FreeImage(mImageFaceCut);
                    if (saveResult != FSDK.FSDKE_OK) {
                        FSDK.FreeImage(tryImage);
                        return newImagePath;
                    }
                    imagePath = outCutFile.getAbsolutePath();
                }
                // Reached only after a face is detected; this holds the crop path or, when the box
                // was skipped, the loaded image path.
                newImagePath = imagePath;
            }
            FSDK.FreeImage(tryImage);
        }
        return newImagePath;
    }
}
