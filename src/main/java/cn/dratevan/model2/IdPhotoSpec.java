/*
 * Holds an id, a label name and a list of Spec entries, each entry giving an id, an icon, a name,
 * a size name and a pixel width and height. Gson's SerializedName maps the JSON key details onto
 * the specs list, and no shown code assigns any field, so an instance built with new holds nulls
 * and zeros. The outer equals and hashCode delegate to the list, whose comparison relies on each
 * Spec's field-wise equals and hashCode.
 */
package cn.dratevan.model2;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 证件照规格
 */
public final class IdPhotoSpec {

    private int id;
    private String label_name;
    /**
     * With this annotation Gson reads and writes the list under the key details instead of the
     * field name specs.
     */
    @SerializedName("details")
    private List<Spec> specs;

    public final int getId() {
        return this.id;
    }

    public final String getLabelName() {
        return this.label_name;
    }

    public final List<Spec> getSpecs() {
        return this.specs;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof IdPhotoSpec) {
                IdPhotoSpec idPhotoSpec = (IdPhotoSpec) object;
                // The list is compared with areEqual, so two null lists match; otherwise
                // List.equals compares the lists element by element through Spec.equals.
                if (this.id == idPhotoSpec.id && Intrinsics.areEqual((Object) this.label_name, (Object) idPhotoSpec.label_name) && Intrinsics.areEqual(this.specs, idPhotoSpec.specs)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash1 = this.id * 31;
        String labelName = this.label_name;

        int hash2 = (hash1 + (labelName != null ? labelName.hashCode() : 0)) * 31;
        List<Spec> list = this.specs;
        // A null list adds 0; otherwise List.hashCode combines each Spec's hash, which keeps
        // hashing consistent with the list comparison in equals.
        return hash2 + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "IdPhotoSpec(id=" + this.id + ", label_name=" + this.label_name + ", specs=" + this.specs + ")";
    }

    /**
     * One list entry; like the outer class it has no constructor or setters, and it compares and
     * hashes by all six of its fields.
     */
    public static final class Spec {

        private int id;
        /**
         * size_name has no getter but still takes part in equals, hashCode and toString.
         */
        private String icon, name, size_name;
        private int pixel_width, pixel_height;

        public final int getId() {
            return this.id;
        }

        public final String getIcon() {
            return this.icon;
        }

        public final String getName() {
            return this.name;
        }

        public final int getPixelWidth() {
            return this.pixel_width;
        }

        public final int getPixelHeight() {
            return this.pixel_height;
        }

        @Override
        public boolean equals(Object object) {
            if (this != object) {
                if (object instanceof Spec) {
                    Spec spec = (Spec) object;
                    if (this.id == spec.id && Intrinsics.areEqual((Object) this.icon, (Object) spec.icon) && Intrinsics.areEqual((Object) this.name, (Object) spec.name) && Intrinsics.areEqual((Object) this.size_name, (Object) spec.size_name) && this.pixel_width == spec.pixel_width && this.pixel_height == spec.pixel_height) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {

            int hash1 = this.id * 31;
            String icon = this.icon;
            int hash2 = (hash1 + (icon != null ? icon.hashCode() : 0)) * 31;
            String name = this.name;
            int hash3 = (hash2 + (name != null ? name.hashCode() : 0)) * 31;
            String sizeName = this.size_name;
            // The last three fields fold inline: the size name's hash is added and the sum
            // multiplied by 31, then the width is added and multiplied by 31, then the height is
            // added.
            return ((((hash3 + (sizeName != null ? sizeName.hashCode() : 0)) * 31) + this.pixel_width) * 31) + this.pixel_height;
        }

        @Override
        public String toString() {
            return "Spec(id=" + this.id + ", icon=" + this.icon + ", name=" + this.name + ", size_name=" + this.size_name + ", pixel_width=" + this.pixel_width + ", pixel_height=" + this.pixel_height + ")";
        }
    }
}
