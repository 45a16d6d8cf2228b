package com.ralritro.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.server.BackendServer;
import com.ralritro.mobile.server.Store;
import com.ralritro.mobile.service.UserService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * Runs the app under Robolectric against the replacement server, started on a free loopback port
 * and set as the app's server setting before the application is created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty("ralritro.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ralritro.server");
    }

    @Before
    public void enableClicks() throws Exception {
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** The start loads the config dictionaries in the background, the artist list last; screens copy them. */
    @Before
    public void waitForDictionaries() throws Exception {
        waitFor(() -> {
            int artists;
            synchronized (store()) {
                artists = store().artists.size();
            }
            return app().getConfigData().getArtistList().size() == artists;
        });
    }

    /** Waits until the screen's list refresh has answered. */
    public static void waitForRefresh(Activity activity) throws Exception {
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @After
    public void resetSingletons() throws Exception {
        ImageLoader.getInstance().destroy();
        setStatic(EventBus.class, "defaultInstance", null);
        System.setProperty("ralritro.server", server.getBaseUrl());
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static CQApplication app() {
        return CQApplication.getSharedInstance();
    }

    public static Store store() {
        return server.getStore();
    }

    /** Logs in as LoginActivity does: the service's answer becomes the app's user. */
    public static void loginAs(String mobile) {
        app().setUserBean((UserBean) UserService.login(mobile, "123456").getValue());
    }

    /** Logs in as the app does at start, with the stored mobile and password. */
    public static void logInWithStoredPassword(String mobile) throws Exception {
        app().setUsername(mobile);
        app().setPassowrd("123456");
        app().login();
        waitFor(app()::isLogin);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    public static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    /** Drags a finger by (dx, dy) across the middle of the view. */
    public static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = (view.getWidth() - dx) / 2f;
        float y = (view.getHeight() - dy) / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Does what Android would: starts the activity that the given one asked for. */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
