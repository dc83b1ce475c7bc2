/*
 * Lists share targets for a long image; once storage permission is granted, it saves the
 * LongImageView to a file and shares that file. The constructor's type picks which list to show. A
 * click records the chosen item in clickItemEntity and calls ImageUtils.saveLongImageFile with
 * mHandler. The saved path arrives as a Message whose obj is a String, and handleMessage stores it
 * on the ShareInfoBean before passing the recorded item's type to a new
 * LongImageShareItemClickImpl. The click path and the handler share clickItemEntity, which must be
 * set before the save starts.
 */
package com.cyderix.qctt.ui.widget.share.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.share.LongImageView;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.ShareItemEntity;
import com.cyderix.qctt.ui.widget.share.listener.LongImageShareItemClickImpl;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class SimpleLongImageShareAdapter extends RecyclerView.Adapter<SimpleLongImageShareAdapter.ViewHolder> {

    private Context context;
    private List<ShareItemEntity> dataList;
    private ShareInfoBean shareInfoBean;
    private LongImageView longImageView;
    private ShareItemEntity clickItemEntity;

    // 长图保存完成后，用图片路径分享所点击的项
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built with the no-argument constructor, the handler runs on the looper of the thread
            // that created the adapter. A null or empty path skips sharing entirely and leaves the
            // bean's previous image path in place.
            String path = (String) msg.obj;
            if (!TextUtils.isEmpty(path)) {
                shareInfoBean.setImagePath(path);

                // A fresh listener is built for each message, so it always sees the bean with the
                // path just set.
                LongImageShareItemClickImpl listener = new LongImageShareItemClickImpl(context, shareInfoBean);
                listener.onItemClick(clickItemEntity.getType());
            }
        }
    };


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Type 0 gives all five targets, 1 drops 保存图片 and 2 drops 新浪微博. The remaining items keep their
     * type numbers, so list 2 has no item of type 2.
     */
    public SimpleLongImageShareAdapter(Context context, LongImageView longImageView, ShareInfoBean shareInfoBean, int type) {
        this.context = context;
        this.longImageView = longImageView;
        this.shareInfoBean = shareInfoBean;
        switch (type) {
            case 0:
                dataList = getShareItemList();
                break;
            case 1:
                dataList = getCarShareItemList();
                break;
            case 2:
                dataList = getPosterShareItemList();
                break;
            default:
                break;

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_item_horizontal, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ShareItemEntity entity = dataList.get(position);
        holder.ivIcon.setBackgroundResource(entity.getImgRes());
        holder.tvName.setText(entity.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper.requestExternalPermissions(context, new OnTipsPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // isLoading is read straight from the view; while it is true, only a toast
                        // is shown, and no item is recorded or saved.
                        if (longImageView.isLoading) {
                            ToastUtils.showShort("页面加载中请稍后再试");
                        } else {
                            // Recorded before saving because handleMessage reads it when the path
                            // arrives; a later click replaces it, so the handler always uses the
                            // last item tapped.
                            clickItemEntity = dataList.get(position);
                            // Only the type 4 item, 保存图片, passes true to saveLongImageFile; every
                            // sharing target passes false.
                            if (clickItemEntity.getType() == 4) {
                                ImageUtils.saveLongImageFile(longImageView, mHandler, true);
                            } else {
                                ImageUtils.saveLongImageFile(longImageView, mHandler, false);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The three static builders return a new list on each call and share one type numbering: 0
     * 朋友圈, 1 微信好友, 2 新浪微博, 3 QQ好友, 4 保存图片.
     */
    public static List<ShareItemEntity> getShareItemList() {
        List<ShareItemEntity> list = new ArrayList<>();
        list.add(new ShareItemEntity("朋友圈", R.mipmap.ic_share_moments, 0));
        list.add(new ShareItemEntity("微信好友", R.mipmap.ic_share_wechat, 1));
        list.add(new ShareItemEntity("新浪微博", R.mipmap.ic_share_sina, 2));
        list.add(new ShareItemEntity("QQ好友", R.mipmap.ic_share_qq, 3));
        list.add(new ShareItemEntity("保存图片", R.mipmap.ic_share_poster, 4));
        return list;
    }

    public static List<ShareItemEntity> getCarShareItemList() {
        List<ShareItemEntity> list = new ArrayList<>();
        list.add(new ShareItemEntity("朋友圈", R.mipmap.ic_share_moments, 0));
        list.add(new ShareItemEntity("微信好友", R.mipmap.ic_share_wechat, 1));
        list.add(new ShareItemEntity("新浪微博", R.mipmap.ic_share_sina, 2));
        list.add(new ShareItemEntity("QQ好友", R.mipmap.ic_share_qq, 3));
        return list;
    }

    public static List<ShareItemEntity> getPosterShareItemList() {
        List<ShareItemEntity> list = new ArrayList<>();
        list.add(new ShareItemEntity("朋友圈", R.mipmap.ic_share_moments, 0));
        list.add(new ShareItemEntity("微信好友", R.mipmap.ic_share_wechat, 1));
        list.add(new ShareItemEntity("QQ好友", R.mipmap.ic_share_qq, 3));
        list.add(new ShareItemEntity("保存图片", R.mipmap.ic_share_poster, 4));
        return list;
    }

}
