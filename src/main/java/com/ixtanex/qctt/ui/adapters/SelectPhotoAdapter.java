/*
 * Shows the image paths of a LiveRoomIssuanceBean as thumbnails, where entries flagged isAddPic
 * act as an add-photo tile. Ordinary entries load from local storage and show a delete icon, while
 * the add tile hides it. Every tap goes to OnViewClickListener with the view and position, and the
 * caller makes any changes to the list.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtanex.qctt.model.LiveRoomBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

public class SelectPhotoAdapter extends BaseAdapter {

    private Context context;

    private LiveRoomBean.LiveRoomIssuanceBean data;

    private OnViewClickListener listener;

    View view = null;

    public SelectPhotoAdapter(Context context, LiveRoomBean.LiveRoomIssuanceBean data, OnViewClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null bean or a null path list gives zero items instead of throwing.
        return data != null && data.getImagePath() != null ? data.getImagePath().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.getImagePath().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_select, parent, false);

            holder.delete_iv = (ImageView) convertView.findViewById(R.id.photo_select_delete_iv);

            holder.photo_iv = (ImageView) convertView.findViewById(R.id.photo_select_photo_iv);

            holder.photo_root_rl = (RelativeLayout) convertView.findViewById(R.id.photo_root_rl);


            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        if (!data.getImagePath().get(position).isAddPic()) {
            holder.delete_iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + data.getImagePath().get(position).getLocalPath(), holder.photo_iv);
        } else {
            holder.delete_iv.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage(data.getImagePath().get(position).getLocalPath(), holder.photo_iv);
        }

        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeletePictureClick(v,position);
                }
            }
        });

        // The isAddPic check runs at tap time against the current data, so one tile routes to
        // onAddPictureClick or onPictureViewClick depending on what the entry is then.
        holder.photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (data.getImagePath().get(position).isAddPic()) {
                        listener.onAddPictureClick(v, position);
                    } else {
                        listener.onPictureViewClick(v, position);
                    }
                }
            }
        });


        return convertView;
    }

    class ViewHolder {

        ImageView photo_iv;

        ImageView delete_iv;

        RelativeLayout photo_root_rl;

    }

    /**
     * Replaces the listener after construction. The handlers read the field at tap time, so
     * existing items use the new listener without being rebound.
     */
    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public LiveRoomBean.LiveRoomIssuanceBean getData() {
        return data;
    }

    /**
     * Only the reference is replaced; call notifyDataSetChanged for the grid to redraw.
     */
    public void setData(LiveRoomBean.LiveRoomIssuanceBean data) {
        this.data = data;
    }

    /**
     * Each callback gets the tapped view and the position of its entry in getImagePath().
     */
    public interface OnViewClickListener {

        void onDeletePictureClick(View view, int position);

        void onPictureViewClick(View view,int position);

        void onAddPictureClick(View view,int position);

    }
}
