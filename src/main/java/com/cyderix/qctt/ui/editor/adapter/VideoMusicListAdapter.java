/*
 * Lists background music entries and handles picking one. A tap selects an entry, downloads its
 * file to its cache path when it is not there yet, and shows download progress on the row until
 * the download ends. The listener is told about a selection once the file can be used: at once if
 * the file exists, or after the download finishes while the entry is still selected. It is also
 * told when the selected entry is tapped again to deselect it. All row state lives in the
 * VideoMusicEntity flags, and every change redraws the whole list from them.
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
import com.cyderix.qctt.ui.editor.entity.VideoMusicEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.List;

public class VideoMusicListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<VideoMusicEntity> dataList;
    private Context context;
    private OnItemClickListener listener;

    public VideoMusicListAdapter(Context context, List<VideoMusicEntity> dataList,
                                 OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_video_edit_music);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_picture);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        RelativeLayout layoutRoot = (RelativeLayout) holder.getView(R.id.layout_root);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
        final VideoMusicEntity entity = dataList.get(position);
        progressBar.setTag(entity);
        ImageLoadHelper.loadImage(context, entity.getImg(), ivPic);
        tvTitle.setText(entity.getTitle());
        // The progress bar is visible only while isDownLoading is set, and it shows the progress
        // value stored on the entity.
        if (entity.isDownLoading()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(entity.getProgress());
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // The selected entry gets a white background and all others stay transparent, so the full
        // redraws after a selection change are what move the highlight.
        if (entity.isSelect()) {
            layoutRoot.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            layoutRoot.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoMusicEntity entity = dataList.get(position);
                // While a download runs, a tap on that entry only shows a short toast and changes
                // nothing.
                if (entity.isDownLoading()) {
                    ToastUtils.showShort("音乐正在下载中");
                    return;
                }
                // Tapping the selected entry clears it and still calls the listener, so the
                // listener must check isSelect to tell a selection from a deselection.
                if (entity.isSelect()) {
                    entity.setSelect(false);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                } else {
                    // Clearing all flags first keeps at most one entry selected.
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setSelect(false);
                    }
                    entity.setSelect(true);
                    notifyDataSetChanged();
                    // When the file is missing, the listener call waits until onFinish. When the
                    // file exists, the listener is called at once in the else branch.
                    if (!entity.hasDownload()) {
                        ApiClient.download(entity.getUrl(), entity.getCachePath(), new DownLoadListener() {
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
                                entity.setProgress(100);
                                entity.setDownLoading(false);
                                notifyDataSetChanged();
                                // The listener fires only if this entry is still selected, because
                                // tapping another entry during the download clears this entry's
                                // flag.
                                if (entity.isSelect() && listener != null) {
                                    listener.onItemClick(position);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // Without the file the entry is not selected; another tap
                                // downloads it again.
                                entity.setDownLoading(false);
                                entity.setSelect(false);
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each item's id is its position, so an id follows the slot rather than the entity in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
