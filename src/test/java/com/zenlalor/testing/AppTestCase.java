package com.zenlalor.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.api.AccountApi;
import com.zenlalor.api.UserApi;
import com.zenlalor.login.LoginBean;
import com.zenlalor.login.UserManager;
import com.zenlalor.util.RetrofitManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Base of the tests: a fresh stand-in server per test, the app's Retrofit pointed at it, the
 * user logged out; screens started here are closed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** A seed user of the default data with a balance of 100. */
    protected static final String RICH_USER = "13800000001";
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, "stubs/server/data.json");
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        if (UserManager.isLogined()) {
            UserManager.onLogout();
        }
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the test
            }
        }
        idle();
        server.stop();
    }

    /** Logs the mobile number in through the server, as LoginActivity does, and keeps its session. */
    protected void login(String mobile) {
        AccountApi api = RetrofitManager.getRetrofit().create(AccountApi.class);
        api.sendValidateCode(mobile, 2).blockingFirst();
        LoginBean bean = api.login(mobile, server.lastCode(mobile), "").blockingFirst().getData();
        UserManager.onLogin(bean.token);
    }

    /** Fetches the logged-in user's profile and caches it, as the app's profile fetches do. */
    protected static void cacheUserInfo() {
        UserManager.onUpdateInfoOnly(RetrofitManager.getRetrofit().create(UserApi.class).getUserInfo().blockingFirst().getData());
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Starts the screen that the given one asked to start, as Android would. */
    protected Activity launchNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no screen was started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text that the view tree shows, in drawing order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: network replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
