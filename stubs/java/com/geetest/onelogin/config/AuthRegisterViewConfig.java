// Plain stand-in for Geetest OneLogin (carrier one-tap sign-in, a sign-in service, not rebuilt here).
package com.geetest.onelogin.config;

import android.view.View;

/** A view the app adds to the auth page; the stand-in shows no auth page, so it keeps nothing. */
public class AuthRegisterViewConfig {

    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
