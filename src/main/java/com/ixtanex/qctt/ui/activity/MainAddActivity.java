/*
 * Hosts a two-page screen of channels and subscriptions, with a tab header above a ViewPager. The
 * launching intent picks the first page shown, and both tab taps and swipes restyle the header
 * through updateTab. Pressing back asks the channel fragment to save before the activity closes.
 * On resume, if no province is stored, the device location is looked up on a background thread. An
 * optional receiver passes location provider changes to the channel page while it is visible.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.ui.adapters.BaseFragmentPagerAdapter;
import com.ixtanex.qctt.ui.frangment.MainChannelFragment;
import com.ixtanex.qctt.ui.frangment.SubscribeFragment;
import com.ixtanex.qctt.util.LocationUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题:频道_主
 *
 */
public class MainAddActivity extends BaseActivity implements View.OnClickListener{
	private BaseFragmentPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private List<Fragment> mFragmentList;
	private ImageView iv_back;
	private RelativeLayout layout_pin_dao,layout_ding_yue;
	private TextView tv_pin_dao,tv_ding_yue;
	private View view_pin_dao,view_ding_yue;
	/**
	 * Raw "fragmentType" extra; only the exact value "2" changes anything, by opening the
	 * subscribe page first.
	 */
	private String fragmentType;
	/**
	 * Kept as a field so back handling can reach the same instance that sits at page 0.
	 */
	private MainChannelFragment channelFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_add);
		initView();
	}
	
	private void initView(){
		fragmentType=getIntent().getStringExtra("fragmentType");
		iv_back=(ImageView) findViewById(R.id.iv_back);
		layout_pin_dao=(RelativeLayout) findViewById(R.id.layout_pin_dao);
		layout_ding_yue=(RelativeLayout) findViewById(R.id.layout_ding_yue);
		tv_pin_dao=(TextView) findViewById(R.id.tv_pin_dao);
		view_pin_dao=findViewById(R.id.view_pin_dao);
		tv_ding_yue=(TextView) findViewById(R.id.tv_ding_yue);
		view_ding_yue=findViewById(R.id.view_ding_yue);
		mViewPager = (ViewPager)findViewById(R.id.mViewPager);
		mFragmentList=new ArrayList<Fragment>();
		channelFragment=MainChannelFragment.getInstance();
		SubscribeFragment subscribeFragment=SubscribeFragment.getInstance();
		// Insertion order fixes the page indexes, with 0 for channels and 1 for subscriptions;
		// updateTab, onClick and the receiver's cast all depend on it.
		mFragmentList.add(channelFragment);
		mFragmentList.add(subscribeFragment);
		mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList,getSupportFragmentManager()); 
		mViewPager.setAdapter(mPagerAdapter);
		int selPos=0;
		// For example, an extra of "2" gives selPos 1, while null, blank, "1" or any other value
		// leaves it at 0.
		if(!StringUtils.isBlank(fragmentType)&&fragmentType.equals("2")){
			selPos=1;
		}
		setListener();
		// Tabs are styled here directly rather than left to the page listener for the initial
		// state.
		updateTab(selPos);
		mViewPager.setCurrentItem(selPos);
	}
	private void setListener() {
		iv_back.setOnClickListener(this);
		layout_ding_yue.setOnClickListener(this);
		layout_pin_dao.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes and the tab taps in onClick both end here, so the header follows the
				// visible page.
				updateTab(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * Each tab is checked on its own, so a position other than 0 or 1 would grey out both.
	 */
	private void updateTab(int position) {
		if(position==0){
			tv_pin_dao.setTextColor(context.getResources().getColor(R.color.all_main_tv_sel_color));
			view_pin_dao.setVisibility(View.VISIBLE);
		}else{
			tv_pin_dao.setTextColor(context.getResources().getColor(R.color.all_main_tv_color));
			view_pin_dao.setVisibility(View.GONE);
		}
		if(position==1){
			tv_ding_yue.setTextColor(context.getResources().getColor(R.color.all_main_tv_sel_color));
			view_ding_yue.setVisibility(View.VISIBLE);
		}else{
			tv_ding_yue.setTextColor(context.getResources().getColor(R.color.all_main_tv_color));
			view_ding_yue.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(channelFragment!=null){
			// Fixed arguments are passed; their meaning is defined by
			// MainChannelFragment.saveChannel.
			channelFragment.saveChannel(-1, true);
		}
		finish();
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.layout_pin_dao:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.layout_ding_yue:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	GpsLocationReceiver mReceiver;
	
	/**
	 * Registers for location provider change broadcasts at the highest filter priority and keeps
	 * the receiver in mReceiver.
	 */
	public void registerMessageReceiver() {
		mReceiver = new GpsLocationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("android.location.PROVIDERS_CHANGED");
		registerReceiver(mReceiver, filter);
	}
	
	public class GpsLocationReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.matches("android.location.PROVIDERS_CHANGED")) {
				int curPos= mViewPager.getCurrentItem();
				// Acts only while the channel page is showing, and the cast relies on index 0
				// holding the MainChannelFragment.
				if(curPos==0){
					((MainChannelFragment)mFragmentList.get(curPos)).setGetLocationPermission(true);
				}
			}
		}
		
		
	}
	@Override
	protected void onResume() {
		// The lookup runs on a pooled thread with the application context, so it is not tied to
		// this activity and stays off the UI thread.
		if(!UserInfoHelper.isSelProvince()){
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					LocationUtils.getLocation(BaseApplication.getApplication());
				}
			});
		}
		super.onResume();
	}
}
