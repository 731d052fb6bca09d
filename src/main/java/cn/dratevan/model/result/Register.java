/*
 * Plain immutable pair of a token and a nickname, not a Result subtype, with value equality over
 * both.
 */
package cn.dratevan.model.result;

import kotlin.jvm.internal.Intrinsics;

public final class Register {


    private final String token;
    private final String nickname;

    public Register(String token, String nickname) {
        this.token = token;
        this.nickname = nickname;
    }

    public Register() {
        // The no-arg form delegates with empty strings for both fields.
        this("", "");
    }

    public String getToken() {
        return token;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof Register) {
            Register item = (Register) other;
            // Both fields must match null-safely; hashCode folds them in the same order, with
            // nulls counted as 0.
            return Intrinsics.areEqual(this.token, item.token) && Intrinsics.areEqual(this.nickname, item.nickname);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Register(token=" + token + ", nickname=" + nickname + ")";
    }
}
