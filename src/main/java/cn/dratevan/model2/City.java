/*
 * Holds one city record as an immutable value: a first letter, a numeric id, a name, a level, a
 * parent id and parent name, and a tree code. Construction runs through the masked constructor,
 * which swaps in defaults, and then the seven-argument constructor, which rejects null strings and
 * stores every field. equals, hashCode and toString all read the same seven fields in declaration
 * order, so two cities built from equal arguments compare equal and hash alike.
 */
package cn.dratevan.model2;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 城市
 */
public final class City implements Serializable {

    private final String first_letter;
    private final int id;
    private final String name;
    private final int level;
    private final int parent_id;
    private final String parent_name;
    private final String tree_code;

    public City() {
        // Passes null for every string, but mask 127 (binary 1111111) sets all seven bits, so each
        // argument becomes "" or 0 before the null checks run; the result is a city with empty
        // strings and zero numbers.
        this(null, 0, null, 0, 0, null, null, 127, null);
    }

    public City(String first_letter, int id, String name, int level, int parent_id, String parent_name, String tree_code) {
        // Each string argument must be non-null; the Kotlin runtime check throws and names the
        // parameter, so no field is stored for a rejected call.
        Intrinsics.checkParameterIsNotNull(first_letter, "first_letter");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(parent_name, "parent_name");
        Intrinsics.checkParameterIsNotNull(tree_code, "tree_code");
        this.first_letter = first_letter;
        this.id = id;
        this.name = name;
        this.level = level;
        this.parent_id = parent_id;
        this.parent_name = parent_name;
        this.tree_code = tree_code;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public City(String first_letter, int id, String name, int level, int parent_id, String parent_name, String tree_code, int mask, DefaultConstructorMarker marker) {
        // Bit 1 covers first_letter, and each later argument takes the next power of two up to 64
        // for tree_code; for example, mask 4 keeps every argument except name, which becomes "".
        this((mask & 1) != 0 ? "" : first_letter, (mask & 2) != 0 ? 0 : id, (mask & 4) != 0 ? "" : name, (mask & 8) != 0 ? 0 : level,
                (mask & 16) != 0 ? 0 : parent_id, (mask & 32) != 0 ? "" : parent_name, (mask & 64) != 0 ? "" : tree_code);
    }

    public final String getFirstLetter() {
        return this.first_letter;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getParentId() {
        return this.parent_id;
    }

    public final String getParentName() {
        return this.parent_name;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof City) {
                City city = (City) object;
                // Strings are compared through the null-safe areEqual and ints with ==, across all
                // seven fields, and the chain stops at the first difference.
                if (Intrinsics.areEqual((Object) this.first_letter, (Object) city.first_letter) && this.id == city.id && Intrinsics.areEqual((Object) this.name, (Object) city.name) && this.level == city.level && this.parent_id == city.parent_id && Intrinsics.areEqual((Object) this.parent_name, (Object) city.parent_name) && Intrinsics.areEqual((Object) this.tree_code, (Object) city.tree_code)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getTreeCode() {
        return this.tree_code;
    }

    @Override
    public int hashCode() {

        String firstLetter = this.first_letter;
        // Each step multiplies the running value by 31 and adds the next field, wrapping on int
        // overflow; a null string would count as 0.
        int hash1 = ((((firstLetter != null ? firstLetter.hashCode() : 0) * 31) + this.id) * 31);
        String name = this.name;
        int hash2 = ((((((hash1 + (name != null ? name.hashCode() : 0)) * 31) + this.level) * 31) + this.parent_id) * 31);
        String parentName = this.parent_name;
        int hash3 = (hash2 + (parentName != null ? parentName.hashCode() : 0)) * 31;
        String treeCode = this.tree_code;
        return hash3 + (treeCode != null ? treeCode.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "City(first_letter=" + this.first_letter + ", id=" + this.id + ", name=" + this.name + ", level=" + this.level + ", parent_id=" + this.parent_id + ", parent_name=" + this.parent_name + ", tree_code=" + this.tree_code + ")";
    }
}
