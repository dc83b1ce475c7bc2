/*
 * Fills the horizontal "week top" list with cover, rank badge, duration, title and play count. The
 * first and last items get wider outer padding. Tapping an item logs an analytics event and then
 * opens the entity through JumpAgent.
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
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WeekTopAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
	private Context context;
	private List<CommonNewsEntity> dataList;
	/**
	 * There are five rank badges, indexed by adapter position 0 to 4.
	 */
	private int[] topPics = {R.mipmap.ic_week_top_1, R.mipmap.ic_week_top_2, R.mipmap.ic_week_top_3, R.mipmap.ic_week_top_4, R.mipmap.ic_week_top_5};
	
    public WeekTopAdapter(Context context, List<CommonNewsEntity> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	@Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is inflated without a parent view and then wrapped in the shared holder
        // type.
        View itemView=View.inflate(context, R.layout.item_week_top, null);
        return RecyclerViewHolder.createViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final CommonNewsEntity entity = dataList.get(position);
        
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        ImageView iv_top_num = holder.getView(R.id.iv_top_num);
        TextView tv_video_time = holder.getView(R.id.tv_video_time);
        TextView tv_video_title = holder.getView(R.id.tv_video_title);
        TextView tv_play_num = holder.getView(R.id.tv_play_num);
        ImageLoadHelper.loadCornerImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), iv_cover);
        
        View convertView = holder.getConvertView();
        int hDp20 = DisplayUtils.dp2px(20);
        int hDp5 = DisplayUtils.dp2px(5);
		// The first item gets 20dp on its left and the last item gets 20dp on its right. Every
		// other edge gets 5dp, so neighbours end up 10dp apart. A single-item list takes the first
		// branch only and keeps 5dp on its right.
		if (position == 0) {
			convertView.setPadding(hDp20, 0, hDp5, 0);
		} else if (position == dataList.size() - 1) {
			convertView.setPadding(hDp5, 0, hDp20, 0);
		} else {
			convertView.setPadding(hDp5, 0, hDp5, 0);
		}
        
		// Only the first five positions show a badge. From position 5 onward the badge is hidden,
		// which also clears a badge left on a reused holder.
		if (position < topPics.length) {
			iv_top_num.setVisibility(View.VISIBLE);
			iv_top_num.setImageResource(topPics[position]);
		} else {
			iv_top_num.setVisibility(View.GONE);
		}
		
        VideoInfo videoInfo = entity.getVideoInfo();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getLasting())) {
        	tv_video_time.setVisibility(View.VISIBLE);
        	tv_video_time.setText(videoInfo.getLasting());
		} else {
			tv_video_time.setVisibility(View.GONE);
		}
        
        tv_video_title.setText(entity.getTitle());
		
		// A non-empty read count is shown with the suffix "次播放". An empty or null count hides the
		// view.
		if (TextUtils.isEmpty(entity.getReadCount())) {
			tv_play_num.setVisibility(View.GONE);
		} else {
			tv_play_num.setVisibility(View.VISIBLE);
			tv_play_num.setText(entity.getReadCount() + "次播放");
		}
		
        // The event is logged before the jump, so it is recorded even if the jump starts a new
        // screen.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(context, "FindWeekTopVideo");
            	JumpAgent.jumpFromCommonNews(context, entity);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Unlike the four-item adapter, this one shows the whole list. A null list gives zero
        // rows.
        return dataList == null ? 0 : dataList.size();
    }
}
