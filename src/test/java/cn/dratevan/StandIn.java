package cn.dratevan;

import android.content.Intent;
import android.os.Looper;

import cn.dratevan.app.Prefs;
import cn.dratevan.entity.LoginUser;
import cn.dratevan.photo.BbysRepository;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubs.printshop.PrintShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The print-shop server stand-in on this machine, started once, with the app's server setting pointed at it;
 * and waiting for what the app does on its own threads.
 */
public final class StandIn {
    public static final PrintShopServer server = new PrintShopServer();
    public static final String root = server.start();

    static {
        System.setProperty("printshop.api", root + "index/api/");
        System.setProperty("printshop.scheme", "http:");
    }

    private StandIn() {
    }

    /** Starts the stand-in (once) and points the app at it; returns its root URL. */
    public static String start() {
        return root;
    }

    /** Logs the user with this mobile in on the stand-in and stores the session as the app's login. */
    public static void login(String mobile) {
        Prefs.INSTANCE.setLoginUser(new LoginUser(mobile, server.session(mobile)[0], ""));
    }

    /** Runs the main looper until the condition holds (10 s at most) and returns its value. */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Does the steps with the stand-in down, as with no network, then starts it again where it was. */
    public static <T> T serverDown(Callable<T> steps) throws Exception {
        server.stop();
        try {
            return steps.call();
        } finally {
            server.start(URI.create(root).getPort());
        }
    }

    /** The errors that reached RxJava's global handler while the steps ran: on a device each one ends the app. */
    public static List<Throwable> crashes(Callable<?> steps) throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            steps.call();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        return crashes;
    }

    /** Waits for the app's calls that an earlier screen left running, then runs what they handed to the main thread. */
    public static void settle() throws Exception {
        Field client = BbysRepository.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        await(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts. */
    public static Intent nextStartedActivity() throws Exception {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
