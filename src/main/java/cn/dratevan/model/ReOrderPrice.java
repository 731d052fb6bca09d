/*
 * Request body asking for the price of a re-order: an order id and the list of
 * PayReOrder.OrderFile entries to price, plus the token filled in from the logged-in user.
 * Equality and hashing use the order id and the file list only.
 */
package cn.dratevan.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * {
 *        "token": "user token",
 *        "order_id": "OUT202001251537362102",
 *        "files": [{
 *          "id": "testid",
 *          "is_double": 0,
 *          "is_colour": 0,
 *          "page_from": 1,
 *          "page_to": 2,
 *          "print_copies": 1,
 *          "paper_qty": 1,
 *      }],
 *  }
 *
 */
public final class ReOrderPrice extends TokenRequest {

    private final String order_id;

    /**
     * Stored without copying; list equality delegates to OrderFile.equals element by element.
     */
    private final List<PayReOrder.OrderFile> files;

    public ReOrderPrice(String order_id,
                      List<PayReOrder.OrderFile> files) {
        super(null, 1, null);

        this.order_id = order_id;
        this.files = files;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ReOrderPrice) {
                ReOrderPrice other = (ReOrderPrice) o;
                if (Intrinsics.areEqual(this.order_id, other.order_id) && Intrinsics.areEqual(this.files, other.files)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * 31 times the order_id hash plus the files hash, with null counting as 0.
     */
    public int hashCode() {
        String order_id = this.order_id;
        int result = (order_id != null ? order_id.hashCode() : 0) * 31;
        List<PayReOrder.OrderFile> files = this.files;
        return result + (files != null ? files.hashCode() : 0);
    }

    public String toString() {
        return "ReOrderPrice(order_id=" + this.order_id + ", files=" + this.files + ")";
    }

}
