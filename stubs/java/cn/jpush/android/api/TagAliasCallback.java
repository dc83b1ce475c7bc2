// Plain stand-in for JPush (Jiguang push, a push service, not rebuilt here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
