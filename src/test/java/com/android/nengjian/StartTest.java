/*
 * Drives a first launch through the real screens in order: the launcher hands off to the guide,
 * the guide's enter button leads to the main screen, and the main screen's news list is laid out
 * and printed. The test then grants the phone-state permission the main screen asked for and
 * checks that the push token is posted once with the device id. A second launch must not route to
 * the guide. Each screen is started from the intent the previous one fired, so the steps only work
 * in this order.
 */
package com.android.nengjian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.nengjian.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: launcher, first-run guide, main screen and its news tab. It is also the README's start
 * command, which prints what the news tab lists.
 */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunPassesThroughTheGuideOnceThenShowsTheNews() {
        // A fresh install: the phone-state permission is not granted, so the device id throws.
        String udid = "860000000000002";
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(udid);
        shadowOf(tm).setReadPhoneStatePermission(false);
        AdActivity ad = start(AdActivity.class, new Intent());
        // The short idle gives the launcher time to fire its next screen before the started intent
        // is read.
        idleFor(100);
        Intent guide = nextStarted(ad);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity g = start(GuideActivity.class, guide);
        g.findViewById(R.id.at_guide_enter_tv).performClick();
        Intent main = nextStarted(g);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity m = start(MainActivity.class, main);
        assertTrue(MyApplication.isAppStart);
        RecyclerView list = newsList(m);
        waitFor("the news of the first tag", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Laying the list out 4000 pixels tall binds more rows, so the printed text covers more
        // than one screenful.
        layout(list, 4000);
        System.out.println("news tab: " + texts(list));

        // The permission is asked for; once granted, the push token reaches the server once.
        ShadowActivity.PermissionsRequest asked = shadowOf(m).getLastRequestedPermission();
        assertEquals(6, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // Zero before the grant shows that the token upload waits for the permission.
        assertEquals(0, server.deviceTokens().size());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(tm).setReadPhoneStatePermission(true);
        // The permission request itself shows up as a started intent with this action. Reading it
        // here keeps it from being taken for a later screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(m).getAction());
        // Nothing answers the request in the test, so the grant result is delivered by hand, with
        // the same request code 6 the screen used.
        m.onRequestPermissionsResult(6, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("the token recorded as sent", () -> PreferencesUtils.getRegisterPushToken(app));
        assertEquals(1, server.deviceTokens().size());
        assertEquals(udid, server.deviceTokens().get(0).get("udid"));

        // A later start skips the guide.
        AdActivity again = start(AdActivity.class, new Intent());
        // The idle is longer than on first run, so whatever the launcher starts has been started.
        // next may still be null, and the assertion accepts that too.
        idleFor(3000);
        Intent next = nextStarted(again);
        assertFalse(next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /**
     * The assertion turns a missing list into a test failure rather than a null that breaks later.
     */
    private static RecyclerView newsList(MainActivity m) {
        View v = m.findViewById(R.id.fg_item_infor_recyclerview);
        assertNotNull(v);
        return (RecyclerView) v;
    }
}
