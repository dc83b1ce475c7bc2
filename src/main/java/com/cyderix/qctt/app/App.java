package com.cyderix.qctt.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.cyderix.qctt.cache.db.NewsReadDbHelper;
import com.cyderix.qctt.cache.db.VideoRcmdDbHelper;
import com.cyderix.qctt.cache.db.entity.MyObjectBox;
import com.cyderix.qctt.cache.db.entity.NewsReadEntity;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Application: holds the app context, the ObjectBox store and a few values shared by every
 * screen. Analytics, push, streaming, one-key login and share SDKs start only after the privacy
 * policy is accepted (MainTabActivity), not here.
 */
public class App extends Application {

    private static Context context;
    private static BoxStore boxStore;
    /**
     * Ids of the news already read, filled from the store at start and added to by
     * NewsReadDbHelper.saveNewsRead.
     */
    private static Set<String> newsReadSet;

    /**
     * Whether list and feed video plays muted. One flag for the whole app.
     */
    public static boolean mutePlay = true;
    /**
     * When the user last chose to go on playing over the mobile network; the players ask again
     * after 30 minutes.
     */
    public static long last4GVideoTime;
    /**
     * The medium number font of FontMediumTextView and FontDinMediumTextView.
     */
    public static Typeface fontType;
    /**
     * Pictures for PictureBrowserActivity when its intent carries none.
     */
    public static ArrayList<String> picList;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        boxStore = MyObjectBox.builder().androidContext(this).build();
        // Keeps the read and video-history tables to their caps.
        NewsReadDbHelper.clearNewsReadCache();
        VideoRcmdDbHelper.clearVideoRcmdCache();
        fontType = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.ttf");
        // Umeng's pre-init collects nothing; UmengAgent.init runs after consent.
        UmengAgent.prtInit(this);
    }

    public static Context getContext() {
        return context;
    }

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    public static Set<String> getNewsReadSet() {
        if (newsReadSet == null) {
            newsReadSet = new HashSet<>();
            List<NewsReadEntity> list = NewsReadDbHelper.getNewsReadList();
            for (NewsReadEntity entity : list) {
                newsReadSet.add(entity.getNewsId());
            }
        }
        return newsReadSet;
    }
}
