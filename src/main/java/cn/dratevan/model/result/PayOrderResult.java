/*
 * Result subtype typed to Object that carries a single order id, with equality, hash and text form
 * all based on that id alone.
 */
package cn.dratevan.model.result;

import kotlin.jvm.internal.Intrinsics;
import com.calnolor.framework.core.observer.Result;

public final class PayOrderResult extends Result<Object> {

    private final String order_id;

    public PayOrderResult(String order_id) {
        this.order_id = order_id;
    }

    public String getOrderId() {
        return order_id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof PayOrderResult) {
            PayOrderResult item = (PayOrderResult) other;
            return Intrinsics.areEqual(this.order_id, item.order_id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching equals, where two null ids compare equal.
        return order_id != null ? order_id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PayOrderResult(order_id=" + order_id + ")";
    }
}
