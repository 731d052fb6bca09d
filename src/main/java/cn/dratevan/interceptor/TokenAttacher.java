package cn.dratevan.interceptor;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.FormBody;

import cn.dratevan.app.Prefs;

public final class TokenAttacher {

    public static final TokenAttacher INSTANCE = new TokenAttacher();

    private TokenAttacher() {
    }

    public final Request attachToken(Request request) {
        RequestBody newBody = request.body();

        // Form bodies get any existing token field replaced by the current user's token.
        if (newBody instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            // a token the caller put in the form stays (logout names the session it ends before clearing it)
            String callerToken = "";
            for (int i = 0, len = ((FormBody) newBody).size(); i < len; ++i) {
                String name = ((FormBody) newBody).encodedName(i);
                String value = ((FormBody) newBody).encodedValue(i);
                if (!"token".equals(name)) {
                    builder.addEncoded(name, value);
                } else callerToken = ((FormBody) newBody).value(i);
            }
            newBody = builder.add("token", callerToken.length() > 0 ? callerToken : Prefs.INSTANCE.getLoginUser().getToken()).build();
        }

        Request newRequest = request.newBuilder().method(request.method(), newBody).build();
        return newRequest;
    }
}
