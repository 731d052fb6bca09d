/*
 * Pairs a name with a price held as a String, both readable through getters and compared by value.
 * Nothing here assigns either field, so a default-built instance holds two nulls.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.Intrinsics;

public final class PrintPrice {
    private String name;
    private String price;

    public final String getName() {
        return this.name;
    }

    public final String getPrice() {
        return this.price;
    }

    public String toString() {
        return "PrintPrice(name=" + this.name + ", price=" + this.price + ")";
    }

    /**
     * Null fields add 0, so with both fields null the hash is 0*31 + 0 = 0, and equals treats two
     * such instances as matching.
     */
    public int hashCode() {
        String value = this.name;
        int result = value != null ? value.hashCode() : 0;
        value = this.price;
        return result * 31 + (value != null ? value.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PrintPrice) {
                PrintPrice that = (PrintPrice) other;
                if (Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.price, that.price)) {
                    return true;
                }
            }

            return false;
        } else return true;
    }
}
