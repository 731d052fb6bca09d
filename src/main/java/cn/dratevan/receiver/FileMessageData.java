package cn.dratevan.receiver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.support.annotation.Keep;

@Keep
public final class FileMessageData extends OrderMessageData {
    private final String file_id;
    private final String file_name;

    public FileMessageData() {
        this(null, null, 3, null);
    }

    public FileMessageData(String str, String str2) {
        super(null, 1, null);
        Intrinsics.checkParameterIsNotNull(str, "file_id");
        Intrinsics.checkParameterIsNotNull(str2, "file_name");
        this.file_id = str;
        this.file_name = str2;
    }

    public FileMessageData(String str, String str2, int i, DefaultConstructorMarker marker) {
        // Bit 1 defaults file_id and bit 2 defaults file_name; mask 3 sets both to "".
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2);
    }

    public final String getFile_id() {
        return this.file_id;
    }

    public final String getFile_name() {
        return this.file_name;
    }
}
