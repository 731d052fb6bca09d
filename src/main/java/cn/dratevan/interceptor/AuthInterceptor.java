package cn.dratevan.interceptor;

import a.e.b.g;
import a.e.b.k;
import a.m;

import android.content.Context;

import b.aa;
import b.ac;
import b.ad;
import b.u;
import b.v;

import c.c_2;
import c.e;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.error.AppException;
import cn.dratevan.model.result.LoginResult;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.app.AppContext;
import cn.dratevan.app.Prefs;
import cn.dratevan.entity.LoginUser;

import com.a.a.f;
import com.calnolor.framework.core.observer.Result;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.a.a.o;

public final class AuthInterceptor implements u {

    private final static f gson = new f();
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private final f getGson() {
            return AuthInterceptor.gson;
        }

        private Companion() {
        }

        public Companion(g g) {
            this();
        }

    }

    public static final class ResponseTypeToken extends com.a.a.c.a_2<Result<Object>> {
    }

    private final void forceLogout() throws AppException {
        org.a.a.f.a(AppContext.Companion.getContext(), ExpiredTokenAction.INSTANCE);
        throw new AppException("Token过期,请重新登录!");
    }

    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        aa request = TokenAttacher.INSTANCE.attachToken(chain.a());
        ac response = chain.a(request);

        ad responseBody = response.g();
        if (responseBody != null) {
            e source = responseBody.source();
            if (source != null) {
                source.b(Long.MAX_VALUE); // Buffer the entire body.
                c_2 buffer = source.c();

                Charset UTF8 = b.a.c_2.e;
                v contentType = responseBody.contentType();
                Charset charset = UTF8;
                if (contentType != null) {
                    charset = contentType.a(UTF8);
                }
                String responseBodyString = buffer.u().a(charset);
                // Any failure here, including the forced logout, leaves the current response as it is.
                try {
                    Result result = (Result) Companion.getGson().a(responseBodyString, new ResponseTypeToken().b());
                    if (result != null && result.getStatus() == 1001) {
                        response = response.h().a(HttpURLConnection.HTTP_UNAUTHORIZED).a();
                        // 当期token过去了,用旧的账号密码请求新token
                        String loginAccount = Prefs.INSTANCE.getLoginUser().getUsername();
                        String loginSecret = Prefs.INSTANCE.getLoginUser().getLoginSecret();
                        if (loginAccount.length() == 0 || loginSecret.length() == 0) {
                            forceLogout();
                        } else {
                            LoginResult loginResult = BbysRepository.INSTANCE.loginByCode(loginAccount, loginSecret, "").c();
                            if (loginResult.isSuccess()) {
                                Prefs.INSTANCE.setLoginUser(new LoginUser(loginAccount, loginResult.getToken(), loginResult.getLoginSecret()));
                                Prefs.INSTANCE.setGuideUrl(loginResult.getGuideUrl());
                                aa newRequest = TokenAttacher.INSTANCE.attachToken(chain.a());
                                response = chain.a(newRequest);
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

    static final class ExpiredTokenAction extends k implements a.e.a.b_2 {
        public static final ExpiredTokenAction INSTANCE = new ExpiredTokenAction();

        ExpiredTokenAction() {
            super(1);
        }

        @Override
        public Object a(Object context) {
            showExpiredMessage((Context) context);
            return m.a;
        }

        public final void showExpiredMessage(Context context) {
            o.a(context, "登录过期,请重新登录!");
            ActivityNavigator.INSTANCE.logout(AppContext.Companion.getContext());
        }
    }

}
