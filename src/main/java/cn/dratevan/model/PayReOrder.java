/*
 * Request body for paying again for an existing order: order id, printer id, a list of OrderFile
 * entries and a mutable paper reserve count, with the token filled in from the logged-in user.
 * OrderFile describes one file's page range, copies, duplex and colour flags, sheet count and
 * price, and its ten-argument constructor uses a bit mask to swap chosen arguments for defaults.
 * Equality, hashing and printing cover the declared fields and leave out the inherited token.
 */
package cn.dratevan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

/**
 * {
 *        "token": "user token",
 *        "order_id": "OUT202001251537362102",
 *        "printer_id": "printer id",
 *        "files": [{
 *          "id": "testid",
 *          "is_double": 0,
 *          "is_colour": 0,
 *          "page_from": 1,
 *          "page_to": 2,
 *          "print_copies": 1,
 *          "paper_qty": 1,
 *          "price": 0.00,
 *      }],
 *      "reservePaper": 100
 *  }
 *
 */
public final class PayReOrder extends TokenRequest implements Serializable {

    private final String order_id;

    private final String printer_id;

    /**
     * Kept as the caller's list without copying; list equality compares OrderFile entries in
     * order.
     */
    private final List<OrderFile> files;

    private int reservePaper;

    public PayReOrder(String order_id,
                      String printer_id,
                      List<OrderFile> files,
                      int reservePaper) {
        // Mask 1 makes TokenRequest replace the null token with the login user's token.
        super(null, 1, null);

        this.order_id = order_id;
        this.printer_id = printer_id;
        this.files = files;
        this.reservePaper = reservePaper;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PayReOrder) {
                PayReOrder other = (PayReOrder) o;
                if (Intrinsics.areEqual(this.order_id, other.order_id) && Intrinsics.areEqual(this.printer_id, other.printer_id)
                        && Intrinsics.areEqual(this.files, other.files) && this.reservePaper == other.reservePaper) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines order_id, printer_id, files and reservePaper with multiplier 31, treating a null
     * reference as 0.
     */
    public int hashCode() {
        String order_id = this.order_id;
        int result = (order_id != null ? order_id.hashCode() : 0) * 31;
        String printer_id = this.printer_id;
        result = (result + (printer_id != null ? printer_id.hashCode() : 0)) * 31;
        List<OrderFile> files = this.files;
        return (result + (files != null ? files.hashCode() : 0)) * 31 + this.reservePaper;
    }

    public String toString() {
        return "PayReOrder(order_id=" + this.order_id + ", printer_id=" + this.printer_id + ", files=" + this.files
                + ", reservePaper=" + this.reservePaper + ")";
    }

    /**
     * Value type for one file line; all fields are final and only paper_qty, price and is_double
     * have getters.
     */
    public static final class OrderFile {

        private final String id;
        private final int is_double;
        private final int is_colour;
        private final int page_from;
        private final int page_to;
        private final int print_copies;
        private final int paper_qty;
        private final float price;


        public final int getPaperQty() {
            return this.paper_qty;
        }

        public final float getPrice() {
            return this.price;
        }

        /**
         * Returns the raw int flag rather than a boolean, despite the is prefix.
         */
        public final int isDouble() {
            return this.is_double;
        }

        public OrderFile() {
            // Mask 255 sets all eight low bits, so every argument is replaced by its default: id
            // becomes the empty string rather than null and every number becomes 0.
            this(null, 0, 0, 0, 0, 0, 0, 0f, 255, null);
        }

        public OrderFile(
                String id,
                int is_double,
                int is_colour,
                int page_from,
                int page_to,
                int print_copies,
                int paper_qty,
                float price
        ) {
            this.id = id;
            this.is_double = is_double;
            this.is_colour = is_colour;
            this.page_from = page_from;
            this.page_to = page_to;
            this.print_copies = print_copies;
            this.paper_qty = paper_qty;
            this.price = price;
        }

        /**
         * Each bit of i from 1 through 128 selects one parameter, in declaration order, to be
         * replaced by its default; for example i = 6 (bits 2 and 4) zeroes is_double and is_colour
         * and keeps the rest. The marker argument is not read.
         */
        public OrderFile(
                String id,
                int is_double,
                int is_colour,
                int page_from,
                int page_to,
                int print_copies,
                int paper_qty,
                float price,
                int i, DefaultConstructorMarker g
        ) {
            this(
                    (i & 1) != 0 ? "" : id,
                    (i & 2) != 0 ? 0 : is_double,
                    (i & 4) != 0 ? 0 : is_colour,
                    (i & 8) != 0 ? 0 : page_from,
                    (i & 16) != 0 ? 0 : page_to,
                    (i & 32) != 0 ? 0 : print_copies,
                    (i & 64) != 0 ? 0 : paper_qty,
                    ((i & 128) != 0 ? 0f : price)
                    );
        }

        /**
         * price is compared with Float.compare, so NaN equals NaN but 0.0f and -0.0f differ,
         * matching the floatToIntBits hash below.
         */
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof OrderFile) {
                    OrderFile other = (OrderFile) o;
                    if (Intrinsics.areEqual(this.id, other.id) && this.is_double == other.is_double
                            && this.is_colour == other.is_colour && this.page_from == other.page_from
                            && this.page_to == other.page_to && this.print_copies == other.print_copies
                            && this.paper_qty == other.paper_qty && Float.compare(this.price, other.price) == 0) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String id = this.id;
            return (((((((id != null ? id.hashCode() : 0) * 31 + this.is_double) * 31 + this.is_colour) * 31
                    + this.page_from) * 31 + this.page_to) * 31 + this.print_copies) * 31 + this.paper_qty) * 31
                    + Float.floatToIntBits(this.price);
        }

        public String toString() {
            return "OrderFile(id=" + this.id + ", is_double=" + this.is_double + ", is_colour=" + this.is_colour
                    + ", page_from=" + this.page_from + ", page_to=" + this.page_to + ", print_copies="
                    + this.print_copies + ", paper_qty=" + this.paper_qty + ", price=" + this.price + ")";
        }

    }

}
