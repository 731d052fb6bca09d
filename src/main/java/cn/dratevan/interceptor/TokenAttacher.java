package cn.dratevan.interceptor;

import b.aa;
import b.ab;
import b.q;

import cn.dratevan.app.Prefs;

public final class TokenAttacher {

    public static final TokenAttacher INSTANCE = new TokenAttacher();

    private TokenAttacher() {
    }

    public final aa attachToken(aa request) {
        ab newBody = request.d();

        // Form bodies get any existing token field replaced by the current user's token.
        if (newBody instanceof q) {
            q.a_2 builder = new q.a_2();
            for (int i = 0, len = ((q) newBody).a(); i < len; ++i) {
                String name = ((q) newBody).b(i);
                String value = ((q) newBody).d(i);
                if (!"token".equals(name)) {
                    builder.b(name, value);
                }
            }
            newBody = builder.a("token", Prefs.INSTANCE.getLoginUser().getToken()).a();
        }

        aa newRequest = request.e().a(request.b(), newBody).a();
        return newRequest;
    }
}
