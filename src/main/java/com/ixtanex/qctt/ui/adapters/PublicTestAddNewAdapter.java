/*
 * Binds a list of PublicTestBean.InfoItem entries to editable rows. Each row has one image slot,
 * one text slot and three voice slots, and every tap, delete tap or long press goes to a single
 * OnViewCliick callback along with the row position and its item. getView inflates or reuses a
 * row, caches its child views in a ViewHolder stored as the row's tag, and sets each slot's icon,
 * label and delete-button visibility from the item. It then rebinds all listeners for the current
 * position. updataItemView applies the same slot logic to a row already on screen, so one item can
 * be refreshed without rebinding the whole list. The list is held by reference and can be swapped
 * with setData; the adapter itself never asks the ListView to redraw.
 */
package com.ixtanex.qctt.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.domain.PublicTestBean;
import com.ixtanex.qctt.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class PublicTestAddNewAdapter extends BaseAdapter{

	/**
	 * Used only to get a LayoutInflater for new rows.
	 */
	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows; otherwise it is read on every bind
	 * and every click, so edits to it show up on the next bind.
	 */
	private List<PublicTestBean.InfoItem> data;
	/**
	 * May be null; every listener checks it before calling, so a null callback just makes taps do
	 * nothing.
	 */
	private OnViewCliick onViewCliick;
	/**
	 * A flag kept for callers; nothing in this adapter reads it except its getter.
	 */
	private boolean isCanSubmit=false;
	
	
	/**
	 * The list and callback are stored as given, not copied, and either may be null.
	 */
	public PublicTestAddNewAdapter(Context context,
			List<PublicTestBean.InfoItem> data,OnViewCliick onViewCliick) {
		this.context = context;
		this.data=data;
		this.onViewCliick=onViewCliick;
	}

	
	
	@Override
	public int getCount() {
		// Returning 0 for a null list lets the ListView show an empty list instead of failing.
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions come from the ListView and stay within 0 to getCount()-1.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when entries before it are inserted
		// or removed.
		return position;
	}

	/**
	 * Inflating with a null parent is what the SuppressLint annotation covers; the row keeps the
	 * layout's own sizes without a parent's layout params.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views looked up once; a recycled row reuses the holder saved in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ptie_edit1, null);
			holder = new ViewHolder();
			holder.item_pted_noimage_ll=(LinearLayout) convertView.findViewById(R.id.item_pted_noimage_ll);
			holder.item_pted_nopic_iv=(ImageView) convertView.findViewById(R.id.item_pted_nopic_iv);
			holder.item_pted_image_rl=(RelativeLayout) convertView.findViewById(R.id.item_pted_image_rl);
			holder.pic_del_iv=(ImageView) convertView.findViewById(R.id.item_pted_pic_del_iv);
			holder.pic_iv=(ImageView) convertView.findViewById(R.id.item_pted_pic_iv);
			holder.text_del_iv=(ImageView) convertView.findViewById(R.id.item_pted_text_del_iv);
			holder.text_iv=(ImageView) convertView.findViewById(R.id.item_pted_text_iv);
			holder.voice1_del_iv=(ImageView) convertView.findViewById(R.id.item_pted_voice1_del_iv);
			holder.voice1_iv=(ImageView) convertView.findViewById(R.id.item_pted_voice1_iv);
			holder.voice2_del_iv=(ImageView) convertView.findViewById(R.id.item_pted_voice2_del_iv);
			holder.voice2_iv=(ImageView) convertView.findViewById(R.id.item_pted_voice2_iv);
			holder.voice3_del_iv=(ImageView) convertView.findViewById(R.id.item_pted_voice3_del_iv);
			holder.voice3_iv=(ImageView) convertView.findViewById(R.id.item_pted_voice3_iv);
			holder.text_tv=(TextView) convertView.findViewById(R.id.item_pted_text_tv);
			holder.voice1_tv=(TextView) convertView.findViewById(R.id.item_pted_voice1_tv);
			holder.voice2_tv=(TextView) convertView.findViewById(R.id.item_pted_voice2_tv);
			holder.voice3_tv=(TextView) convertView.findViewById(R.id.item_pted_voice3_tv);
			holder.item_pted_voice1_ll=(LinearLayout) convertView.findViewById(R.id.item_pted_voice1_ll);
			holder.item_pted_voice2_ll=(LinearLayout) convertView.findViewById(R.id.item_pted_voice2_ll);
			holder.item_pted_voice3_ll=(LinearLayout) convertView.findViewById(R.id.item_pted_voice3_ll);
			// The tag is also read by updataItemView, so every row it touches must have gone
			// through this step.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Copied into a final local so the anonymous long-click listeners can capture the row
		// view.
		final View finalConvertView = convertView;
		
		// Every descendant gets a long-click listener that returns true, consuming the event. A
		// recycled row gets fresh listeners on each bind, so the captured position is always the
		// one currently shown.
		List<View> allChildView = ViewUtil.getAllChildView(convertView);
		for (View v : allChildView) {
			v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(onViewCliick!=null){
						onViewCliick.onItemLongClick(finalConvertView, position, data.get(position));
					}
					return true;
				}
			});
		}
		
		//图片
		if(data.get(position).getLocalImagePath()==null){
			holder.item_pted_noimage_ll.setVisibility(View.VISIBLE);
			holder.item_pted_image_rl.setVisibility(View.INVISIBLE);
		}else{
			holder.item_pted_noimage_ll.setVisibility(View.INVISIBLE);
			holder.item_pted_image_rl.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					"file://" + data.get(position).getLocalImagePath(),
					holder.pic_iv, BaseApplication.options);
		}
		
		//文本
		if(data.get(position).getContent()==null || ("").equals(data.get(position).getContent())){//未添加内容
			holder.text_iv.setImageResource(R.drawable.wwenben3x);
			holder.text_del_iv.setVisibility(View.GONE);
			holder.text_tv.setText("添加文本");
		}else{
			holder.text_iv.setImageResource(R.drawable.wenbencai3x);
			holder.text_del_iv.setVisibility(View.VISIBLE);
			holder.text_tv.setText("文本已添加");
		}
		
		//语音1
		if(data.get(position).getVoicePath()==null || data.get(position).getVoicePath().size()<3 || data.get(position).getVoicePath().get(0).getLocalVoicePath()==null){
			holder.voice1_iv.setImageResource(R.drawable.yuyinhui3x);
			holder.voice1_tv.setText("添加语音1");
			holder.voice1_del_iv.setVisibility(View.GONE);
		}else{
			holder.voice1_iv.setImageResource(R.drawable.yuyintianchong3);
			holder.voice1_tv.setText("语音1");
			holder.voice1_del_iv.setVisibility(View.VISIBLE);
		}
		
		//语音2
		if(data.get(position).getVoicePath()==null || data.get(position).getVoicePath().size()<3 || data.get(position).getVoicePath().get(1).getLocalVoicePath()==null){
			holder.voice2_iv.setImageResource(R.drawable.yuyinhui3x);
			holder.voice2_tv.setText("添加语音2");
			holder.voice2_del_iv.setVisibility(View.GONE);
		}else{
			holder.voice2_iv.setImageResource(R.drawable.yuyintianchong3);
			holder.voice2_tv.setText("语音2");
			holder.voice2_del_iv.setVisibility(View.VISIBLE);
		}
		
		//语音3
		if(data.get(position).getVoicePath()==null || data.get(position).getVoicePath().size()<3 || data.get(position).getVoicePath().get(2).getLocalVoicePath()==null){
			holder.voice3_iv.setImageResource(R.drawable.yuyinhui3x);
			holder.voice3_tv.setText("添加语音3");
			holder.voice3_del_iv.setVisibility(View.GONE);
		}else{
			holder.voice3_iv.setImageResource(R.drawable.yuyintianchong3);
			holder.voice3_tv.setText("语音3");
			holder.voice3_del_iv.setVisibility(View.VISIBLE);
		}
		
		

		// Final copies of the voice icons, so the delete, label and area listeners below can pass
		// the icon view itself as the callback's view argument.
		final ImageView voice1_iv = holder.voice1_iv;
		final ImageView voice2_iv = holder.voice2_iv;
		final ImageView voice3_iv = holder.voice3_iv;
		
		//图片
		holder.item_pted_nopic_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onPicClick(v, position, data.get(position));
				}
			}
		});
		holder.item_pted_noimage_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onPicClick(v, position, data.get(position));
				}
			}
		});
		holder.pic_del_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onPicDelClick(v, position, data.get(position));
				}
			}
		});
		holder.pic_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onPicClick(v, position, data.get(position));
				}
			}
		});
		
		//文本
		holder.text_del_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onTextDelClick(v, position, data.get(position));
				}
			}
		});
		holder.text_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onTextClick(v, position, data.get(position));
				}
			}
		});
		
		//语音1
		holder.voice1_del_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceDelClick(voice1_iv, position,0, data.get(position));
				}
			}
		});
		// A tap on the icon itself passes the icon as v, so all voice paths deliver the same view
		// type to onVoiceClick.
		holder.voice1_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(v, position,0, data.get(position));
				}
			}
		});

		//语音2
		holder.voice2_del_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceDelClick(voice2_iv, position,1, data.get(position));
				}
			}
		});
		holder.voice2_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(v, position,1, data.get(position));
				}
			}
		});
		
		//语音3
		holder.voice3_del_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceDelClick(voice3_iv, position,2, data.get(position));
				}
			}
		});
		holder.voice3_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(v, position,2, data.get(position));
				}
			}
		});

		//语音文字
		holder.voice1_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(voice1_iv, position,0, data.get(position));
				}
			}
		});
		holder.voice2_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(voice2_iv, position,1, data.get(position));
				}
			}
		});
		holder.voice3_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(voice3_iv, position,2, data.get(position));
				}
			}
		});

		//整个语音区
		holder.item_pted_voice1_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(voice1_iv, position,0, data.get(position));
				}
			}
		});
		holder.item_pted_voice2_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(voice2_iv, position,1, data.get(position));
				}
			}
		});
		holder.item_pted_voice3_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onViewCliick!=null){
					onViewCliick.onVoiceClick(voice3_iv, position,2, data.get(position));
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so a recycled row does not need findViewById again; it is also
	 * read back by updataItemView.
	 */
	class ViewHolder{
		
	    LinearLayout item_pted_noimage_ll;//无图片
	    ImageView item_pted_nopic_iv;//无图片
	    RelativeLayout item_pted_image_rl;//有图片
	    
	    ImageView pic_del_iv;
	    
	    ImageView pic_iv;
	    ImageView text_del_iv;
	    
	    ImageView text_iv;
	    ImageView voice1_del_iv;
	   
	    ImageView voice1_iv;
	    ImageView voice2_del_iv;

	    ImageView voice2_iv;
	    ImageView voice3_del_iv;

	    ImageView voice3_iv;
	    
	    TextView text_tv;
	    TextView voice1_tv;
	    TextView voice2_tv;
	    TextView voice3_tv;
	    
	    LinearLayout item_pted_voice1_ll;
	    LinearLayout item_pted_voice2_ll;
	    LinearLayout item_pted_voice3_ll;
	}
	
	
	/**
	 * pos is the row position and VoiceIndex is 0, 1 or 2 for the three voice slots; info is read
	 * from data at click time, not when the row was bound.
	 */
	public interface OnViewCliick{
		public void onPicClick(View v, int pos,PublicTestBean.InfoItem info);//加号
		public void onPicDelClick(View v, int pos,PublicTestBean.InfoItem info);//右上角关闭的x
		public void onTextDelClick(View v, int pos,PublicTestBean.InfoItem info);
		public void onTextClick(View v, int pos,PublicTestBean.InfoItem info);
		public void onVoiceDelClick(View v, int pos,int VoiceIndex,PublicTestBean.InfoItem info);
		public void onVoiceClick(View v, int pos,int VoiceIndex,PublicTestBean.InfoItem info);//加号
		public void onItemLongClick(View v, int pos,PublicTestBean.InfoItem info);
	}
	
	
	
	/**
	 * Refreshes one row in place by reusing its on-screen view. For example, with the first
	 * visible position at 10 and position 12, it updates child 2 of the ListView. Rows that are
	 * off screen are skipped and get bound by getView when they scroll into view.
	 */
	public void updataItemView(int position, ListView listview) {  
        // 第一个可见的ITEM  
        int visibleFirstPosi = listview.getFirstVisiblePosition();  
        // 最后一个可见的ITEM  
        int visibleLastPosi = listview.getLastVisiblePosition();  
        
        // ListView children cover only the visible range, so a position outside it has no child
        // view to update.
        if (position >= visibleFirstPosi && position <= visibleLastPosi) {
        	//获得指定位置的view  
            int index = position - visibleFirstPosi;  
            // getChildAt counts from the first visible row, not from the start of the adapter,
            // which is why the offset is subtracted.
            View view = listview.getChildAt(index);  
            ViewHolder holder = (ViewHolder)view.getTag();
            
            //图片
    		if(data.get(position).getLocalImagePath()==null){
    			holder.item_pted_noimage_ll.setVisibility(View.VISIBLE);
    			holder.item_pted_image_rl.setVisibility(View.INVISIBLE);
    		}else{
    			holder.item_pted_noimage_ll.setVisibility(View.INVISIBLE);
    			holder.item_pted_image_rl.setVisibility(View.VISIBLE);
    			ImageLoader.getInstance().displayImage(
    					"file://" + data.get(position).getLocalImagePath(),
    					holder.pic_iv, BaseApplication.options);
    			
    			// When an image exists, this path also forces the image delete icon visible, which
    			// getView does not set.
    			holder.pic_del_iv.setVisibility(View.VISIBLE);
    		}
    		
    		//文本
    		if(data.get(position).getContent()==null || ("").equals(data.get(position).getContent())){//未添加内容
    			holder.text_iv.setImageResource(R.drawable.wwenben3x);
    			holder.text_del_iv.setVisibility(View.GONE);
    			holder.text_tv.setText("添加文本");
    		}else{
    			holder.text_iv.setImageResource(R.drawable.wenbencai3x);
    			holder.text_del_iv.setVisibility(View.VISIBLE);
    			holder.text_tv.setText("文本已添加");
    		}
    		
    		//语音1
    		if(data.get(position).getVoicePath()==null || data.get(position).getVoicePath().size()<3 || data.get(position).getVoicePath().get(0).getLocalVoicePath()==null){
    			holder.voice1_iv.setImageResource(R.drawable.yuyinhui3x);
    			holder.voice1_tv.setText("添加语音1");
    			holder.voice1_del_iv.setVisibility(View.GONE);
    		}else{
    			holder.voice1_iv.setImageResource(R.drawable.yuyintianchong3);
    			holder.voice1_tv.setText("语音1");
    			holder.voice1_del_iv.setVisibility(View.VISIBLE);
    		}
    		
    		//语音2
    		if(data.get(position).getVoicePath()==null || data.get(position).getVoicePath().size()<3 || data.get(position).getVoicePath().get(1).getLocalVoicePath()==null){
    			holder.voice2_iv.setImageResource(R.drawable.yuyinhui3x);
    			holder.voice2_tv.setText("添加语音2");
    			holder.voice2_del_iv.setVisibility(View.GONE);
    		}else{
    			holder.voice2_iv.setImageResource(R.drawable.yuyintianchong3);
    			holder.voice2_tv.setText("语音2");
    			holder.voice2_del_iv.setVisibility(View.VISIBLE);
    		}
    		
    		//语音3
    		if(data.get(position).getVoicePath()==null || data.get(position).getVoicePath().size()<3 || data.get(position).getVoicePath().get(2).getLocalVoicePath()==null){
    			holder.voice3_iv.setImageResource(R.drawable.yuyinhui3x);
    			holder.voice3_tv.setText("添加语音3");
    			holder.voice3_del_iv.setVisibility(View.GONE);
    		}else{
    			holder.voice3_iv.setImageResource(R.drawable.yuyintianchong3);
    			holder.voice3_tv.setText("语音3");
    			holder.voice3_del_iv.setVisibility(View.VISIBLE);
    		}
        }  
    }
	
	/**
	 * Gives the same count as getCount, null-safe in the same way.
	 */
	public int getDataCount() {
		return data==null?0:data.size();
	}
	
	
	/**
	 * Returns the live list, so changes a caller makes through it are seen on the next bind or
	 * click.
	 */
	public List<PublicTestBean.InfoItem> getData() {
		return data;
	}

	/**
	 * Only replaces the reference; rows already on screen keep their old contents until the list
	 * rebinds them.
	 */
	public void setData(List<PublicTestBean.InfoItem> data) {
		this.data = data;
	}

	public OnViewCliick getOnViewCliick() {
		return onViewCliick;
	}

	/**
	 * Listeners read this field at click time, so a new callback takes effect even for rows that
	 * are already bound.
	 */
	public void setOnViewCliick(OnViewCliick onViewCliick) {
		this.onViewCliick = onViewCliick;
	}



	/**
	 * Reports whatever was last passed to setCanSubmit; it starts as false.
	 */
	public boolean isCanSubmit() {
		return isCanSubmit;
	}



	/**
	 * Only stores the flag; nothing is redrawn.
	 */
	public void setCanSubmit(boolean isCanSubmit) {
		this.isCanSubmit = isCanSubmit;
	}


	
	
}
