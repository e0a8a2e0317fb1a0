/*
 * Robolectric tests of the sign-up and password-reset screens reached from LoginActivity, run
 * against the test server started by AppTestCase. Each test types into fields, clicks buttons and
 * then waits on a toast or on the activity finishing; askCode requests a verification code and
 * reads back what the server sent to that phone. Results are checked in the user saved through
 * PreferencesUtils, in activity result codes and in MainActivity.userID.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the sign-in screen opens: sign-up and the forgotten password.
 */
public class AccountTest extends AppTestCase {

    private static void waitForToast(String text) {
        // Polls, running the main looper, until the most recent toast has exactly this text.
        waitFor("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for the code on a screen with the at_register_* ids and returns what the server sent. */
    private static String askCode(Activity a, String phone) {
        type(a, R.id.at_register_mphone_et, phone);
        a.findViewById(R.id.at_register_nzm_tv).performClick();
        waitForToast("已发送验证码");
        TextView nzm = a.findViewById(R.id.at_register_nzm_tv);
        // After a successful request the code button is disabled and shows a countdown of digits
        // followed by the retry suffix.
        assertFalse(nzm.isEnabled());
        assertTrue(nzm.getText().toString().matches("\\d+秒重新获取"));
        return server.lastCodeSentTo(phone);
    }

    @Test
    public void signUpKeepsTheNewAccountAndSignsIn() {
        LoginActivity l = start(LoginActivity.class, new Intent());
        l.findViewById(R.id.at_login_register_tv).performClick();
        Intent reg = shadowOf(l).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
        RegisterActivity r = start(RegisterActivity.class, reg);

        // A ten-digit number is refused on the spot, with a toast, before any code is requested.
        type(r, R.id.at_register_mphone_et, "1390000000");
        r.findViewById(R.id.at_register_nzm_tv).performClick();
        assertEquals("手机号码不正确!", ShadowToast.getTextOfLatestToast());
        String code = askCode(r, "13900000001");

        type(r, R.id.at_register_psd_et, "pw0001");
        type(r, R.id.at_register_nzm_et, code);
        r.findViewById(R.id.at_register_register_tv).performClick(); // no nickname: nothing is sent
        // Advancing the looper clock half a second lets any posted work run; the screen staying
        // open shows the request was not made.
        idleFor(500);
        assertFalse(r.isFinishing());

        type(r, R.id.at_register_nicename_et, "新读者");
        // Picks a code certain to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(r, R.id.at_register_nzm_et, "000000".equals(code) ? "111111" : "000000");
        r.findViewById(R.id.at_register_register_tv).performClick();
        waitForToast("验证码错误");
        // A rejected code must leave no account saved on the device.
        assertNull(PreferencesUtils.getUserSubItemBean(app));

        type(r, R.id.at_register_nzm_et, code);
        r.findViewById(R.id.at_register_register_tv).performClick();
        waitFor("sign-up", r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        UserSubItemBean u = PreferencesUtils.getUserSubItemBean(app);
        assertEquals("新读者", u.getNickname());

        // Hands RegisterActivity's OK result back to the login screen, which is expected to pass
        // RESULT_OK on to its own caller and finish.
        shadowOf(l).receiveResult(reg, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertTrue(l.isFinishing());
        // Signing up also sets the app-wide user id to the new account's id.
        assertEquals(u.getAccountId(), MainActivity.userID);
    }

    @Test
    public void aForgottenPasswordIsReplaced() {
        LoginActivity l = start(LoginActivity.class, new Intent());
        l.findViewById(R.id.at_login_forget_tv).performClick();
        // The forgotten-password link starts ChangePasswordActivity with a plain start, not for a
        // result.
        ChangePasswordActivity c = start(ChangePasswordActivity.class, shadowOf(l).getNextStartedActivity());
        String code = askCode(c, "13800000000");
        type(c, R.id.at_register_nzm_et, code);
        type(c, R.id.at_register_psd_et, "newpass");
        // This screen reuses the sign-up ids: the nickname field serves as the repeated new
        // password, so a mismatch blocks sending.
        type(c, R.id.at_register_nicename_et, "newpas");
        c.findViewById(R.id.at_register_register_tv).performClick(); // they differ: nothing is sent
        idleFor(500);
        assertFalse(c.isFinishing());
        type(c, R.id.at_register_nicename_et, "newpass");
        c.findViewById(R.id.at_register_register_tv).performClick();
        waitFor("the password change", c::isFinishing);

        type(l, R.id.at_login_phone_et, "13800000000");
        type(l, R.id.at_login_psd_et, "123456");
        l.findViewById(R.id.at_login_login_tv).performClick();
        // The password from before the change is now refused for this number.
        waitForToast("手机号或密码错误");
        type(l, R.id.at_login_psd_et, "newpass");
        l.findViewById(R.id.at_login_login_tv).performClick();
        waitFor("sign-in with the new password", l::isFinishing);
        // The account id the server keeps for this phone number.
        assertEquals("u1", PreferencesUtils.getUserSubItemBean(app).getAccountId());
    }

    @Test
    public void leavingSignUpStopsItsCountdownAndItsRequest() {
        // Built through a controller so the test can drive pause, stop and destroy itself.
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity r = c.get();
        type(r, R.id.at_register_nzm_et, askCode(r, "13900000002"));
        type(r, R.id.at_register_psd_et, "pw0002");
        type(r, R.id.at_register_nicename_et, "读者二");
        r.findViewById(R.id.at_register_register_tv).performClick();
        // The newest dialog is the loading dialog the register click opened while the request is
        // pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        c.pause().stop().destroy();
        // Destroying the screen must dismiss the loading dialog.
        assertFalse(loading.isShowing());
        settle();
        TextView nzm = r.findViewById(R.id.at_register_nzm_tv);
        String shown = nzm.getText().toString();
        settle();
        // The countdown text read twice, a second and a half apart, must not change, which shows
        // the countdown was stopped on destroy.
        assertEquals(shown, nzm.getText().toString());
        // The sign-up answer that came back after destroy must not have saved an account.
        assertNull(PreferencesUtils.getUserSubItemBean(app));
    }
}
