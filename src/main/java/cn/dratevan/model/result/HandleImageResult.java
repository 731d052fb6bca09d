/*
 * Immutable holder for an image-processing outcome: a status code, a message and three strings,
 * with value equality over all five fields. isSuccess derives the outcome from the code and the
 * getters expose the strings. copy and copy$default build altered copies, the latter for Kotlin
 * callers that pass only some arguments.
 */
package cn.dratevan.model.result;

import kotlin.jvm.internal.Intrinsics;

/**
 * desc   ：图片处理结果
 */
public final class HandleImageResult {

    /**
     * 1 有结果
     */
    private final int code;

    private final String msg;

    private final String seg;

    private final String src;

    private final String spare;

    public HandleImageResult(int code, String msg, String seg, String src, String spare) {
        this.code = code;
        this.msg = msg;
        this.seg = seg;
        this.src = src;
        this.spare = spare;
    }

    public HandleImageResult() {
        // Code 0 means a result built this way reports isSuccess as false.
        this(0, "", "", "", "");
    }

    public HandleImageResult copy(int code, String msg, String seg, String src, String spare) {
        return new HandleImageResult(code, msg, seg, src, spare);
    }

    // Kotlin default-argument copy: each bit set in mask keeps this result's value for that argument
    public static HandleImageResult copy$default(HandleImageResult source, int code, String msg, String seg, String src, String spare, int mask, Object marker) {
        // Example: mask 6 sets bits 2 and 4, so msg and seg come from source while code, src and
        // spare come from the arguments; marker is never read.
        return source.copy((mask & 1) != 0 ? source.code : code, (mask & 2) != 0 ? source.msg : msg,
                (mask & 4) != 0 ? source.seg : seg, (mask & 8) != 0 ? source.src : src, (mask & 16) != 0 ? source.spare : spare);
    }

    public boolean isSuccess() {
        // Only the exact value 1 counts; 0, negatives and any other code are failures.
        return code == 1;
    }

    public String getMsg() {
        return msg;
    }

    public String getSegment() {
        return seg;
    }

    public String getSource() {
        return src;
    }

    public String getExtra() {
        return spare;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof HandleImageResult) {
            HandleImageResult it = ((HandleImageResult) other);
            // Intrinsics.areEqual is Kotlin's null-safe equality, so two null strings match and a
            // null never matches a non-null.
            return (this.code == it.code && Intrinsics.areEqual(this.msg, it.msg) && Intrinsics.areEqual(this.seg, it.seg) && Intrinsics.areEqual(this.src, it.src) && Intrinsics.areEqual(this.spare, it.spare));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.code;
        // Each step multiplies the running value by 31 before adding the next field's hash, with a
        // null field adding 0, so the order of the fields changes the result.
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        result = 31 * result + (seg != null ? seg.hashCode() : 0);
        result = 31 * result + (src != null ? src.hashCode() : 0);
        result = 31 * result + (spare != null ? spare.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HandleImageResult(code=" + code + ", msg=" + msg + ", seg=" + seg + ", src=" + src + ", spare=" + spare + ")";
    }
}
