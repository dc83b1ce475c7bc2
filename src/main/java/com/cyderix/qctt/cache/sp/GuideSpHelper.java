/*
 * Holds one-time guide flags. In each pair, the hide method stores false and the isShow method
 * reads the same key with a default of true. A guide therefore shows until its hide method runs
 * once. No method here writes true, so a hidden guide stays hidden until the preference data is
 * cleared. Every pair has its own key, so hiding one guide leaves the others unchanged.
 */
package com.cyderix.qctt.cache.sp;

public class GuideSpHelper {
    public static void hideGuidePublicTest() {
        SharePreferUtil.put(SpConstant.KEY_GUIDE_SEND_PUBLIC_TEST, false);
    }
    public static boolean isShowGuidePublicTest() {
        // True on a fresh install and false after hideGuidePublicTest.
        return (boolean) SharePreferUtil.get(SpConstant.KEY_GUIDE_SEND_PUBLIC_TEST,true);
    }



    public static void hideGuideZhuTi() {
        SharePreferUtil.put(SpConstant.KEY_GUIDE_ZHUTI, false);
    }
    public static boolean isShowGuideZhuTi() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_GUIDE_ZHUTI,true);
    }



    public static void hideGuideScore() {
        SharePreferUtil.put(SpConstant.KEY_GUIDE_SCORE, false);
    }
    public static boolean isShowGuideScore() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_GUIDE_SCORE,true);
    }




    public static void hideGuideText() {
        SharePreferUtil.put(SpConstant.KEY_GUIDE_TEXT, false);
    }
    public static boolean isShowGuideText() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_GUIDE_TEXT,true);
    }



    public static void hideGuideVoice() {
        SharePreferUtil.put(SpConstant.KEY_GUIDE_VOICE, false);
    }
    public static boolean isShowGuideVoice() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_GUIDE_VOICE,true);
    }

    public static void hideGuideImage() {
        SharePreferUtil.put(SpConstant.KEY_GUIDE_IMAGE, false);
    }
    public static boolean isShowGuideImage() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_GUIDE_IMAGE,true);
    }

    public static void  hideChannelNew() {
         // Same show-until-hidden pattern, keyed by KEY_CHANNEL_NEW_SHORT_VIDEO rather than a
         // guide key.
         SharePreferUtil.put(SpConstant.KEY_CHANNEL_NEW_SHORT_VIDEO,false);
    }
    public static boolean isShowChannelNew() {
        return (boolean)SharePreferUtil.get(SpConstant.KEY_CHANNEL_NEW_SHORT_VIDEO,true);
    }

    public static void hidePublishMicro() {
        SharePreferUtil.put(SpConstant.KEY_GUIDE_PUBLISH_MICRO_NEWS,false);
    }
    public static boolean isShowPublishMicro() {
        return (boolean)SharePreferUtil.get(SpConstant.KEY_GUIDE_PUBLISH_MICRO_NEWS,true);
    }

    public static void hideNewsDetailGuide() {
        SharePreferUtil.put(SpConstant.KEY_GUIDE_NEWS_DETAIL,false);
    }
    public static boolean isShowNewsDetailGuide() {
        // Must use the same key as hideNewsDetailGuide, or hiding would not change this check.
        return (boolean)SharePreferUtil.get(SpConstant.KEY_GUIDE_NEWS_DETAIL,true);
    }

}
