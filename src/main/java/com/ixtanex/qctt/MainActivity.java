/*
 * Runs the app's main screen: four bottom tabs switch a pager whose pages are the fragments in
 * myfragmentList, one per entry of tabNames. Tab selection recolors the bar from local drawables
 * or from a cached holiday theme. getThemeData runs first in onCreate, so QcttGlobal.isNetColor is
 * settled before initData paints the first tab. A theme fetched during the session is only written
 * to the cache, so it applies on a later launch. Delayed tasks fetch the theme (20 s), check for
 * an update and copy the launcher icon (1 min each); push broadcasts open PushHintActivity, and
 * the back key exits only on a second press.
 */
package com.ixtanex.qctt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.LevelItemisClick;
import com.ixtanex.qctt.domain.HolidayThemeBean;
import com.ixtanex.qctt.domain.VersionBean;
import com.ixtanex.qctt.factory.FragmentFactory;
import com.ixtanex.qctt.frangment.FocusAndSelectionFragment;
import com.ixtanex.qctt.frangment.InfomationFrangment;
import com.ixtanex.qctt.frangment.SelectCarFrangment;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.FileUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.LocationUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class MainActivity extends BaseActivity {
	private final String TAG = getClass().getName();
	/**
	 * Pager index whose fragment was last told to resume; -1 means none. setPrimaryItem sets it
	 * and destroyItem clears it.
	 */
	private int curPost=-1;
	// 存放Fragment的view
	private LinearLayout layout_main_fragment;
	private NoScrollViewPager fragment_main;
	private FragmentManager fm;
	private RelativeLayout layout_bottom_infomation, layout_bottom_public_test,
			layout_bottom_sel_car, layout_bottom_mine;
	private ImageView iv_bottom_infomation, iv_bottom_public_test,
			iv_bottom_sel_car, iv_bottom_mine;
	private TextView tv_bottom_infomation, tv_bottom_public_test,
			tv_bottom_sel_car, tv_bottom_mine;
	ContentAdapter contentAdapter;
	private List<BaseFragment> myfragmentList;// 管理所有的Fragment
	private int version;
	private Context context;
	private VersionBean versionBean;
	/**
	 * True during the 2-second window after a first back press; any message to mHandler sets it
	 * false again.
	 */
	boolean isExit;
	/**
	 * Column index taken from the 201/202 activity result; read through getInforationCurShowPos.
	 */
	private int curInformationPos;
	
	/**
	 * Set true once a result reports changed channels; only initData sets it back to false.
	 */
	private boolean isChangeColumn = false;
	// 消息接受
	public static boolean isForeground = false;//当前此类是否在前台
	public static final String MESSAGE_RECEIVED_ACTION = "com.ixtanex.qctt.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;
	
	/**
	 * Handles only the exit-reset message that exit() schedules. onDestroy removes every pending
	 * message and runnable on it, which also cancels the delayed update check and theme fetch.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.i("TopPicAdapter", "TopPicAdapter + onCreate + +");
        // Must precede initData, because initData passes QcttGlobal.isNetColor to
        // setSelcetImageInfo; the theme cached by an earlier run decides the tab colors.
        getThemeData();
		initView();
		initData();
		// Assigned here; copyLauncherIconToSDcard reads it only after its one-minute delay.
		context = this;
		version=BaseApplication.version;
        // 注册消息接受广播接受器
        registerMessageReceiver();
	    //设置统计时长
	    MobclickAgent.setSessionContinueMillis(1000 * 3);
	    
	    //1min之后检查更新
	    mHandler.postDelayed(new Runnable() {
            public void run() {
                try
				{
					updateApk();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
            }
         }, 1 * 60 * 1000);
	    
	  //20s之后检查主题
	    mHandler.postDelayed(new Runnable() {
            public void run() {
                try
				{
					getHolidayTheme();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
            }
         }, 20 * 1000);
	}

	protected void initData() {
		CacheUtils.putBoolean("isShowFlower", true);
		isChangeColumn = false;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		LocationUtils.getLocation(BaseApplication.getApplication());
		final FragmentManager supportFragmentManager = getSupportFragmentManager();
		contentAdapter = new ContentAdapter(supportFragmentManager);
		fragment_main.setAdapter(contentAdapter);
		
		// Highlights tab 0, matching the pager's initial item.
		setSelcetImageInfo(iv_bottom_infomation, QcttGlobal.isNetColor);// 设置当前的底部图标变色
		iv_bottom_infomation.setImageResource(R.drawable.zixun2);
		
		layout_bottom_infomation.setOnClickListener(onClickListener);
		layout_bottom_public_test.setOnClickListener(onClickListener);
		layout_bottom_sel_car.setOnClickListener(onClickListener);
		layout_bottom_mine.setOnClickListener(onClickListener);

		fm = getSupportFragmentManager();
		myfragmentList = new ArrayList<BaseFragment>();// 存放Fragment列表集合初始化
		// Inside the loop i % tabNames.length is always i, so fragment i backs tab i. destroyItem
		// and setMyResumeOrPause cast positions 0 and 1 to InfomationFrangment and
		// FocusAndSelectionFragment, so the factory must return those types at those indexes.
		for (int i = 0; i < tabNames.length; i++) {
			myfragmentList.add(FragmentFactory.createFragment(i % tabNames.length));
		}
		
		//1min之后将启动图标写入SD卡
		new Handler().postDelayed(new Runnable() {
            public void run() {
                copyLauncherIconToSDcard();
            }
         }, 1*60 * 1000);
	}

	protected void initView() {
		fragment_main = (NoScrollViewPager) findViewById(R.id.fragment_main);
		layout_main_fragment = (LinearLayout) findViewById(R.id.layout_main_fragment);
		layout_bottom_infomation = (RelativeLayout) findViewById(R.id.layout_bottom_infomation);
		layout_bottom_public_test = (RelativeLayout) findViewById(R.id.layout_bottom_public_test);
		layout_bottom_sel_car = (RelativeLayout) findViewById(R.id.layout_bottom_sel_car);
		layout_bottom_mine = (RelativeLayout) findViewById(R.id.layout_bottom_mine);

		iv_bottom_infomation = (ImageView) findViewById(R.id.iv_bottom_infomation);
		iv_bottom_public_test = (ImageView) findViewById(R.id.iv_bottom_public_test);
		iv_bottom_sel_car = (ImageView) findViewById(R.id.iv_bottom_sel_car);
		iv_bottom_mine = (ImageView) findViewById(R.id.iv_bottom_mine);

		tv_bottom_infomation = (TextView) findViewById(R.id.tv_bottom_infomation);
		tv_bottom_public_test = (TextView) findViewById(R.id.tv_bottom_public_test);
		tv_bottom_sel_car = (TextView) findViewById(R.id.tv_bottom_sel_car);
		tv_bottom_mine = (TextView) findViewById(R.id.tv_bottom_mine);
	}

	/**
	 * Maps each bottom tab to pager index 0–3. Colors are set before the page changes, and passing
	 * false to setCurrentItem jumps without a scroll animation.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_bottom_infomation:
				setSelcetImageInfo(iv_bottom_infomation, QcttGlobal.isNetColor);
				fragment_main.setCurrentItem(0, false);
				break;
			case R.id.layout_bottom_public_test:
				setSelcetImageInfo(iv_bottom_public_test, QcttGlobal.isNetColor);
				fragment_main.setCurrentItem(1, false);
				break;
			case R.id.layout_bottom_sel_car:
				setSelcetImageInfo(iv_bottom_sel_car, QcttGlobal.isNetColor);
				fragment_main.setCurrentItem(2, false);
				break;
			case R.id.layout_bottom_mine:
				setSelcetImageInfo(iv_bottom_mine, QcttGlobal.isNetColor);
				fragment_main.setCurrentItem(3, false);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is always consumed (returns true) and sent to exit(); all other keys use
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * First press: shows a toast and schedules message 0 after 2000 ms to clear isExit. A second
	 * press inside that window sends a HOME intent and then ends the process with System.exit(0).
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			//最后切换到Launcher桌面
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}

	/**
	 * For each of the four tabs, ivsel gets the checked color and selected image and the others
	 * get the unchecked ones. Matching is by reference, so a view that is none of the four leaves
	 * every tab unselected. Example: ivsel = iv_bottom_sel_car with isNetColor false gives
	 * xuanche2 for that tab and zixun, jingxuan and wode for the rest. With isNetColor true,
	 * colors and image URLs come from QcttGlobal.holidayThemeInfo.
	 */
	private void setSelcetImageInfo(ImageView ivsel,boolean isNetColor) {
		//根据 节日主题颜色 设置 底部导航栏的颜色
		 int checkedTextColor = -1; 
		 int uncheckTextColor =-1;
		 if(isNetColor){
			 checkedTextColor = QcttGlobal.holidayThemeInfo.tab_select_color_valid;
			 uncheckTextColor = QcttGlobal.holidayThemeInfo.tab_default_color_valid;
		 }else{
			 uncheckTextColor = getResources().getColor(R.color.radio_up);
			 checkedTextColor = getResources().getColor(R.color.radio_down);
		 }
		if (ivsel == iv_bottom_infomation) {
			tv_bottom_infomation.setTextColor(checkedTextColor);
			if(!isNetColor){
				iv_bottom_infomation.setImageResource(R.drawable.zixun2);
			}else{
				instance.displayImage(QcttGlobal.holidayThemeInfo.tab1_select_image,iv_bottom_infomation,
						BaseActivity.imageLoaderOptions.options_bg);
			}
			
		} else {
			tv_bottom_infomation.setTextColor(uncheckTextColor);
			if(!isNetColor){
				iv_bottom_infomation.setImageResource(R.drawable.zixun);
			}else{
				instance.displayImage(QcttGlobal.holidayThemeInfo.tab1_default_image,iv_bottom_infomation,
						BaseActivity.imageLoaderOptions.options_bg);
			}
		}

		if (ivsel == iv_bottom_public_test) {
			tv_bottom_public_test.setTextColor(checkedTextColor);
			if(!isNetColor){
				iv_bottom_public_test.setImageResource(R.drawable.jingxuan2);

			}else{
				instance.displayImage(QcttGlobal.holidayThemeInfo.tab2_select_image,iv_bottom_public_test,
						BaseActivity.imageLoaderOptions.options_bg);
			}
		} else {
			tv_bottom_public_test.setTextColor(uncheckTextColor);
			if(!isNetColor){
				iv_bottom_public_test.setImageResource(R.drawable.jingxuan);
			}else{
				instance.displayImage(QcttGlobal.holidayThemeInfo.tab2_default_image,iv_bottom_public_test,BaseActivity.imageLoaderOptions.options_bg);
			}
		}
		if (ivsel == iv_bottom_sel_car) {
			tv_bottom_sel_car.setTextColor(checkedTextColor);
			if(!isNetColor){
				iv_bottom_sel_car.setImageResource(R.drawable.xuanche2);
			}else{
				instance.displayImage(QcttGlobal.holidayThemeInfo.tab3_select_image,iv_bottom_sel_car,BaseActivity.imageLoaderOptions.options_bg);
			}
		} else {
			tv_bottom_sel_car.setTextColor(uncheckTextColor);
			if(!isNetColor){
				iv_bottom_sel_car.setImageResource(R.drawable.xuanche);
			}else{
				instance.displayImage(QcttGlobal.holidayThemeInfo.tab3_default_image,iv_bottom_sel_car,BaseActivity.imageLoaderOptions.options_bg);
			}
		}

		if (ivsel == iv_bottom_mine) {
			tv_bottom_mine.setTextColor(checkedTextColor);
			if(!isNetColor){
				iv_bottom_mine.setImageResource(R.drawable.wode2);
			}else{
				instance.displayImage(QcttGlobal.holidayThemeInfo.tab4_select_image,iv_bottom_mine,BaseActivity.imageLoaderOptions.options_bg);
			}
		} else {
			tv_bottom_mine.setTextColor(uncheckTextColor);
			if(!isNetColor){
				iv_bottom_mine.setImageResource(R.drawable.wode);
			}else{
				instance.displayImage(QcttGlobal.holidayThemeInfo.tab4_default_image,iv_bottom_mine,BaseActivity.imageLoaderOptions.options_bg);
			}
		}

	}
	
/**
 * Posts the theme request, with empty params, to a new cached pool on each call; the response is
 * passed back through ThreadUtils.post to setThemeInfo.
 */
private void getHolidayTheme() {
		ExecutorService s = ThreadUtils.newCachedThreadPool();
		s.execute(new Runnable() {
			@Override
			public void run() {
				final String response;
				HashMap<String, String> params = new HashMap<String, String>();
				response = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/Holiday/theme", params);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						setThemeInfo(response);
					}
				});
			}
		});
	}
	/**
	 * Writes the "holidaytheme" cache key read by getThemeData. Status 400 with data present
	 * caches the data, converting its six color strings into the *_valid fields first only when
	 * style is "1". Status 400 without data, or status 401, caches the sentinel "0". Any other
	 * status leaves the cache unchanged.
	 */
	private void setThemeInfo(String response){
		boolean result400 = JsonJudger.JsonJudger(response,"statusCode","400");
		if(result400){
			Gson gson=new Gson();
			HolidayThemeBean tempholidayThemeBean = gson.fromJson(response, HolidayThemeBean.class);
			if(tempholidayThemeBean.data != null){
				//缓存
				String tempStyle = tempholidayThemeBean.data.style;
				if(!StringUtils.isBlank(tempStyle) && tempStyle.equals("1")){
					HolidayThemeBean.HolidayThemeInfo temptempholidayThemeInfo = tempholidayThemeBean.data;
					//将String转换为颜色有效值
					HolidayThemeBean.HolidayThemeInfo tempInfo = tempholidayThemeBean.data;
					tempInfo.navigation_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_color);
					tempInfo.navigation_select_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_select_color);
					tempInfo.navigation_title_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_title_color);
					tempInfo.tab_default_color_valid = QcttGlobal.setStringToValidColor(tempInfo.tab_default_color);
					tempInfo.tab_select_color_valid = QcttGlobal.setStringToValidColor(tempInfo.tab_select_color);
					tempInfo.navi_general_titlecolor_valid = QcttGlobal.setStringToValidColor(tempInfo.navi_general_titlecolor);
					CacheUtils.putString("holidaytheme", gson.toJson(tempholidayThemeBean.data));
				}else{//将样式缓存下来，和默认的有所区别
					CacheUtils.putString("holidaytheme", gson.toJson(tempholidayThemeBean.data));
				}
			}else{
				CacheUtils.putString("holidaytheme", "0");
			}
		}else{
			boolean result401 = JsonJudger.JsonJudger(response,"statusCode","401");
			if(result401){
				CacheUtils.putString("holidaytheme", "0");
			}
		}
	}
	
	/**
	 * "0" (also the default when nothing is cached) means no theme. Any other value is parsed as
	 * HolidayThemeInfo, but only style "1" switches QcttGlobal into theme mode; otherwise the
	 * globals are left as they are.
	 */
	private void getThemeData(){
		String tempH = CacheUtils.getString("holidaytheme", "0");
		if(!tempH.equals("0")){
			Gson gson=new Gson();
			HolidayThemeBean.HolidayThemeInfo tempholidayThemeInfo = gson.fromJson(tempH, HolidayThemeBean.HolidayThemeInfo.class);
			String tempStyle = tempholidayThemeInfo.style;
			//表示是默认的，不是默认的则用样式
			if(!StringUtils.isBlank(tempStyle) && tempStyle.equals("1")){
				QcttGlobal.isNetColor = true;
				QcttGlobal.holidayThemeInfo = tempholidayThemeInfo;
			}
		}
	}
		@Override
		protected void onResume() {
			// Set before the analytics session resumes, so the flag is already true by the time
			// any later resume steps run.
			isForeground = true;
	    	MobclickAgent.onResume(this);
			super.onResume();
		}
		
		@Override
		protected void onPause() {
	    	MobclickAgent.onPause(this);
			isForeground = false;
			super.onPause();
		}
	    
	    @Override
	    protected void onDestroy() {
	    	// Clears the shared static upBeanMap, drops pending mHandler work, and unregisters the
	    	// receiver registered in onCreate.
	    	LevelItemisClick.upBeanMap.clear();
	    	mHandler.removeCallbacksAndMessages(null);
	    	unregisterReceiver(mMessageReceiver);
	    	super.onDestroy();
	    }
	    
	    /**
	     * Dynamic receiver for MESSAGE_RECEIVED_ACTION at priority 1000. The permission argument
	     * means only senders holding JPUSH_MESSAGE are delivered.
	     */
	    public void registerMessageReceiver() {
	        mMessageReceiver = new MessageReceiver();
	        IntentFilter filter = new IntentFilter();
	        filter.setPriority(1000);
	        filter.addAction(MESSAGE_RECEIVED_ACTION);
	        registerReceiver(mMessageReceiver, filter, com.cyderix.qctt.Manifest.permission.JPUSH_MESSAGE, null);
	    }
	    
	    /**
	     * Forwards the "messageInfo" extra to PushHintActivity. FLAG_ACTIVITY_NEW_TASK lets the
	     * start work whether or not the receiving context is an Activity.
	     */
	    public class MessageReceiver extends BroadcastReceiver {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messageInfo = intent.getStringExtra("messageInfo");
					Intent myIntent = new Intent(context,PushHintActivity.class);
					myIntent.putExtra("messageInfo",messageInfo);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(myIntent);
	            }
	        }
	    }
	   /**
	    * Returns -1 while no page is marked as resumed.
	    */
	   public int getMainCurShowPos(){
		   return curPost;
	   }
	   public int getInforationCurShowPos(){
		   return curInformationPos;
	   }
	   public boolean getChangeColumn(){
		   return isChangeColumn;
	   }
	/**
	 * Keeps its pages in the FragmentManager and toggles visibility. instantiateItem shows a page,
	 * and destroyItem hides it without calling super, so FragmentPagerAdapter's default detach
	 * does not run.
	 */
	public class ContentAdapter extends FragmentPagerAdapter {
		private FragmentManager fragmentManager;// 定义一个FragmentManager对象
		public ContentAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			this.fragmentManager=fragmentManager;
		}
		public Fragment getItem(int position) {
			return myfragmentList.get(position);
		}

		public int getCount() {
			return tabNames.length;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Clearing curPost means the next setPrimaryItem for this position will resume the
			// page again.
			if (position == MainActivity.this.curPost) {
				MainActivity.this.curPost = -1;
			}
			// Only pages 0 and 1 receive the pause callback; pages 2 and 3 are only hidden.
			switch(position){
			case 0:
				Log.i(TAG, "mainActivity destroyItem + destroyItem + +"+position);
				InfomationFrangment infomationFrangment = (InfomationFrangment) MainActivity.this.myfragmentList
						.get(position);

				infomationFrangment.onMyResumeOrPause(false);
				break;
			case 1:
				Log.i(TAG, "mainActivity destroyItem + destroyItem + +"+position);
				FocusAndSelectionFragment focusAndSelectionFragment = (FocusAndSelectionFragment) MainActivity.this.myfragmentList
						.get(position);
				focusAndSelectionFragment.onMyResumeOrPause(false);
				break;
			case 2:
				break;
			}
			fragmentManager.beginTransaction()
					.hide(MainActivity.this.myfragmentList.get(position))
					.commit();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment already added under this position's tag, or adds the one
			// from getItem. The show call reverses the hide from destroyItem.
			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);
			fragmentManager.beginTransaction().show(fragment).commit();
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// ViewPager calls this on every update, so the early return limits callbacks to real
			// changes. Example: moving from 0 to 1 pauses page 0, sets curPost to 1 and resumes
			// page 1.
			super.setPrimaryItem(container, position, object);
			if (MainActivity.this.curPost == position) {
				return;
			}
			if (MainActivity.this.curPost >= 0) {
				setMyResumeOrPause(MainActivity.this.curPost, false);
			}
			MainActivity.this.curPost = position;
			setMyResumeOrPause(position, true);
		}

		/**
		 * The casts require the page types set up in initData at positions 0 and 1.
		 */
		private void setMyResumeOrPause(int position, boolean isResume) {
			switch(position){
			case 0:
				Log.i(TAG, "mainActivity instantiateItem +  + +"+position);
				
				InfomationFrangment infomationFrangment = (InfomationFrangment) MainActivity.this.myfragmentList
						.get(position);
				
				infomationFrangment.onMyResumeOrPause(isResume);
				break;
				case 1:
					FocusAndSelectionFragment focusAndSelectionFragment = (FocusAndSelectionFragment) MainActivity.this.myfragmentList
							.get(position);
					focusAndSelectionFragment.onMyResumeOrPause(isResume);
					break;
				case 2:
					break;
			}
		}
		/**
		 * Removes all old fragments in one transaction. executePendingTransactions applies the
		 * removal now, so the next instantiateItem finds nothing under the old tags and calls
		 * getItem on the new list.
		 */
		public void setFragments(List<BaseFragment> fragments) {
			if (MainActivity.this.myfragmentList != null) {
				FragmentTransaction ft = MainActivity.this.fm
						.beginTransaction();
				for (Fragment f : MainActivity.this.myfragmentList) {
					ft.remove(f);
				}
				ft.commit();
				MainActivity.this.fm.executePendingTransactions();
			}
			MainActivity.this.myfragmentList = fragments;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * UNSPECIFIED specs measure the layout at its natural height, ignoring the parent's
	 * constraints.
	 */
	public int getBottomHeight(){
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		layout_main_fragment.measure(w,h);
		return layout_main_fragment.getMeasuredHeight();
	}
	
	/**
	 * 将启动图标复制到SD卡中
	 */
	private void copyLauncherIconToSDcard(){
		// Creates a new pool for each call, so the file copy runs off the calling thread.
		ExecutorService cachedThreadPool = ThreadUtils.newCachedThreadPool();
		cachedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				FileUtils.copyLauncherIconToSD(context,QcttGlobal.LocalAppPath,QcttGlobal.LocalIconPath);
			}
		});
	}

	/*
	 * 更新版本的业务处理
	 */
	private void updateApk() throws Exception {
		// Sends platform "android" and the version code as a string. A lookup failure in
		// getVersionCode propagates to the catch in onCreate.
		final HashMap<String, String> upParamsMap=new HashMap<String,String>();
		upParamsMap.put("platform", "android");
		upParamsMap.put("version", getVersionCode());
		
			ExecutorService s = ThreadUtils.newCachedThreadPool();
			s.execute(new Runnable() {
				@Override
				public void run() {
					final String editCommentService;
					editCommentService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/Integralmall/qcttappversion",upParamsMap);
					
					ThreadUtils.post(new Runnable() {
						
						@Override
						public void run() {
							// Only statusCode 200 triggers the update prompt; the rest of the
							// response is not read.
							boolean result200 =  JsonJudger.JsonJudger(editCommentService,"statusCode","200");
							if(result200){
								showVersionIntroduction();
							}
						}
					});
				}
			});
			
	}
	
		/**
		 * 获取本地软件版本号
		 */
		private String getVersionCode() throws Exception {
			// 获取packagemanager的实例
		 PackageManager packageManager = getPackageManager(); // getPackageName()是你当前类的包名，0代表是获取版本信息
		 // Flags 0 request only basic package info. The int versionCode becomes a string, for
		 // example 57 becomes "57".
		 PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		 return packInfo.versionCode + "";
			
		}
		
		private void showVersionIntroduction(){
			try
			{
				// Lets the update check run on any network, not only Wi-Fi; any exception here is
				// swallowed.
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(this);
			} catch (Exception e)
			{
			}
		}

	  @Override
	    public void onActivityResult(int requestCode,int resultCode,Intent data){
		  super.onActivityResult(requestCode, resultCode, data);
		  // Acts only on request 201 with result 202; selColumn defaults to 0 when the extra is
		  // missing.
		  if(requestCode == 201 && resultCode ==202){
			  int selColumn = data.getIntExtra("selColumn", 0);
			  curInformationPos = selColumn;
			  boolean isChangeChannels = data.getBooleanExtra("isChangeChannels", false);
			  // Rebuilds pages 0 and 2 with new instances and keeps 1 and 3. Example: [I, F, S, M]
			  // becomes [I', F, S', M]. setFragments still removes all four old fragments from the
			  // manager, so the pager creates every page again.
			  if(isChangeChannels){
				  isChangeColumn = true;
				  List<BaseFragment> tempfragmentList = new ArrayList<BaseFragment>();
				  tempfragmentList.addAll(myfragmentList);
				  tempfragmentList.remove(0);
				  InfomationFrangment infomationFrangment = new InfomationFrangment();
				  tempfragmentList.add(0,infomationFrangment);
				  tempfragmentList.remove(2);
				  tempfragmentList.add(2,new SelectCarFrangment());
				  if(contentAdapter!=null){
					  contentAdapter.setFragments(tempfragmentList);
				  }
				  // Keeps myfragmentList in step even when contentAdapter is null and setFragments
				  // was skipped.
				  myfragmentList = tempfragmentList;
				  // Setting the adapter again makes the pager drop its current items and
				  // instantiate from the new list.
				  fragment_main.setAdapter(contentAdapter);
			  }else{
				  // Without a channel change, the existing information page just switches its
				  // column, and the adapter is told to refresh.
				  InfomationFrangment infomationFrangment = (InfomationFrangment) myfragmentList
							.get(0);
					infomationFrangment.setSelcetColumn(selColumn);
					if(contentAdapter!=null){
						contentAdapter.notifyDataSetChanged();
						}
			 }
		     
		  }
	  }
}
