/*
 * Carries the order number and amount of a submitted order. Only the number has a getter, while
 * equals, hashCode and toString use both fields.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.Intrinsics;

public final class OrderSubmit {
    private String order_sn;
    private float amount;
    public final String getOrderSn() {
        return this.order_sn;
    }

    public boolean equals(  Object o) {
        if (this != o) {
            if (o instanceof OrderSubmit) {
                OrderSubmit other = (OrderSubmit)o;
                // Amount is compared with Float.compare, so NaN equals NaN and 0.0 differs from
                // -0.0, which matches the Float.floatToIntBits term in hashCode.
                if (Intrinsics.areEqual(this.order_sn, other.order_sn) && java.lang.Float.compare(this.amount, other.amount) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public String toString() {
        return "OrderSubmit(order_sn=" + this.order_sn + ", amount=" + this.amount + ")";
    }

    public int hashCode() {
        String value = this.order_sn;
        return (value != null ? value.hashCode() : 0) * 31 + Float.floatToIntBits(this.amount);
    }
}
