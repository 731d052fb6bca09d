package com.torvero.yst;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.torvero.yst.api.Const;
import com.torvero.yst.xmpp.XmppConnUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.chat.ChatApiServer;
import stubs.chat.ChatXmppServer;

/** What the chat tests share: the server stand-ins, a fresh SDK per test, waiting on the main looper. */
final class ChatTests {
    static ChatApiServer api;
    static ChatXmppServer xmpp;

    /** The stand-ins on the addresses the SDK's settings point at (started once). */
    static void startServers() throws Exception {
        if (api == null) {
            api = new ChatApiServer(new URL(Const.server).getPort());
            xmpp = new ChatXmppServer(Const.xmppHost, Integer.parseInt(Const.xmppPort));
        }
    }

    /**
     * The SDK keeps process-wide singletons (the API, the XMPP connection, the database helper, the daos) holding
     * the Application; each test has a new Application, so each test starts the SDK afresh, as a new process would.
     */
    static void freshSdk() throws Exception {
        try {
            XmppConnUtils.getInstance(null).closeConnect();
        } catch (RuntimeException e) {
            // no connection yet
        }
        String self = "com/torvero/android/yst/YoukeApi.class";
        URL url = ChatTests.class.getClassLoader().getResource(self);
        Path classes = Paths.get(new URL(url.toString().replace(self, "")).toURI());
        List<String> names;
        try (Stream<Path> files = Files.walk(classes.resolve("com/torvero"))) {
            names = files.map(p -> classes.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.')).collect(Collectors.toList());
        }
        for (String name : names) {
            Class<?> c = Class.forName(name, false, ChatTests.class.getClassLoader());
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                boolean state = t.getName().startsWith("com.torvero.") || Context.class.isAssignableFrom(t)
                        || SQLiteOpenHelper.class.isAssignableFrom(t);
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && state) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Const.comId = null;
        Const.vilden = null;
        Const.sta_userNo = null;
        Const.SD_PATH = null;
    }

    /** Runs the main looper (and its clock) until the condition gives a value or true; fails after 20 s. */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = condition.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
