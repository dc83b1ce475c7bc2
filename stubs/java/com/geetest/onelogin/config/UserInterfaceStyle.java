// Plain stand-in for Geetest OneLogin (carrier one-tap sign-in, a sign-in service, not rebuilt here).
package com.geetest.onelogin.config;

public class UserInterfaceStyle {
    public static final int LIGHT = 1;
}
