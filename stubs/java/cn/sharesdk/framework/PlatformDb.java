// Plain stand-in for ShareSDK (MobTech share and sign-in, a share/sign-in service, not rebuilt here).
package cn.sharesdk.framework;

import java.util.HashMap;

/** The signed-in user of one platform, as Platform's stand-in sign-in fills it. */
public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getToken() {
        return values.get("token");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }
}
