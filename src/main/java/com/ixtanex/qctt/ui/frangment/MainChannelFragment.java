/*
 * Lets the user manage two channel grids, a draggable grid of selected channels and a plain grid
 * of unselected ones, plus a separate column list shown in a ListView. The full channel list comes
 * from the cache key "top_total_column" and a network refresh, and is split against the selected
 * list cached under "main_top_select_column" by term_id. Network callbacks hand JSON to the UI
 * through mHandler messages. A tap moves a channel between grids: a bitmap snapshot slides across
 * while the source adapter marks the item and the target adapter hides its new last item, and both
 * are committed when the animation ends. After each move the selected list is re-cached, and
 * leaving through the finish button or a channel tap uploads it and sets result code 202.
 */
package com.ixtanex.qctt.ui.frangment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.model.MoreColumnBean;
import com.ixtanex.qctt.model.TopColumnBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.ChannelUnselAdapter;
import com.ixtanex.qctt.ui.adapters.DragAdapter;
import com.ixtanex.qctt.ui.adapters.InfomationTabAdapter;
import com.ixtanex.qctt.ui.view.DragGrid;
import com.ixtanex.qctt.ui.viewholder.DragGridCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.LocationUtils;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 栏目选择
 */
public class MainChannelFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Message codes for mHandler: COLUMNLIST carries the column-list JSON, ADD_TOTAL_COLUMN_URL
	 * the full channel JSON. NET_ERROR is sent, but the switch in mHandler has no case for it.
	 */
	public static final int COLUMNLIST = 101; //主页栏目列表
	public static final int NET_ERROR = 102;
	public static final int ADD_TOTAL_COLUMN_URL = 104;

	private Gson gson;
	private ListView lv_tab_title; //栏目列表
	private ScrollView scrollView;
	private DragGrid userGridView;
	private GridView otherGridView;
	private ChannelUnselAdapter otherAdapter;
	private DragAdapter userAdapter;
	/**
	 * True from animation start to end, so taps during a move are ignored and cannot start a
	 * second move against half-updated adapters.
	 */
	boolean isMove = false;
	/**
	 * Set by any move or drag exchange; saveChannel only caches and uploads when this is true.
	 */
	private boolean changeChannels = false;
	private TextView tv_finish;
	private ImageView ivNeterror;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			//如果正在移动 return
			if (isMove) {
				return;
			}

			switch (parent.getId()) {
			case R.id.drag_grid_view_sel:
				if (userAdapter==null || userAdapter.isEdit) {
					//判断是否编辑
					final TopColumnBean.TopColumnData selCurData = userAdapter.getItem(position);
					// Selected channels with is_delete 0 or 1 are fixed and stay in the selected
					// grid; only other values can be moved out.
					if (selCurData.is_delete == 0 || selCurData.is_delete == 1) {
						//0，1不是删除的
						QcttGlobal.showToast(mActivity,"此项不能删除!");
						return;
					}


					//列表是否是编辑状态中的
					ImageView moveImageView = getView(view);
					if (moveImageView != null) {
						RelativeLayout newTextView = (RelativeLayout) view;
						final int[] startLocation = new int[2];
						newTextView.getLocationInWindow(startLocation);
						// The item is read before setRemove below, so the same object is appended
						// to the unselected grid.
						final TopColumnBean.TopColumnData channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
						// Hides the target's new last cell until MoveAnim's end handler calls
						// setVisible(true), so the snapshot appears to land in it.
						otherAdapter.setVisible(false);
						//添加到最后一个
						otherAdapter.addItem(channel);
						// The 50 ms delay gives the grid time to lay out the new last child before
						// its window position is read. If that fails, the move is completed
						// without the animation.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									//获取终点的坐标
									otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
									MoveAnim(moveImageView, startLocation, endLocation, channel,userGridView);
									// setRemove only marks the position; the item leaves the
									// selected list in userAdapter.remove() once the animation
									// ends.
									userAdapter.setRemove(position);
								} catch (Exception localException) {
									// Without the animation the move is committed at once, in the
									// same steps the animation end handler would run.
									otherAdapter.setVisible(true);
									otherAdapter.notifyDataSetChanged();
									userAdapter.setRemove(position);
									userAdapter.remove();
									changeChannels = true;
									saveSelInfoRealTime();
									
								}
							}
						}, 50L);
					}
				} else {
					//不在编辑状态中
					saveChannel(position,true);
					mActivity.finish();
				}
				break;
			case R.id.gridview_unsel:
				ImageView omoveImageView = getView(view);
				if (omoveImageView != null){
					TopColumnBean.TopColumnData channel = ((ChannelUnselAdapter)parent.getAdapter()).getItem(position);
					String type = channel.type;
					// Only the type "3" channel named "本地" triggers the location prompt; every
					// other channel moves at once.
					boolean isHintOpenFlag = false;
					if (!StringUtils.isBlank(type)) {
						if (type.equals("3")) {
							if (!StringUtils.isBlank(channel.name) && channel.name.equals("本地")) {
								//本地地方信息提示打开定位
								isHintOpenFlag = true;
							}
						}
					}
					// Kept in fields so the move can resume after the dialog or after returning
					// from system settings.
					selLocalView = view;
					selLocalPosition = position;
					if (isHintOpenFlag) {
						showOpenGpsHint();
					} else {
						unSelGridMove(view, channel, position, omoveImageView);
					}
				}
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * Mirror of the selected-grid branch: appends the channel to the user grid and animates it
	 * there. Unselected cells are cast to TextView, while selected cells are RelativeLayout.
	 */
	private void unSelGridMove(View view, final TopColumnBean.TopColumnData channel, final int position, final ImageView omoveImageView){
		TextView newTextView = (TextView) view;
		final int[] startLocation = new int[2];
		newTextView.getLocationInWindow(startLocation);
		userAdapter.setVisible(false);
		userAdapter.addItem(channel);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					int[] endLocation = new int[2];
					userGridView.getChildAt(userGridView.getLastVisiblePosition())
							.getLocationInWindow(endLocation);
					MoveAnim(omoveImageView, startLocation, endLocation, channel,otherGridView);
					otherAdapter.setRemove(position);
				} catch (Exception localException) {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.setRemove(position);
					otherAdapter.remove();
					changeChannels = true;
					saveSelInfoRealTime();
				}
			}
		}, 50L);

	}

	/**
	 * 显示提示打开定位界面
	 */
	private void showOpenGpsHint(){
		// Both buttons end in the same move. "去设置" defers it to onResume via isShowHintFlag, "暂不"
		// runs it at once, and location being on is never checked.
		final Dialog explainDialog = ProcessDialogTool.showHintDialog(mActivity, R.layout.view_exit_hint, null);
		explainDialog.setCanceledOnTouchOutside(false);
		TextView hintContent = (TextView)explainDialog.findViewById(R.id.tv_hint_content);
		TextView tvTitle = (TextView)explainDialog.findViewById(R.id.tv_hint_title);
		Button btnOk = (Button)explainDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button)explainDialog.findViewById(R.id.btn_cancel);
		tvTitle.setText("定位服务未开启");
		hintContent.setText("请在系统设置中开启定位服务");
		btnCancel.setText("暂不");
		btnOk.setText("去设置");
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isShowHintFlag = true;
				LocationUtils.openGpsSet(mActivity);
				explainDialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				explainDialog.dismiss();
				//未打开
				afterOpenGpsSet();
			}
		});
	}

	private void afterOpenGpsSet(){
		// Cleared first so later resumes do not repeat the move.
		isShowHintFlag = false;
		// Re-reads the item and rebuilds the snapshot from the stored cell, since the original
		// tap's locals are gone.
		final TopColumnBean.TopColumnData channel = otherAdapter.getItem(selLocalPosition);
		ImageView omoveImageView = getView(selLocalView);
		unSelGridMove(selLocalView, channel, selLocalPosition, omoveImageView);
	}

	private boolean isShowHintFlag = false;//是否显示了定位界面，回来使用
	@Override
	public void onResume() {
		super.onResume();
		//从定位设置回来时移动所选栏目
		if (isShowHintFlag){
			afterOpenGpsSet();
		}
	}


	/**
	 * Snapshot goes into a full-window LinearLayout added to the decor view, so it draws above
	 * both grids. It is translated from startLocation to endLocation over 300 ms. clickGridView is
	 * the grid tapped: a DragGrid means the move was selected to unselected, any other grid the
	 * reverse.
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation,final TopColumnBean.TopColumnData moveChannel, final GridView clickGridView) {
		int[] initLocation = new int[2];
		//获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		//得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		//创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);//动画时间
		//动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// No fill-after is needed because the snapshot is removed as soon as the animation ends.
		moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The end handler commits the pending removal in the source adapter, reveals the
				// hidden cell in the target, and saves before clearing isMove.
				moveViewGroup.removeView(mMoveView);
				// instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
				if (clickGridView instanceof DragGrid) {
					changeChannels = true;
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					changeChannels = true;
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				saveSelInfoRealTime();
				isMove = false;
			}
		});
	}

	/**
	 * Places the view by left and top margins at initLocation inside the overlay layout.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	private ViewGroup getMoveViewGroup() {
		ViewGroup moveViewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(mActivity);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	private ImageView getView(View view) {
		// Any stale cache is dropped first so the snapshot shows the cell's current drawing. The
		// cache is wrapped in its own Bitmap before caching is turned off again. A new ImageView
		// is always returned, never null.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(mActivity);
		iv.setImageBitmap(cache);
		return iv;
	}

	public MainChannelFragment(){
	}

	public static MainChannelFragment getInstance(){
		return new MainChannelFragment();
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity,R.layout.activity_more_info, null);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		userGridView = (DragGrid) view.findViewById(R.id.drag_grid_view_sel);
		otherGridView = (GridView) view.findViewById(R.id.gridview_unsel);
		lv_tab_title = (ListView) view.findViewById(R.id.lv_tab_title); //初始化栏目列表
		tv_finish = (TextView) view.findViewById(R.id.tv_finish);
		ivNeterror = (ImageView) view.findViewById(R.id.iv_neterror);
		ivNeterror.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		tv_finish.setOnClickListener(this);
		gson = new Gson();
		// Both loads are asynchronous. The grids and the ListView are built later in mHandler, so
		// userAdapter and otherAdapter stay null until ADD_TOTAL_COLUMN_URL is handled.
		getTopTotalInfo();
		getColumns();
		userGridView
		.setonExchangelistenter(new DragGrid.Exchangelistenter() {
			// A drag reorder only marks the selection as changed; the new order is read from
			// userAdapter when saving.
			public void exchange(int dragPostion, int dropPostion) {
				changeChannels = true;
			}
		});
		
		otherGridView.setOnItemClickListener(onItemClickListener);
		userGridView.setOnItemClickListener(onItemClickListener);
		
	}

	private int selLocalPosition;
	private View selLocalView;
	/**
	 * The drag adapter reports whether edit mode is on; the finish button is visible only then.
	 */
	private DragGridCallBack dragGridCallBack = new DragGridCallBack(){

		@Override
		public void dealWithClick(boolean showFlag) {
			if (showFlag){
				tv_finish.setVisibility(View.VISIBLE);
			} else {
				tv_finish.setVisibility(View.INVISIBLE);
			}
		}
	};
	public void setGetLocationPermission(boolean flag){

	}

	public Handler mHandler = new Handler(){

		private MoreColumnBean moreColumnBean;

		// Overrides dispatchMessage, not handleMessage, then calls super so any handleMessage code
		// still runs.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case COLUMNLIST: //栏目列表
				ivNeterror.setVisibility(View.GONE);
				String column = (String) msg.obj;
				moreColumnBean = gson.fromJson(column, MoreColumnBean.class);
				InfomationTabAdapter infomationTabAdapter = new InfomationTabAdapter(mActivity, moreColumnBean );
				lv_tab_title.setAdapter(infomationTabAdapter);
				break;

			case ADD_TOTAL_COLUMN_URL:
				ivNeterror.setVisibility(View.GONE);
				String info = (String) msg.obj;

				// Rebuilds both grids from scratch, replacing any adapters created by an earlier
				// message.
				initSelChannel(info);
				break;
			}

			super.dispatchMessage(msg);
		}
	};
	/*
	 * 初始化已选频道
	 */
	private void initSelChannel(String info){

		List<TopColumnBean.TopColumnData> selcolumnList = new ArrayList<>();
		List<TopColumnBean.TopColumnData> unSelcolumnList = new ArrayList<>();
		// "0" marks that nothing was ever saved; then selcolumnList stays empty and every channel
		// lands in the unselected grid.
		String topSelCoulumns = CacheUtils.getString("main_top_select_column", "0"); //获取本地缓存

		//已经选择的栏目
		if(!topSelCoulumns.equals("0")){
			Type tp = new TypeToken<List<TopColumnBean.TopColumnData>>(){}.getType();
			selcolumnList = (List<TopColumnBean.TopColumnData>)JsonUtils.Gson2Object(topSelCoulumns,tp);
			int selSize = 0;
			if (selcolumnList != null) {
				selSize = selcolumnList.size();
			}
			for (int m = 0; m < selSize; m++) {
				String type = selcolumnList.get(m).type;
				// Type "3" entries show the user's chosen province as their name when one is set.
				if (type.equals("3")
						&& UserInfoHelper.isSelProvince()
						&& !StringUtils.isBlank(UserInfoHelper.getSelProvince())) {
					UserInfoHelper.getSelProvince();
					selcolumnList.get(m).name = UserInfoHelper.getSelProvince();
				}
			}
		}
		//所有栏目
		TopColumnBean totalBean = gson.fromJson(info, TopColumnBean.class);
		List<TopColumnBean.TopColumnData> totalColumnList = totalBean.data;
		int selSize = 0;
		if (selcolumnList != null) {
			selSize = selcolumnList.size();
		}

		if (totalColumnList!=null) {
			//获取所有的栏目
			int size = totalColumnList.size();
			// Split by term_id. Example: all channels [A, B, C] with cached selection [B] give
			// selected [B] and unselected [A, C]. Cached channels missing from the full list stay
			// selected.
			for (int m = 0; m < size; m++) {
				String term_id = totalColumnList.get(m).term_id;
				String type = totalColumnList.get(m).type;
				if (type.equals("3")) {
					if (UserInfoHelper.isSelProvince()
							&& !StringUtils.isBlank(UserInfoHelper.getSelProvince())) {
						UserInfoHelper.getSelProvince();
						totalColumnList.get(m).name = UserInfoHelper.getSelProvince();
					}
				}
				boolean isSel = false;
				for (int p = 0; p < selSize; p++) {
					if (selcolumnList.get(p).term_id.equals(term_id)) {
						isSel = true;
						break;
					}
				}
				if (!isSel) {
					//没有选取的
					unSelcolumnList.add(totalColumnList.get(m));
				}
			}
		}

		//获取选择的栏目
		userAdapter = new DragAdapter(mActivity, selcolumnList,dragGridCallBack);
		userGridView.setAdapter(userAdapter);
		otherAdapter = new ChannelUnselAdapter(mActivity, unSelcolumnList);
		otherGridView.setAdapter(otherAdapter);
	}

	private void saveSelInfoRealTime(){
		// Called after every move so the cache holds the current selection even if the screen is
		// left without saveChannel; "0" is written when the adapter has no list.
		String selInfo = "0";
		if (userAdapter!=null) {
			List<TopColumnBean.TopColumnData> selChannelList = userAdapter.getChannnelLst();
			if (selChannelList!=null) {
				selInfo = JsonUtils.Object2Json(selChannelList);
			}
			CacheUtils.putString("main_top_select_column", selInfo);
		}
	}

	/**
	 * selPos is the tapped selected position, or -1 from the finish button. The result code 202
	 * and both extras are set whether or not anything changed; only a change triggers caching and
	 * the optional upload.
	 */
	public void saveChannel(int selPos,boolean upToServer) {
		if (changeChannels) {
			String selInfo = "0";
			List<TopColumnBean.TopColumnData> selChannelList = userAdapter.getChannnelLst();
			if (upToServer) {
				updateUserChannelInfo(selChannelList);
			}
			if (selChannelList!=null) {
				selInfo = JsonUtils.Object2Json(selChannelList);
			}
			CacheUtils.putString("main_top_select_column", selInfo);
			Intent intent=new Intent();
			intent.putExtra("selColumn", selPos);
			intent.putExtra("isChangeChannels", changeChannels);
			mActivity.setResult(202, intent);
		} else {
			Intent intent=new Intent();
			intent.putExtra("selColumn", selPos);
			intent.putExtra("isChangeChannels", changeChannels);
			mActivity.setResult(202, intent);
		}
	}

	/**
	 * 更改完毕之后的栏目(选择的)
	 * @param selChannelList
	 */
	private void updateUserChannelInfo(List<TopColumnBean.TopColumnData> selChannelList){
		// Joins term_ids with commas, for example ["5", "9", "12"] gives "5,9,12". A blank first
		// id is replaced by the next, so ["", "9"] gives "9".
		String termsid = "";
		if (selChannelList!=null) {
			int size = selChannelList.size();
			//遍历栏目选择
			for (int m=0;m<size;m++){
				String tempId = selChannelList.get(m).term_id;
				if (StringUtils.isBlank(termsid)) {
					termsid = tempId;
				} else{
					termsid = termsid + "," + tempId;
				}
			}
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("termsid",termsid);
			// The server's reply is ignored either way; the local cache written in saveChannel
			// stays the source for the next load.
			QcttHttpClient.post("/Users/updateUserChannelInfo", hashMap, new TypeStringHttpHandler() {

				@Override
				public void onFailure(String errorCode , String errorMsg) {
				}

				@Override
				public void onSuccess(String result) {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_finish:
				if (userGridView != null) {
					DragAdapter myAdapter = (DragAdapter)userGridView.getAdapter();
					// Edit mode is turned off before saving so the grid redraws in normal mode.
					if (myAdapter.getEditState()){
						myAdapter.setEditState(false);
						myAdapter.notifyDataSetChanged();
					}
					saveChannel(-1,true);//更换位置
				}
				tv_finish.setVisibility(View.INVISIBLE);
				break;
			case R.id.iv_neterror:
				// Retries both loads, the same way initData starts them.
				getTopTotalInfo();
				getColumns();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取栏目列表
	 */
	private void getColumns() {
		// With a cached list, the request starts first and the cached JSON is then shown at once;
		// the network answer replaces it when setColumns runs again.
		String columns = CacheUtils.getString("columns", "0"); //获取本地
		//不为空
		if(!columns.equals("0") && columns != null){
			getColumnsServer();
			setColumns(columns);
		} else {
			getColumnsServer();
		}
	}

	/**
	 * 设置数据
	 * @param response
	 */
	private void setColumns(String response) {
		// Responses whose statusCode is "400" or "401" are both shown and cached. Anything else,
		// including the "0" passed on failure, falls back to the cached list if there is one.
		boolean judger = JsonJudger.JsonJudger(response,"statusCode","400");
		Message msg = new Message();
		msg.what = COLUMNLIST;
		//400 ==success
		if(judger){
			msg.obj = response;
			mHandler.sendMessage(msg);
			CacheUtils.putString("columns", response); //保存本地栏目列表
		} else {
			judger = JsonJudger.JsonJudger(response,"statusCode","401");
			if(judger){
				CacheUtils.putString("columns", response);
				msg.obj = response;
				mHandler.sendMessage(msg);
			} else{
				String column = CacheUtils.getString("columns", "0");
				if(!column.equals("0")){
					msg.obj = column;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	private void getColumnsServer() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		QcttHttpClient.post("/Column/getColumn", hashMap, new TypeStringHttpHandler() {

			@Override
			public void onFailure(String errorCode , String errorMsg) {
				setColumns("0");
			}

			@Override
			public void onSuccess(String result) {
				setColumns(result);
			}
		});
	}

	private void getTopTotalInfo(){
		// A cached list builds the grids immediately; the refresh then runs with isRefresh false,
		// so it only updates the cache and leaves the grids as they are.
		String columns = CacheUtils.getString("top_total_column", "0");
		if (!columns.equals("0") && columns != null) {
			setTopTotalColumns(columns, true);
			getTopTotalColumns(false);
		} else {
			getTopTotalColumns(true);
		}
	}


	private void getTopTotalColumns(final boolean isRefresh) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		QcttHttpClient.post("/PublicTest/getTopColumn", hashMap, new TypeStringHttpHandler() {

			@Override
			public void onFailure(String errorCode , String errorMsg) {
				// When the grids were already built from cache, a failed refresh changes nothing.
				if (!isRefresh) {
					return;
				}
				Message msg = new Message();
				msg.what = ADD_TOTAL_COLUMN_URL;
				String column = CacheUtils.getString("top_total_column", "0");
				if (column.equals("0")) {
					msg.what = NET_ERROR;
					mHandler.sendMessage(msg);
				} else {
					msg.obj = column;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onSuccess(String result) {
				setTopTotalColumns(result,isRefresh);
			}
		});
	}

	private void setTopTotalColumns(String response,boolean isRefresh) {
		boolean judger = JsonJudger.JsonJudger(response,"statusCode","400");
		Message msg = new Message();
		// isRefresh decides whether a response rebuilds the grids; a successful response is cached
		// either way.
		msg.what = ADD_TOTAL_COLUMN_URL;
		//请求成功
		if(judger){
			if(isRefresh) {
				msg.obj = response;
				mHandler.sendMessage(msg);
			}
			CacheUtils.putString("top_total_column", response); //把请求到的所有栏目保存到本地
		} else { //请求失败
			String column = CacheUtils.getString("top_total_column", "0"); //读取本地保存的所有栏目
			// No cache and no valid response sends NET_ERROR; a cached copy is posted only when
			// the grids still need building.
			if (column.equals("0")) {
				msg.what = NET_ERROR;
				msg.obj = response;
				mHandler.sendMessage(msg);
			} else if (isRefresh) {
				msg.obj = column;
				mHandler.sendMessage(msg);				
			}
		}
	}

}
