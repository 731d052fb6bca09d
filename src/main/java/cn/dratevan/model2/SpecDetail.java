/*
 * Serializable description of a photo size spec: pixel and physical dimensions, ratio strings, a
 * maximum file size, background colours and the districts it is authorised for. Its instance
 * fields are assigned nowhere in this class, and only some of them have getters. BGColor and
 * SpecDetail itself turn colour strings into Android colour ints through Color.parseColor. An
 * empty or null string falls back to DEFAULT_BG through the Companion. AuthDistrict groups
 * District entries under a named region. Every class here defines value equality, so the lists of
 * nested objects are compared element by element.
 */
package cn.dratevan.model2;

import android.graphics.Color;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpecDetail implements Serializable {
    /**
     * Single shared companion instance. Its null marker argument only selects the public
     * constructor.
     */
    public static final SpecDetailCompanion Companion = new SpecDetailCompanion(null);
    /**
     * Parsed once at class initialisation. It is the fallback for all four colour getters in this
     * file.
     */
    private static final int DEFAULT_BG = Color.parseColor("#198EE0");
    /**
     * equals compares this list and auth_district with List.equals, so BGColor.equals and
     * AuthDistrict.equals decide whether two specs match.
     */
    private List<BGColor> all_bgcolor;
    private List<AuthDistrict> auth_district;
    private int bgcolor_id;
    private String bgcolor_name;
    private String color_begin;
    private String color_end;
    private int id;
    /**
     * The six ratio strings, size_name, bgcolor_name and bgcolor_id have no getters and take part
     * only in equals, hashCode and toString.
     */
    private String lower_ratio;
    private String max_file_size;
    private String moderate_ratio;
    private String name;
    private int online_auth;
    private int physical_height;
    private int physical_width;
    private int pixel_height;
    private int pixel_width;
    private String remark;
    private String size_name;
    private String top_lower_ratio;
    private String top_moderate_ratio;
    private String top_upper_ratio;
    private String upper_ratio;

    /**
     * Static accessor that SpecDetailCompanion.getDefaultBgColor delegates to.
     */
    public static final int getDefaultBg() {
        return DEFAULT_BG;
    }

    /**
     * A region, given by name and tree_code, with its list of District cities. tree_code has no
     * getter here.
     */
    public static final class AuthDistrict implements Serializable {
        private List<District> cities;
        private String name;
        private String tree_code;

        public final String getName() {
            return this.name;
        }

        public final List<District> getCities() {
            return this.cities;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AuthDistrict) {
                    AuthDistrict it = (AuthDistrict) obj;
                    // cities is compared by List.equals, which uses District.equals on each pair
                    // of elements in order.
                    if (Intrinsics.areEqual(this.name, it.name) && Intrinsics.areEqual(this.tree_code, it.tree_code) && Intrinsics.areEqual(this.cities, it.cities)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Same 31-multiplier scheme as District, with the cities list hash added last. A null
            // field contributes 0.
            String str = this.name;
            int result = (str != null ? str.hashCode() : 0) * 31;
            str = this.tree_code;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            List<District> list = this.cities;
            return result + (list != null ? list.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AuthDistrict(name=" + this.name + ", tree_code=" + this.tree_code + ", cities=" + this.cities + ")";
        }
    }

    /**
     * Named colour pair. Each end is converted to an int independently, so a missing begin colour
     * does not affect the end colour.
     */
    public static final class BGColor implements Serializable {
        private String color_begin;
        private String color_end;
        private String color_name;

        /**
         * Null or "" returns the default colour. Any other text goes to Color.parseColor, which
         * throws IllegalArgumentException if it cannot parse it.
         */
        public final int getColorBeginInt() {
            CharSequence charSequence = this.color_begin;
            if (charSequence == null || charSequence.length() == 0) {
                return SpecDetail.Companion.getDefaultBgColor();
            }
            String str = this.color_begin;
            // The emptiness test above has already returned for null, so this guard only acts if
            // the field changed between the two reads.
            if (str == null) {
                Intrinsics.throwNpe();
            }
            return Color.parseColor(str);
        }

        /**
         * Same rule as getColorBeginInt, applied to color_end.
         */
        public final int getColorEndInt() {
            CharSequence charSequence = this.color_end;
            if (charSequence == null || charSequence.length() == 0) {
                return SpecDetail.Companion.getDefaultBgColor();
            }
            String str = this.color_end;
            if (str == null) {
                Intrinsics.throwNpe();
            }
            return Color.parseColor(str);
        }

        public final String getColorName() {
            return this.color_name;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof BGColor) {
                    BGColor it = (BGColor) obj;
                    // Compared in the same order that hashCode folds the fields, so equal colours
                    // hash alike.
                    if (Intrinsics.areEqual(this.color_name, it.color_name) && Intrinsics.areEqual(this.color_begin, it.color_begin) && Intrinsics.areEqual(this.color_end, it.color_end)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.color_name;
            int result = (str != null ? str.hashCode() : 0) * 31;
            str = this.color_begin;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.color_end;
            return result + (str != null ? str.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "BGColor(color_name=" + this.color_name + ", color_begin=" + this.color_begin + ", color_end=" + this.color_end + ")";
        }
    }

    /**
     * Immutable city entry. Both fields are checked non-null on construction and again on every
     * copy.
     */
    public static final class District implements Serializable {
        private final String name;
        private final String tree_code;

        public District(String name, String treeCode) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(treeCode, "tree_code");
            this.name = name;
            this.tree_code = treeCode;
        }

        // Each set bit in mask keeps the matching value of the given district.
        public static District copyWithDefaults(District district, String name, String treeCode, int mask, Object marker) {
            return district.copy((mask & 1) != 0 ? district.name : name, (mask & 2) != 0 ? district.tree_code : treeCode);
        }

        /**
         * Always builds a new instance. The receiver is left as it was, and null arguments are
         * rejected before construction.
         */
        public final District copy(String name, String treeCode) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(treeCode, "tree_code");
            return new District(name, treeCode);
        }

        public final String getName() {
            return this.name;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof District) {
                    District it = (District) obj;
                    if (Intrinsics.areEqual(this.name, it.name) && Intrinsics.areEqual(this.tree_code, it.tree_code)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: name "a" (hash 97) and tree_code "b" (hash 98) give 97*31+98 = 3105.
            int i = 0;
            String str = this.name;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.tree_code;
            if (str2 != null) {
                i = str2.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            return "District(name=" + this.name + ", tree_code=" + this.tree_code + ")";
        }
    }

    /**
     * The private no-argument constructor is reached through the public one that takes the marker,
     * which is how Companion is built.
     */
    public static final class SpecDetailCompanion {
        private SpecDetailCompanion() {
        }

        public SpecDetailCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Delegates to the static getter, so SpecDetail and BGColor fall back to the same
         * DEFAULT_BG value.
         */
        public final int getDefaultBgColor() {
            return SpecDetail.getDefaultBg();
        }
    }

    /**
     * Null or "" gives DEFAULT_BG. Otherwise Color.parseColor converts the text and throws
     * IllegalArgumentException on text it cannot parse.
     */
    public final int getColorBeginInt() {
        CharSequence charSequence = this.color_begin;
        if (charSequence == null || charSequence.length() == 0) {
            return Companion.getDefaultBgColor();
        }
        String str = this.color_begin;
        if (str == null) {
            Intrinsics.throwNpe();
        }
        return Color.parseColor(str);
    }

    /**
     * Falls back on its own, independent of color_begin, so the two ends can differ when only one
     * is set.
     */
    public final int getColorEndInt() {
        CharSequence charSequence = this.color_end;
        if (charSequence == null || charSequence.length() == 0) {
            return Companion.getDefaultBgColor();
        }
        String str = this.color_end;
        if (str == null) {
            Intrinsics.throwNpe();
        }
        return Color.parseColor(str);
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getMaxFileSize() {
        return this.max_file_size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SpecDetail) {
                SpecDetail it = (SpecDetail) obj;
                // Ints are compared with ==. Strings and lists use Intrinsics.areEqual, which
                // counts two nulls as equal. The field order matches hashCode, so equal specs
                // always hash alike.
                if (this.id == it.id && Intrinsics.areEqual(this.name, it.name)
                        && Intrinsics.areEqual(this.max_file_size, it.max_file_size)
                        && Intrinsics.areEqual(this.color_begin, it.color_begin)
                        && Intrinsics.areEqual(this.color_end, it.color_end)
                        && Intrinsics.areEqual(this.size_name, it.size_name)
                        && this.physical_height == it.physical_height
                        && this.physical_width == it.physical_width
                        && this.pixel_width == it.pixel_width
                        && this.pixel_height == it.pixel_height
                        && Intrinsics.areEqual(this.upper_ratio, it.upper_ratio)
                        && Intrinsics.areEqual(this.lower_ratio, it.lower_ratio)
                        && Intrinsics.areEqual(this.moderate_ratio, it.moderate_ratio)
                        && Intrinsics.areEqual(this.top_upper_ratio, it.top_upper_ratio)
                        && Intrinsics.areEqual(this.top_lower_ratio, it.top_lower_ratio)
                        && Intrinsics.areEqual(this.top_moderate_ratio, it.top_moderate_ratio)
                        && Intrinsics.areEqual(this.remark, it.remark)
                        && this.bgcolor_id == it.bgcolor_id && this.online_auth == it.online_auth
                        && Intrinsics.areEqual(this.bgcolor_name, it.bgcolor_name)
                        && Intrinsics.areEqual(this.all_bgcolor, it.all_bgcolor)
                        && Intrinsics.areEqual(this.auth_district, it.auth_district)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int getPhysicalHeight() {
        return this.physical_height;
    }

    public final int getPhysicalWidth() {
        return this.physical_width;
    }

    public final int getPixelWidth() {
        return this.pixel_width;
    }

    @Override
    public int hashCode() {
        // Starts from id and multiplies by 31 before each next field is added. Int overflow wraps
        // silently, which only spreads the hash.
        int result = this.id * 31;
        String str = this.name;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.max_file_size;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.color_begin;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.color_end;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.size_name;
        // The four dimension ints are added raw, each followed by another multiplication by 31.
        result = (((((result + (str != null ? str.hashCode() : 0)) * 31 + this.physical_height) * 31 + this.physical_width)
                * 31 + this.pixel_width) * 31 + this.pixel_height) * 31;
        str = this.upper_ratio;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.lower_ratio;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.moderate_ratio;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.top_upper_ratio;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.top_lower_ratio;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.top_moderate_ratio;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.remark;
        // bgcolor_id and online_auth are folded straight after remark, mirroring their place in
        // equals.
        result = (((result + (str != null ? str.hashCode() : 0)) * 31 + this.bgcolor_id) * 31 + this.online_auth) * 31;
        str = this.bgcolor_name;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        // List.hashCode combines the element hashes in order, so reordering colours or districts
        // changes the result.
        List<BGColor> colors = this.all_bgcolor;
        result = (result + (colors != null ? colors.hashCode() : 0)) * 31;
        List<AuthDistrict> districts = this.auth_district;
        return result + (districts != null ? districts.hashCode() : 0);
    }

    public final int getPixelHeight() {
        return this.pixel_height;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final int getOnlineAuth() {
        return this.online_auth;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this spec's
     * equals and hashCode.
     */
    public final List<BGColor> getAllBgcolor() {
        return this.all_bgcolor;
    }

    public final List<AuthDistrict> getAuthDistrict() {
        return this.auth_district;
    }

    @Override
    public String toString() {
        // Prints every field, in equals order, including the nested lists through their own
        // toString.
        return "SpecDetail(id=" + this.id + ", name=" + this.name + ", max_file_size=" + this.max_file_size + ", color_begin=" + this.color_begin + ", color_end=" + this.color_end + ", size_name=" + this.size_name + ", physical_height=" + this.physical_height + ", physical_width=" + this.physical_width + ", pixel_width=" + this.pixel_width + ", pixel_height=" + this.pixel_height + ", upper_ratio=" + this.upper_ratio + ", lower_ratio=" + this.lower_ratio + ", moderate_ratio=" + this.moderate_ratio + ", top_upper_ratio=" + this.top_upper_ratio + ", top_lower_ratio=" + this.top_lower_ratio + ", top_moderate_ratio=" + this.top_moderate_ratio + ", remark=" + this.remark + ", bgcolor_id=" + this.bgcolor_id + ", online_auth=" + this.online_auth + ", bgcolor_name=" + this.bgcolor_name + ", all_bgcolor=" + this.all_bgcolor + ", auth_district=" + this.auth_district + ")";
    }
}
