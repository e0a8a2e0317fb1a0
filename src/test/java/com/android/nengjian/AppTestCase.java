package com.android.nengjian;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.nengjian.loadbitmap.AFinalUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.ProvideUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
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

    /** Every text shown in a view tree, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
