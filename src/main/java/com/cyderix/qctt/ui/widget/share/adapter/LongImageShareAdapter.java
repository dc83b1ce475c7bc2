/*
 * Lists five fixed share targets in a RecyclerView. When one is tapped, it asks for external
 * storage read and write permission before passing the target's type to a
 * BaseShareItemClickListener. The list is built once in the constructor and never changed, so each
 * bound position stays valid. For FragmentActivity contexts a tips view is shown while the request
 * runs and is hidden again on either outcome. A denial leads to one of two dialogs, depending on
 * whether it is permanent.
 */
package com.cyderix.qctt.ui.widget.share.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.andsync.xpermission.XPermissionUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.share.ShareItemEntity;
import com.cyderix.qctt.ui.widget.share.listener.BaseShareItemClickListener;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.permission.PermissionTipsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 长图分享，第三方分享
 */
public class LongImageShareAdapter extends RecyclerView.Adapter<LongImageShareAdapter.ViewHolder> {

    private Context context;
    private List<ShareItemEntity> dataList;
    private BaseShareItemClickListener listener;

    /**
     * Its fields are filled in onCreateViewHolder, not in this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public LongImageShareAdapter(Context context, BaseShareItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        dataList = getShareItemList();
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
        // The icon is applied as the view's background rather than as its image source.
        holder.ivIcon.setBackgroundResource(entity.getImgRes());
        holder.tvName.setText(entity.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tips need a FragmentManager, so for any other context the permission request
                // still runs, just without them.
                if (context instanceof FragmentActivity) {
                    PermissionTipsHelper.getInstance().showExternalStoragePermissionTips(
                            ((FragmentActivity) context).getSupportFragmentManager());
                }
                // 内存卡读写权限
                XPermissionUtils.requestPermissions(context, 101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                        , new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PermissionTipsHelper.getInstance().hidePermissionTips();
                        // The listener receives the type, not the position. Here types 0 to 4
                        // follow list order, which differs from SimpleShareAdapter, where 0 is
                        // 微信好友.
                        if (listener != null) {
                            ShareItemEntity entity = dataList.get(position);
                            listener.onItemClick(entity.getType());
                        }
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                        PermissionTipsHelper.getInstance().hidePermissionTips();
                        // Permanent denials get the storage dialog from DialogUtils. Otherwise the
                        // alert's button re-requests only the denied permissions, under the same
                        // request code 101.
                        if (alwaysDenied) {
                            DialogUtils.showExternalStoragePermissionDialog(context);
                        } else {
                            DialogUtils.showPermissionAlertDialog(context, "存储", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, 101);
                                }
                            });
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
     * Static, and builds a new list on each call, so callers can modify the result without
     * affecting any adapter.
     */
    public static List<ShareItemEntity> getShareItemList() {
        List<ShareItemEntity> list = new ArrayList<>();
        list.add(new ShareItemEntity("朋友圈", R.mipmap.ic_share_moments, 0));
        list.add(new ShareItemEntity("微信好友", R.mipmap.ic_share_wechat, 1));
        list.add(new ShareItemEntity("新浪微博", R.mipmap.ic_share_sina, 2));
        list.add(new ShareItemEntity("QQ好友", R.mipmap.ic_share_qq, 3));
        list.add(new ShareItemEntity("存至手机", R.mipmap.ic_share_poster, 4));
        return list;
    }

}
