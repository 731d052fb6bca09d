/*
 * Response that extends Result over a list of PrinterCount entries and itself adds only a tree
 * code. Each PrinterCount records a count, its tree code, name, parent name, level and
 * coordinates, and is compared by value over all seven fields. The outer result's equals, hashCode
 * and toString use only its own tree code.
 */
package cn.dratevan.model.result;

import kotlin.jvm.internal.Intrinsics;

import com.calnolor.framework.core.observer.Result;

import java.io.Serializable;
import java.util.List;

public final class PrinterCountResult extends Result<List<? extends PrinterCountResult.PrinterCount>> {

    private final String tree_code;

    public PrinterCountResult(String tree_code) {
        this.tree_code = tree_code;
    }

    public PrinterCountResult() {
        this("");
    }

    /**
     * Implements Serializable so entries can go through Java serialization; every field is a
     * primitive or a String, which serialize as well.
     */
    public final static class PrinterCount implements Serializable {

        private final int cnt;
        private final String tree_code;
        private final String name;
        private final String parent_name;
        private final int level;
        /**
         * Unlike the other fields, lat and lng are not final; changing them on an entry already
         * held in a hashed collection would change its hash.
         */
        private double lat;
        private double lng;

        /**
         * Takes camelCase parameter names but stores them in the snake_case fields that equals and
         * toString use.
         */
        public PrinterCount(int cnt, String treeCode, String name, String parentName, int level, double lat, double lng) {
            this.cnt = cnt;
            this.tree_code = treeCode;
            this.name = name;
            this.parent_name = parentName;
            this.level = level;
            this.lat = lat;
            this.lng = lng;
        }

        public PrinterCount() {
            // Default entry: count and level 0, coordinates (0, 0).
            this(0, "", "", "", 0, 0, 0);
        }

        public int getCnt() {
            return cnt;
        }

        public String getTreeCode() {
            return tree_code;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other instanceof PrinterCount) {
                PrinterCount item = (PrinterCount) other;
                // Count and level compare as ints, strings null-safely, and coordinates with
                // Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
                return this.cnt == item.cnt
                        && Intrinsics.areEqual(this.tree_code, item.tree_code)
                        && Intrinsics.areEqual(this.name, item.name)
                        && Intrinsics.areEqual(this.parent_name, item.parent_name)
                        && this.level == item.level
                        && Double.compare(this.lat, item.lat) == 0
                        && Double.compare(this.lng, item.lng) == 0;
            }
            return false;
        }


        @Override
        public int hashCode() {
            int result = this.cnt;
            result = 31 * result + (this.tree_code != null ? this.tree_code.hashCode() : 0);
            result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
            result = 31 * result + (this.parent_name != null ? this.parent_name.hashCode() : 0);
            result = 31 * result + this.level;
            // Each double is folded to an int by XORing the high and low 32 bits of its bit
            // pattern; for example 1.0 has bits 0x3FF0000000000000, which folds to 0x3FF00000.
            long lat = Double.doubleToLongBits(this.lat);
            result = 31 * result + (int) (lat ^ (lat >>> 32));
            long lng = Double.doubleToLongBits(this.lng);
            result = 31 * result + (int) (lng ^ (lng >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "PrinterCount(cnt=" + cnt + ", tree_code=" + tree_code + ", name=" + name + ", parent_name=" + parent_name + ", level=" + level + ", lat=" + lat + ", lng=" + lng + ")";
        }
    }


    public String getTreeCode() {
        return tree_code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof PrinterCountResult) {
            PrinterCountResult it = (PrinterCountResult) other;
            // Only tree_code decides equality; super.equals is not called, so anything stored in
            // the Result parent is ignored.
            return Intrinsics.areEqual(this.tree_code, it.tree_code);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return tree_code != null ? tree_code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PrinterCountResult(tree_code=" + tree_code + ")";
    }
}
