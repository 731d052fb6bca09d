/*
 * Static helper that maps a file's extension to a MIME type through Android's MimeTypeMap. It
 * falls back to a generic binary type when the extension is unknown.
 */
package cn.dratevan.common;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 文件工具.
 */
public final class FileUtils {

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private FileUtils() {
    }

    /**
     * 按扩展名取文件的 MIME 类型, 未知时为 application/octet-stream.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        // Takes the text after the last dot, in lower case: "Report.PDF" gives "pdf" and
        // "a.tar.gz" gives "gz". A name with no dot gives lastIndexOf -1, so the whole name is
        // used as the extension.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }
}
