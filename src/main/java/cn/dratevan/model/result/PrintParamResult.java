/*
 * Print-parameter response extending Result over a list of Data entries, each pairing an id, a
 * paper quantity and a price. The outer object adds an amount and a paper quantity held as text.
 * Neither class declares a constructor or setter, so a freshly built instance holds the Java
 * defaults 0, 0.0f and null.
 */
package cn.dratevan.model.result;

import kotlin.jvm.internal.Intrinsics;

import com.calnolor.framework.core.observer.Result;

import java.util.List;

public final class PrintParamResult extends Result<List<? extends PrintParamResult.Data>> {

    private float amount;
    /**
     * Held as text here, while Data keeps its paper count as an int.
     */
    private String paper_qty;

    public static final class Data {

        private int id;
        // 数量
        private int paper_qty;

        private float price;

        public int getPaperQty() {
            return paper_qty;
        }

        public float getPrice() {
            return price;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other instanceof Data) {
                Data item = (Data) other;
                // Float.compare makes NaN equal to NaN and 0.0f differ from -0.0f, matching the
                // floatToIntBits used in hashCode so equal entries hash alike.
                return this.id == item.id
                        && this.paper_qty == item.paper_qty
                        && Float.compare(this.price, item.price) == 0;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = this.id;
            result = 31 * result + this.paper_qty;
            result = 31 * result + Float.floatToIntBits(this.price);
            return result;
        }

        @Override
        public String toString() {
            return "Data(id=" + id + ", paper_qty=" + paper_qty + ", price=" + price + ")";
        }

    }


    public float getAmount() {
        return amount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof PrintParamResult) {
            PrintParamResult item = (PrintParamResult) other;
            // Only amount and paper_qty are compared; this equals does not call the Result parent,
            // so nothing stored there affects equality or hash.
            return Float.compare(this.amount, item.amount) == 0
                    && Intrinsics.areEqual(this.paper_qty, item.paper_qty);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(this.amount);
        result = 31 * result + (this.paper_qty != null ? this.paper_qty.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PrintParamResult(amount=" + amount + ", paper_qty=" + paper_qty + ")";
    }


}
