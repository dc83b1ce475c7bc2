// Plain stand-in for Geetest OneLogin (carrier one-tap sign-in, a sign-in service, not rebuilt here).
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject result);
}
