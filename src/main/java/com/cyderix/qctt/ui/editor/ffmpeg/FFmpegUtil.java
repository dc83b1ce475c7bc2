/*
 * Builds FFmpeg argument arrays for the video editor: trimming, rotating, turning a still image
 * into a clip, concatenating, re-timing, cropping to a fixed output size, and muxing looping
 * background audio. Each builder logs every argument through debugLog and returns the array
 * without running it. Type codes 1, 2 and 3 mean portrait, landscape and square. The
 * VideoRecordModel overloads turn a type code into the matching corrected output file and then
 * delegate to the path-based builders. The shared RATE and VIDEO_TRACK_TIMESCALE constants are
 * written into the crop and merge outputs, and the timescale also into timescaleVideo's output.
 */
package com.cyderix.qctt.ui.editor.ffmpeg;

import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.editor.util.FileUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.LogUtils;

public class FFmpegUtil {

    /**
     * Tag passed to LogUtils by debugLog.
     */
    private static String TAG = FFmpegUtil.class.getSimpleName();

    /**
     * ffmpeg帧率
     */
    private static final String RATE = "25";
    /**
     * 视频轨道 时间刻度
     */
    private static final String VIDEO_TRACK_TIMESCALE = "90000";

    /**
     * 视频裁剪
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static String[] cutVideo(String inputPath, String startTime, String endTime, String outPath) {

        // "-ss" and "-to" come after "-i", so they act as output options and the input is decoded
        // from its start up to startTime. Audio is stream-copied, while video is re-encoded with
        // the default encoder because no video codec is given. "-avoid_negative_ts make_zero"
        // shifts the timestamps so the output starts at zero.
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-accurate_seek",
                "-i",
                inputPath,
                "-ss", startTime,
                "-to", endTime,
                "-c:a", "copy",
                "-avoid_negative_ts", "make_zero",
                outPath
        };

        debugLog(commands);

        return commands;
    }

    /**
     * 旋转视频-1
     */
    public static String[] rotateVideo(String inputPath, String outputPath, int degree) {

        // Only the rotate metadata tag of the first video stream changes. Every stream is copied
        // without re-encoding, so the pixels themselves are not turned.
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-i",
                inputPath,
                "-map_metadata",
                "0",
                "-metadata:s:v:0",
                "rotate=" + degree,
                "-codec",
                "copy",
                outputPath
        };

        debugLog(commands);

        return commands;
    }

    /**
     * 旋转视频-2
     */
    public static String[] rotateVideo2(String inputPath, String outputPath, int degree) {

        String degreeText = "";

        // transpose=2 turns the frame 90 degrees counterclockwise. The filter is repeated once for
        // 90, twice for 180, three times for 270 and four times for 360. The "rotate=0" metadata
        // below clears the rotation tag so the output is not turned a second time on playback.
        switch (degree) {
            case 90:
                degreeText = "transpose=2,format=yuv420p";
                break;
            case 180:
                degreeText = "transpose=2,transpose=2,format=yuv420p";
                break;
            case 270:
                degreeText = "transpose=2,transpose=2,transpose=2,format=yuv420p";
                break;
            case 360:
                degreeText = "transpose=2,transpose=2,transpose=2,transpose=2,format=yuv420p";
                break;
        }

        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-i", inputPath, //输入地址
                "-vf", degreeText,//旋转角度
                "-metadata:s:v", "rotate=0",//旋转元数据置0
                "-codec:v", "mpeg4",
                "-preset", "veryfast",
                "-codec:a", "copy",
                outputPath //输出地址
        };

        debugLog(commands);

        return commands;
    }

    /**
     * 图片转视频
     */
    public static String[] pictureToVideo(LocalMedia localMedia, String outputPath) {

        // Scales the image down by the sample size from ImageUtils and writes the result back into
        // localMedia, so the caller sees the output size. For example, a 4000x3000 image with a
        // sample size of 2 becomes 2000x1500. Integer division drops any remainder.
        int inSampleSize = ImageUtils.getInSampleSize(localMedia.getWidth(), localMedia.getHeight());
        int width = localMedia.getWidth() / inSampleSize;
        int height = localMedia.getHeight() / inSampleSize;
        localMedia.setWidth(width);
        localMedia.setHeight(height);

        // The single image is looped as the video input and paired with a silent 44100 Hz stereo
        // source from lavfi. "-t 3" caps the clip at 3 seconds, and "-shortest" ends it with the
        // shorter stream.
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-loop", "1",
                "-i", localMedia.getPath(),
                "-f", "lavfi",
                "-i", "anullsrc=channel_layout=stereo:sample_rate=44100",
                "-r", RATE,//视频帧率
                "-t", "3",
                "-s", width + "x" + height,
                "-pix_fmt", "yuvj420p",
                "-c:v", "libx264",
                "-c:a", "aac",
                "-shortest",
                outputPath
        };

        debugLog(commands);

        return commands;
    }


    /**
     * 多个视频片段合并
     */
    public static String[] multipleVideoMerges(String listPath, String outputPath) {

        // listPath names a concat-demuxer list file, and "-safe 0" lets that list contain
        // arbitrary paths. With "-c copy" the inputs are joined without re-encoding, so they must
        // share codecs and stream parameters.
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-f", "concat",
                "-safe", "0",
                "-i", listPath,
                "-c", "copy",
                "-video_track_timescale", VIDEO_TRACK_TIMESCALE,//时间刻度统一
                "-r", RATE,//视频帧率
                outputPath
        };

        debugLog(commands);

        return commands;
    }


    /**
     * 按类型统一视频时间刻度（1竖屏，2横屏，3方形）
     */
    public static String[] timescaleVideo(VideoRecordModel recordModel, int type) {
        // Any type other than 1, 2 or 3 falls back to the landscape output file.
        String outputPath = recordModel.getCorrectLandFile().getPath();
        switch (type) {
            case 1:
                outputPath = recordModel.getCorrectPortFile().getPath();
                break;
            case 2:
                outputPath = recordModel.getCorrectLandFile().getPath();
                break;
            case 3:
                outputPath = recordModel.getCorrectSquareFile().getPath();
                break;
        }
        return timescaleVideo(recordModel.getPath(), outputPath);
    }


    /**
     * 统一视频时间刻度
     */
    public static String[] timescaleVideo(String inputPath, String outPath) {

        // Video is copied and audio is re-encoded. "-async 1" aligns the start of the audio, and
        // "-vsync 1" duplicates or drops frames to keep a constant rate.
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-i",
                inputPath,
                "-c:v", "copy",
                "-async", "1",
                "-vsync", "1",

                "-video_track_timescale", VIDEO_TRACK_TIMESCALE,//时间刻度统一
                outPath
        };

        debugLog(commands);

        return commands;
    }


    /**
     * 裁剪视频为特定大小
     */
    public static String[] cropVideo(int w, int h, int x, int y, String inputPath, String outputPath, int type) {

        // Target output size for each type. An unknown type gets 1280x720, the same as landscape.
        String cropSize = "1280x720";
        switch (type) {
            case 1:
                cropSize = "720x1280";
                break;
            case 2:
                cropSize = "1280x720";
                break;
            case 3:
                cropSize = "960x960";
                break;
        }

        // The crop takes a w by h region at offset x, y, and "-s" then scales that region to
        // cropSize. If the region's aspect ratio differs from the target's, the picture is
        // stretched.
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-i",
                inputPath,
                "-filter:v",
                "crop=" + w + ":" + h + ":" + x + ":" + y,
                "-threads", "5",
                "-preset", "ultrafast",
                "-c:a", "copy",
                "-async", "1",
                "-vsync", "1",

                "-video_track_timescale", VIDEO_TRACK_TIMESCALE,//时间刻度统一
                "-r", RATE,//视频帧率
                "-s", cropSize,
                outputPath
        };

        debugLog(commands);

        return commands;
    }


    /**
     * 按类型裁剪视频大小
     */
    public static String[] cropVideo(VideoRecordModel recordModel, int type) {
        // The returned array is read as width, height, x offset and y offset, in that order, by
        // the call below.
        int[] size = FileUtils.calculateCutSize(recordModel.getWidth(), recordModel.getHeight(), type);
        // Any type other than 1, 2 or 3 falls back to the landscape corrected file.
        String correctPath = recordModel.getCorrectLandFile().getPath();
        switch (type) {
            case 1:
                correctPath = recordModel.getCorrectPortFile().getPath();
                break;
            case 2:
                correctPath = recordModel.getCorrectLandFile().getPath();
                break;
            case 3:
                correctPath = recordModel.getCorrectSquareFile().getPath();
                break;
        }
        return cropVideo(size[0], size[1], size[2], size[3], recordModel.getPath(), correctPath, type);
    }


    /**
     * 音视频混合
     */
    public static String[] mediaMux(String videoPath, String audioPath, String outputPath) {

        // amovie reads the audio file inside the filter graph, and loop=0 repeats it without end.
        // asetpts=N/SR/TB rebuilds timestamps from the sample count so the looped audio stays
        // continuous. "-shortest" then stops the output when the copied video ends.
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-i", videoPath,
                "-filter_complex", "amovie=" + audioPath + ":loop=0,asetpts=N/SR/TB[a]",
                "-map", "0:v",
                "-map", "[a]",
                "-c:v", "copy",
                "-c:a", "aac",
                "-shortest",
                "-preset", "ultrafast",
                outputPath
        };

        debugLog(commands);
        return commands;
    }


    /**
     * 打印日志
     */
    private static void debugLog(String[] command) {
        // Logs each argument on its own line.
        for (int i = 0; i < command.length; i++) {
            LogUtils.d(TAG, command[i]);
        }
    }

}
