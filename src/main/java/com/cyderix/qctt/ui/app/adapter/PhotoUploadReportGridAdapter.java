/*
 * Backs a photo grid for reports that works like the upload grid but has its own item layout, a
 * smaller add icon and a different cell height. At most nine entries are shown. An entry flagged
 * as the add item shows the icon with the delete button hidden, and any other entry shows its
 * local image with the delete button visible. A tap on delete passes the position to the listener,
 * which owns any change to the list.
 */
package com.cyderix.qctt.ui.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.entity.UploadImageBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class PhotoUploadReportGridAdapter extends BaseAdapter {

    private Context context;
    private List<UploadImageBean> dataList;

    private OnViewClickListener listener;

    public PhotoUploadReportGridAdapter(Context context, List<UploadImageBean> dataList, OnViewClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        // Never more than nine cells: for sizes above nine the count stays 9 and higher indexes
        // are never requested.
        return dataList.size()<=9?dataList.size():9;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_upload_report_grid, parent,false);
            viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Inflating with the parent gives the cell layout params, so the height can be overwritten
        // here.
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // Cell height = (screen width - 64dp) / 3, e.g. at 3x density (1080 - 192) / 3 = 296 px;
        // integer division drops any remainder.
        int carWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(32+16+16));
        int carHeight = carWidth / 3;
        layoutParams.height=carHeight;
        convertView.setLayoutParams(layoutParams);

        UploadImageBean uploadImageBean = dataList.get(position);
        if(!uploadImageBean.isAddPic()){
            viewHolder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(context,uploadImageBean.getLocalPath(),viewHolder.ivPhoto);
        } else {
            // Unlike the upload grid, the add icon is also center-cropped. The hidden delete
            // button stays INVISIBLE so it keeps its place in the layout.
            viewHolder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.ivDelete.setVisibility(View.INVISIBLE);
            ImageLoadHelper.loadResImage(context,R.mipmap.ic_add_photo_micro,viewHolder.ivPhoto);
        }

        // Rebound each time because the cell may be recycled for another position.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeletePhoto(position);
                }
            }
        });

        return convertView;
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public List<UploadImageBean> getData() {
        return dataList;
    }

    /**
     * No refresh happens here; notifyDataSetChanged has to follow for the grid to read the new
     * list.
     */
    public void setData(List<UploadImageBean> data) {
        this.dataList = data;
    }

    class ViewHolder{
        ImageView ivPhoto;
        ImageView ivDelete;
    }

    public interface OnViewClickListener {
        void onDeletePhoto(int position);
    }

}
