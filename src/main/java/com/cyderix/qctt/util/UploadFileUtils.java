package com.cyderix.qctt.util;

import android.util.Base64;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.entity.Token;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 上传工具类
 */
public class UploadFileUtils {

    public static String TAG = "UploadFileUtils";

    /**文件上传类型 1:普通图片*/
    public static final int FILE_TYPE_IMAGE    = 1;

    /**文件上传类型 2:视频*/
    public static final int FILE_TYPE_VIDEO    = 2;

    /**文件上传类型 3:音频*/
    public static final int FILE_TYPE_AUDIO    = 3;

    /**
     * 普通图片后缀名数组
     */
    public static String [] imageSuffixArr  = new String[]{"jpg", "jpeg", "png", "gif"};

    /**
     * 音频后缀名数组
     */
    public static String [] audioSuffixArr  = new String[]{"mp3"};


    /**
     * 视频后缀名数组
     */
    public static String [] videoSuffixArr  = new String[]{"mp4", "avi", "mov"};

    /**
     * 文件上传, with the type taken from the file's suffix: an audio suffix uploads as audio, a
     * video suffix as video, anything else as a picture.
     */
    public static void uploadFile(String filePath, UploadListener listener) {
        String suffix = FileHelper.getFileSuffix(filePath);
        int fileType = StringUtils.suffixContains(audioSuffixArr, suffix) ? FILE_TYPE_AUDIO
                : StringUtils.suffixContains(videoSuffixArr, suffix) ? FILE_TYPE_VIDEO : FILE_TYPE_IMAGE;
        uploadFile(filePath, fileType, listener);
    }

    /**
     * 普通文件上传
     * @param filePath 文件路径
     * @param listener 回调
     */
    public static void uploadFile(final String filePath, final int fileType, final UploadListener listener) {
        HashMap<String, String> params = new HashMap<>(16);
        ApiClient.request(ApiFactory.create(AppApi.class).getQiniuToken(params), new RxModelSubscriber<Token>() {

            @Override
            protected void onSuccess(Token model) {
                LogUtils.d(TAG, "获取token成功");
                String originToken = model.getToken();

                // 解码后按版本号给出的位置去掉每段中混入的两个字符，还原上传token
                String token = new String(Base64.decode(originToken, Base64.DEFAULT));
                // The decoded token is expected in up to three colon-separated parts. A missing
                // part becomes empty, so the result always has two colons.
                String[] strings = token.split(":");
                // Each part loses two characters at the index given by the matching
                // AppUtils.getAppVersionArr() entry. That array needs three entries, and an index
                // past the part's length minus two makes substring throw.
                String prefix1 = strings.length > 0 ? strings[0].replaceFirst(strings[0].substring(AppUtils.getAppVersionArr()[0], AppUtils.getAppVersionArr()[0] + 2), "") : "";
                String prefix2 = strings.length > 1 ? strings[1].replaceFirst(strings[1].substring(AppUtils.getAppVersionArr()[1], AppUtils.getAppVersionArr()[1] + 2), "") : "";
                String prefix3 = strings.length > 2 ? strings[2].replaceFirst(strings[2].substring(AppUtils.getAppVersionArr()[2], AppUtils.getAppVersionArr()[2] + 2), "") : "";

                String uploadToken = prefix1 + ":" + prefix2 + ":" + prefix3;
                uploadFile2QiNiu(uploadToken, filePath, fileType, listener);
            }

            @Override
            protected void onFailure(int code, String msg) {
                LogUtils.d(TAG, "获取token失败");
                // listener may be null, and every callback checks it.
                if(listener != null) {
                    listener.uploadFail();
                }
            }
        });
    }

    /**
     * 文件上传到七牛
     * @param uploadToken 七牛上传token
     * @param filePath 文件地址
     * @param listener 文件上传监听器
     */
    private static void uploadFile2QiNiu(String uploadToken, String filePath, int fileType, final UploadListener listener) {
        long currentTime = System.currentTimeMillis();
        String suffix = FileHelper.getFileSuffix(filePath);

        // Image suffixes are renamed to "jpg" whatever the real format. Audio must be mp3, while
        // video and other types upload with any suffix. On rejection the loading dialog closes; a
        // rejected image reports uploadFail, a rejected audio file gets no callback.
        switch (fileType) {
            case FILE_TYPE_IMAGE :
                if(StringUtils.suffixContains(imageSuffixArr, suffix)) {
                    suffix = imageSuffixArr[0];
                } else {
                    ToastUtils.showShort("含有不支持的图片格式");
                    DialogUtils.dismissLoadingDialog();
                    if(listener != null) {
                        listener.uploadFail();
                    }
                    return;
                }
                break;
            case FILE_TYPE_AUDIO :
                if(!StringUtils.suffixContains(audioSuffixArr, suffix)) {
                    ToastUtils.showShort("含有不支持的音频格式");
                    DialogUtils.dismissLoadingDialog();
                    return;
                }
                break;
        }

        // The name is the MD5 of the millisecond time and a random UUID plus the suffix, so two
        // uploads in the same millisecond get different names.
        final String upLoadFileName = Md5Encoder.encode(currentTime + "" + UUID.randomUUID()) + "." + suffix;
        // The upload host (R.string.upload_host, host:port) is a fixed zone over plain HTTP.
        UploadManager uploadManager = new UploadManager(new Configuration.Builder().useHttps(false)
                .zone(new FixedZone(new String[]{App.getContext().getString(R.string.upload_host)})).build());
        uploadManager.put(filePath, upLoadFileName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if(info.isOK()) {
                    // The URL is built from the chosen name, not from the key the server returns.
                    String imgUrl = App.getContext().getString(R.string.file_host) + upLoadFileName;
                    LogUtils.d(TAG, "已完成文件的上传-->" + imgUrl);
                    if(listener != null) {
                        listener.uploadSuccess(imgUrl);
                    }
                } else {
                    LogUtils.d(TAG, key);
                    LogUtils.d(TAG, info.toString());
                    if(response != null) {
                        LogUtils.d(TAG, response.toString());
                    }
                    if(listener != null) {
                        listener.uploadFail();
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Progress is reported only to listeners that implement UpProgressListener.
                if(listener instanceof UpProgressListener) {
                    ((UpProgressListener)listener).uploadProgress(percent);
                    LogUtils.d(TAG, key + ": " + percent);
                }
            }
        }, null));
    }

    /**
     * 文件上传监听器
     */
    public interface UploadListener {

        /**
         * 文件上传结束
         * @param imgUrl 图片地址
         */
        void uploadSuccess(String imgUrl);

        /**
         * 文件上传失败
         */
        void uploadFail();
    }

    public interface UpProgressListener extends UploadListener {

        void uploadProgress(double percent);
    }
}
