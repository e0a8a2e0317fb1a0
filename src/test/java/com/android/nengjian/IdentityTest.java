/*
 * Drives identity certification end to end against the shared test server. A signed-in account
 * opens the form from a project's detail. The test then walks through captcha refresh, SMS code
 * sending and the income choice. It sets both ID card pictures through the crop screen, makes two
 * submissions that fail and one that succeeds, and finally checks the pending state back on the
 * detail. The picture sources are faked: the camera by writing a PNG to the Uri it was handed, and
 * the gallery by the nested Gallery provider, which answers a media query with one file path. The
 * server address is switched through the infoapp.server system property, so each switch must come
 * before the click whose requests it should affect.
 */
package com.android.nengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.util.PreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Identity certification, reached from a project's detail by a signed-in reader: captcha, SMS
 * code, income, both ID card sides through the crop screen, the application, and the agreement.
 */
public class IdentityTest extends AppTestCase {

    /**
     * An eleven-digit number used both as the valid phone and as the key for reading back the SMS
     * code the server recorded.
     */
    private static final String PHONE = "13900000000";

    @Test
    public void applicationIsSentWithEveryFieldAndTheDetailThenReadsPending() throws Exception {
        // The account id u1 saved here is the one the application must carry in its account field
        // at the end.
        UserSubItemBean u1 = new UserSubItemBean();
        u1.setAccountId("u1");
        PreferencesUtils.saveUserSubItemBean(app, u1);
        // Project 502 is the detail the application is made from. Its read_more button opens a
        // dialog whose sure button starts the form for a result, and that result is later fed back
        // to this detail.
        FinancialServiceInformationActivity d = start(FinancialServiceInformationActivity.class,
                new Intent(app, FinancialServiceInformationActivity.class).putExtra("id", "502"));
        TextView more = (TextView) d.findViewById(R.id.read_more);
        more.performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.sure).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(d).getNextStartedActivityForResult();
        RealInformationActivity r = start(RealInformationActivity.class, opened.intent);

        ImageView captcha = (ImageView) r.findViewById(R.id.picNzm);
        // The first captcha is read only once the picture has loaded, so currentCaptcha refers to
        // the one on show. Tapping the picture must make the server issue a different one.
        waitFor("the captcha picture", () -> captcha.getDrawable() != null);
        String first = server.currentCaptcha();
        captcha.performClick();
        waitFor("a new captcha", () -> !first.equals(server.currentCaptcha()));

        TextView send = (TextView) r.findViewById(R.id.check_num_send_btn);
        EditText phone = (EditText) r.findViewById(R.id.at_real_phone_et);
        EditText captchaEt = (EditText) r.findViewById(R.id.picNzm_et);
        // Ten digits, one short, so the phone check rejects the tap even with a correct captcha.
        phone.setText("1390000000");
        captchaEt.setText(server.currentCaptcha());
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        // A wrong captcha must both replace the picture and send no code. The captcha on show is
        // remembered first so that the change can be detected.
        captchaEt.setText("wrong");
        String shown = server.currentCaptcha();
        send.performClick();
        waitFor("another picture after a wrong captcha", () -> !shown.equals(server.currentCaptcha()));
        assertEquals("验证码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCodeSentTo(PHONE));
        // The captcha is read again because the wrong attempt replaced it.
        captchaEt.setText(server.currentCaptcha());
        send.performClick();
        // Countdown text ending in S后重新获取 shows that the code was requested, and the button stays
        // unclickable while the countdown runs.
        waitFor("the countdown", () -> send.getText().toString().endsWith("S后重新获取"));
        assertFalse(send.isClickable());
        String code = server.lastCodeSentTo(PHONE);
        assertNotNull(code);

        ListView income = (ListView) r.findViewById(R.id.income_List);
        // Picks the second income row. The application checked below expects condition 100 from
        // this choice.
        income.performItemClick(income.getChildAt(1), 1, 1);
        assertTrue(income.getAdapter().getView(1, null, income).findViewById(R.id.select_circle).isSelected());
        // With neither card picture set, the photo message is expected even though name and ID
        // number are still empty.
        r.findViewById(R.id.at_real_commit_btn).performClick();
        assertEquals("请确保身份证照片设置正确", ShadowToast.getTextOfLatestToast());

        // The face side from the camera, which writes the picture where it is told.
        r.findViewById(R.id.cardIVFace).performClick();
        // The picture source is chosen in a popup window, and withText finds the option by its
        // label.
        withText(shadowOf(app).getLatestPopupWindow().getContentView(), "拍照").performClick();
        Intent camera = nextStarted(r);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the picture must already be at the EXTRA_OUTPUT
        // path before the result is delivered.
        writePicture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(r).receiveResult(camera, Activity.RESULT_OK, null);
        crop(r);
        assertNotNull(((ImageView) r.findViewById(R.id.cardIVFace)).getDrawable());
        // The face hint disappears once a cropped picture is set.
        assertEquals(View.GONE, r.findViewById(R.id.faceHint).getVisibility());

        // The back side from the gallery, which answers with a media Uri.
        r.findViewById(R.id.cardIVBack).performClick();
        withText(shadowOf(app).getLatestPopupWindow().getContentView(), "从相册中选取").performClick();
        Intent gallery = nextStarted(r);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Gallery answers every query with this static path, so it must be set before the result's
        // media Uri is resolved. The 7 in the Uri is never read by the provider.
        Gallery.path = new File(app.getCacheDir(), "back.png").getPath();
        writePicture(Gallery.path);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(r).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop(r);
        assertEquals(View.GONE, r.findViewById(R.id.backHint).getVisibility());

        type(r, R.id.real_name_et, "王小明");
        type(r, R.id.at_real_carid_et, "110101199001011234");
        type(r, R.id.at_real_checknum_et, code);
        type(r, R.id.at_real_position_et, "投资经理");
        type(r, R.id.at_real_company_et, "能见资本");
        // Offline, the pictures are not sent, and the reader is told.
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        r.findViewById(R.id.at_real_commit_btn).performClick();
        // Waits until the OkHttp dispatcher has no running calls, meaning every upload attempt has
        // ended.
        waitFor("the uploads", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals("服务器连接异常", ShadowToast.getTextOfLatestToast());
        // The pictures go up; the network is gone before the application follows them.
        System.setProperty("infoapp.server", server.url());
        // Reset so that the wait below can only match a toast from this second attempt.
        ShadowToast.reset();
        r.findViewById(R.id.at_real_commit_btn).performClick();
        while (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(20);
        System.setProperty("infoapp.server", "http://127.0.0.1:9");
        waitFor("the application failure", () -> "服务器连接异常".equals(ShadowToast.getTextOfLatestToast()));
        // The pictures were sent, but no application reached the server.
        assertTrue(server.identityApplications().isEmpty());
        System.setProperty("infoapp.server", server.url());
        // A third commit with the server back gets through. The expected field order below is
        // name, ID number, phone, SMS code, position, company, income condition and account.
        r.findViewById(R.id.at_real_commit_btn).performClick();
        waitFor("the application", () -> server.identityApplications().size() == 1);
        Map<String, String> sent = server.identityApplications().get(0);
        assertEquals("王小明|110101199001011234|13900000000|" + code + "|投资经理|能见资本|100|u1",
                String.join("|", sent.get("name"), sent.get("id_number"), sent.get("phone"), sent.get("check"),
                        sent.get("position"), sent.get("company"), sent.get("condition"), sent.get("account")));
        // The two photo fields must end in faceId.png and backId.png, matching the face and back
        // pictures respectively.
        assertTrue(sent.get("id_photo1").endsWith("faceId.png") && sent.get("id_photo2").endsWith("backId.png"));

        // Robolectric does not pass results between activities by itself, so after sureToExit the
        // form's result code and intent are handed to the detail explicitly.
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.sureToExit) != null);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.sureToExit).performClick();
        assertTrue(r.isFinishing());
        shadowOf(d).receiveResult(opened.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        // The detail must now show the pending label and stop taking taps.
        waitFor("the pending state", () -> "审核中，请耐心等待".equals(more.getText().toString()));
        assertFalse(more.isClickable());
        // Its white text stays readable on the pending grey.
        int grey = ((GradientDrawable) more.getBackground()).getColor().getDefaultColor();
        // 4.5 is the WCAG minimum contrast ratio for normal text. It is checked between the text
        // colour and the GradientDrawable fill.
        assertTrue(ColorUtils.calculateContrast(more.getCurrentTextColor(), grey) >= 4.5);
    }

    @Test
    public void userAgreementOpensTheBundledPage() {
        // The agreement link needs no account and no extras.
        RealInformationActivity r = start(RealInformationActivity.class, new Intent());
        r.findViewById(R.id.user_protocol_tv).performClick();
        ProtocolForUser p = start(ProtocolForUser.class, nextStarted(r));
        // The agreement is a bundled asset, loaded from android_asset.
        assertEquals("file:///android_asset/magreement.html",
                shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The crop screen the identity form opens next: "使用" hands the square back. */
    private static void crop(RealInformationActivity r) {
        Intent open = nextStarted(r);
        ChoseActivity c = start(ChoseActivity.class, open);
        // The crop view must already show the picture the form passed, whether it came from the
        // camera file or the gallery path.
        assertNotNull(c.<com.android.nengjian.view.ClipImageLayout>findViewById(R.id.id_clipImageLayout)
                .getZoomImageView().getDrawable());
        withText(c.getWindow().getDecorView(), "使用").performClick();
        assertTrue(c.isFinishing());
        // The crop result is passed back explicitly, in the same way as the form's own result.
        shadowOf(r).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    private static void writePicture(String path) throws IOException {
        // A 160 by 100 bitmap of one colour, saved as PNG; the quality value of 100 has no effect
        // because PNG is lossless.
        Bitmap b = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first search of the view tree for the first TextView, buttons included, whose text
     * equals the label. It returns null when nothing matches, so a missing label surfaces as a
     * NullPointerException at the click.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The media store as the gallery's answer reaches it: one picture's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test writes the
         * path here before delivering the gallery result.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row holds a single value, so the caller's projection is expected to name one
            // column, which receives the path.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations do nothing; only query is exercised.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
