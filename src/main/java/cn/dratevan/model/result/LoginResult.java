/*
 * Login response model extending the framework Result typed to String. It carries a token, a
 * secret, two URLs, a notify flag and a printer id, address and location. Nested Point and
 * PrinterPoi are immutable value types for coordinates and a map view, compared by value.
 * Equality, hash and toString cover the eight constructor fields, while printerId, printerAddress
 * and printerPoi take part in none of them.
 */
package cn.dratevan.model.result;

import kotlin.jvm.internal.Intrinsics;
import com.calnolor.framework.core.observer.Result;

public final class LoginResult extends Result<String> {
    private final String token;
    private final String login_secret;
    private final String url;
    private final String guide_url;
    private final int notify_user;
    private final String printer_id;
    private final String printer_address;
    /**
     * May be null, since the no-arg constructor passes null here; equals, hashCode and toString
     * all accept that.
     */
    private final PrinterPoi printer_poi;


    /**
     * These three are assigned fixed defaults in the constructor regardless of its arguments, and
     * no method here reads them.
     */
    private String printerId;
    private String printerAddress;
    private PrinterPoi printerPoi;

    /**
     * Immutable latitude/longitude pair, compared through Double.compare rather than ==.
     */
    public final static class Point {
        private final double lat;
        private final double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public Point() {
            this(0, 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other instanceof Point) {
                Point item = (Point) other;
                // Double.compare treats NaN as equal to itself and separates 0.0 from -0.0, which
                // keeps equals consistent with the bit-based hashCode below.
                return Double.compare(this.lat, item.lat) == 0
                        && Double.compare(this.lng, item.lng) == 0;
            }
            return false;
        }

        @Override
        public int hashCode() {
            long lat = Double.doubleToLongBits(this.lat);
            // Folds the 64-bit pattern into an int by XORing its high and low halves, the same
            // rule Double.hashCode uses.
            int result = (int) (lat ^ (lat >>> 32));
            long lng = Double.doubleToLongBits(this.lng);
            result = 31 * result + (int) (lng ^ (lng >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "Point(lat=" + lat + ", lng=" + lng + ")";
        }
    }

    /**
     * Pairs a point with a map center and a zoom level; the no-arg form gives two (0, 0) points
     * and zoom 0.
     */
    public final static class PrinterPoi {

        private final Point point;
        private final Point center;
        private final int zoom;

        public PrinterPoi(Point point, Point center, int zoom) {
            this.point = point;
            this.center = center;
            this.zoom = zoom;
        }

        public PrinterPoi() {
            this(new Point(), new Point(), 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other instanceof PrinterPoi) {
                PrinterPoi item = (PrinterPoi) other;
                // Points are compared null-safely and by value through Point.equals, then zoom as
                // a plain int.
                return Intrinsics.areEqual(this.point, item.point)
                        && Intrinsics.areEqual(this.center, item.center)
                        && this.zoom == item.zoom;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same 31-multiplier scheme as the outer class, with a null point or center
            // contributing 0.
            int result = this.point != null ? this.point.hashCode() : 0;
            result = 31 * result + (this.center != null ? this.center.hashCode() : 0);
            result = 31 * result + this.zoom;
            return result;
        }

        @Override
        public String toString() {
            return "PrinterPoi(point=" + point + ", center=" + center + ", zoom=" + zoom + ")";
        }
    }

    public LoginResult(String token,
                       String login_secret,
                       String url,
                       String guide_url,
                       int notify_user,
                       String printer_id,
                       String printer_address,
                       PrinterPoi printer_poi) {
        this.token = token;
        this.login_secret = login_secret;
        this.url = url;
        this.guide_url = guide_url;
        this.notify_user = notify_user;
        this.printer_id = printer_id;
        this.printer_address = printer_address;
        this.printer_poi = printer_poi;

        printerId = "";
        printerAddress = "";
        printerPoi = new PrinterPoi();
    }

    public LoginResult() {
        // The default carries notify_user 0 and a null printer_poi rather than an empty
        // PrinterPoi.
        this("", "", "", "", 0, "", "", null);
    }

    public String getToken() {
        return token;
    }

    public String getLoginSecret() {
        return login_secret;
    }

    public String getGuideUrl() {
        return guide_url;
    }

    public int getNotifyUser() {
        return notify_user;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof LoginResult) {
            LoginResult item = (LoginResult) other;
            // All eight constructor fields must match; printerId, printerAddress and printerPoi
            // are left out, so two results that differ only there are equal.
            return (Intrinsics.areEqual(this.token, item.token)
                    && Intrinsics.areEqual(this.login_secret, item.login_secret)
                    && Intrinsics.areEqual(this.url, item.url)
                    && Intrinsics.areEqual(this.guide_url, item.guide_url)
                    && this.notify_user == item.notify_user
                    && Intrinsics.areEqual(this.printer_id, item.printer_id)
                    && Intrinsics.areEqual(this.printer_address, item.printer_address)
                    && Intrinsics.areEqual(this.printer_poi, item.printer_poi));

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from token (0 if null) and folds in the same eight fields in the same order as
        // equals, so equal results hash alike.
        int result = this.token != null ? this.token.hashCode() : 0;
        result = 31 * result + (this.login_secret != null ? this.login_secret.hashCode() : 0);
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        result = 31 * result + (this.guide_url != null ? this.guide_url.hashCode() : 0);
        result = 31 * result + this.notify_user;
        result = 31 * result + (this.printer_id != null ? this.printer_id.hashCode() : 0);
        result = 31 * result + (this.printer_address != null ? this.printer_address.hashCode() : 0);
        result = 31 * result + (this.printer_poi != null ? this.printer_poi.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every constructor field as stored; a null printer_poi appears as "null".
        return "LoginResult(token=" + token + ", login_secret=" + login_secret + ", url=" + url + ", guide_url=" + guide_url + ", notify_user=" + notify_user + ", printer_id=" + printer_id + ", printer_address=" + printer_address + ", printer_poi=" + printer_poi + ")";
    }
}
