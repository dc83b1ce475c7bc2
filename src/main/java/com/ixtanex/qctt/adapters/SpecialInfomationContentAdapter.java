/*
 * Shows news items whose style field chooses the row layout that ViewFactory builds. getView fills
 * a BaseItemView inside that layout with pictures, text, time, comment count, origin and an
 * optional group title. It also attaches a click handler that packs the item into an
 * ArticleJumpInfo for JumpTypeAddOtherDao. The item being bound is also stored in the news and
 * itemNum fields, so after each call they hold the last position drawn.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtanex.qctt.base.BaseItemView;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.SpecialListBean;
import com.ixtanex.qctt.factory.ViewFactory;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;

public class SpecialInfomationContentAdapter extends BaseAdapter{
	private Context context;
	/**
	 * This field is public and can be replaced through setList. getCount reads it without a null
	 * check, so it must be set before the adapter is attached.
	 */
	public  ArrayList<SpecialListBean.Data.NewsList> newsList;
	private Boolean ISADDHEAD;
	private SpecialListBean.Data.NewsList news;
	private int itemNum;

	public SpecialInfomationContentAdapter(Context context,
			ArrayList<SpecialListBean.Data.NewsList> newsList) {
		this.ISADDHEAD = false;
		this.context = context;
		this.newsList = newsList;
	}
	
	public void isAddHead(){
		this.ISADDHEAD = true;
	}
	
	public void setList(ArrayList<SpecialListBean.Data.NewsList> newsList){
		this.newsList=newsList;
	}
	
	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		itemNum=position;
		// news.style is parsed with Integer.valueOf just below, so it must be an integer string or
		// a NumberFormatException is thrown.
		news =newsList.get(position);
		//获取样式
		int viewType=Integer.valueOf(news.style);
	
		//创建View
		View llayout = ViewFactory.CreatView(viewType,context);
		BaseItemView mll_item = (BaseItemView) llayout.findViewById(R.id.onepic_special);
		// articleType is parsed the same way as style. The value 3 also turns on the push marker
		// below.
		int styleType=Integer.valueOf(news.articleType);
		
		mll_item.setiv_image(news.picUrlList);
		mll_item.setinfomation_content(news.excerpt);
		mll_item.setinfomation_item_time(news.publishTime);
		mll_item.setinfomation_title(news.title);
		mll_item.setinfomation_item_reader(news.CommuntCount);
		mll_item.infomation_item_origin(news.origin);
		if(styleType==3){
			mll_item.setinfomation_item_push(styleType,viewType);
		};
		
		//组标题
		if (StringUtils.isBlank(news.parentTitle)) {
			mll_item.settv_grouptitle_visible(false);
		}else {
			mll_item.settv_grouptitle_visible(true);
			mll_item.settv_grouptitle_info(news.parentTitle);
		}
		
		//设置TAG
		mll_item.set_tv_item_tag(position);
		mll_item.gettv_item_info().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The row index is read back from the clicked view's tag rather than from the
				// captured position. A blank tag ends the click without navigating.
				String posStr = v.getTag().toString();
				if (!StringUtils.isBlank(posStr)) {
					int pos = Integer.parseInt(posStr);
					SpecialListBean.Data.NewsList tempInfo = newsList.get(pos);
					
					ArticleJumpInfo articleJumpInfo =  new ArticleJumpInfo();
					articleJumpInfo.jumpType = tempInfo.jumpType;
					articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
					articleJumpInfo.commentNums = tempInfo.CommuntCount;
					articleJumpInfo.title = tempInfo.title;
					// Only the first picture is passed on. An empty picUrlList leaves picUrl unset.
					if (tempInfo.picUrlList.length > 0) {
						articleJumpInfo.picUrl = tempInfo.picUrlList[0];
					}
					// Article type "6" also sets rewardType to "6"; other types leave it unset.
					if(!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")){
						articleJumpInfo.rewardType = "6";
					}
					
					JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
				}
			}
		});
		// The label is chosen from the same parsed articleType that drives the push marker.
		mll_item.setiv_labe(styleType);
		return mll_item;
	}

}
