/*
 * Holds one invoice setup as an immutable, Serializable value: an id, a title, a tax number, a
 * registered address and phone, a bank name and account, a contact and number, three int region
 * codes, a region name, a detailed address, an email and a remark. All construction ends in the
 * sixteen-argument constructor, which rejects null strings. equals, hashCode and toString all walk
 * the sixteen fields in declaration order.
 */
package cn.dratevan.model2;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 发票信息配置
 */
public final class InvoiceConfig implements Serializable {

    /**
     * Declaration order fixes the argument order, each field's mask bit (id is bit 1, remark is
     * bit 32768) and the order in which hashCode folds the fields; reordering the fields means
     * updating all three.
     */
    private final String id;
    private final String title;
    private final String tax_number;
    private final String reg_address;
    private final String reg_tel;
    private final String bank_name;
    private final String bank_account;
    private final String contact;
    private final String contact_number;
    /**
     * The three region codes are ints; they default to 0 and skip the null checks, unlike the
     * thirteen string fields.
     */
    private final int province;
    private final int city;
    private final int district;
    private final String region_name;
    private final String detail_address;
    private final String email;
    private final String remark;

    public InvoiceConfig(){
        // Mask 65535 is sixteen set bits, one per argument, so every null becomes "" and each int
        // becomes 0; the result has every field empty or zero.
        this(null, null, null, null, null, null, null, null, null, 0, 0, 0, null, null, null, null, 65535, null);
    }

    public InvoiceConfig(String id, String title, String tax_number, String reg_address, String reg_tel, String bank_name, String bank_account, String contact, String contact_number, int province, int city, int district, String region_name, String detail_address, String email, String remark) {
        // The thirteen string parameters are checked in declaration order; the first null makes
        // the Kotlin runtime check throw, naming that parameter, so nothing is stored.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(tax_number, "tax_number");
        Intrinsics.checkParameterIsNotNull(reg_address, "reg_address");
        Intrinsics.checkParameterIsNotNull(reg_tel, "reg_tel");
        Intrinsics.checkParameterIsNotNull(bank_name, "bank_name");
        Intrinsics.checkParameterIsNotNull(bank_account, "bank_account");
        Intrinsics.checkParameterIsNotNull(contact, "contact");
        Intrinsics.checkParameterIsNotNull(contact_number, "contact_number");
        Intrinsics.checkParameterIsNotNull(region_name, "region_name");
        Intrinsics.checkParameterIsNotNull(detail_address, "detail_address");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        this.id = id;
        this.title = title;
        this.tax_number = tax_number;
        this.reg_address = reg_address;
        this.reg_tel = reg_tel;
        this.bank_name = bank_name;
        this.bank_account = bank_account;
        this.contact = contact;
        this.contact_number = contact_number;
        this.province = province;
        this.city = city;
        this.district = district;
        this.region_name = region_name;
        this.detail_address = detail_address;
        this.email = email;
        this.remark = remark;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public InvoiceConfig(String id, String title, String tax_number, String reg_address, String reg_tel, String bank_name, String bank_account, String contact, String contact_number, int province, int city, int district, String region_name, String detail_address, String email, String remark, int mask, DefaultConstructorMarker marker) {
        // Bits run 1, 2, 4 and so on up to 32768 across the sixteen arguments in order; strings
        // default to "" and the three ints (bits 512, 1024 and 2048) default to 0. For example,
        // mask 1536 (512 + 1024) zeroes province and city and keeps district and every string.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? "" : tax_number, (mask & 8) != 0 ? "" : reg_address, (mask & 16) != 0 ? "" : reg_tel, (mask & 32) != 0 ? "" : bank_name, (mask & 64) != 0 ? "" : bank_account, (mask & 128) != 0 ? "" : contact, (mask & 256) != 0 ? "" : contact_number, (mask & 512) != 0 ? 0 : province, (mask & 1024) != 0 ? 0 : city, (mask & 2048) != 0 ? 0 : district, (mask & 4096) != 0 ? "" : region_name, (mask & 8192) != 0 ? "" : detail_address, (mask & 16384) != 0 ? "" : email, (mask & 32768) != 0 ? "" : remark);
    }

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTaxNumber() {
        return this.tax_number;
    }

    public final String getRegAddress() {
        return this.reg_address;
    }

    public final String getRegTel() {
        return this.reg_tel;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof InvoiceConfig) {
                InvoiceConfig invoiceConfig = (InvoiceConfig) object;
                // All sixteen fields must match, with strings compared through the null-safe
                // areEqual and region codes with ==; the && chain stops at the first difference.
                if (Intrinsics.areEqual((Object) this.id, (Object) invoiceConfig.id) && Intrinsics.areEqual((Object) this.title, (Object) invoiceConfig.title) && Intrinsics.areEqual((Object) this.tax_number, (Object) invoiceConfig.tax_number) && Intrinsics.areEqual((Object) this.reg_address, (Object) invoiceConfig.reg_address) && Intrinsics.areEqual((Object) this.reg_tel, (Object) invoiceConfig.reg_tel) && Intrinsics.areEqual((Object) this.bank_name, (Object) invoiceConfig.bank_name) && Intrinsics.areEqual((Object) this.bank_account, (Object) invoiceConfig.bank_account) && Intrinsics.areEqual((Object) this.contact, (Object) invoiceConfig.contact) && Intrinsics.areEqual((Object) this.contact_number, (Object) invoiceConfig.contact_number) && this.province == invoiceConfig.province && this.city == invoiceConfig.city && this.district == invoiceConfig.district && Intrinsics.areEqual((Object) this.region_name, (Object) invoiceConfig.region_name) && Intrinsics.areEqual((Object) this.detail_address, (Object) invoiceConfig.detail_address) && Intrinsics.areEqual((Object) this.email, (Object) invoiceConfig.email) && Intrinsics.areEqual((Object) this.remark, (Object) invoiceConfig.remark)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getBankName() {
        return this.bank_name;
    }

    public final String getBankAccount() {
        return this.bank_account;
    }

    public final String getContact() {
        return this.contact;
    }

    @Override
    public int hashCode() {

        String id = this.id;
        // Begins with id's hash times 31; each following field is added to the running value and
        // the sum is multiplied by 31, wrapping on int overflow.
        int hash1 = ((id != null ? id.hashCode() : 0) * 31);
        String title = this.title;
        int hash2 = ((hash1 + (title != null ? title.hashCode() : 0)) * 31);
        String taxNumber = this.tax_number;
        int hash3 = ((hash2 + (taxNumber != null ? taxNumber.hashCode() : 0)) * 31);
        String regAddress = this.reg_address;
        int hash4 = ((hash3 + (regAddress != null ? regAddress.hashCode() : 0)) * 31);
        String regTel = this.reg_tel;
        int hash5 = ((hash4 + (regTel != null ? regTel.hashCode() : 0)) * 31);
        String bankName = this.bank_name;
        int hash6 = ((hash5 + (bankName != null ? bankName.hashCode() : 0)) * 31);
        String bankAccount = this.bank_account;
        int hash7 = ((hash6 + (bankAccount != null ? bankAccount.hashCode() : 0)) * 31);
        String contact = this.contact;
        int hash8 = ((hash7 + (contact != null ? contact.hashCode() : 0)) * 31);
        String contactNumber = this.contact_number;
        // This step folds four fields at once: the contact number's hash, then province, city and
        // district, each added as its raw int after a multiply by 31, in the same order that
        // equals checks them.
        int hash9 = (((((((hash8 + (contactNumber != null ? contactNumber.hashCode() : 0)) * 31) + this.province) * 31) + this.city) * 31) + this.district) * 31;
        String regionName = this.region_name;
        int hash10 = ((hash9 + (regionName != null ? regionName.hashCode() : 0)) * 31);
        String detailAddress = this.detail_address;
        int hash11 = ((hash10 + (detailAddress != null ? detailAddress.hashCode() : 0)) * 31);
        String email = this.email;
        int hash12 = ((hash11 + (email != null ? email.hashCode() : 0)) * 31);
        String remark = this.remark;
        // remark is added last with no further multiply; any null string contributes 0, in line
        // with areEqual treating two nulls as equal.
        return hash12 + (remark != null ? remark.hashCode() : 0);
    }

    public final String getContactNumber() {
        return this.contact_number;
    }

    public final String getRegionName() {
        return this.region_name;
    }

    public final String getDetailAddress() {
        return this.detail_address;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getRemark() {
        return this.remark;
    }

    @Override
    public String toString() {
        // Lists every field under its snake_case name, including bank account and tax number, so
        // the whole record appears wherever this string is printed.
        return "InvoiceConfig(id=" + this.id + ", title=" + this.title + ", tax_number=" + this.tax_number + ", reg_address=" + this.reg_address + ", reg_tel=" + this.reg_tel + ", bank_name=" + this.bank_name + ", bank_account=" + this.bank_account + ", contact=" + this.contact + ", contact_number=" + this.contact_number + ", province=" + this.province + ", city=" + this.city + ", district=" + this.district + ", region_name=" + this.region_name + ", detail_address=" + this.detail_address + ", email=" + this.email + ", remark=" + this.remark + ")";
    }
}
