/*
 * Plays the part of JPush, DownloadManager and WeChat by sending the broadcasts and intents those
 * hosts send, then checks what the app starts, stores or posts to the test server. Broadcasts go
 * through app.sendBroadcast and are run with idleFor, and the activities and services they start
 * are read from the application's shadow. Helper methods build the JPush notification intent, the
 * download-complete intent and a WeChat SendAuth.Resp packed into extras. Token posts are found in
 * server.deviceTokens() by filtering on udid.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppComponentFactory;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JCommonService;

import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.wxapi.WXEntryActivity;
import com.android.nengjian.wxapi.WXPayEntryActivity;
import com.android.share.SsoBean;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the platform and other hosts start: push registration and notifications (JPush), the
 * finished download, WeChat's sign-in answer. Each test plays that host's part.
 */
public class PlatformCallbacksTest extends AppTestCase {

    @Test
    public void theStartRegistersThePushAliasAndPostsTheTokenOnce() {
        String udid = "860000000000001";
        // The device id set here is the udid whose MD5 becomes the push alias and the posted
        // token.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(udid);
        // Refused: the main screen works on and posts nothing.
        MainActivity refused = start(MainActivity.class, new Intent());
        // Request code 6 is answered with a denial; the screen stays open and no token is posted
        // for this udid.
        refused.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertFalse(refused.isFinishing());
        assertEquals(0, tokensOf(udid).size());

        // Already granted: the start registers at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start(MainActivity.class, new Intent());
        // With the permission already granted, a new main screen registers on its own, and the
        // saved flag records that the token was sent.
        waitFor("the token recorded as sent", () -> PreferencesUtils.getRegisterPushToken(app));

        String token = ConstantUtils.getMD5(udid);
        // The alias saved in the "jpush_standin" preferences and the single posted token both
        // equal the udid's MD5.
        assertEquals(token, app.getSharedPreferences("jpush_standin", 0).getString("alias", null));
        assertEquals(1, tokensOf(udid).size());
        assertEquals(token, tokensOf(udid).get(0).get("token"));

        start(MainActivity.class, new Intent());
        // A third start is given 500 ms of wall-clock time; the count staying at 1 shows the saved
        // flag stops a second post.
        long until = System.currentTimeMillis() + 500;
        waitFor("a moment", () -> System.currentTimeMillis() > until);
        assertEquals(1, tokensOf(udid).size());
    }

    @Test
    public void anOpenedArticleNotificationOpensTheReader() {
        // Extra c=1 with d=1002 opens the reader, and the reader then loads article 1002 and shows
        // its title.
        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"c\":1,\"d\":\"1002\"}"));
        idleFor(10);
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadInforActivity.class.getName(), reader.getComponent().getClassName());

        ReadInforActivity r = start(ReadInforActivity.class, reader);
        waitFor("article 1002", () -> texts(r.getWindow().getDecorView()).contains("储能电站规模再创新高"));
    }

    @Test
    public void otherNotificationsStartTheAppOnlyWhenItIsNotRunning() {
        // Another push, and an extra that is not JSON: the app starts at its launcher.
        for (String extra : new String[]{"{\"c\":2,\"d\":\"301\"}", "not json"}) {
            app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, extra));
            idleFor(10);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
        // While it runs, and for a notification that was only received, nothing opens.
        MyApplication.isAppStart = true;
        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json"));
        idleFor(10);
        MyApplication.isAppStart = false;
        // A notification that is only received starts nothing and leaves ProvideUtils.isub unset,
        // even with an article extra.
        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"c\":1,\"d\":\"1002\"}"));
        idleFor(10);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ProvideUtils.isub);
    }

    @Test
    public void theBootReceiverStartsThePushService() throws Exception {
        // An explicit broadcast to MyBroadcastReceiver must start JCommonService.
        app.sendBroadcast(new Intent(app, MyBroadcastReceiver.class));
        idleFor(10);
        assertEquals(JCommonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The system can create the push service the manifest declares.
        assertTrue(new AppComponentFactory().instantiateService(app.getClassLoader(), MyJpushService.class.getName(),
                null) instanceof JCommonService);
        assertFalse(app.getPackageManager().queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName()), 0).isEmpty());
    }

    @Test
    public void theStoredDownloadStartsTheInstallerAndOthersDoNothing() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request ok = new DownloadManager.Request(Uri.parse(server.url() + "/app.apk"));
        long okId = dm.enqueue(ok);
        shadowOf(ok).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        DownloadManager.Request failed = new DownloadManager.Request(Uri.parse(server.url() + "/app.apk"));
        long failedId = dm.enqueue(failed);
        shadowOf(failed).setStatus(DownloadManager.STATUS_FAILED);

        // Only okId is stored, so the completion of failedId does not match and starts nothing.
        storeDownload(okId);
        app.sendBroadcast(downloadDone(failedId));
        idleFor(10);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The stored download's completion opens the installer: ACTION_VIEW with the
        // package-archive type and the URI DownloadManager gives for that id.
        app.sendBroadcast(downloadDone(okId));
        idleFor(10);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(dm.getUriForDownloadedFile(okId), install.getData());

        // Once failedId is stored, its completion starts nothing and shows the "下载失败" toast
        // instead.
        storeDownload(failedId);
        app.sendBroadcast(downloadDone(failedId));
        idleFor(10);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInAnswerReachesTheSignInScreen() {
        // The sign-in screen is started first so it is open when the sso_callback broadcast
        // arrives.
        LoginActivity login = start(LoginActivity.class, new Intent());
        WXEntryActivity wx = start(WXEntryActivity.class, weChatAnswer(0, "wechat_sdk_sso", "c0de42"));
        waitFor("the WeChat screen to close", wx::isFinishing);

        Intent sso = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("sso_callback".equals(i.getAction())) sso = i;
        }
        assertNotNull(sso);
        SsoBean bean = (SsoBean) sso.getSerializableExtra("bean");
        // The broadcast carries an SsoBean with tag 102 and a nickname starting with "微信用户"; the
        // sign-in screen then finishes with RESULT_OK and saves that nickname.
        assertEquals(102, bean.tag);
        assertTrue(bean.nickname.startsWith("微信用户"));
        waitFor("the sign-in screen to sign in", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(bean.nickname, PreferencesUtils.getUserSubItemBean(app).getNickname());
    }

    @Test
    public void otherWeChatAnswersJustClose() {
        // A cancelled answer (-2), a state other than "wechat_sdk_sso", or an answer sent to the
        // pay screen each finish at once with no sso_callback broadcast.
        assertTrue(start(WXEntryActivity.class, weChatAnswer(-2, "wechat_sdk_sso", "c0de42")).isFinishing());
        assertTrue(start(WXEntryActivity.class, weChatAnswer(0, "share", "c0de42")).isFinishing());
        assertTrue(start(WXPayEntryActivity.class, weChatAnswer(0, "wechat_sdk_sso", "c0de42")).isFinishing());
        idleFor(10);
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse("sso_callback".equals(i.getAction()));
        }
    }

    private static Intent jpush(String action, String extra) {
        // The category is the package name, and the notification id 7 is only there so the extra
        // is present.
        return new Intent(action).addCategory("com.android.nengjian")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    private List<Map<String, String>> tokensOf(String udid) {
        List<Map<String, String>> out = new ArrayList<>();
        // Keeps only the posted tokens whose "udid" field matches.
        for (Map<String, String> t : server.deviceTokens()) {
            if (udid.equals(t.get("udid"))) out.add(t);
        }
        return out;
    }

    /** What the app's download step keeps: the id of its download, in the default preferences. */
    private void storeDownload(long id) {
        // commit() writes the id at once, so the receiver reads it during the next broadcast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(DownloadManager.EXTRA_DOWNLOAD_ID, id).commit();
    }

    private static Intent downloadDone(long id) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
    }

    /** WeChat calls the app back with its answer in the extras. */
    private static Intent weChatAnswer(int errCode, String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        resp.url = "app_weixin_id://oauth?code=" + code + "&state=" + state;
        Bundle b = new Bundle();
        // toBundle writes the response fields as extras in the form the entry activities read.
        resp.toBundle(b);
        return new Intent().putExtras(b);
    }

    @Test
    public void aFailedWeChatTokenRequestStillClosesTheWeChatScreen() {
        // With the token request failing, the WeChat screen must still finish.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        WXEntryActivity wx = start(WXEntryActivity.class, weChatAnswer(0, "wechat_sdk_sso", "c0de42"));
        waitFor("the WeChat screen to close", wx::isFinishing);
    }
}
