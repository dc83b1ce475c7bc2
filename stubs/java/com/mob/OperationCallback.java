// Plain stand-in for MobSDK (MobTech, the base of ShareSDK, a share/sign-in service, not rebuilt here).
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable throwable);
}
