// Plain stand-in for Huawei HMS Push (a push service, not rebuilt here).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
