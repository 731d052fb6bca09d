/*
 * Intercepts OkHttp calls: each outgoing request gets the stored token through TokenAttacher, then
 * the JSON response body is read without being consumed. When the body's status is 1001, the
 * interceptor logs in again with the saved account and secret, stores the new user and guide URL
 * in Prefs, and replays the original request, whose token is attached again from the updated
 * Prefs. If no credentials are stored or the login fails, an expiry toast and a logout run on the
 * UI thread, and the response returned carries code 401.
 */
package cn.dratevan.interceptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.error.AppException;
import cn.dratevan.model.result.LoginResult;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.app.AppContext;
import cn.dratevan.app.Prefs;
import cn.dratevan.entity.LoginUser;

import com.google.gson.Gson;
import com.calnolor.framework.core.observer.Result;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.jetbrains.anko.ToastsKt;

public final class AuthInterceptor implements Interceptor {

    /**
     * One Gson instance shared by every call, reached through Companion.getGson().
     */
    private final static Gson gson = new Gson();
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private final Gson getGson() {
            return AuthInterceptor.gson;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker g) {
            this();
        }

    }

    /**
     * The subclass captures the generic type Result<Object>, so Gson can parse the body into a
     * Result despite type erasure.
     */
    public static final class ResponseTypeToken extends com.google.gson.reflect.TypeToken<Result<Object>> {
    }

    /**
     * Never returns normally: it queues ExpiredTokenAction on the UI thread, then throws, which
     * ends the re-login logic in intercept.
     */
    private final void forceLogout() throws AppException {
        org.jetbrains.anko.AsyncKt.runOnUiThread(AppContext.Companion.getContext(), ExpiredTokenAction.INSTANCE);
        throw new AppException("Token过期,请重新登录!");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = TokenAttacher.INSTANCE.attachToken(chain.request());
        Response response = chain.proceed(request);

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            if (source != null) {
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset UTF8 = okhttp3.internal.Util.UTF_8;
                MediaType contentType = responseBody.contentType();
                Charset charset = UTF8;
                if (contentType != null) {
                    // Uses the charset named in Content-Type, falling back to UTF-8 when the
                    // header names none.
                    charset = contentType.charset(UTF8);
                }
                // Reads from a clone, so the buffered bytes stay in the source and the caller can
                // still read the full body of the original response.
                String responseBodyString = buffer.clone().readString(charset);
                // Any failure here, including the forced logout, leaves the current response as it is.
                try {
                    Result result = (Result) Companion.getGson().fromJson(responseBodyString, new ResponseTypeToken().getType());
                    if (result != null && result.getStatus() == 1001) {
                        // Set before any re-login attempt, so any failure after this point returns
                        // this 401 copy rather than the original status code.
                        response = response.newBuilder().code(HttpURLConnection.HTTP_UNAUTHORIZED).build();
                        // 当期token过去了,用旧的账号密码请求新token
                        String loginAccount = Prefs.INSTANCE.getLoginUser().getUsername();
                        String loginSecret = Prefs.INSTANCE.getLoginUser().getLoginSecret();
                        if (loginAccount.length() == 0 || loginSecret.length() == 0) {
                            forceLogout();
                        } else {
                            // Blocks the calling network thread until the login call emits its
                            // first result.
                            LoginResult loginResult = BbysRepository.INSTANCE.loginByCode(loginAccount, loginSecret, "").blockingFirst();
                            if (loginResult.isSuccess()) {
                                // This must come before the replay, because attachToken reads the
                                // token from Prefs.
                                Prefs.INSTANCE.setLoginUser(new LoginUser(loginAccount, loginResult.getToken(), loginResult.getLoginSecret()));
                                Prefs.INSTANCE.setGuideUrl(loginResult.getGuideUrl());
                                // Starts again from the original chain request, so the form's
                                // token field is rebuilt; a token the caller put in the form is
                                // kept instead of the new one.
                                Request newRequest = TokenAttacher.INSTANCE.attachToken(chain.request());
                                Response newResponse = chain.proceed(newRequest);
                                // Closes the first body before that response is dropped, releasing
                                // its resources.
                                responseBody.close();
                                response = newResponse;
                            } else {
                                forceLogout();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return response;
    }

    static final class ExpiredTokenAction extends Lambda implements kotlin.jvm.functions.Function1 {
        public static final ExpiredTokenAction INSTANCE = new ExpiredTokenAction();

        ExpiredTokenAction() {
            super(1);
        }

        @Override
        public Object invoke(Object context) {
            // runOnUiThread calls this with the context it was given.
            showExpiredMessage((Context) context);
            return Unit.INSTANCE;
        }

        public final void showExpiredMessage(Context context) {
            ToastsKt.toast(context, "登录过期,请重新登录!");
            // Logs out with the application context rather than the context argument.
            ActivityNavigator.INSTANCE.logout(AppContext.Companion.getContext());
        }
    }

}
