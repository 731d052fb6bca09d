/*
 * Mutable, serializable holder for a payment's free amount, two point counts and a balance, with
 * the amounts kept as decimal strings. The no-argument constructor defaults both amounts to "0.00"
 * and both counts to 0, and the setters reject null strings. equals and hashCode cover all four
 * fields, so changing any field through a setter changes the instance's hash.
 */
package cn.dratevan.entity;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PayInfo implements Serializable {
    @NotNull
    private String free;
    private int point;
    private int usePoint;
    @NotNull
    private String balance;

    @NotNull
    public final String getFree() {
        return this.free;
    }

    public final void setFree(@NotNull String free) {
        // The setter throws on null before assigning, which keeps free non-null just as the
        // constructor does.
        Intrinsics.checkParameterIsNotNull(free, "<set-?>");
        this.free = free;
    }

    public final int getPoint() {
        return this.point;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public final int getUsePoint() {
        return this.usePoint;
    }

    public final void setUsePoint(int usePoint) {
        this.usePoint = usePoint;
    }

    @NotNull
    public final String getBalance() {
        return this.balance;
    }

    public final void setBalance(@NotNull String balance) {
        Intrinsics.checkParameterIsNotNull(balance, "<set-?>");
        this.balance = balance;
    }

    public PayInfo(@NotNull String free, int point, int usePoint, @NotNull String balance) {
        Intrinsics.checkParameterIsNotNull(free, "free");
        Intrinsics.checkParameterIsNotNull(balance, "balance");
        this.free = free;
        this.point = point;
        this.usePoint = usePoint;
        this.balance = balance;
    }

    /**
     * Bits 1 and 8 default free and balance to "0.00", and bits 2 and 4 default point and usePoint
     * to 0. For example, mask 9 keeps only the passed counts.
     */
    public PayInfo(String free, int point, int usePoint, String balance, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "0.00" : free,
                (mask & 2) != 0 ? 0 : point,
                (mask & 4) != 0 ? 0 : usePoint,
                (mask & 8) != 0 ? "0.00" : balance);
    }

    @NotNull
    @Override
    public String toString() {
        return "PayInfo(free=" + this.free + ", point=" + this.point + ", use_point=" + this.usePoint + ", balance=" + this.balance + ")";
    }

    @Override
    public int hashCode() {
        String freeValue = this.free;
        // Multiplies in declaration order, ((h(free)*31 + point)*31 + usePoint)*31, and then adds
        // the balance hash.
        int result = (((freeValue != null ? freeValue.hashCode() : 0) * 31 + this.point) * 31 + this.usePoint) * 31;
        String balanceValue = this.balance;
        result += balanceValue != null ? balanceValue.hashCode() : 0;
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PayInfo) {
                PayInfo that = (PayInfo)other;
                if (Intrinsics.areEqual(this.free, that.free) && this.point == that.point && this.usePoint == that.usePoint && Intrinsics.areEqual(this.balance, that.balance)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public PayInfo() {
        // Mask 15 replaces all four arguments, so the nulls passed here never reach the null
        // checks.
        this((String)null, 0, 0, (String)null, 15, (DefaultConstructorMarker)null);
    }
}
