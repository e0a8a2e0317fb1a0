/*
 * Registers the device for push messages in two steps: it sets the MD5 hash of the device id as
 * the JPush alias, and once JPush reports success it posts that alias and the device id to the
 * server. When the server answers with code 1, a preference flag is saved. While that flag is set,
 * later calls only initialise JPush and skip both steps. Any failure leaves the flag unset, so the
 * next call tries again.
 */
package com.android.nengjian.token;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.CommonBaseUtils;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Set;

public class PushToken {
    private Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. It is
     * used to run the preference write there instead of on OkHttp's callback thread, so construct
     * PushToken on a looper thread such as the main thread.
     */
    private Handler handler = new Handler();

    public PushToken(Context context) {
        this.context = context;
    }

    public void pushTokenToJPush() {
        final String udid = CommonBaseUtils.getUdid(context);
        // Hashing the same udid always gives the same alias, so repeated registrations send the
        // same value.
        final String token = ConstantUtils.getMD5(udid);
        Log.e("mg", token);
        // JPush is initialised on every call, even when the flag means no alias is set.
        JPushInterface.init(context);
        JPushInterface.setDebugMode(false);
        // The flag becomes true only after the server accepts, so a failure at either step leads
        // to a retry on the next call.
        if (!PreferencesUtils.getRegisterPushToken(context)) {
            Log.e("mg", "setAliasAndTags");
            JPushInterface.setAliasAndTags(context, token, null, new TagAliasCallback() {

                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    Log.e("mg", "jpush  token ok  " + (responseCode == 0) + "token :" + token);
                    // A response code of 0 is JPush's success code; only then is the server told
                    // about the alias.
                    if (responseCode == 0) {
                        registerTask(token, udid);
                        Log.e("mg", "set..." + tags);
                    }
                }
            });
        }
    }

    private void registerTask(String token, String udid) {
        // The JSON body is built from the hashed alias and the raw device id.
        String json = JsonMapHandler.getInstance().getToken(context, token, udid);
        OkHttpUtil.post("https://api.infoapp.example/v1/info/android/device-token", json, new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read once into a string, because a response body can only be
                // consumed once.
                String body = response.body().string();
                // Only a reply whose code is 1 counts as accepted.
                boolean accepted = false;
                try {
                    // optInt gives 0 when "code" is absent, so a reply without a code counts as
                    // rejected; unparsable JSON also leaves accepted false.
                    accepted = new JSONObject(body).optInt("code") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (accepted) {
                    Log.e("mg", "registerTask :" + body);
                    // Hands the flag write to the handler's thread.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            PreferencesUtils.saveRegisterPushToken(context, true);
                        }
                    });
                }

            }
        });
    }
}
