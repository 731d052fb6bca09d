/*
 * Immutable upload response with a file id, name, page count, status code, error flag, message and
 * SHA-1 string, compared by value over all seven fields. It stands alone rather than extending
 * Result, and exposes only the file id and the message.
 */
package cn.dratevan.model.result;

import kotlin.jvm.internal.Intrinsics;

public final class UploadResult {

    private final String FileId;
    private final String Name;
    private final int Pages;

    private final int code;
    private final boolean error;
    private final String msg;
    private final String sha1;


    public UploadResult(String FileId, String Name, int Pages, int code, boolean error, String msg, String sha1) {
        this.FileId = FileId;
        this.Name = Name;
        this.Pages = Pages;
        this.code = code;
        this.error = error;
        this.msg = msg;
        this.sha1 = sha1;
    }

    public UploadResult() {
        // Defaults to code -1 with error set to true, so an instance built without arguments
        // carries a failure code rather than an empty success.
        this("", "", 0, -1, true, "", "");
    }

    public String getFileId() {
        return FileId;
    }


    public String getMsg() {
        return msg;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof UploadResult) {
            UploadResult item = (UploadResult) other;
            return Intrinsics.areEqual(this.FileId, item.FileId)
                    && Intrinsics.areEqual(this.Name, item.Name)
                    && this.Pages == item.Pages
                    && this.code == item.code
                    && this.error == item.error
                    && Intrinsics.areEqual(this.msg, item.msg)
                    && Intrinsics.areEqual(this.sha1, item.sha1);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = FileId != null ? FileId.hashCode() : 0;
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        result = 31 * result + this.Pages;
        result = 31 * result + this.code;
        // The boolean contributes 1 for true and 0 for false before the next multiply by 31.
        result = 31 * result + (this.error ? 1 : 0);
        result = 31 * result + (this.msg != null ? this.msg.hashCode() : 0);
        result = 31 * result + (this.sha1 != null ? this.sha1.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels follow the stored field names, including the capitalised FileId, Name and Pages.
        return "UploadResult(FileId=" + FileId + ", Name=" + Name + ", Pages=" + Pages + ", code=" + code + ", error=" + error + ", msg=" + msg + ", sha1=" + sha1 + ")";
    }
}
