/*
 * Fills item_go_this rows from a list of news entities, showing at most four items. Each row shows
 * a cover, an optional duration, a title and an optional origin. Tapping a row opens the entity
 * through JumpAgent and logs an analytics event chosen by style.
 */
package com.cyderix.qctt.ui.video.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GoThisVideoAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
	private Context context;
	private List<CommonNewsEntity> dataList;
	/**
	 * A style of 0 logs "FindGoThisVideo" and any other value logs "FindTtkVideo".
	 */
	private int style;
	
    public GoThisVideoAdapter(Context context, List<CommonNewsEntity> dataList, int style) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.style = style;
	}

	@Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_go_this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final CommonNewsEntity newsEntity = dataList.get(position);
        
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        TextView tv_video_time = holder.getView(R.id.tv_video_time);
        TextView tv_video_title = holder.getView(R.id.tv_video_title);
        TextView tv_resource = holder.getView(R.id.tv_resource);
        ImageLoadHelper.loadCornerImage(context, StringUtils.getFirstPicUrl(newsEntity.getPicUrlList()), iv_cover);
        
        VideoInfo videoInfo = newsEntity.getVideoInfo();
        // Both branches set visibility because holders are reused, so a hidden duration must be
        // shown again for a row that has one.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getLasting())) {
        	tv_video_time.setText(videoInfo.getLasting());
        	tv_video_time.setVisibility(View.VISIBLE);
		} else {
			tv_video_time.setVisibility(View.GONE);
		}
        
		tv_video_title.setText(newsEntity.getTitle());
		
		// The origin line follows the same show-or-hide rule, so a reused holder never keeps a
		// previous item's origin.
		if (!TextUtils.isEmpty(newsEntity.getOrigin())) {
			tv_resource.setVisibility(View.VISIBLE);
			tv_resource.setText(newsEntity.getOrigin());
			
		} else {
			tv_resource.setVisibility(View.GONE);
		}
		
        // A new listener is set on every bind and captures this position's entity, so a reused row
        // opens the item it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	JumpAgent.jumpFromCommonNews(context, newsEntity);
            	
            	if (style == 0) {
					MobclickAgent.onEvent(context, "FindGoThisVideo");
				} else {
					MobclickAgent.onEvent(context, "FindTtkVideo");
				}
            }
        });
    }


    /**
     * The count is capped at four, so a seven-item list shows only the first four and a null list
     * shows nothing. onBindViewHolder therefore only reads indexes 0 to 3.
     */
    @Override
    public int getItemCount() {
    	if (dataList == null) {
			return 0;
		} else if (dataList.size() > 4) {
			return 4;
		} 
    	
        return dataList.size();
    }
}
