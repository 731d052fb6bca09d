/*
 * Records one pickup scan: when it happened, how many sheets and a float cost time. The record is
 * immutable, and equality is value-based over all three fields.
 */
package cn.dratevan.model2;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PickupAgain {
    private final Date scan_time;
    private final int paper_qty;
    private final float cost_time;

    /**
     * A null scan_time makes Intrinsics.checkParameterIsNotNull throw. The two numbers are stored
     * as given.
     */
    public PickupAgain(Date scan_time, int paper_qty, float cost_time) {
        Intrinsics.checkParameterIsNotNull(scan_time, "scan_time");
        this.scan_time = scan_time;
        this.paper_qty = paper_qty;
        this.cost_time = cost_time;
    }

    /**
     * Mask bit 1 swaps in the current time for scan_time, bit 2 puts zero in paper_qty and bit 4
     * puts zero in cost_time. The marker is ignored.
     */
    public PickupAgain(Date scan_time, int paper_qty, float cost_time, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new Date() : scan_time, (mask & 2) != 0 ? 0 : paper_qty, (mask & 4) != 0 ? 0.0F : cost_time);
    }

    public final Date getScanTime() {
        return scan_time;
    }

    public final int getPaperQty() {
        return paper_qty;
    }

    public final float getCostTime() {
        return cost_time;
    }

    /**
     * Stamps the current time, so two instances made in different milliseconds are not equal even
     * though both counts are zero.
     */
    public  PickupAgain(){
        this(new Date(),0,0f);

    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PickupAgain) {
                PickupAgain other = (PickupAgain)o;
                // Compares cost_time with Float.compare so equality agrees with the floatToIntBits
                // term in hashCode.
                if (Intrinsics.areEqual(this.scan_time, other.scan_time) && this.paper_qty == other.paper_qty && java.lang.Float.compare(this.cost_time, other.cost_time) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public String toString() {
        return "PickupAgain(scan_time=" + this.scan_time + ", paper_qty=" + this.paper_qty + ", cost_time=" + this.cost_time + ")";
    }


    public int hashCode() {
        Date time = this.scan_time;
        return ((time != null ? time.hashCode() : 0) * 31 + this.paper_qty) * 31 + Float.floatToIntBits(this.cost_time);
    }
}
