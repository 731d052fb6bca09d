/*
 * Immutable value object holding four strings for an advertisement image: pid, ad_name, media_url
 * and ad_link. Every constructor ends in the four-argument one, which rejects null through
 * Intrinsics.checkParameterIsNotNull, so the fields always hold non-null strings. Only pid and
 * media_url have getters. equals, hashCode and toString cover all four fields.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdImage {
    private final String pid;
    private final String ad_name;
    private final String media_url;
    private final String ad_link;

    /**
     * Mask 15 is 1|2|4|8, so all four bits are set and every null argument is swapped for ""
     * before the null checks run. The result holds four empty strings.
     */
    public AdImage() {
        this(null, null, null, null, 15, null);
    }

    /**
     * The checks run before any assignment, so a null argument fails here and no partially filled
     * instance is created.
     */
    public AdImage(String pid, String adName, String mediaUrl, String adLink) {
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        Intrinsics.checkParameterIsNotNull(adName, "ad_name");
        Intrinsics.checkParameterIsNotNull(mediaUrl, "media_url");
        Intrinsics.checkParameterIsNotNull(adLink, "ad_link");
        this.pid = pid;
        this.ad_name = adName;
        this.media_url = mediaUrl;
        this.ad_link = adLink;
    }

    // Each set bit in mask replaces the matching argument with an empty string.
    public AdImage(String pid, String adName, String mediaUrl, String adLink, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 (bits 2 and 4) keeps pid and adLink as given, and turns adName and
        // mediaUrl into "".
        this((mask & 1) != 0 ? "" : pid, (mask & 2) != 0 ? "" : adName, (mask & 4) != 0 ? "" : mediaUrl, (mask & 8) != 0 ? "" : adLink);
    }

    public final String getPid() {
        return this.pid;
    }

    public final String getMediaUrl() {
        return this.media_url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AdImage) {
                AdImage it = (AdImage) obj;
                // All four fields must match, which agrees with hashCode, so equal instances
                // always hash alike.
                if (Intrinsics.areEqual(this.pid, it.pid) && Intrinsics.areEqual(this.ad_name, it.ad_name) && Intrinsics.areEqual(this.media_url, it.media_url) && Intrinsics.areEqual(this.ad_link, it.ad_link)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in equals order with multiplier 31. The no-argument instance has four
        // empty strings, each hashing to 0, so its hashCode is 0.
        String str = this.pid;
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = this.ad_name;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.media_url;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.ad_link;
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AdImage(pid=" + this.pid + ", ad_name=" + this.ad_name + ", media_url=" + this.media_url + ", ad_link=" + this.ad_link + ")";
    }
}
