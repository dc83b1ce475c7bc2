/*
 * Supplies icon-and-label cells from two parallel arrays fixed in the constructor. type 1 gives
 * six sharing targets, and any other value gives three login choices. getCount, getItem and
 * getView all read these arrays by position, and nothing can change them after construction.
 */
package com.ixtanex.qctt.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.cyderix.qctt.R;

public class LoginAdapter extends BaseAdapter {
    private int[] images;
    private String[] imagesNames;

    /**
     * The two arrays must stay the same length. getCount uses images.length while getView indexes
     * both with the same position.
     */
    public LoginAdapter(int type) {
        if (type == 1) {
            images = new int[]{R.drawable.weibo, R.drawable.wechat, R.drawable.friends, R.drawable.qq, R.drawable.qzone, R.drawable.url};
            imagesNames = new String[]{"新浪微博", "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "复制链接"};
        } else {
            images = new int[]{R.drawable.logion_weibo, R.drawable.logion_weixin, R.drawable.logion_me};
            imagesNames = new String[]{"新浪微博", "微信登录", "账户登录"};
        }
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the drawable resource id of the icon, boxed as an Integer.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated from the application context on every call instead of reusing
        // convertView, so no state carries over between positions.
        View view = View.inflate(BaseApplication.getApplication(), R.layout.view_login_item, null);
        ImageView iv_img_icon = (ImageView) view.findViewById(R.id.iv_img_icon);
        TextView tv_icon = (TextView) view.findViewById(R.id.tv_icon);
        iv_img_icon.setImageResource(images[position]);
        tv_icon.setText(imagesNames[position]);
        return view;
    }
}
