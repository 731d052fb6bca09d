/*
 * Carries one photo's spec id, file name prefix, content Uri, an auth flag and an auth district,
 * and lets it move between Android components as a Parcelable. writeToParcel writes the five
 * fields in declaration order, and the Parcel constructor reads them back in the same order
 * through helpers that throw on a null string or Uri. IdPhotoCreator is the CREATOR that Android
 * calls to rebuild instances. copy and copy$default produce changed copies, and equals and
 * hashCode compare all five fields.
 */
package cn.dratevan.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IdPhoto implements Parcelable {
    private final int specId;
    @NotNull
    private final String filePrefix;
    @NotNull
    private final Uri photoUri;
    /**
     * needAuth is an int rather than a boolean, and nothing here limits its values.
     */
    private final int needAuth;
    @NotNull
    private final String authDistrict;
    @NotNull
    public static final IdPhoto.IdPhotoCreator CREATOR = new IdPhoto.IdPhotoCreator((DefaultConstructorMarker)null);

    public final int getSpecId() {
        return this.specId;
    }

    @NotNull
    public final String getFilePrefix() {
        return this.filePrefix;
    }

    @NotNull
    public final Uri getPhotoUri() {
        return this.photoUri;
    }

    public final int getNeedAuth() {
        return this.needAuth;
    }

    @NotNull
    public final String getAuthDistrict() {
        return this.authDistrict;
    }

    public IdPhoto(int specId, @NotNull String filePrefix, @NotNull Uri photoUri, int needAuth, @NotNull String authDistrict) {
        Intrinsics.checkParameterIsNotNull(filePrefix, "filePrefix");
        Intrinsics.checkParameterIsNotNull(photoUri, "photoUri");
        Intrinsics.checkParameterIsNotNull(authDistrict, "auth_district");
        this.specId = specId;
        this.filePrefix = filePrefix;
        this.photoUri = photoUri;
        this.needAuth = needAuth;
        this.authDistrict = authDistrict;
    }

    // Arguments are evaluated left to right, so the fields are read in parcel order.
    public IdPhoto(@NotNull Parcel parcel) {
        // checkedParcel runs first, so a null parcel fails before any read happens. The two
        // strings and the Uri throw if the parcel holds null for them.
        this(checkedParcel(parcel).readInt(), readCheckedString(parcel), readPhotoUri(parcel), parcel.readInt(), readCheckedString(parcel));
    }

    private static Parcel checkedParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        return parcel;
    }

    private static String readCheckedString(Parcel parcel) {
        String value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        return value;
    }

    private static Uri readPhotoUri(Parcel parcel) {
        // Uri's class loader is passed so that the stored Uri subclass can be resolved when the
        // parcel is read.
        Parcelable value = parcel.readParcelable(Uri.class.getClassLoader());
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readParcelable(Uri::class.java.classLoader)");
        return (Uri)value;
    }

    @NotNull
    public final IdPhoto copy(int specId, @NotNull String filePrefix, @NotNull Uri photoUri, int needAuth, @NotNull String authDistrict) {
        Intrinsics.checkParameterIsNotNull(filePrefix, "filePrefix");
        Intrinsics.checkParameterIsNotNull(photoUri, "photoUri");
        Intrinsics.checkParameterIsNotNull(authDistrict, "auth_district");
        return new IdPhoto(specId, filePrefix, photoUri, needAuth, authDistrict);
    }

    /**
     * Each set bit keeps the source's value instead of the argument: 1 specId, 2 filePrefix, 4
     * photoUri, 8 needAuth, 16 authDistrict. For example, mask 29 (16+8+4+1) keeps everything from
     * source except filePrefix, which comes from the argument. The marker object is ignored.
     */
    public static IdPhoto copy$default(IdPhoto source, int specId, String filePrefix, Uri photoUri, int needAuth, String authDistrict, int mask, Object marker) {
        if ((mask & 1) != 0) {
            specId = source.specId;
        }

        if ((mask & 2) != 0) {
            filePrefix = source.filePrefix;
        }

        if ((mask & 4) != 0) {
            photoUri = source.photoUri;
        }

        if ((mask & 8) != 0) {
            needAuth = source.needAuth;
        }

        if ((mask & 16) != 0) {
            authDistrict = source.authDistrict;
        }

        return source.copy(specId, filePrefix, photoUri, needAuth, authDistrict);
    }

    @NotNull
    @Override
    public String toString() {
        return "IdPhoto(specId=" + this.specId + ", filePrefix=" + this.filePrefix + ", photoUri=" + this.photoUri + ", need_auth=" + this.needAuth + ", auth_district=" + this.authDistrict + ")";
    }

    @Override
    public int hashCode() {
        int result = this.specId * 31;
        String prefix = this.filePrefix;
        result = (result + (prefix != null ? prefix.hashCode() : 0)) * 31;
        Uri uri = this.photoUri;
        // needAuth is added as it is, because an int serves as its own hash.
        result = (result + (uri != null ? uri.hashCode() : 0)) * 31 + this.needAuth;
        String district = this.authDistrict;
        result = result * 31 + (district != null ? district.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof IdPhoto) {
                IdPhoto that = (IdPhoto)other;
                if (this.specId == that.specId && Intrinsics.areEqual(this.filePrefix, that.filePrefix) && Intrinsics.areEqual(this.photoUri, that.photoUri) && this.needAuth == that.needAuth && Intrinsics.areEqual(this.authDistrict, that.authDistrict)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        // Returning zero tells Android that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // This write order must match the read order in the Parcel constructor. Reordering either
        // side would shift every later field onto the wrong read.
        parcel.writeInt(this.specId);
        parcel.writeString(this.filePrefix);
        // writeParcelable stores the Uri along with its class name, which readParcelable in
        // readPhotoUri relies on to rebuild it.
        parcel.writeParcelable((Parcelable)this.photoUri, flags);
        parcel.writeInt(this.needAuth);
        parcel.writeString(this.authDistrict);
    }

    public static final class IdPhotoCreator implements Parcelable.Creator<IdPhoto> {
        private IdPhotoCreator() {
        }

        @NotNull
        @Override
        public IdPhoto createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new IdPhoto(parcel);
        }

        @NotNull
        @Override
        public IdPhoto[] newArray(int size) {
            // Returns an array of nulls of the requested size for Android to fill.
            return new IdPhoto[size];
        }

        public IdPhotoCreator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
