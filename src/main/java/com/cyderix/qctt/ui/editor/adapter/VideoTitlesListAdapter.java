/*
 * Lists intro/outro clips in a RecyclerView and lets the user pick one. Each row shows the clip
 * variant chosen by the orientation field: 1 vertical, 2 horizontal, 3 square, and anything else
 * horizontal. A click toggles the variant's selection. If the variant's file is not cached yet, it
 * is downloaded to a temp path, an FFmpeg timescale command writes the processed copy to the cache
 * path, and only then is the click listener told. The downLoadCount field is shared by every row
 * and blocks further clicks while any download is still running.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.download.DownLoadListener;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.editor.entity.VideoTitleEntity;
import com.cyderix.qctt.ui.editor.entity.VideoTitleSubEntity;
import com.cyderix.qctt.ui.editor.ffmpeg.FFmpegInvoke;
import com.cyderix.qctt.ui.editor.ffmpeg.FFmpegUtil;
import com.cyderix.qctt.ui.editor.ffmpeg.OnInvokeListener;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.List;

/**
 * 片头片尾适配器
 */
public class VideoTitlesListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<VideoTitleEntity> dataList;
    private OnItemClickListener listener;
    /**
     * Counts downloads started but not yet finished or failed. It is raised just before
     * ApiClient.download and lowered in onFinish or onFailure, so any value above zero makes every
     * row refuse clicks.
     */
    int downLoadCount = 0;
    /**
     * Read on every bind and every click, so a new value shows up on rows once they are bound
     * again.
     */
    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public VideoTitlesListAdapter(Context context, List<VideoTitleEntity> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_video_edit_music);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        ImageView iv_picture = holder.getView(R.id.iv_picture);
        TextView tv_title = holder.getView(R.id.tv_title);
        RelativeLayout layout_root = holder.getView(R.id.layout_root);
        ProgressBar progressBar = holder.getView(R.id.progressBar);

        VideoTitleEntity entity1 = dataList.get(position);
        VideoTitleSubEntity entity2;
        // Picks the variant to show; with the default orientation of 0 this falls to the
        // horizontal one.
        switch (orientation) {
            case 1:
                entity2 = entity1.getVertical();
                break;
            case 2:
                entity2 = entity1.getHorizontal();
                break;
            case 3:
                entity2 = entity1.getSquare();
                break;
            default:
                entity2 = entity1.getHorizontal();
                break;
        }

        ImageLoadHelper.loadImage(context, entity2.getImage(), iv_picture);

        tv_title.setText(entity1.getTitle());

        // The progress bar is only shown while this variant is downloading; otherwise it is GONE
        // so it takes no space.
        if (entity2.isDownLoading()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(entity2.getProgress());
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (entity2.isSelect()) {
            layout_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            layout_root.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The click handler looks the entity up again instead of using entity2, so it follows the
        // orientation in force at click time, but it uses the position captured at bind time.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final VideoTitleSubEntity entity;
                switch (orientation) {
                    case 1:
                        entity = dataList.get(position).getVertical();
                        break;
                    case 2:
                        entity = dataList.get(position).getHorizontal();
                        break;
                    case 3:
                        entity = dataList.get(position).getSquare();
                        break;
                    default:
                        entity = dataList.get(position).getHorizontal();
                        break;
                }

                // 当有下载时，暂时不允许选择其他
                if (downLoadCount > 0) {
                    ToastUtils.showShort("有其他片头/片尾下载中，请稍后再试");
                    return;
                }
                // 点击切换选中状态
                entity.setSelect(!entity.isSelect());
                // Redraws at once so the new background shows before any download starts.
                notifyDataSetChanged();
                // 是否需要下载
                if (!entity.hasDownload()) {
                    // Counted before the request starts, so a second click on any row during the
                    // request is turned away by the check above.
                    downLoadCount++;
                    ApiClient.download(entity.getUrl(), entity.getCacheTempPath(), new DownLoadListener() {

                        @Override
                        public void onStart() {
                            entity.setDownLoading(true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onProgress(int progress) {
                            entity.setProgress(progress);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                            // The count drops before FFmpeg runs, so rows accept clicks again
                            // while the clip is still being processed.
                            downLoadCount--;
                            entity.setProgress(100);
                            entity.setDownLoading(false);
                            notifyDataSetChanged();

                            // 视频预处理
                            FFmpegInvoke.runCommandAsync(FFmpegUtil.timescaleVideo(entity.getCacheTempPath(), entity.getCachePath()), new OnInvokeListener() {
                                @Override
                                protected void onInvokeStart() {
                                    DialogUtils.showLoadingDialog(context, "处理中，请稍后...", false);
                                }

                                @Override
                                protected void onInvokeEnd() {
                                    DialogUtils.dismissLoadingDialog();
                                    // Selection is checked again because the count is back to zero
                                    // during processing, so the user may have toggled the row off
                                    // before the command ended.
                                    if (entity.isSelect() && listener != null) {
                                        listener.onItemClick(position);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailure() {
                            // Without the file the item is not selected, and other items can be
                            // clicked again.
                            downLoadCount--;
                            entity.setDownLoading(false);
                            entity.setSelect(false);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Already cached: the listener is called right away, whether this click
                    // selected or deselected the item.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so they change whenever rows move.
        return position;
    }
}
