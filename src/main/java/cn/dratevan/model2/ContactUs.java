/*
 * Holds site contact details as nine immutable strings: site name, address, postcode, telephone,
 * and the business and complaints contact, email and phone. Every instance passes through the
 * nine-argument constructor, which refuses null, so each field holds a string, empty when
 * defaulted. equals compares all nine fields, hashCode folds them in the same order, and toString
 * prints them under their stored field names.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 联系我们
 */
public final class ContactUs {

    /**
     * Field order here sets the argument order of both constructors, the bit order of the mask and
     * the fold order of hashCode, so the three must change together.
     */
    private final String site_name;
    private final String address;
    private final String postcode;
    private final String telephone;
    private final String business_contact;
    private final String business_email;
    private final String business_phone;
    private final String complaints_email;
    private final String complaints_phone;

    public ContactUs(){
        // Mask 511 is binary 111111111, nine set bits, one per argument, so every null passed here
        // becomes "" before the null checks; the result is an instance with every field empty.
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }

    public ContactUs(String site_name, String address, String postcode, String telephone, String business_contact, String business_email, String business_phone, String complaints_email, String complaints_phone) {
        // A null argument makes the Kotlin runtime check throw, naming the parameter, before any
        // field is stored.
        Intrinsics.checkParameterIsNotNull(site_name, "site_name");
        Intrinsics.checkParameterIsNotNull(address, "address");
        Intrinsics.checkParameterIsNotNull(postcode, "postcode");
        Intrinsics.checkParameterIsNotNull(telephone, "telephone");
        Intrinsics.checkParameterIsNotNull(business_contact, "business_contact");
        Intrinsics.checkParameterIsNotNull(business_email, "business_email");
        Intrinsics.checkParameterIsNotNull(business_phone, "business_phone");
        Intrinsics.checkParameterIsNotNull(complaints_email, "complaints_email");
        Intrinsics.checkParameterIsNotNull(complaints_phone, "complaints_phone");
        this.site_name = site_name;
        this.address = address;
        this.postcode = postcode;
        this.telephone = telephone;
        this.business_contact = business_contact;
        this.business_email = business_email;
        this.business_phone = business_phone;
        this.complaints_email = complaints_email;
        this.complaints_phone = complaints_phone;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public ContactUs(String site_name, String address, String postcode, String telephone, String business_contact, String business_email, String business_phone, String complaints_email, String complaints_phone, int mask, DefaultConstructorMarker marker) {
        // Bit values double per argument: 1 for site_name, 2 for address, and so on through 256
        // for complaints_phone. For example, mask 6 (2 + 4) swaps address and postcode for "" and
        // keeps the other seven arguments.
        this((mask & 1) != 0 ? "" : site_name, (mask & 2) != 0 ? "" : address, (mask & 4) != 0 ? "" : postcode, (mask & 8) != 0 ? "" : telephone, (mask & 16) != 0 ? "" : business_contact, (mask & 32) != 0 ? "" : business_email, (mask & 64) != 0 ? "" : business_phone, (mask & 128) != 0 ? "" : complaints_email, (mask & 256) != 0 ? "" : complaints_phone);
    }

    public final String getSiteName() {
        return this.site_name;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getPostcode() {
        return this.postcode;
    }

    public final String getTelephone() {
        return this.telephone;
    }

    public final String getBusinessContact() {
        return this.business_contact;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof ContactUs) {
                ContactUs contactUs = (ContactUs) object;
                // areEqual treats two nulls as equal and otherwise calls equals, so string
                // contents decide; all nine fields must match, and the chain stops at the first
                // mismatch.
                if (Intrinsics.areEqual((Object) this.site_name, (Object) contactUs.site_name) && Intrinsics.areEqual((Object) this.address, (Object) contactUs.address) && Intrinsics.areEqual((Object) this.postcode, (Object) contactUs.postcode) && Intrinsics.areEqual((Object) this.telephone, (Object) contactUs.telephone) && Intrinsics.areEqual((Object) this.business_contact, (Object) contactUs.business_contact) && Intrinsics.areEqual((Object) this.business_email, (Object) contactUs.business_email) && Intrinsics.areEqual((Object) this.business_phone, (Object) contactUs.business_phone) && Intrinsics.areEqual((Object) this.complaints_email, (Object) contactUs.complaints_email) && Intrinsics.areEqual((Object) this.complaints_phone, (Object) contactUs.complaints_phone)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getBusinessEmail() {
        return this.business_email;
    }

    public final String getBusinessPhone() {
        return this.business_phone;
    }

    public final String getComplaintsEmail() {
        return this.complaints_email;
    }

    @Override
    public int hashCode() {

        String siteName = this.site_name;
        // Starts from the site name's hash times 31; each later field is added to the running
        // value and the sum is multiplied by 31, except the last, which is only added. Overflow
        // wraps silently.
        int hash1 = ((siteName != null ? siteName.hashCode() : 0) * 31);
        String address = this.address;
        int hash2 = ((hash1 + (address != null ? address.hashCode() : 0)) * 31);
        String postcode = this.postcode;
        int hash3 = ((hash2 + (postcode != null ? postcode.hashCode() : 0)) * 31);
        String telephone = this.telephone;
        int hash4 = ((hash3 + (telephone != null ? telephone.hashCode() : 0)) * 31);
        String businessContact = this.business_contact;
        int hash5 = ((hash4 + (businessContact != null ? businessContact.hashCode() : 0)) * 31);
        String businessEmail = this.business_email;
        int hash6 = ((hash5 + (businessEmail != null ? businessEmail.hashCode() : 0)) * 31);
        String businessPhone = this.business_phone;
        int hash7 = ((hash6 + (businessPhone != null ? businessPhone.hashCode() : 0)) * 31);
        String complaintsEmail = this.complaints_email;
        int hash8 = ((hash7 + (complaintsEmail != null ? complaintsEmail.hashCode() : 0)) * 31);
        String complaintsPhone = this.complaints_phone;
        // The null branches give 0, matching areEqual treating two nulls as equal, so equal
        // instances still share a hash.
        return hash8 + (complaintsPhone != null ? complaintsPhone.hashCode() : 0);
    }

    public final String getComplaintsPhone() {
        return this.complaints_phone;
    }

    @Override
    public String toString() {
        // Prints the snake_case field names, not the getter names, so the output reads
        // site_name=..., address=... and so on.
        return "ContactUs(site_name=" + this.site_name + ", address=" + this.address + ", postcode=" + this.postcode + ", telephone=" + this.telephone + ", business_contact=" + this.business_contact + ", business_email=" + this.business_email + ", business_phone=" + this.business_phone + ", complaints_email=" + this.complaints_email + ", complaints_phone=" + this.complaints_phone + ")";
    }
}
