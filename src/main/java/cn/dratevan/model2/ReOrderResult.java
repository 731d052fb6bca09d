/*
 * Groups a reorder result: an amount, a paper quantity and a list of PayReOrder.OrderFile entries,
 * compared by value over those three fields.
 */
package cn.dratevan.model2;

import cn.dratevan.model.PayReOrder;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ReOrderResult {
    private float amount;
    private int paper_qty;
    private List<PayReOrder.OrderFile> files;

    /**
     * Returns the held list itself, not a copy; it may be null, since nothing in this class
     * assigns it.
     */
    public final List<PayReOrder.OrderFile> getFiles() {
        return this.files;
    }

    public String toString() {
        return "ReOrderResult(amount=" + this.amount + ", paper_qty=" + this.paper_qty + ", files=" + this.files + ")";
    }

    /**
     * A null files list adds 0; otherwise the list hash depends on each OrderFile hash, and equals
     * likewise depends on OrderFile.equals, element by element in order.
     */
    public int hashCode() {
        int result = Float.floatToIntBits(this.amount);
        result = result * 31 + this.paper_qty;
        List<PayReOrder.OrderFile> files = this.files;
        return result * 31 + (files != null ? files.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ReOrderResult) {
                ReOrderResult that = (ReOrderResult) other;
                if ((Float.compare(this.amount, that.amount) == 0) && (this.paper_qty == that.paper_qty) && Intrinsics.areEqual(this.files, that.files)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
