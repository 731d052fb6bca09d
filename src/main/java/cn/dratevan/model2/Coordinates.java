/*
 * Holds an immutable latitude and longitude pair, with both defaulting to 0.0, and gives value
 * equality over the two doubles.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Description: 坐标
 */
public final class Coordinates {

    private final double lat;
    private final double lng;

    public Coordinates() {
        // Mask 3 sets both bits, so lat and lng become 0.0 whatever is passed.
        this(0.0d, 0.0d, 3, null);
    }

    public Coordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public Coordinates(double lat, double lng, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0.0d : lat, (mask & 2) != 0 ? 0.0d : lng);
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Coordinates) {
                Coordinates coordinates = (Coordinates) object;
                // Double.compare rather than == makes NaN equal to NaN and makes 0.0 differ from
                // -0.0, which matches the bit-based hashCode below.
                if (Double.compare(this.lat, coordinates.lat) == 0 && Double.compare(this.lng, coordinates.lng) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        long latBits = Double.doubleToLongBits(this.lat);
        long lngBits = Double.doubleToLongBits(this.lng);
        // Each double's 64 bits are folded to an int by XORing the high and low halves; lat's
        // result is then multiplied by 31 and lng's result is added.
        return (((int) (latBits ^ (latBits >>> 32))) * 31) + ((int) (lngBits ^ (lngBits >>> 32)));
    }

    public String toString() {
        return "Coordinates(lat=" + this.lat + ", lng=" + this.lng + ")";
    }
}
