// Plain stand-in for MobSDK (MobTech, the base of ShareSDK, a share/sign-in service, not rebuilt here).
package com.mob;

public class MobSDK {
    /** Takes the user's answer to the privacy policy and reports success to the callback. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
