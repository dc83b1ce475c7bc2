/*
 * Lets the upload grid show pictures that exist only as a network address. The parent's getView
 * builds the tile first. For a non-add picture without a local file, this class then loads netPath
 * into the tile's iv_photo.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.adapter.PhotoUploadGridAdapter;
import com.cyderix.qctt.ui.app.entity.UploadImageBean;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 口碑发布的图片网格。编辑已发布的口碑时，图片只有网络地址，此时显示网络图片
 */
public class CarCommentPhotoUploadAdapter extends PhotoUploadGridAdapter {
    private Context context;

    public CarCommentPhotoUploadAdapter(Context context, List<UploadImageBean> dataList, OnViewClickListener listener) {
        super(context, dataList, listener);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        UploadImageBean bean = (UploadImageBean) getItem(position);
        // The add tile, and pictures with a local path, keep what the parent drew; only a non-add
        // bean with an empty local path loads from netPath.
        if (!bean.isAddPic() && TextUtils.isEmpty(bean.getLocalPath())) {
            ImageLoadHelper.loadImage(context, bean.getNetPath(), (ImageView) view.findViewById(R.id.iv_photo));
        }
        return view;
    }
}
