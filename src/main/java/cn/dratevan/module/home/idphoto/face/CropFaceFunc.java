/*
 * RxJava mapping step that turns each input string into the string returned by
 * FaceDetector.INSTANCE.cropFace, using the Context held from construction.
 */
package cn.dratevan.module.home.idphoto.face;

import android.content.Context;

import io.reactivex.functions.Function;

import java.io.IOException;

final class CropFaceFunc implements Function<String, String> {
    final Context context;

    CropFaceFunc(Context context) {
        this.context = context;
    }

    @Override
    public String apply(String it) throws IOException {
        // An IOException thrown here leaves apply, so an operator such as map delivers it
        // downstream as an error.
        return FaceDetector.INSTANCE.cropFace(context, it);
    }
}
