package cn.dratevan.receiver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.support.annotation.Keep;

/**
 * Base push payload. code selects the branch in XGPushReceiver and msg carries extra data. Field
 * names must match the JSON keys.
 */
@Keep
public class PushMessageData {
    private final String code;
    private final String msg;

    public PushMessageData() {
        this(null, null, 3, null);
    }

    public PushMessageData(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "code");
        Intrinsics.checkParameterIsNotNull(str2, "msg");
        this.code = str;
        this.msg = str2;
    }

    /**
     * Bit 1 defaults code and bit 2 defaults msg; mask 3 sets both to "".
     */
    public PushMessageData(String str, String str2, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2);
    }

    public final String getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }
}
