/*
 * Holds a user's balance, points and two running totals as a plain value with field-wise equals,
 * hashCode and toString. Only the balance and the points have getters.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.Intrinsics;

public final class UserSummary {
    /**
     * The balance and both totals are kept as Strings, not parsed numbers.
     */
    private String user_money;
    private int points;
    private String recharge_total;
    private String reward_total;

    public final String getUserMoney() {
        return user_money;
    }

    public final int getPoints() {
        return points;
    }

    @Override
    public int hashCode() {
        int i = 0;
        String str = this.user_money;
        // Folds the four fields in declaration order with multiplier 31. A null String counts as
        // 0, and points adds its value directly.
        int hashCode = ((str != null ? str.hashCode() : 0) * 31) + this.points;
        str = this.recharge_total;
        hashCode = ((hashCode * 31) + (str != null ? str.hashCode() : 0)) * 31;
        str = this.reward_total;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "UserSummary(user_money=" + this.user_money + ", points=" + this.points + ", recharge_total=" + this.recharge_total + ", reward_total=" + this.reward_total + ")";
    }

    @Override
    public boolean equals(Object obj) {
        // Checks identity first, then type, then each field in declaration order. The nested ifs
        // fall through to false at the first mismatch, with Strings compared by null-safe
        // Intrinsics.areEqual.
        if (this != obj) {
            if (obj instanceof UserSummary) {
                UserSummary userSummary = (UserSummary) obj;
                if (Intrinsics.areEqual(this.user_money, userSummary.user_money)) {
                    if (this.points == userSummary.points) {
                        if (Intrinsics.areEqual(this.recharge_total, userSummary.recharge_total)) {
                            if (Intrinsics.areEqual(this.reward_total, userSummary.reward_total)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }
}
