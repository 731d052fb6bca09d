// Stand-in for Fotoapparat 1.x (io.fotoapparat, not served; the camera is a device): only the members the app calls.
package io.fotoapparat.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Loggers {
    public static Logger logcat() {
        return message -> Log.d("Fotoapparat", message);
    }

    /** Appends to fotoapparat.txt in the app's external files folder. */
    public static Logger fileLogger(final Context context) {
        return message -> {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                return;
            }
            try (FileWriter out = new FileWriter(new File(dir, "fotoapparat.txt"), true)) {
                out.write(message + "\n");
            } catch (IOException ignored) {
            }
        };
    }

    public static Logger loggers(final Logger... loggers) {
        return message -> {
            for (Logger logger : loggers) {
                logger.log(message);
            }
        };
    }
}
