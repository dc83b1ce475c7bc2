package com.cyderix.qctt.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.app.activity.PictureBrowserActivity;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 *   供页面JavaScript调用的接口，
 *   注入的脚本通过window.valueListener调用其中的方法，例如点击图片时调用onImageClick。
 */
public class JsInterface {
    private static final String TAG = "JsInterface";
    /**
     * WebUtils' script calls window.valueListener, so the instance must be registered with
     * addJavascriptInterface under this name.
     */
    public static final String JS_TAG="valueListener";
    private Context context;
    private String[] picArr;
    private ShareInfoBean entity;

    public JsInterface(Context mContext) {
        context = mContext;
    }

    public JsInterface(Context mContext, ShareInfoBean entity) {
        context = mContext;
        this.entity = entity;
    }

    /**
     * 接收页面中所有图片的地址
     *
     * @param picList 以逗号分隔的图片地址
     */
    @JavascriptInterface
    public void setImageUrls(String picList) {
        if (!TextUtils.isEmpty(picList)) {
            // A null or empty string is ignored and any earlier list is kept; otherwise the string
            // is split at every comma.
            picArr = picList.split(",");
        }
    }

    /**
     * 接收被点击的图片信息
     * 获取被点击图片的URL，在所有图片列表中获取该URL对象的index
     * 将所有图片列表和被点击图片的index传到图片浏览界面
     * @param imgUrl
     */
    @JavascriptInterface
    public void onImageClick(String imgUrl) {
        LogUtils.i(TAG, "getImageValue" + imgUrl);
        // Nothing opens if the URL is empty or no list has arrived yet.
        if (!TextUtils.isEmpty(imgUrl)&&picArr != null && picArr.length > 0) {
            // If the clicked URL is not found, index 0 is used. Example: with the list a,b,c, a
            // click on b gives currentIndex 1, and a click on d gives 0.
            int currentIndex = 0;
            for (int i = 0, len = picArr.length; i < len; i++) {
                if (imgUrl.equals(picArr[i])) {
                    currentIndex = i;
                    break;
                }
            }

            ArrayList<String> picList = new ArrayList<>(Arrays.asList(picArr));
            Intent intent = new Intent(context, PictureBrowserActivity.class);
            intent.putExtra("currentIndex", currentIndex);
            intent.putExtra("picList", picList);
            context.startActivity(intent);
        }
    }

    /**
     * 打开作者详情页面
     * @param authorId 作者id
     */
    @JavascriptInterface
    public void openAuthorDetailInfo(String authorId) {
        Intent intent = new Intent(context, TtkHomePageActivity.class);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }

    /**
     * 打开标签对应的页面
     * @param name 标签名字
     * @param type 标签类型
     * @param id 标签id
     */
    @JavascriptInterface
    public void openCarHome(String name, String type, String id) {
        // The tag click is counted as the ClickTagsArticleNum analytics event before the jump.
        // type arrives as a string and is turned into an int by StringUtils.parseInt.
        MobclickAgent.onEvent(context, "ClickTagsArticleNum");
        int typeNum = StringUtils.parseInt(type);
        DetailLabelEntity labelEntity = new DetailLabelEntity();
        labelEntity.setId(id);
        labelEntity.setName(name);
        labelEntity.setType(typeNum);
        JumpAgent.jumpFromLabel(context,labelEntity,"详情页");
    }

    /**
     * 显示版权声明
     * @param text 弹出框的内容
     */
    @JavascriptInterface
    public void showContentType(String text) {
        DialogUtils.showAlertDialog(context,"版权声明", text, "", "确定", null, null);
    }

    /**
     * 按页面传来的跳转信息进行跳转
     *
     * @param jsonObject 跳转信息的JSON
     */
    @JavascriptInterface
    public void jumpDetail(String jsonObject) {
        LogUtils.d(TAG, jsonObject);
        // The anonymous TypeToken subclass carries the BaseJumpEntity type for JsonUtils to
        // deserialize into, and the result is handed to JumpAgent.jumpDispatch.
        Type type = new TypeToken<BaseJumpEntity>() {}.getType();
        BaseJumpEntity entity = (BaseJumpEntity) JsonUtils.json2Object(jsonObject, type);
        JumpAgent.jumpDispatch(context, entity);
    }

    @JavascriptInterface
    public void goHistory() {

        // Only an Activity context can be finished; with any other context this does nothing.
        if (context != null && context instanceof  Activity){
            ((Activity) context).finish();
        }

    }

    @JavascriptInterface
    public void webViewLoadFinished() {
        // Both listener callbacks are skipped while no listener is set.
        if (listener != null) {
            listener.webViewLoadFinished();
        }
    }

    /**
     * 关注状态变化
     */
    @JavascriptInterface
    public void userFollow(int newType) {
        // newType is not passed on; the listener only learns that a follow state changed.
        if (listener != null) {
            listener.onFollowChange();
        }
    }

    /**
     * One listener receives both load-finished and follow-change notices, and it stays null until
     * setFollowChangeListener is called.
     */
    private FollowChangeListener listener;

    public void setFollowChangeListener(FollowChangeListener listener) {
        this.listener = listener;
    }

    public interface FollowChangeListener {
        void onFollowChange();

        void webViewLoadFinished();
    }
}
