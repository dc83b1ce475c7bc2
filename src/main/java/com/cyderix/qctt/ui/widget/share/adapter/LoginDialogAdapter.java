/*
 * Backs a list of four fixed login icons; getItem returns an icon's drawable resource id and
 * getItemId returns the position.
 */
package com.cyderix.qctt.ui.widget.share.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;

public class LoginDialogAdapter extends BaseAdapter {



    private int[] images;

    public LoginDialogAdapter() {
        images = new int[]{R.mipmap.login_me, R.mipmap.login_wechat, R.mipmap.login_qq, R.mipmap.login_weibo};
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView, using the context from
        // App.getContext() and no parent.
        View view = View.inflate(App.getContext(), R.layout.dialog_login_item, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_img_icon);
        ivIcon.setImageResource(images[position]);
        return view;
    }
}
