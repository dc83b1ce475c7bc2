/*
 * Exposes methods to page JavaScript through @JavascriptInterface and turns page events into
 * native actions. These actions are caching a style id or share JSON in CacheUtils, opening the
 * dialer, and starting activities that carry the car id given at construction. Image viewing takes
 * two steps: setImagesUrl stores a comma-separated url list on the instance, and getImageValue
 * later finds the tapped url in it to open the browser at that position. The list must therefore
 * be set first.
 */
package com.ixtanex.qctt.dao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixtanex.qctt.ui.activity.AuthorIntroActivity;
import com.ixtanex.qctt.ui.activity.BrowseOfCarActivity;
import com.ixtanex.qctt.ui.activity.CarPicListActivity;
import com.ixtanex.qctt.ui.activity.CommentCarActivity;
import com.ixtanex.qctt.ui.activity.WebActivity;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.StringUtils;

public class JsInterface {

    private String TAG = this.getClass().getName().toString();
    private Context context;
    private String carid;

    public JsInterface(Context context, String carid) {
        this.context = context;
        this.carid = carid;
    }

    @JavascriptInterface
    public void getBtnStyleId(String styleID) {//获取车型id
        // Stores the id under "styleid" and then closes the page; context must be a WebActivity
        // here or the cast throws ClassCastException.
        CacheUtils.putString("styleid", styleID);

        ((WebActivity) context).finish();
    }

    @JavascriptInterface
    public void getTel(String number) {//打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + number));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void getStr(String objs) {//获取分享内容
        System.out.println(objs + "车的share_json");
        CacheUtils.putString("share_json", objs);

    }

    @JavascriptInterface
    public void getValue(String title, String id, String name, String alt) {//分配操作
        // id must be a decimal integer or parseInt throws NumberFormatException; ids other than
        // 1000, 1001, 1003 and 1005 fall through the switch and open nothing.
        int intId = Integer.parseInt(id);
        Log.i(TAG, "getValue title = " + title + "id = " + id + "name = " + name + "alt = " + alt);
        switch (intId) {

            case 1000:
                // Only titles longer than 10 characters are forwarded as the jump target, while
                // case 1001 forwards any title to the same WebActivity.
                if (title.length() > 10) {
                    Intent intent_1000 = new Intent(context,
                            WebActivity.class);
                    intent_1000.putExtra("carid", carid);
                    intent_1000.putExtra("jump", title);
                    context.startActivity(intent_1000);
                }
                break;
            case 1001:
                System.out.println(title);
                Intent intent = new Intent(context,
                        WebActivity.class);
                intent.putExtra("carid", carid);
                intent.putExtra("jump", title);
                context.startActivity(intent);

                break;

            case 1003:
                Intent intent_1003 = new Intent(context, CarPicListActivity.class);
                intent_1003.putExtra("carid", carid);
                context.startActivity(intent_1003);

                break;
            case 1005:
                Intent intent_1005 = new Intent(context, CommentCarActivity.class);
                System.out.println(title + "title:" + carid);
                intent_1005.putExtra("carid", carid);
                context.startActivity(intent_1005);
                break;
        }
    }


    String[] imgsUrlinfos;

    @JavascriptInterface
    public void getImageValue(String imgurl) {
        Log.i(TAG, "getImageValue" + imgurl);
        if (StringUtils.isBlank(imgurl)) {
            return;
        }
        // Nothing opens until setImagesUrl has stored a non-empty list.
        if (imgsUrlinfos == null || imgsUrlinfos.length <= 0) {
            return;
        }
        // If imgurl is not in the list, position stays 0 and the browser opens at the first image;
        // with list "a,b,c" and imgurl "b" the loop gives 1.
        int position = 0;
        int picSize = imgsUrlinfos.length;
        for (int i = 0; i < picSize; i++) {
            String eachInfo = imgsUrlinfos[i];
            if (imgurl.equals(eachInfo)) {
                position = i;
                break;
            }
        }
        Intent intent = new Intent(context, BrowseOfCarActivity.class);
        Log.i(TAG, "position:" + position);
        intent.putExtra("itemNum", position);
        intent.putExtra("itemList_pic", imgsUrlinfos);
        // An empty array is sent as itemList_name alongside the url list.
        String[] names = new String[]{};
        intent.putExtra("itemList_name", names);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void setImagesUrl(String imgurl) {
        if (StringUtils.isBlank(imgurl)) {
            return;
        }
        // Blank input leaves any earlier list in place, and parts are not trimmed, so "a, b"
        // yields "a" and " b".
        imgsUrlinfos = imgurl.split(",");
    }

    @JavascriptInterface
    public void openAuthorDetailInfo(String authorId) {
        Intent intent = new Intent(context, AuthorIntroActivity.class);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);
    }
}
