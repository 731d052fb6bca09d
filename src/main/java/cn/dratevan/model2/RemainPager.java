/*
 * Carries two paper counts, a4_qty and pho_qty, which are read through getters and compared by
 * value.
 */
package cn.dratevan.model2;

public final class RemainPager {
    private int a4_qty;

    public final int getA4Qty() {
        return this.a4_qty;
    }

    public final int getPhoQty() {
        return this.pho_qty;
    }

    private int pho_qty;

    public String toString() {
        return "RemainPager(a4_qty=" + this.a4_qty + ", pho_qty=" + this.pho_qty + ")";
    }

    /**
     * For example, a4_qty 2 and pho_qty 5 give 2*31 + 5 = 67; swapping the two values gives 5*31 +
     * 2 = 157.
     */
    public int hashCode() {
        return this.a4_qty * 31 + this.pho_qty;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RemainPager) {
                RemainPager that = (RemainPager) other;
                if ((this.a4_qty == that.a4_qty) && (this.pho_qty == that.pho_qty)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
