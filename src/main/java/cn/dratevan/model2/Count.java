/*
 * Holds an order type paired with a count as an immutable value with field-wise equality.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Description: 次数统计
 */
public final class Count {

    private final int order_type;
    private final int count;

    public Count() {
        // Mask 3 defaults both arguments, giving order_type -1 rather than 0, and count 0.
        this(0, 0, 3, null);
    }

    public Count(int order_type, int count) {
        this.order_type = order_type;
        this.count = count;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public Count(int order_type, int count, int mask, DefaultConstructorMarker marker) {
        // The order type defaults to -1 while count defaults to 0; for example, mask 2 with
        // arguments (3, 9) yields order_type 3 and count 0.
        this((mask & 1) != 0 ? -1 : order_type, (mask & 2) != 0 ? 0 : count);
    }

    public final int getOrderType() {
        return this.order_type;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Count) {
                Count count = (Count) object;
                if (this.order_type == count.order_type && this.count == count.count) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, order_type 2 and count 5 hash to 2 * 31 + 5 = 67, and the default instance
        // hashes to -1 * 31 + 0 = -31.
        return (this.order_type * 31) + this.count;
    }

    @Override
    public String toString() {
        return "Count(order_type=" + this.order_type + ", count=" + this.count + ")";
    }
}
