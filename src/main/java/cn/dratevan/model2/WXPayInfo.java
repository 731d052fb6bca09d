/*
 * Holds the seven payment-request parameters, appid, noncestr, package, partnerid, prepayid,
 * timestamp and sign, as an immutable value with one getter for each. The full constructor rejects
 * null strings. The masked constructor first turns unset arguments into "" or 0L, so both
 * construction paths yield non-null strings. Equality, hashing and toString cover all seven fields
 * in declaration order.
 */
package cn.dratevan.model2;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WXPayInfo {
    private final String appid;
    private final String noncestr;
    /**
     * package is a reserved word in Java and cannot name a field, so Gson's SerializedName binds
     * the JSON key "package" to _package instead.
     */
    @SerializedName("package")
    private final String _package;
    private final String partnerid;
    private final String prepayid;
    private final long timestamp;
    private final String sign;

    public final String getAppid() {
        return appid;
    }

    public final String getNoncestr() {
        return noncestr;
    }

    /**
     * Returns the value bound to the JSON key "package".
     */
    public final String getPackage() {
        return this._package;
    }

    public final String getPartnerid() {
        return partnerid;
    }

    public final String getPrepayid() {
        return prepayid;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getSign() {
        return sign;
    }

    public WXPayInfo(String appid, String noncestr, String _package, String partnerid, String prepayid, long timestamp, String sign) {
        // All String checks run before any assignment, so a null argument throws with no field
        // set. timestamp, a primitive long, needs no check.
        Intrinsics.checkParameterIsNotNull(appid, "appid");
        Intrinsics.checkParameterIsNotNull(noncestr, "noncestr");
        Intrinsics.checkParameterIsNotNull(_package, "_package");
        Intrinsics.checkParameterIsNotNull(partnerid, "partnerid");
        Intrinsics.checkParameterIsNotNull(prepayid, "prepayid");
        Intrinsics.checkParameterIsNotNull(sign, "sign");
        this.appid = appid;
        this.noncestr = noncestr;
        this._package = _package;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    // All mask bits set: every field takes its default value
    public WXPayInfo() {
        // 127 is 2^7 − 1, one bit per field, so all seven values are replaced: the strings by ""
        // and timestamp by 0L.
        this(null, null, null, null, null, 0L, null, 127, null);
    }

    // Each set bit in mask replaces the matching argument with its default
    public WXPayInfo(String appid, String noncestr, String _package, String partnerid, String prepayid, long timestamp, String sign, int mask, DefaultConstructorMarker marker) {
        // Bit values run 1, 2, 4, 8, 16, 32 and 64 in parameter order. For example, mask 32 keeps
        // every argument but forces timestamp to 0L.
        this((mask & 1) != 0 ? "" : appid,
                (mask & 2) != 0 ? "" : noncestr,
                (mask & 4) != 0 ? "" : _package,
                (mask & 8) != 0 ? "" : partnerid,
                (mask & 16) != 0 ? "" : prepayid,
                (mask & 32) != 0 ? 0L : timestamp,
                (mask & 64) != 0 ? "" : sign);
    }

    @Override
    public String toString() {
        return "WXPayInfo(appid=" + this.appid + ", noncestr=" + this.noncestr + ", _package=" + this._package + ", partnerid=" + this.partnerid + ", prepayid=" + this.prepayid + ", timestamp=" + this.timestamp + ", sign=" + this.sign + ")";
    }

    @Override
    public int hashCode() {
        // Builds a 31-multiplier chain over the fields in declaration order, with a null String
        // counting as 0.
        int hashCode = (this.appid != null ? this.appid.hashCode() : 0) * 31;
        hashCode = (hashCode + (this.noncestr != null ? this.noncestr.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this._package != null ? this._package.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.partnerid != null ? this.partnerid.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.prepayid != null ? this.prepayid.hashCode() : 0)) * 31;
        // Folds the long timestamp into an int by XOR of its two halves. A timestamp below 2^31
        // therefore contributes its own value.
        long time = this.timestamp;
        return (hashCode + (int) (time ^ (time >>> 32))) * 31 + (this.sign != null ? this.sign.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // Reference identity returns true at once. Otherwise the five leading Strings, then
        // timestamp and sign, must all match, with Strings compared by null-safe
        // Intrinsics.areEqual.
        if (this != obj) {
            if (obj instanceof WXPayInfo) {
                WXPayInfo wxPayInfo = (WXPayInfo) obj;
                if (Intrinsics.areEqual(this.appid, wxPayInfo.appid) && Intrinsics.areEqual(this.noncestr, wxPayInfo.noncestr) && Intrinsics.areEqual(this._package, wxPayInfo._package) && Intrinsics.areEqual(this.partnerid, wxPayInfo.partnerid) && Intrinsics.areEqual(this.prepayid, wxPayInfo.prepayid)) {
                    if (this.timestamp == wxPayInfo.timestamp && Intrinsics.areEqual(this.sign, wxPayInfo.sign)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
