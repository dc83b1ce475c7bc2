// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here): decoder choice, kept only.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static boolean mediaCodec;

    public static void disableMediaCodec() {
        mediaCodec = false;
    }
}
