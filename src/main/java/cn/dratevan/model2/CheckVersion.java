/*
 * Describes a release with its code, name, notes, download URL, size and a required flag, and
 * decides whether that release applies. isUpdateAvailable compares its code with the installed
 * app's code, and isIgnoredVersion compares it with a code read from Prefs. It is Serializable,
 * and equals and hashCode cover all six fields.
 */
package cn.dratevan.model2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.dratevan.app.Prefs;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class CheckVersion implements Serializable {
    private int version_code;
    private String version_name;
    private String update_content;
    private String package_url;
    private long size;
    private int is_required;

    public final boolean isIgnoredVersion() {
        // Only an exact match counts: with 12 stored as ignored, code 12 is ignored but code 13 is
        // not.
        return Prefs.INSTANCE.getIgnoredUpdateVersionCode() == version_code;
    }

    public final boolean isUpdateAvailable(Context context) throws PackageManager.NameNotFoundException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Looks up this app's own package; if the lookup fails, NameNotFoundException passes
        // straight to the caller.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Strictly greater: remote 12 against installed 11 gives true, while 11 against 11 gives
        // false.
        return version_code > packageInfo.versionCode;
    }

    public final int getVersionCode() {
        return version_code;
    }

    public final String getUpdateContent() {
        return update_content;
    }

    public final String getPackageUrl() {
        return package_url;
    }

    public final int getIsRequired() {
        return is_required;
    }

    @Override
    public int hashCode() {
        // Starts the 31-multiplier chain with version_code and then version_name, with a null
        // string counting as 0.
        int hashCode = ((this.version_code * 31) + (this.version_name != null ? this.version_name.hashCode() : 0)) * 31;
        String str = this.update_content;
        hashCode = (((hashCode + (str != null ? str.hashCode() : 0)) * 31) + (this.package_url != null ? this.package_url.hashCode() : 0)) * 31;
        long size = this.size;
        // Folds the long into an int by XOR of its high and low halves. For example, size 2^32 + 5
        // gives (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4.
        int sizeHash = (int) (size ^ (size >>> 32));
        return ((hashCode + sizeHash) * 31) + this.is_required;
    }

    @Override
    public String toString() {
        return "CheckVersion(version_code=" + this.version_code + ", version_name=" + this.version_name + ", update_content=" + this.update_content + ", package_url=" + this.package_url + ", size=" + this.size + ", is_required=" + this.is_required + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CheckVersion) {
                CheckVersion checkVersion = (CheckVersion) obj;
                // All six fields must match, strings through null-safe Intrinsics.areEqual and
                // numbers through ==.
                if ((this.version_code == checkVersion.version_code && Intrinsics.areEqual(this.version_name, checkVersion.version_name)) && Intrinsics.areEqual(this.update_content, checkVersion.update_content) && Intrinsics.areEqual(this.package_url, checkVersion.package_url)) {
                    if (this.size == checkVersion.size) {
                        if (this.is_required == checkVersion.is_required) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }
}
