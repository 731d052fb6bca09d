package cn.dratevan.module.personal;

import cn.dratevan.StandIn;
import cn.dratevan.app.Prefs;
import cn.dratevan.entity.LoginUser;
import cn.dratevan.model.result.LoginResult;
import cn.dratevan.model.result.SmsCodeResult;
import cn.dratevan.model2.UserInfo;
import cn.dratevan.photo.BbysRepository;

/** Logs a mobile in on the stand-in through the app's repository and stores the session as the login screen does. */
public final class Signed {
    private static int next = 1000;

    private Signed() {
    }

    /** Logs a new user in and answers its mobile. */
    public static String in() throws Exception {
        String mobile = "1370000" + next++;
        in(mobile);
        return mobile;
    }

    public static void in(String mobile) throws Exception {
        StandIn.settle();
        SmsCodeResult sms = BbysRepository.INSTANCE.getLoginResult(mobile, "9").blockingFirst();
        LoginResult login = BbysRepository.INSTANCE.loginByCode(mobile, StandIn.server.lastSmsCode(mobile), sms.getUniqueId())
                .blockingFirst();
        Prefs.INSTANCE.setLoginUser(new LoginUser(mobile, login.getToken(), login.getLoginSecret()));
        Prefs.INSTANCE.setUserInfo(new UserInfo());
    }

    /** The user as the stand-in now holds it. */
    public static UserInfo info() {
        return BbysRepository.INSTANCE.getUserInfo().blockingFirst();
    }
}
