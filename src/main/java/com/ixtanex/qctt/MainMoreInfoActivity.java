/*
 * Lets the user choose which top channels are selected, using a draggable grid of selected
 * channels, a grid of the rest, and a list of columns built from a second response. Each data set
 * is read from cache under "columns" or "top_total_column", or fetched by POST on a worker thread.
 * Results reach the views only through mHandler messages. Tapping a channel copies it into the
 * other adapter, animates a bitmap snapshot across the window, then removes it from the source.
 * changeChannels records any edit, and saveChannel writes the selected list under
 * "main_top_select_column" and sets result 202 before the screen closes.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtanex.qctt.adapters.ChannelUnselAdapter;
import com.ixtanex.qctt.adapters.DragAdapter;
import com.ixtanex.qctt.adapters.InfomationTabAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.MoreColumnBean;
import com.ixtanex.qctt.domain.TopColumnBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.DragGrid;
import com.ixtanex.qctt.viewholder.DragGridCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainMoreInfoActivity extends BaseActivity implements View.OnClickListener {
		
	/**
	 * 首页更多频道 ,反选定的频道
	 */
	private GridView otherGridView;
	/**
	 * 专题列表
	 */
	private ListView lv_tab_title;
	/**
	 * 首页更多频道 ,已选定的频道
	 */
	private DragGrid userGridView;
	/**
	 * 未选定频道适配器
	 */
	private ChannelUnselAdapter otherAdapter;
	
	/**
	 * 用户选中的 频道适配器
	 */
	private DragAdapter userAdapter;
	
	/**
	 * 搜索
	 */
	private Button btnSearch;
	/**
	 * 网络显示布局
	 */
	private ImageView ivNeterror;
	
	/**
	 * Message codes handled by mHandler: COLUMNLIST carries column JSON for the list, NET_ERROR
	 * only shows the error image, and COLUMN_TOTAL_LIST carries top channel JSON for both grids.
	 */
	public static final int COLUMNLIST=101;
	public static final int NET_ERROR=102;
    
	public static final int COLUMN_TOTAL_LIST=104;
	
	
	private ImageView login_go_back;
	private TextView tv_finish,tv_title;
	private RelativeLayout infomation_title;
	private LinearLayout layout_search;
	private EditText etSeachInfo;
	private ScrollView scrollView;
	private Gson gson;
	  private Context context;
	 /**
	  * Package-private so the anonymous listener, delayed runnables and animation callbacks can
	  * all read and reset it.
	  */
	 boolean isMove=false;
	 
	 /**
	  * Set by every finished move, by the catch fallbacks and by any drag exchange; saveChannel
	  * persists the selected list only when it is true and returns it as isChangeChannels.
	  */
	 private boolean changeChannels=false;
	 
	 
	 
    /**
     * One listener serves both grids; parent.getId() tells whether the tap came from the selected
     * DragGrid or the unselected GridView.
     */
    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
				// Taps are ignored while a move runs; isMove is set when a move is started and
				// cleared at its end.
				if(!isMove){//并且如果点击的时候，拖拽事件没有结束
						switch (parent.getId()) {
						case R.id.drag_grid_view_sel:
							// Outside edit mode a tap on a selected channel does not move it: it
							// saves and closes, returning the tapped position as selColumn.
							if(userAdapter!=null&&userAdapter.isEdit==false){
								saveChannel(position);
								finish();
							}else{
									final TopColumnBean.TopColumnData selCurData = userAdapter.getItem(position);
									// Channels with is_delete 0 or 1 must stay selected; only
									// other values can be moved out.
									if(selCurData.is_delete==0||selCurData.is_delete==1){
										QcttGlobal.showToast(context, "此项不能删除!");
										return;
									}
									// A bitmap copy of the tapped cell is what travels across the
									// screen; the real cell stays in its grid until the adapter
									// removes it.
									final ImageView moveImageView=getView(view);
									if(moveImageView!=null){
										// The cast relies on selected-grid cells having a
										// RelativeLayout root, while unselected cells are cast to
										// TextView below.
										final RelativeLayout newTextView=(RelativeLayout) view;
										
										final int[] startLocation=new int[2];
										newTextView.getLocationInWindow(startLocation);
										
										final TopColumnBean.TopColumnData channel=((DragAdapter)parent.getAdapter()).getItem(position);
										// The target adapter is switched to setVisible(false)
										// before the channel is added and back to true only when
										// the move completes.
										otherAdapter.setVisible(false);
										//将点击的属性添加到其他频道上---其实是把数据添加到频道中
										otherAdapter.addItem(channel);
										isMove=true;
										// The 50 ms delay lets the grid lay out the added item
										// before its last visible child is measured as the end
										// point. If that fails, the move is completed at once
										// without the animation.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												try{
													int[] endLocation=new int[2];
													//获取终点的坐标
													otherGridView.getChildAt(otherGridView.getLastVisiblePosition()-otherGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);
													MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
													// Only marks the source position; the item leaves
													// the selected list when remove() is called at the
													// end of the move.
													userAdapter.setRemove(position);
												}catch(Exception localException){
													changeChannels=true;
													otherAdapter.setVisible(true);
													otherAdapter.notifyDataSetChanged();
													userAdapter.setRemove(position);
													userAdapter.remove();
													isMove=false;
												}
											}
										}, 50L);
										
										
										
									}
									
							}
							break;
                          case R.id.gridview_unsel:
						    // The same move in the other direction, from the unselected grid to
						    // the end of the selected grid, with no is_delete check.
						    final ImageView omoveImageView=getView(view);
						    if(omoveImageView!=null){
							  final TextView newTextView=(TextView) view;
							
							  final int[] startLocation=new int[2];
							  newTextView.getLocationInWindow(startLocation);
								
								//在这里要使用上依赖类型的强转
							final TopColumnBean.TopColumnData channel=((ChannelUnselAdapter)parent.getAdapter()).getItem(position);
								userAdapter.setVisible(false);
								//将点击的属性添加到其他频道上---其实是把数据添加到频道中
								userAdapter.addItem(channel);
								isMove=true;
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										try{
											int[] endLocation=new int[2];
											//获取终点的坐标
											userGridView.getChildAt(userGridView.getLastVisiblePosition()-userGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);
											MoveAnim(omoveImageView, startLocation, endLocation, channel, otherGridView);
											otherAdapter.setRemove(position);
										}catch(Exception localException){
											changeChannels=true;
											userAdapter.setVisible(true);
											userAdapter.notifyDataSetChanged();
											otherAdapter.setRemove(position);
											otherAdapter.remove();
											isMove=false;
										}
									}
								}, 50L);
							}
						    break;
					
					}
				}
		}
	};
	
	/**
	 * Passed to DragAdapter; dealWithClick shows or hides the finish label, which a tap on that
	 * label hides again after leaving edit state.
	 */
	private DragGridCallBack dragGridCallBack=new DragGridCallBack() {
		
		@Override
		public void dealWithClick(boolean showFlag) {
			if(showFlag){
				tv_finish.setVisibility(View.VISIBLE);
			}else{
				tv_finish.setVisibility(View.INVISIBLE);
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    context=this;
		setContentView(R.layout.activity_more_info);
		// initView must run first because initData sets listeners on tv_finish and both grids.
		initView();
		initData();
	}
	
	private void initView() {
		infomation_title=(RelativeLayout) findViewById(R.id.infomation_title);
		tv_title=(TextView) findViewById(R.id.tv_title);
		scrollView=(ScrollView) findViewById(R.id.scrollView);
		userGridView=(DragGrid) findViewById(R.id.drag_grid_view_sel);
		otherGridView=(GridView) findViewById(R.id.gridview_unsel);
		lv_tab_title=(ListView) findViewById(R.id.lv_tab_title);
		login_go_back=(ImageView) findViewById(R.id.login_go_back);
		layout_search=(LinearLayout) findViewById(R.id.layout_search);
		tv_finish=(TextView) findViewById(R.id.tv_finish);
		btnSearch=(Button) findViewById(R.id.btn_search);
		etSeachInfo=(EditText) findViewById(R.id.et_seach);
		
		
		login_go_back.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
		ivNeterror=(ImageView) findViewById(R.id.iv_neterror);
		ivNeterror.setOnClickListener(this);
		
		
		
		// With QcttGlobal.isNetColor set, title bar and title colors come from holidayThemeInfo;
		// otherwise from local color resources.
		if(QcttGlobal.isNetColor){
			infomation_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			infomation_title.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title.setTextColor(getResources().getColor(R.color.black));
		}
		
		
	}
	
	private void initData() {
		tv_finish.setOnClickListener(this);
		
		// Created before the loads because both handler cases parse their JSON with it.
		gson=new Gson();
		
		getTopTotalInfo();
		getColumns();
		// Any reorder by dragging inside the selected grid counts as a channel change.
		userGridView.setonExchangelistenter(new DragGrid.Exchangelistenter() {
			
			@Override
			public void exchange(int dragPostion, int dropPostion) {
				changeChannels=true;
			}
		});
	    otherGridView.setOnItemClickListener(onItemClickListener);
		userGridView.setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * 移除频道和添加栏目实现的动画
	 */
	private void MoveAnim(View moveView,int[] startLocation,int[] endLocation,final TopColumnBean.TopColumnData moveChannel,final GridView clickGridView){
		// Builds a throwaway overlay layout on the decor view, places the snapshot in it by
		// margins, and slides it from startLocation to endLocation over 300 ms.
		int[] initLocation=new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup moveViewGroup=getMoveViewGroup();
		final View mMoveView=getMoveView(moveViewGroup, moveView, initLocation);
		TranslateAnimation moveAnimation=new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet=new AnimationSet(true);
		// The translation is not kept after it ends, since the overlay and snapshot are removed in
		// onAnimationEnd anyway.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation arg0) {
				isMove=true;
			}
			
			public void onAnimationRepeat(Animation arg0) {
					
			}
			
			// clickGridView is the source grid: a DragGrid source means the channel went to the
			// unselected grid, so that adapter is revealed and the selected adapter drops its
			// marked item; otherwise the reverse.
			public void onAnimationEnd(Animation arg0) {
				moveViewGroup.removeView(mMoveView);
				final ViewGroup decorView=(ViewGroup) getWindow().getDecorView();
				// The empty overlay is taken off the decor view in a later main-thread pass rather
				// than inside this callback.
				decorView.post(new Runnable() {
					@Override
					public void run() {
						decorView.removeView(moveViewGroup);
					}
				});
				if(clickGridView instanceof DragGrid){
					changeChannels=true;
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				}else{
					changeChannels=true;
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				isMove=false;
				
			}
		});
		
		
	}
	/**
	 * 创建移动的item view---就是把页面上的view添加到布局中布局重新添加 改变个位置就把view添加上
	 */
	private View getMoveView(ViewGroup viewGroup,View view,int[] initLocation){
		int x=initLocation[0];
		int y=initLocation[1];
		// LinearLayout params are used because the overlay is a LinearLayout, so leftMargin and
		// topMargin place the snapshot at x and y.
		viewGroup.addView(view);
		android.widget.LinearLayout.LayoutParams mLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}
	
	private ViewGroup getMoveViewGroup() {
		// Each call adds a new full-size LinearLayout to the decor view. onAnimationEnd removes
		// the moved view from it and then the layout itself.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}
	
	/**
	 * 获取Itemview的视图 转换成bitmap
	 */private ImageView getView(View view){
		// Any stale drawing cache is dropped first so the snapshot shows the cell as it looks now,
		// and the bitmap is taken before the cache is disabled again.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache=Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv=new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_go_back:
			// The back arrow returns position 0 as the selected column.
			saveChannel(0);
			finish();
			break;
		
		case R.id.btn_search:
			// A blank query after trimming only shows a toast; otherwise ContentActivity is opened
			// with Tag 11 and the keywords, and this screen closes.
			String content=etSeachInfo.getText().toString().trim();
			if(StringUtils.isBlank(content)){
				QcttGlobal.showToast(context, "搜索内容不能为空!");
				return;
			}
			hideSoftKeyboard();
			Intent intent=new Intent(this,ContentActivity.class);
			
		
			intent.putExtra("Tag", 11);
			intent.putExtra("keywords", content);
			startActivity(intent);
			
			this.finish();
			
			break;
			
		case R.id.tv_finish:
			// Leaves edit mode on the selected grid and redraws it so delete markers disappear,
			// then hides the label.
			if (userGridView != null) {
				DragAdapter myAdapter = ((DragAdapter) userGridView.getAdapter());
				if (myAdapter.getEditState()) {
					myAdapter.setEditState(false);
					myAdapter.notifyDataSetChanged();
				}
			}
		
			tv_finish.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_neterror:
			// Retries both loads after a network error.
			getTopTotalInfo();
			getColumns();	
			break;

		default:
			break;
		}
		
	}

	/**
	 * 加载栏目信息
	 */
	private void getColumns(){
		//先查看本地
		String columns=CacheUtils.getString("columns", "0");
		System.out.println("-----------------"+columns);
		if(columns.equals("0")||columns==null){
			sendColumns();
		}else{
			setColumns(columns);
		}	
	}
	
	/**
	 * May run on a worker thread, so results go to mHandler instead of touching views. A response
	 * JsonJudger accepts is shown and cached; otherwise the cached copy is shown, or NET_ERROR if
	 * none exists.
	 */
	private void setColumns(String response){
		boolean judger=JsonJudger.JsonJudger(response, "statusCode", "400");
		Message msg=new Message();
		msg.what=COLUMNLIST;
		if(judger){
			msg.obj=response;
			mHandler.sendMessage(msg);
			CacheUtils.putString("columns", response);
		}else{
			
			
			//如果网络出问题则查询本地
			String column=CacheUtils.getString("columns", "0");
			if(column.equals("0")){
				msg.what=NET_ERROR;
				msg.obj=response;
				mHandler.sendMessage(msg);
			}else{
				msg.obj=column;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Created on the main thread as a field, so dispatchMessage runs there and may update views
	 * and adapters.
	 */
	public Handler mHandler=new Handler(){
		private MoreColumnBean moreColumnBean;

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case COLUMNLIST:
				ivNeterror.setVisibility(View.GONE);
			   /**
			    * 专题
			    */
				String column=(String) msg.obj;
				// A new MoreColumnBean and adapter are built for every COLUMNLIST message,
				// replacing the list contents.
				moreColumnBean=gson.fromJson(column, MoreColumnBean.class);
				InfomationTabAdapter infomationTabAdapter=new InfomationTabAdapter(context,moreColumnBean);
				lv_tab_title.setAdapter(infomationTabAdapter);
				break;
			case NET_ERROR:
				ivNeterror.setVisibility(View.VISIBLE);
				break;
				
			case COLUMN_TOTAL_LIST:
				ivNeterror.setVisibility(View.GONE);
				String info=(String) msg.obj;
				// Rebuilds both channel adapters from the top channel JSON.
				initSelChannel(info);
				
			default:
				break;
			}
			super.dispatchMessage(msg);
		};
	};
	
	/**
	 * 从网络加载栏目信息
	 */
	private void sendColumns() {
		// Sends the POST with an empty parameter map and passes the raw body to setColumns.
		final HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/Column/getColumn",upParamsMap3);
				Log.i("MainMoreInfoActivity", json);
				setColumns(json);
			}
		});
		
	}
	
	/**
	 * Saving before super ensures the result intent is set before the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		saveChannel(0);
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also saves with position 0 and closes here.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			saveChannel(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * With a cached copy it is shown at once, and a fetch with isRefresh false only refreshes the
	 * cache, so new channel data appears the next time this screen opens and the grids are not
	 * reset under the user.
	 */
	private void getTopTotalInfo() {
		String columns=CacheUtils.getString("top_total_column", "0");
		if(columns.equals("0")||columns==null){
			getTopTotalColumns(true);
		}else{
			setTopTotalColumns(columns, true);
			getTopTotalColumns(false);
		}
	}

	private void getTopTotalColumns(final boolean isRefresh) {
		final HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/PublicTest/getTopColumn",upParamsMap3);
				Log.i("MainMoreInfoActivity", json);
				setTopTotalColumns(json,isRefresh);
			}
		});
	}
	
	/**
	 * isRefresh decides whether a good response is posted to the grids; a good response is cached
	 * in either case.
	 */
	private void setTopTotalColumns(String response,boolean isRefresh){
		boolean judger=JsonJudger.JsonJudger(response, "statusCode", "400");
		Message msg=new Message();
		msg.what=COLUMN_TOTAL_LIST;
		if(judger){
			if(isRefresh){
				msg.obj=response;
				mHandler.sendMessage(msg);
			}
			CacheUtils.putString("top_total_column", response);
		}else{
			//如果网络出问题则查询本地
			String column=CacheUtils.getString("top_total_column", "0");
			// On failure the cached copy is posted only when isRefresh is true, so a failed
			// background fetch leaves the grids (and the user's moves) as they are.
			if(column.equals("0")){
				msg.what=NET_ERROR;
				msg.obj=response;
				mHandler.sendMessage(msg);
			}else if(isRefresh){
				msg.obj=column;
				mHandler.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * 初始化选定的栏目的数据和总的去掉选择的数据
	 */
	private void initSelChannel(String info) {
		// Selected channels come from the saved list; unselected ones are every channel in the
		// total list whose term_id is not selected. Example: total A, B, C, D with saved B, D
		// gives unselected A, C. With nothing saved, every channel starts unselected.
		List<TopColumnBean.TopColumnData> selcolumnList=new ArrayList<TopColumnBean.TopColumnData>();
		List<TopColumnBean.TopColumnData> unSelcolumnList=new ArrayList<TopColumnBean.TopColumnData>();
		
		String topSelCoulumns=CacheUtils.getString("main_top_select_column", "0");
		
		if(!topSelCoulumns.equals("0")){
			Type tp = new TypeToken<List<TopColumnBean.TopColumnData>>(){}.getType();
			selcolumnList = (List<TopColumnBean.TopColumnData>)JsonUtils.Gson2Object(topSelCoulumns, tp);
		}
		TopColumnBean topColumnBean=gson.fromJson(info, TopColumnBean.class);
		List<TopColumnBean.TopColumnData> totalColumnList=topColumnBean.data;
		int selSize=0;
		if(selcolumnList!=null)
			selSize = selcolumnList.size();
		//进行一次去重
		if(totalColumnList!=null){
			int size=totalColumnList.size();
			for(int m=0;m<size;m++){
				String term_id=totalColumnList.get(m).term_id;
				boolean isSel=false;
				for(int p=0;p<selSize;p++){
					String sel_term_id=selcolumnList.get(p).term_id;
					if(sel_term_id.equals(term_id)){
						isSel=true;
						break;
					}
				}
				if(!isSel){
					unSelcolumnList.add(totalColumnList.get(m));
				}
			}
		}
		// Both adapters are replaced, so any previous edit state and marked positions are dropped.
		userAdapter=new DragAdapter(context, selcolumnList,dragGridCallBack);
		userGridView.setAdapter(userAdapter);
		
		otherAdapter=new ChannelUnselAdapter(context, unSelcolumnList);
		otherGridView.setAdapter(otherAdapter);
	}
	
	/**
	 * The selected list is written only after a change; a null list is stored as "0", which
	 * initSelChannel reads as no saved selection. Both branches return code 202 with selColumn and
	 * the change flag.
	 */
	private void saveChannel(int selPos){
		if(changeChannels){
			String selInfo="0";
			List<TopColumnBean.TopColumnData> selChannelList=userAdapter.getChannnelLst();
			if(selChannelList!=null){
				selInfo=JsonUtils.Object2Json(selChannelList);
			}
			CacheUtils.putString("main_top_select_column", selInfo);
			
			Intent intent=new Intent();
			intent.putExtra("selColumn", selPos);
			intent.putExtra("isChangeChannels", changeChannels);
			setResult(202, intent);
		}else{
			Intent intent=new Intent();
			intent.putExtra("selColumn", selPos);
			intent.putExtra("isChangeChannels", changeChannels);
			setResult(202, intent);
		}
		
	}
	
}
