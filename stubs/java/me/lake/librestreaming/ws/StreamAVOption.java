// Plain stand-in for librestreaming (a camera/recording device, not rebuilt here): recording settings. The quality choice and the
// recorded size are static, so a new option object starts from the last choice until reset().
package me.lake.librestreaming.ws;

public class StreamAVOption {
    private static final String HIGH = "高质量";
    private static final String STANDARD = "标准";

    /** Size of recorded clips, portrait (width < height). */
    public static int recordVideoWidth = 540;
    public static int recordVideoHeight = 960;
    private static boolean highQuality;

    /** 0 back, 1 front. */
    public int cameraIndex;

    public String getQualityName() {
        return highQuality ? HIGH : STANDARD;
    }

    public void setHighQuality(boolean high, int orientation) {
        highQuality = high;
        recordVideoWidth = high ? 720 : 540;
        recordVideoHeight = high ? 1280 : 960;
    }

    public static void reset() {
        highQuality = false;
        recordVideoWidth = 540;
        recordVideoHeight = 960;
    }
}
