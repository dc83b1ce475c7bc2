// Plain stand-in for ShareSDK (MobTech share and sign-in, a share/sign-in service, not rebuilt here).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * One share/sign-in platform. No outside app or server is reached: share and showUser
 * report success to the listener set on this platform, on the main looper, as the SDK reports
 * asynchronously. The signed-in user is made per call from the platform name.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** The older SDK's form, used by com.ixtanex. */
    public void removeAccount() {
        removeAccount(true);
    }

    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                signIn();
            }
        });
    }

    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** Signs a new user in (made per call from the platform name) and reports its profile. */
    private void signIn() {
        String id = UUID.randomUUID().toString().replace("-", "");
        db.clear();
        db.put("userID", id);
        db.put("token", UUID.randomUUID().toString());
        db.put("nickname", name + "_" + id.substring(0, 6));
        db.put("icon", "");
        db.put("gender", "m");
        if (name.startsWith("Wechat")) {
            db.put("unionid", UUID.randomUUID().toString().replace("-", ""));
        }
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", id);
        user.put("nickname", db.getUserName());
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }

    /** What to share; the stand-in keeps the values and sends them nowhere. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setMusicUrl(String musicUrl) {
            values.put("musicUrl", musicUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setWxUserName(String wxUserName) {
            values.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            values.put("wxPath", wxPath);
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            values.put("wxMiniProgramType", wxMiniProgramType);
        }
    }
}
