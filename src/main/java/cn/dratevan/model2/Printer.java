/*
 * Describes one printer as a serializable value of 23 fields: ten Strings (ids, name, type,
 * barcode, place and picture fields), a map zoom, coordinates, paper and frozen quantities,
 * availability counts, a job count and a dist. An instance is built through the full constructor,
 * which rejects null for any String argument, or through the mask constructor, which swaps in ""
 * or 0 for each argument whose bit is set before delegating. The no-argument constructor sets
 * every bit. All fields take part in equals, hashCode and toString, while only eight have getters.
 */
package cn.dratevan.model2;

import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 打印机
 */
public final class Printer implements Serializable {
    private final String device_id;
    private final String device_number;
    private final String device_name;
    private String device_type;
    private final String barcode;
    private final String village_name;
    private final String tree_code;
    private final String address;
    private String remarks;
    private final String scene_picture;
    private final int map_zoom;
    private final double coo_x;
    private final double coo_y;
    private final float center_x;
    private final float center_y;
    private final int paper_qty;
    private final int paper_qty_pho;
    private final int frozen_qty;
    private final int frozen_qty_pho;
    private final int available_A4;
    private final int available_pho;
    private final int jobs_qty;
    private final float dist;

    /**
     * Passes null for every String together with mask 8388607, which is 23 one-bits (values 1
     * through 4194304). The mask constructor therefore turns all ten Strings into "" and all
     * numbers into 0; without the full mask, the nulls would fail the non-null checks in the main
     * constructor.
     */
    public Printer() {
        this(null, null, null, null, null, null, null, null, null, null, 0, 0.0D, 0.0D, 0.0F, 0.0F, 0, 0, 0, 0, 0, 0, 0, 0.0F, 8388607, null);
    }

    public final String getDeviceId() {
        return this.device_id;
    }

    public final String getDeviceName() {
        return this.device_name;
    }

    public final String getTreeCode() {
        return this.tree_code;
    }

    public final String getAddress() {
        return this.address;
    }

    public final double getCooX() {
        return this.coo_x;
    }

    public final double getCooY() {
        return this.coo_y;
    }

    public final int getAvailableA4() {
        return this.available_A4;
    }

    public final int getAvailablePho() {
        return this.available_pho;
    }

    public String toString() {
        return "Printer(device_id=" + this.device_id + ", device_number=" + this.device_number + ", device_name=" + this.device_name + ", device_type=" + this.device_type + ", barcode=" + this.barcode + ", village_name=" + this.village_name + ", tree_code=" + this.tree_code + ", address=" + this.address + ", remarks=" + this.remarks + ", scene_picture=" + this.scene_picture + ", map_zoom=" + this.map_zoom + ", coo_x=" + this.coo_x + ", coo_y=" + this.coo_y + ", center_x=" + this.center_x + ", center_y=" + this.center_y + ", paper_qty=" + this.paper_qty + ", paper_qty_pho=" + this.paper_qty_pho + ", frozen_qty=" + this.frozen_qty + ", frozen_qty_pho=" + this.frozen_qty_pho + ", available_A4=" + this.available_A4 + ", available_pho=" + this.available_pho + ", jobs_qty=" + this.jobs_qty + ", dist=" + this.dist + ")";
    }

    public int hashCode() {
        String value = this.device_id;
        int result = value != null ? value.hashCode() : 0;
        value = this.device_number;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.device_name;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.device_type;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.barcode;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.village_name;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.tree_code;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.address;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.remarks;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        value = this.scene_picture;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        // The trailing *31 makes room for coo_x, and the coo_x step likewise ends with *31 for
        // coo_y, so the sequence equals ordinary per-field chaining.
        result = (result * 31 + this.map_zoom) * 31;
        // Folds the 64 bits of a double into 32 by XORing the upper half into the lower, as
        // Double.hashCode does; for example, the bits 0x0000000100000002 fold to 3.
        long bits = Double.doubleToLongBits(this.coo_x);
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        bits = Double.doubleToLongBits(this.coo_y);
        result = result + (int) (bits ^ bits >>> 32);
        result = result * 31 + Float.floatToIntBits(this.center_x);
        result = result * 31 + Float.floatToIntBits(this.center_y);
        result = result * 31 + this.paper_qty;
        result = result * 31 + this.paper_qty_pho;
        result = result * 31 + this.frozen_qty;
        result = result * 31 + this.frozen_qty_pho;
        result = result * 31 + this.available_A4;
        result = result * 31 + this.available_pho;
        result = result * 31 + this.jobs_qty;
        return result * 31 + Float.floatToIntBits(this.dist);
    }

    /**
     * All 23 fields must match. Doubles and floats are compared with Double.compare and
     * Float.compare, so NaN equals NaN and 0.0 differs from -0.0, which is consistent with the
     * bit-based hashCode.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Printer) {
                Printer that = (Printer) other;
                if (Intrinsics.areEqual(this.device_id, that.device_id) && Intrinsics.areEqual(this.device_number, that.device_number) && Intrinsics.areEqual(this.device_name, that.device_name) && Intrinsics.areEqual(this.device_type, that.device_type) && Intrinsics.areEqual(this.barcode, that.barcode) && Intrinsics.areEqual(this.village_name, that.village_name) && Intrinsics.areEqual(this.tree_code, that.tree_code) && Intrinsics.areEqual(this.address, that.address) && Intrinsics.areEqual(this.remarks, that.remarks) && Intrinsics.areEqual(this.scene_picture, that.scene_picture) && (this.map_zoom == that.map_zoom) && (Double.compare(this.coo_x, that.coo_x) == 0) && (Double.compare(this.coo_y, that.coo_y) == 0) && (Float.compare(this.center_x, that.center_x) == 0) && (Float.compare(this.center_y, that.center_y) == 0) && (this.paper_qty == that.paper_qty) && (this.paper_qty_pho == that.paper_qty_pho) && (this.frozen_qty == that.frozen_qty) && (this.frozen_qty_pho == that.frozen_qty_pho) && (this.available_A4 == that.available_A4) && (this.available_pho == that.available_pho) && (this.jobs_qty == that.jobs_qty) && (Float.compare(this.dist, that.dist) == 0)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The ten String arguments are checked in order, and a null one throws before any field is
     * set; numbers are stored without range checks.
     */
    public Printer(String device_id, String device_number, String device_name, String device_type, String barcode, String village_name, String tree_code, String address, String remarks, String scene_picture, int map_zoom, double coo_x, double coo_y, float center_x, float center_y, int paper_qty, int paper_qty_pho, int frozen_qty, int frozen_qty_pho, int available_A4, int available_pho, int jobs_qty, float dist) {
        Intrinsics.checkParameterIsNotNull(device_id, "device_id");
        Intrinsics.checkParameterIsNotNull(device_number, "device_number");
        Intrinsics.checkParameterIsNotNull(device_name, "device_name");
        Intrinsics.checkParameterIsNotNull(device_type, "device_type");
        Intrinsics.checkParameterIsNotNull(barcode, "barcode");
        Intrinsics.checkParameterIsNotNull(village_name, "village_name");
        Intrinsics.checkParameterIsNotNull(tree_code, "tree_code");
        Intrinsics.checkParameterIsNotNull(address, "address");
        Intrinsics.checkParameterIsNotNull(remarks, "remarks");
        Intrinsics.checkParameterIsNotNull(scene_picture, "scene_picture");
        this.device_id = device_id;
        this.device_number = device_number;
        this.device_name = device_name;
        this.device_type = device_type;
        this.barcode = barcode;
        this.village_name = village_name;
        this.tree_code = tree_code;
        this.address = address;
        this.remarks = remarks;
        this.scene_picture = scene_picture;
        this.map_zoom = map_zoom;
        this.coo_x = coo_x;
        this.coo_y = coo_y;
        this.center_x = center_x;
        this.center_y = center_y;
        this.paper_qty = paper_qty;
        this.paper_qty_pho = paper_qty_pho;
        this.frozen_qty = frozen_qty;
        this.frozen_qty_pho = frozen_qty_pho;
        this.available_A4 = available_A4;
        this.available_pho = available_pho;
        this.jobs_qty = jobs_qty;
        this.dist = dist;
    }

    // Each set bit in mask replaces the matching argument with its default ("" or 0).
    public Printer(String device_id, String device_number, String device_name, String device_type, String barcode, String village_name, String tree_code, String address, String remarks, String scene_picture, int map_zoom, double coo_x, double coo_y, float center_x, float center_y, int paper_qty, int paper_qty_pho, int frozen_qty, int frozen_qty_pho, int available_A4, int available_pho, int jobs_qty, float dist, int mask, DefaultConstructorMarker marker) {
        // Bit n-1 selects the nth parameter. For example, mask 3 (bits 1 and 2) yields "" for
        // device_id and device_number and keeps the other 21 arguments; the marker argument is
        // never read.
        this((mask & 1) != 0 ? "" : device_id,
                (mask & 2) != 0 ? "" : device_number,
                (mask & 4) != 0 ? "" : device_name,
                (mask & 8) != 0 ? "" : device_type,
                (mask & 16) != 0 ? "" : barcode,
                (mask & 32) != 0 ? "" : village_name,
                (mask & 64) != 0 ? "" : tree_code,
                (mask & 128) != 0 ? "" : address,
                (mask & 256) != 0 ? "" : remarks,
                (mask & 512) != 0 ? "" : scene_picture,
                (mask & 1024) != 0 ? 0 : map_zoom,
                (mask & 2048) != 0 ? 0.0D : coo_x,
                (mask & 4096) != 0 ? 0.0D : coo_y,
                (mask & 8192) != 0 ? 0.0F : center_x,
                (mask & 16384) != 0 ? 0.0F : center_y,
                (32768 & mask) != 0 ? 0 : paper_qty,
                (65536 & mask) != 0 ? 0 : paper_qty_pho,
                (131072 & mask) != 0 ? 0 : frozen_qty,
                (262144 & mask) != 0 ? 0 : frozen_qty_pho,
                (524288 & mask) != 0 ? 0 : available_A4,
                (1048576 & mask) != 0 ? 0 : available_pho,
                (2097152 & mask) != 0 ? 0 : jobs_qty,
                (mask & 4194304) != 0 ? 0.0F : dist);
    }
}
