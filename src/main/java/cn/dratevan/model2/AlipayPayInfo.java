/*
 * Holds an order info string and an order serial as an immutable value, with equals, hashCode and
 * toString over both fields. Every constructor path ends in the two-argument constructor, so a
 * built instance holds two non-null strings.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlipayPayInfo {
    private final String order_info;
    private final String oder_sn;

    public final String getOrderInfo() {
        return order_info;
    }

    public AlipayPayInfo(String order_info, String oder_sn) {
        // A null argument throws here, before any field is assigned, so no half-built object
        // escapes.
        Intrinsics.checkParameterIsNotNull(order_info, "order_info");
        Intrinsics.checkParameterIsNotNull(oder_sn, "oder_sn");
        this.order_info = order_info;
        this.oder_sn = oder_sn;
    }

    // All mask bits set: every field takes its default value
    public AlipayPayInfo() {
        this(null, null, 3, null);
    }

    // Each set bit in mask replaces the matching argument with its default
    public AlipayPayInfo(String order_info, String oder_sn, int mask, DefaultConstructorMarker marker) {
        // Bit value 1 stands for order_info and 2 for oder_sn, so mask 3 in the no-argument call
        // yields two empty strings.
        this((mask & 1) != 0 ? "" : order_info, (mask & 2) != 0 ? "" : oder_sn);
    }

    @Override
    public String toString() {
        return "AlipayPayInfo(order_info=" + this.order_info + ", oder_sn=" + this.oder_sn + ")";
    }

    @Override
    public int hashCode() {
        int i = 0;
        String str = this.order_info;
        // Computes 31 * hash(order_info) + hash(oder_sn), with a null field counting as 0, over
        // the same fields equals compares.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.oder_sn;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AlipayPayInfo)) {
                return false;
            }
            AlipayPayInfo alipayPayInfo = (AlipayPayInfo) obj;
            if (!(Intrinsics.areEqual(this.order_info, alipayPayInfo.order_info) && Intrinsics.areEqual(this.oder_sn, alipayPayInfo.oder_sn))) {
                return false;
            }
        }
        return true;
    }
}
