/*
 * Holds a logged-in user's name, token and login secret as an immutable value. The no-argument
 * constructor gives all three as empty strings by way of the mask constructor. copy and
 * copy$default build a new instance with some fields changed, and equals and hashCode compare all
 * three strings.
 */
package cn.dratevan.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginUser {
    @NotNull
    private final String username;
    @NotNull
    private final String token;
    @NotNull
    private final String loginSecret;

    @NotNull
    public final String getUsername() {
        return this.username;
    }

    @NotNull
    public final String getToken() {
        return this.token;
    }

    @NotNull
    public final String getLoginSecret() {
        return this.loginSecret;
    }

    public LoginUser(@NotNull String username, @NotNull String token, @NotNull String loginSecret) {
        // The null checks run before any assignment, so every field is non-null in any instance.
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(loginSecret, "login_secret");
        this.username = username;
        this.token = token;
        this.loginSecret = loginSecret;
    }

    /**
     * Bits 1, 2 and 4 of mask replace username, token and loginSecret with an empty string. For
     * example, mask 5 keeps only the passed token. The marker is ignored.
     */
    public LoginUser(String username, String token, String loginSecret, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : username,
                (mask & 2) != 0 ? "" : token,
                (mask & 4) != 0 ? "" : loginSecret);
    }

    @NotNull
    public final LoginUser copy(@NotNull String username, @NotNull String token, @NotNull String loginSecret) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(loginSecret, "login_secret");
        return new LoginUser(username, token, loginSecret);
    }

    /**
     * A set bit keeps the source's field in place of the argument, using the same bit order as the
     * mask constructor. Mask 7 returns a copy equal to source.
     */
    public static LoginUser copy$default(LoginUser source, String username, String token, String loginSecret, int mask, Object marker) {
        if ((mask & 1) != 0) {
            username = source.username;
        }

        if ((mask & 2) != 0) {
            token = source.token;
        }

        if ((mask & 4) != 0) {
            loginSecret = source.loginSecret;
        }

        return source.copy(username, token, loginSecret);
    }

    @NotNull
    @Override
    public String toString() {
        return "LoginUser(username=" + this.username + ", token=" + this.token + ", login_secret=" + this.loginSecret + ")";
    }

    @Override
    public int hashCode() {
        String name = this.username;
        int result = (name != null ? name.hashCode() : 0) * 31;
        String tokenValue = this.token;
        result = (result + (tokenValue != null ? tokenValue.hashCode() : 0)) * 31;
        String secret = this.loginSecret;
        // The last field is added without a further multiply, so the result is (h(username)*31 +
        // h(token))*31 + h(loginSecret).
        result += secret != null ? secret.hashCode() : 0;
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof LoginUser) {
                LoginUser that = (LoginUser)other;
                if (Intrinsics.areEqual(this.username, that.username) && Intrinsics.areEqual(this.token, that.token) && Intrinsics.areEqual(this.loginSecret, that.loginSecret)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public LoginUser() {
        // Mask 7 sets all three bits, so the nulls passed here are replaced before the null checks
        // run.
        this((String)null, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
    }
}
