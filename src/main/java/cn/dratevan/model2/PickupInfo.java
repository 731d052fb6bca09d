/*
 * Holds, entirely as strings, the pickup person's phone and name, the accept and finish times, the
 * entrust and pickup status, and a remark. The full constructor rejects any null. The no-argument
 * constructor goes through the masked one, so every field starts as an empty string. equals,
 * hashCode and toString cover all seven fields in declaration order, while only four fields have
 * getters.
 */
package cn.dratevan.model2;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementing Serializable lets standard Java serialization write the object whole. All its
 * fields are Strings, which serialize too.
 */
public final class PickupInfo implements Serializable {
    private final String mobile; /*取货人手机*/
    private final String nickname; /*用户名*/
    private final String create_time; /*受理时间*/
    private final String update_time; /*完成时间*/
    private final String enstrust_status; /*委托状态*/
    private final String pickup_status; /*取货状态*/
    private final String remark; /*备注*/

    /**
     * Mask 127 is 1+2+4+8+16+32+64, one bit per field. All seven nulls passed here are therefore
     * replaced with empty strings before the null checks run.
     */
    public PickupInfo() {
        this((String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, 127, (DefaultConstructorMarker)null);
    }

    /**
     * Arguments are checked in order, and the first null throws from
     * Intrinsics.checkParameterIsNotNull, so no object is built.
     */
    public PickupInfo(String mobile, String nickname, String create_time, String update_time, String enstrust_status, String pickup_status, String remark) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        Intrinsics.checkParameterIsNotNull(create_time, "create_time");
        Intrinsics.checkParameterIsNotNull(update_time, "update_time");
        Intrinsics.checkParameterIsNotNull(enstrust_status, "enstrust_status");
        Intrinsics.checkParameterIsNotNull(pickup_status, "pickup_status");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        this.mobile = mobile;
        this.nickname = nickname;
        this.create_time = create_time;
        this.update_time = update_time;
        this.enstrust_status = enstrust_status;
        this.pickup_status = pickup_status;
        this.remark = remark;
    }

    /**
     * Bit 1 stands for mobile, 2 for nickname, 4 for create_time, 8 for update_time, 16 for
     * enstrust_status, 32 for pickup_status and 64 for remark. A set bit replaces that argument
     * with an empty string. Mask 96, for example, blanks pickup_status and remark and passes the
     * other five on, so those five must still be non-null.
     */
    public PickupInfo(String mobile, String nickname, String create_time, String update_time, String enstrust_status, String pickup_status, String remark, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "" : mobile, (mask & 2) != 0 ? "" : nickname, (mask & 4) != 0 ? "" : create_time, (mask & 8) != 0 ? "" : update_time, (mask & 16) != 0 ? "" : enstrust_status, (mask & 32) != 0 ? "" : pickup_status, (mask & 64) != 0 ? "" : remark);
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getCreateTime() {
        return this.create_time;
    }

    public final String getPickupStatus() {
        return this.pickup_status;
    }

    /**
     * Compares the fields with Intrinsics.areEqual in declaration order. A null or non-PickupInfo
     * argument gives false.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PickupInfo) {
                PickupInfo other = (PickupInfo)o;
                if (Intrinsics.areEqual(this.mobile, other.mobile) && Intrinsics.areEqual(this.nickname, other.nickname) && Intrinsics.areEqual(this.create_time, other.create_time) && Intrinsics.areEqual(this.update_time, other.update_time) && Intrinsics.areEqual(this.enstrust_status, other.enstrust_status) && Intrinsics.areEqual(this.pickup_status, other.pickup_status) && Intrinsics.areEqual(this.remark, other.remark)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public String toString() {
        return "PickupInfo(mobile=" + this.mobile + ", nickname=" + this.nickname + ", create_time=" + this.create_time + ", update_time=" + this.update_time + ", enstrust_status=" + this.enstrust_status + ", pickup_status=" + this.pickup_status + ", remark=" + this.remark + ")";
    }

    /**
     * Folds the seven string hashes with multiplier 31, in the same order equals compares them, so
     * equal objects hash alike.
     */
    public int hashCode() {
        String value = this.mobile;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.nickname;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.create_time;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.update_time;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.enstrust_status;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.pickup_status;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.remark;
        return result + (value != null ? value.hashCode() : 0);
    }
}
