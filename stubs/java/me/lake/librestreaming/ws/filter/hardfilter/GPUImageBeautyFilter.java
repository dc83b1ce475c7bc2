// Plain stand-in for librestreaming (a camera/recording device, not rebuilt here): the skin-smoothing filter's settings, only kept.
package me.lake.librestreaming.ws.filter.hardfilter;

public class GPUImageBeautyFilter {
    private float mSmooth;
    private float mWhite;
    private float mRed;

    public void setAllBeautyParams(float smooth, float white, float red) {
        mSmooth = smooth;
        mWhite = white;
        mRed = red;
    }
}
