package com.cyderix.qctt.ui.editor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.ui.editor.entity.VideoMusicEntity;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class FileUtils {
    /**
     * Fixed names inside the cache folder passed to getCenterMergeOutputFile and
     * getMusicMergeOutputFile, so every merge run targets the same file name there.
     */
    public static final String TEMP_MERGE_VIDEO_FILE = "mergeVideo.mp4";
    public static final String TEMP_MUSIC_VIDEO_FILE = "musicVideo.mp4";
    private static final String TAG = "FileUtils";

    /**
     * Writes the playable list: the version header, then a file line and a duration line for each
     * clip. FileWriter truncates any existing file, and an IOException is printed and swallowed,
     * so the caller gets no signal and the file may be left partly written.
     */
    public static void writePlayConcatFile(File file, List<VideoRecordModel> videos,int orientation) {
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.write("ffconcat version 1.0");
            out.newLine();
            for (int i = 0; i < videos.size(); i++) {
                VideoRecordModel video = videos.get(i);
                //如果等于+号  表示添加视频
                if(video.getType()==VideoRecordModel.VIDEO_TYPE_ADD){
                    continue;
                }else {
                    if(video.hasCorrectVideo(orientation)){
                        out.write("file 'file://" + video.getCorrectPath(orientation) + "'");
                    }else {
                        out.write("file 'file://" + video.getPath() + "'");
                    }
                    out.newLine();
                    out.write("duration " + DateTimeUtil.formatDuration2Number(video.getDuration()));
                    out.newLine();
                }
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将正片拼接
     * @param file
     * @param videos
     * @param orientation 方向
     */
    public static void writeCenterMergeConcatFile(File file, List<VideoRecordModel> videos,int orientation){
        // The list is written next to the given file, at the path from
        // getCenterMergeConcatFilePath; the file argument itself is not written.
        String filePath=getCenterMergeConcatFilePath(file.getPath());
        try (BufferedWriter out = new BufferedWriter(new FileWriter(new File(filePath)))) {
            // Only a leading blank line and file lines are written here, with no version header or
            // duration lines, unlike writePlayConcatFile.
            out.newLine();
            for (int i = 0; i < videos.size(); i++) {
                VideoRecordModel video = videos.get(i);
                //设置界限值 抛开开头结尾
                if(video.getType()<VideoRecordModel.VIDEO_TYPE_TITLES){
                    if(video.hasCorrectVideo(orientation)){
                        out.write("file 'file://" + video.getCorrectPath(orientation) + "'");
                    }else {
                        out.write("file 'file://" + video.getPath() + "'");
                    }
                    out.newLine();
                }
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将片头、正片、片尾拼接
     * @param file
     * @param videos
     * @param orientation 方向
     */
    public static void writeAllMergeConcatFile(File file, List<VideoRecordModel> videos,int orientation){
        String filePath=getAllMergeConcatFilePath(file.getPath());
        try (BufferedWriter out = new BufferedWriter(new FileWriter(new File(filePath)))) {
            out.newLine();
            for (int i = 0; i < videos.size(); i++) {
                VideoRecordModel video = videos.get(i);
                // This filter is wider than the centre list's filter: every type below
                // VIDEO_TYPE_ADD is kept, not only types below VIDEO_TYPE_TITLES.
                if(video.getType()<VideoRecordModel.VIDEO_TYPE_ADD){
                    if(video.hasCorrectVideo(orientation)){
                        out.write("file 'file://" + video.getCorrectPath(orientation)+ "'");
                    }else {
                        out.write("file 'file://" + video.getPath()+ "'");
                    }
                    out.newLine();
                }
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the optional title clip, then musicVideo.mp4 from the given file's folder, then the
     * optional end clip, each by its plain getPath(). The target is the same _merge_all.txt path
     * that writeAllMergeConcatFile uses, so whichever runs later decides the content.
     */
    public static void writeAllMergeConcatFileWithMusic(File file,List<VideoRecordModel> videos){
        String filePath=getAllMergeConcatFilePath(file.getPath());
        try (BufferedWriter out = new BufferedWriter(new FileWriter(new File(filePath)))) {
            out.newLine();
            //如果有片头
            if(hasTitle(videos)){
                // The title clip's position is assumed rather than searched: it must be at index 0
                // whenever hasTitle finds one anywhere in the list.
                out.write("file 'file://" + videos.get(0).getPath()+ "'");
                out.newLine();
            }
            //中间添加音乐合成视频
            out.write("file 'file://" + getMusicMergeOutputFile(file.getParentFile()).getPath()+ "'");
            out.newLine();
            //如果有片尾
            if(hasEnd(videos)){
                // In the same way, the end clip must sit second from last, with exactly one entry
                // after it.
                out.write("file 'file://" + videos.get(videos.size()-2).getPath()+ "'");
                out.newLine();
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts the path at the first '.ffconcat' (escaped because split takes a regex) and appends the
     * suffix; '/cache/play.ffconcat' gives '/cache/play_merge_center.txt'. A path without
     * '.ffconcat' keeps its whole text, so 'a.txt' gives 'a.txt_merge_center.txt'.
     */
    public static String getCenterMergeConcatFilePath(String path){
        return path.split("\\.ffconcat")[0]+"_merge_center.txt";
    }

    public static String getAllMergeConcatFilePath(String path){
        return path.split("\\.ffconcat")[0]+"_merge_all.txt";
    }

    /**
     * 获取片段整体时长
     * @param videos
     * @return
     */
    public static long getCenterVideoDuration(List<VideoRecordModel> videos){
        long durations=0;
        for (int i=0;i<videos.size();i++){
            VideoRecordModel model=videos.get(i);
            if(model.getType()<VideoRecordModel.VIDEO_TYPE_TITLES){
                durations+=model.getDuration();
            }
        }
        return durations;
    }

    /**
     * 获取片段整体时长
     * @param videos
     * @return
     */
    public static long getAllVideoDuration(List<VideoRecordModel> videos){
        long durations=0;
        for (int i=0;i<videos.size();i++){
            VideoRecordModel model=videos.get(i);
            if(model.getType()<VideoRecordModel.VIDEO_TYPE_ADD){
                durations+=model.getDuration();
            }
        }
        return durations;
    }

    /**
     * 获取输出的文件路径
     * @param cacheFile
     * @return
     */
    public static File getCenterMergeOutputFile(File cacheFile){
        return new File(cacheFile,TEMP_MERGE_VIDEO_FILE);
    }

    public static File getMusicMergeOutputFile(File cacheFile){
        return new File(cacheFile,TEMP_MUSIC_VIDEO_FILE);
    }

    /**
     * Builds a path in a 'qctt' folder at the external storage root, named with
     * DateTimeUtil.getCurrentSecond(). The folder is created if missing, but the .mp4 file itself
     * is not created here.
     */
    public static File getOutputFile(){
        String saveName= "Output_" + DateTimeUtil.getCurrentSecond() + ".mp4";
        File file=new File(Environment.getExternalStorageDirectory(),"qctt");
        if(!file.exists()){
            file.mkdir();
        }
        return new File(file,saveName);
    }

    /**
     * 获取已选择的音乐本地路径
     * @param musics
     * @return
     */
    public static String getSelectMusicPath(List<VideoMusicEntity> musics){
        // Returns the cache path of the first selected entry, so any later selected entries are
        // ignored. With none selected it returns the empty string, not null.
        for (int i=0;i<musics.size();i++){
            boolean b=musics.get(i).isSelect();
            if(b){
                return musics.get(i).getCachePath();
            }
        }
        return "";
    }

    /**
     * Same scan as getSelectMusicPath, but it returns the entity itself, or null when none is
     * selected.
     */
    public static VideoMusicEntity getSelectMusic(List<VideoMusicEntity> musics){
        for (int i=0;i<musics.size();i++){
            boolean b=musics.get(i).isSelect();
            if(b){
                return musics.get(i);
            }
        }
        return null;
    }

    /**
     * Takes a frame from getFrameAtTime() on the clip path when isClip is set, otherwise on the
     * recorded path, and stores its size and the derived orientation back into the model.
     * Exceptions are not caught and reach the caller; the finally block still releases the
     * retriever.
     */
    public static int[] getVideoSize(VideoRecordModel video,boolean isClip){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if(isClip){
                mmr.setDataSource(video.getClipPath());
            }else {
                mmr.setDataSource(video.getPath());
            }
            Bitmap bitmap= mmr.getFrameAtTime();
            video.setWidth(bitmap.getWidth());
            video.setHeight(bitmap.getHeight());
            video.setOrientation(OrientationHelper.getOrientation(video.getWidth(),video.getHeight()));
            LogUtils.d(TAG,"width="+ video.getWidth());
            LogUtils.d(TAG,"height="+ video.getHeight());
            return new int[]{bitmap.getWidth(),bitmap.getHeight()};
        } finally {
            try { mmr.release(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Also sets width and height on the media. The rotation metadata is only logged and never
     * applied. Any failure returns {0, 0}, which calculateCutSize and needCrop treat as nothing to
     * crop.
     */
    public static int[] getVideoSize(LocalMedia video){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(video.getPath());
            String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Bitmap bitmap= mmr.getFrameAtTime();
            video.setWidth(bitmap.getWidth());
            video.setHeight(bitmap.getHeight());
            LogUtils.d(TAG,"path="+video.getPath());
            LogUtils.d(TAG,"rotation="+rotationStr);
            LogUtils.d(TAG,"width="+ video.getWidth());
            LogUtils.d(TAG,"height="+ video.getHeight());
            return new int[]{video.getWidth(), video.getHeight()};
        }catch (Exception e){
            e.printStackTrace();
            return new int[]{0, 0};
        }finally {
            try { mmr.release(); } catch (Exception e) { e.printStackTrace(); }
        }

    }

    public static boolean hasTitle(List<VideoRecordModel> videos){
        for (int i=0;i<videos.size();i++){
            VideoRecordModel model=videos.get(i);
            if(model.getType()==VideoRecordModel.VIDEO_TYPE_TITLES){
                return true;
            }
        }
        return false;
    }

    public static boolean hasEnd(List<VideoRecordModel> videos){
        for (int i=0;i<videos.size();i++){
            VideoRecordModel model=videos.get(i);
            if(model.getType()==VideoRecordModel.VIDEO_TYPE_END){
                return true;
            }
        }
        return false;
    }

    public static boolean hasVideo(List<VideoRecordModel> videos){
        for (int i=0;i<videos.size();i++){
            VideoRecordModel model=videos.get(i);
            if(model.getType()<VideoRecordModel.VIDEO_TYPE_TITLES){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a centred crop box {width, height, x, y} inside a w×h frame: 9:16 for portrait
     * (0.5625 = 9/16), 16:9 for landscape, 1:1 for square. A zero size or an unknown orientation
     * returns the full frame at offset 0,0.
     */
    public static int[] calculateCutSize(int w, int h,int orientation) {
        int width = w;
        int height = h;
        int x = 0;
        int y = 0;
        if(width==0||height==0){
            return new int[]{width, height, x, y};
        }
        switch (orientation){
            case OrientationHelper.ORIENTATION_PORT:
                LogUtils.d(TAG,w+":"+h);
                float pcale=(float)width/(float)height;
                LogUtils.d(TAG,(float)h/(float)w+":");
                // A frame wider than 9:16 keeps its height and narrows its width; 1080×1440 gives
                // width (int)(1440·0.5625)=810 and x=(1080−810)/2=135, so {810, 1440, 135, 0}.
                if(pcale>0.5625f){
                    width = (int) (height * 0.5625f);
                    x = (w - width) / 2;
                }else {
                    height = (int)(width/0.5625f);
                    y = (h - height) / 2;
                }
                break;
            case OrientationHelper.ORIENTATION_LAND:
                LogUtils.d(TAG,w+":"+h);
                float pcale2=(float)h/(float)w;
                LogUtils.d(TAG,pcale2+":");
                // For 1920×1200, 1200/1920=0.625 > 0.5625, so height becomes 1080 and y becomes
                // 60. A frame flatter than 16:9 keeps its height and has its width trimmed
                // instead.
                if(pcale2>0.5625f){
                    height = (int) (width * 0.5625f);
                    y = (h - height) / 2;
                }else {
                    width = (int)(height/0.5625f);
                    x = (w - width) / 2;
                }

                break;
            case OrientationHelper.ORIENTATION_SQUARE:
                LogUtils.d(TAG,w+":"+h);
                float pcale3=(float)h/(float)w;
                // A frame taller than it is wide has its height trimmed to the width and is
                // centred vertically; otherwise the width is trimmed to the height.
                if(pcale3>1.0f){
                    height=width;
                    y = (h - height) / 2;
                }else {
                    width=height;
                    x = (w - width) / 2;
                }
                break;
        }
        return new int[]{width, height, x, y};
    }


    /**
     * Compares exact float ratios: 720×1280 and 1080×1920 give exactly 0.5625 and need no crop,
     * but 1080×1921 needs one. Zero sizes return false, and unknown orientations fall through to
     * true.
     */
    public static boolean needCrop(int w, int h,int orientation) {
        LogUtils.d(TAG,w+":"+h);
        if(w==0||h==0){
            return false;
        }
        switch (orientation){
            case OrientationHelper.ORIENTATION_PORT:
                float pcale=(float)w/(float)h;
                if(pcale==0.5625f){
                    LogUtils.d(TAG,"竖屏不需要裁剪");
                    return false;
                }
                LogUtils.d(TAG,"竖屏需要裁剪");
                break;
            case OrientationHelper.ORIENTATION_LAND:
                float pcale2=(float)h/(float)w;
                if(pcale2==0.5625f){
                    LogUtils.d(TAG,"横屏不需要裁剪");
                    return false;
                }
                LogUtils.d(TAG,"横屏需要裁剪");
                break;
            case OrientationHelper.ORIENTATION_SQUARE:
                float pcale3=(float)w/(float)h;
                if(pcale3==1.0f){
                    LogUtils.d(TAG,"方形不需要裁剪");
                    return false;
                }
                LogUtils.d(TAG,"方形需要裁剪");
                break;
        }
        return true;
    }

    public static void notifyGallery(Context context,String path){
        Uri uri=Uri.parse("file://"+path);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }
}
