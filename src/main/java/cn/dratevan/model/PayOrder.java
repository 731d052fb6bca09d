/*
 * Request body for paying a new print order: it holds point use, order type, printer id, per-file
 * print settings as string-to-integer maps, and a paper reserve count, with the token supplied
 * from the logged-in user by the superclass constructor. Only reservePaper can change after
 * construction, through its setter. equals, hashCode and toString cover every field declared here,
 * including the two transient counts, but not the inherited token.
 */
package cn.dratevan.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * {
 *        "token": "user token",
 *        "usePoint": 1,
 *        "order_type": 1,
 *        "printer_id": "printer id",
 *        "files": [{
 *          "is_double": 0,
 *          "is_colour": 0,
 *          "page_from": 1,
 *          "page_to": 2,
 *          "print_copies": 1,
 *          "paper_qty": 1,
 *      }],
 *      "reservePaper": 100
 *  }
 *
 */
public final class PayOrder extends TokenRequest implements Serializable {

    /**
     * Transient, so Java serialization skips this and printNum; a deserialized copy holds 0 for
     * both, which makes it unequal to the original unless both were already 0.
     */
    private final transient int remainNum;

    private final transient int printNum;

    private final int usePoint;

    private final int order_type;

    private final String printer_id;

    private final List<Map<String, Integer>> files;

    /**
     * Changing this through setReservePaper changes hashCode and equals, so an instance should not
     * be mutated while it is a key in a hash-based collection.
     */
    private int reservePaper;

    public final int getRemainNum() {
        return this.remainNum;
    }

    public final void setReservePaper(int reservePaper) {
        this.reservePaper = reservePaper;
    }

    public final int getPrintNum() {
        return this.printNum;
    }

    public final int getUsePoint() {
        return this.usePoint;
    }

    public final int getOrderType() {
        return this.order_type;
    }

    public final String getPrinterId() {
        return this.printer_id;
    }

    public final int getReservePaper() {
        return this.reservePaper;
    }

    public PayOrder(
            int remainNum,
            int printNum,
            int usePoint,
            int order_type,
            String printer_id,
            List<? extends Map<String, Integer>> files,
            int reservePaper
    ) {
        super(null, 1, null);
        this.remainNum = remainNum;
        this.printNum = printNum;
        this.usePoint = usePoint;
        this.order_type = order_type;
        this.printer_id = printer_id;
        // Unchecked cast of the caller's list; no copy is made, so later changes to that list show
        // up here and in equals and hashCode.
        this.files = (List<Map<String, Integer>>) files;
        this.reservePaper = reservePaper;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PayOrder) {
                PayOrder other = (PayOrder) o;
                if (this.remainNum == other.remainNum && this.printNum == other.printNum
                        && this.usePoint == other.usePoint && this.order_type == other.order_type
                        && Intrinsics.areEqual(this.printer_id, other.printer_id) && Intrinsics.areEqual(this.files, other.files)
                        && this.reservePaper == other.reservePaper) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the seven fields with multiplier 31 in declaration order, using 0 for a null
     * printer_id or files; for example all ints 0 with both references null gives 0.
     */
    public int hashCode() {
        int result = (((this.remainNum * 31 + this.printNum) * 31 + this.usePoint) * 31 + this.order_type) * 31;
        String printer_id = this.printer_id;
        result = (result + (printer_id != null ? printer_id.hashCode() : 0)) * 31;
        List<Map<String, Integer>> files = this.files;
        return (result + (files != null ? files.hashCode() : 0)) * 31 + this.reservePaper;
    }

    public String toString() {
        return "PayOrder(remainNum=" + this.remainNum + ", printNum=" + this.printNum + ", usePoint=" + this.usePoint
                + ", order_type=" + this.order_type + ", printer_id=" + this.printer_id + ", files=" + this.files
                + ", reservePaper=" + this.reservePaper + ")";
    }
}
