package com.android.nengjian;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.loadbitmap.AFinalUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.ProvideUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started once per test class and
 * named by the infoapp.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StandInServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpApp() throws Exception {
        System.setProperty("infoapp.server", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The app keeps singletons and hand-off slots in statics; each test starts from none.
        for (String name : new String[]{"manager.DataManager:dManager", "manager.LabelManager:lManager",
                "manager.ReadActicleManager:rManager", "manager.SearchHostManager:sManager",
                "handler.JsonMapHandler:jHandler", "util.ProvideUtils:tempMap", "util.ProvideUtils:cbean",
                "util.ProvideUtils:favbean", "util.ProvideUtils:isub", "util.ProvideUtils:zsubean",
                "util.ProvideUtils:citbean", "util.ProvideUtils:pbean", "ReadInforActivity:topicId"}) {
            String[] parts = name.split(":");
            Field f = Class.forName("com.android.nengjian." + parts[0]).getDeclaredField(parts[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        ProvideUtils.isChangeSub = false;
        MyApplication.isAppStart = false;
        MainActivity.userID = MainActivity.userNAME = MainActivity.userIMG = null;
        // What AdActivity does first on every start: the image loader's cache folder.
        AFinalUtil.needInit(app, ConstantUtils.getImageFolder(app), R.drawable.ic_default_image_two);
    }

    /** Runs the main looper (and lets background work finish) until the condition holds. */
    /** Lets the AsyncTasks this test started end here, so their results do not reach the next test. */
    @After
    public void finishBackgroundTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets a second and a half of work (and answers from the server) run, then the looper's next 100 ms. */
    protected static void settle() {
        long until = System.currentTimeMillis() + 1500;
        waitFor("a second and a half", () -> System.currentTimeMillis() > until);
        idleFor(100);
    }

    /** The account u1 (能见读者) kept on the device, as a sign-in leaves it. */
    protected static void signedIn() {
        UserSubItemBean u = new UserSubItemBean();
        u.setAccountId("u1");
        u.setNickname("能见读者");
        PreferencesUtils.saveUserSubItemBean(RuntimeEnvironment.getApplication(), u);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Measures and lays the view out 1080 pixels wide and the given height tall. */
    protected static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /**
     * A finger drag on the view from one height to another in ten moves over the given time, then
     * a second of the clock for what it set going: a slow drag scrolls, a quick one flings.
     */
    protected static void drag(View v, int fromY, int toY, int millis) {
        touch(v, fromY, toY, millis);
        idleFor(1000);
    }

    /**
     * Pulls a (support) SwipeRefreshLayout down until it refreshes. It calls its listener when its
     * spinner's view animation ends, which Android's drawing reports through View.onAnimationEnd
     * and Robolectric does not: that call is made here, before the looper runs anything else.
     */
    protected static void pullToRefresh(View swipe) {
        touch(swipe, 20, 400, 1000);
        assertTrue("the pull starts a refresh", ((SwipeRefreshLayout) swipe).isRefreshing());
        ViewGroup g = (ViewGroup) swipe;
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(g.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The touch events of a drag: down, ten moves over the given time, up. */
    private static void touch(View v, int fromY, int toY, int millis) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * millis / 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis + millis / 10, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Every text shown in a view tree, in order (a visible text view counts, whatever its parents). */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, false, out);
        return out;
    }

    /** The texts a user sees: visible text views whose parents are visible too. */
    protected static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        collect(v, true, out);
        return out;
    }

    private static void collect(View v, boolean visibleParentsOnly, List<String> out) {
        if (visibleParentsOnly && v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), visibleParentsOnly, out);
        }
    }
}
