// Plain stand-in for Geetest OneLogin (carrier one-tap sign-in, a sign-in service, not rebuilt here).
package com.geetest.onelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No carrier is reached and no auth page is shown: this device has no carrier number to sign in
 * with, so requestToken reports a failure (status 500) to the listener on the main looper, and the
 * caller falls back to its phone + SMS login.
 */
public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper init(Context context) {
        return this;
    }

    public OneLoginHelper register(String appId) {
        return this;
    }

    public OneLoginHelper setRequestedOrientation(Activity activity, boolean portrait) {
        return this;
    }

    public OneLoginHelper addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        return this;
    }

    public void requestToken(OneLoginThemeConfig config, final AbstractOneLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("status", 500);
                    result.put("errorCode", "-20200");
                    result.put("msg", "no carrier number is available on this device");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onResult(result);
            }
        });
    }

    /** The privacy box is on the auth page, which the stand-in never shows: it is never ticked. */
    public boolean isPrivacyChecked() {
        return false;
    }

    public void dismissAuthActivity() {
    }
}
