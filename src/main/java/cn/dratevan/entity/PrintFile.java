/*
 * Describes one file offered for printing: its id, name, path, size, modification time and MIME
 * type, plus two mutable flags for selection and favorite status. The flags are the only mutable
 * state. equals and hashCode include them, so toggling checked or isFavorite changes both equality
 * and hash. The no-argument constructor goes through the mask constructor with all eight bits set,
 * giving zeros, empty strings and false.
 */
package cn.dratevan.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrintFile {
    private final int id;
    @NotNull
    private final String name;
    @NotNull
    private final String path;
    /**
     * size and dateModified are longs, and this class does not fix their units.
     */
    private final long size;
    private final long dateModified;
    @NotNull
    private final String mimeType;
    /**
     * checked and isFavorite have setters and take part in equals and hashCode.
     */
    private boolean checked;
    private boolean isFavorite;

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }

    public final long getSize() {
        return this.size;
    }

    public final long getDateModified() {
        return this.dateModified;
    }

    @NotNull
    public final String getMimeType() {
        return this.mimeType;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isFavorite() {
        return this.isFavorite;
    }

    public final void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public PrintFile(int id, @NotNull String name, @NotNull String path, long size, long dateModified, @NotNull String mimeType, boolean checked, boolean isFavorite) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
        this.checked = checked;
        this.isFavorite = isFavorite;
    }

    /**
     * Bits 1 through 128 each replace one argument, in parameter order, with 0, 0L, an empty
     * string or false. For example, mask 96 (32 + 64) sets mimeType to empty and checked to false
     * and keeps the rest. The marker is ignored.
     */
    public PrintFile(int id, String name, String path, long size, long dateModified, String mimeType, boolean checked, boolean isFavorite, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id,
                (mask & 2) != 0 ? "" : name,
                (mask & 4) != 0 ? "" : path,
                (mask & 8) != 0 ? 0L : size,
                (mask & 16) != 0 ? 0L : dateModified,
                (mask & 32) != 0 ? "" : mimeType,
                (mask & 64) != 0 ? false : checked,
                (mask & 128) != 0 ? false : isFavorite);
    }

    public PrintFile() {
        // Mask 255 sets all eight bits, so the nulls passed for the strings are replaced before
        // the null checks.
        this(0, (String)null, (String)null, 0L, 0L, (String)null, false, false, 255, (DefaultConstructorMarker)null);
    }

    @NotNull
    @Override
    public String toString() {
        return "PrintFile(id=" + this.id + ", name=" + this.name + ", path=" + this.path + ", size=" + this.size + ", dateModified=" + this.dateModified + ", mimeType=" + this.mimeType + ", checked=" + this.checked + ", isFavorite=" + this.isFavorite + ")";
    }

    @Override
    public int hashCode() {
        int result = this.id * 31;
        String text = this.name;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.path;
        // Long.hashCode combines the high and low 32 bits with XOR, so large sizes and times still
        // spread across the int hash.
        result = (result + (text != null ? text.hashCode() : 0)) * 31 + Long.valueOf(this.size).hashCode();
        result = (result * 31 + Long.valueOf(this.dateModified).hashCode()) * 31;
        text = this.mimeType;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        // The booleans count as 1 or 0 here, consistent with the direct == comparison in equals.
        result = (result + (this.checked ? 1 : 0)) * 31;
        result += this.isFavorite ? 1 : 0;
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PrintFile) {
                PrintFile that = (PrintFile)other;
                if (this.id == that.id && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.path, that.path) && this.size == that.size && this.dateModified == that.dateModified && Intrinsics.areEqual(this.mimeType, that.mimeType) && this.checked == that.checked && this.isFavorite == that.isFavorite) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
