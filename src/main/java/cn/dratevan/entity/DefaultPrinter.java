/*
 * Holds a chosen printer's id, address and coordinates as an immutable value, with value equality
 * over all four fields and a validity check on the id. The no-argument constructor goes through
 * the mask constructor with every bit set. A fresh instance therefore has id "000000", an empty
 * address and zero coordinates, and isValid reports it as false.
 */
package cn.dratevan.entity;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultPrinter {
    @NotNull
    private final String printerId;
    @NotNull
    private final String printerAddress;
    /**
     * Latitude and longitude are plain doubles, and no range is checked anywhere in this class.
     */
    private final double lat;
    private final double lng;

    // An empty id or the default "000000" counts as no printer set.
    public final boolean isValid() {
        return !ArraysKt.contains(new String[]{"", "000000"}, this.printerId);
    }

    @NotNull
    public final String getPrinterId() {
        return this.printerId;
    }

    @NotNull
    public final String getPrinterAddress() {
        return this.printerAddress;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public DefaultPrinter(@NotNull String printerId, @NotNull String printerAddress, double lat, double lng) {
        // The null checks throw before any field is assigned, so an instance never holds a null id
        // or address.
        Intrinsics.checkParameterIsNotNull(printerId, "printer_id");
        Intrinsics.checkParameterIsNotNull(printerAddress, "printer_address");
        this.printerId = printerId;
        this.printerAddress = printerAddress;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Each set bit in mask replaces the matching argument with its default: bit 1 the id, bit 2
     * the address, bit 4 lat and bit 8 lng. For example, mask 6 keeps the passed id and lng but
     * uses an empty address and 0.0 for lat. The marker argument is ignored.
     */
    public DefaultPrinter(String printerId, String printerAddress, double lat, double lng, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "000000" : printerId,
                (mask & 2) != 0 ? "" : printerAddress,
                (mask & 4) != 0 ? 0.0D : lat,
                (mask & 8) != 0 ? 0.0D : lng);
    }

    @NotNull
    @Override
    public String toString() {
        return "DefaultPrinter(printer_id=" + this.printerId + ", printer_address=" + this.printerAddress + ", lat=" + this.lat + ", lng=" + this.lng + ")";
    }

    @Override
    public int hashCode() {
        String id = this.printerId;
        int result = (id != null ? id.hashCode() : 0) * 31;
        String address = this.printerAddress;
        // Folds the four fields with the 31 multiplier in declaration order. Double.hashCode works
        // on the bit pattern, which agrees with the Double.compare test in equals.
        result = ((result + (address != null ? address.hashCode() : 0)) * 31 + Double.valueOf(this.lat).hashCode()) * 31 + Double.valueOf(this.lng).hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DefaultPrinter) {
                DefaultPrinter that = (DefaultPrinter)other;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike
                // ==, which keeps equals consistent with hashCode.
                if (Intrinsics.areEqual(this.printerId, that.printerId) && Intrinsics.areEqual(this.printerAddress, that.printerAddress) && Double.compare(this.lat, that.lat) == 0 && Double.compare(this.lng, that.lng) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public DefaultPrinter() {
        // Mask 15 sets all four bits, so every passed argument is replaced by its default and the
        // nulls are never used.
        this((String)null, (String)null, 0.0D, 0.0D, 15, (DefaultConstructorMarker)null);
    }
}
