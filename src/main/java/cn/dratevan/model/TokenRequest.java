/*
 * Base for request bodies, holding a single immutable token that subclasses set through one of two
 * constructors.
 */
package cn.dratevan.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.dratevan.app.Prefs;

/**
 * {
 *        "token": "user token"
 * }
 *
 */
public class TokenRequest {

    private final String token;


    public TokenRequest(
            String token
    ) {
        this.token = token;
    }

    public TokenRequest(
            String token,
            int i,
            DefaultConstructorMarker g
    ) {
        // Bit 1 of i set discards the argument and reads the token from the current login user.
        this((i & 1) != 0 ? Prefs.INSTANCE.getLoginUser().getToken() : token);
    }

}
