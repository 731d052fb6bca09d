/*
 * Holds one family-account member as an immutable value: a numeric id plus the used amount, mobile
 * number and member name, all three stored as strings. Construction funnels through the
 * four-argument constructor, which rejects null strings, and equality and hashing cover all four
 * fields in order.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 家族账号
 */
public final class FamilyAccount {

    private final int id;
    private final String used_amount;
    private final String mobile;
    private final String member_name;

    public FamilyAccount() {
        // Mask 15 (binary 1111) defaults all four arguments, giving id 0 and three empty strings,
        // so the nulls passed here never reach the checks.
        this(0, null, null, null, 15, null);
    }

    public FamilyAccount(int id, String used_amount, String mobile, String member_name) {
        // id is an int and needs no check; each string parameter makes the Kotlin runtime check
        // throw if it is null.
        Intrinsics.checkParameterIsNotNull(used_amount, "used_amount");
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        Intrinsics.checkParameterIsNotNull(member_name, "member_name");
        this.id = id;
        this.used_amount = used_amount;
        this.mobile = mobile;
        this.member_name = member_name;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public FamilyAccount(int id, String used_amount, String mobile, String member_name, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4 and 8 cover id, used_amount, mobile and member_name; for example, mask 8
        // blanks only member_name.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : used_amount, (mask & 4) != 0 ? "" : mobile, (mask & 8) != 0 ? "" : member_name);
    }

    public final int getId() {
        return this.id;
    }

    public final String getUsedAmount() {
        return this.used_amount;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getMemberName() {
        return this.member_name;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof FamilyAccount) {
                FamilyAccount familyAccount = (FamilyAccount) object;
                if (this.id == familyAccount.id && Intrinsics.areEqual((Object) this.used_amount, (Object) familyAccount.used_amount) && Intrinsics.areEqual((Object) this.mobile, (Object) familyAccount.mobile) && Intrinsics.areEqual((Object) this.member_name, (Object) familyAccount.member_name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from id times 31; each string's hash is then added and the sum multiplied by 31,
        // and the last one is only added. A null string counts as 0.
        int hash1 = this.id * 31;
        String usedAmount = this.used_amount;

        int hash2 = (hash1 + (usedAmount != null ? usedAmount.hashCode() : 0)) * 31;
        String mobile = this.mobile;

        int hash3 = (hash2 + (mobile != null ? mobile.hashCode() : 0)) * 31;
        String memberName = this.member_name;
        return hash3 + (memberName != null ? memberName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FamilyAccount(id=" + this.id + ", used_amount=" + this.used_amount + ", mobile=" + this.mobile + ", member_name=" + this.member_name + ")";
    }
}
