/*
 * Shows car-selection results as three pages in a ViewPager, all built from
 * ChooseCarResultFragment, with three tab headers above the pager that track the visible page.
 * Each page gets the same "selInfo" string from the launching intent and a different "type"
 * argument (1, 2 or 3). onCreate must run initView, initData and setListener in that order,
 * because initData binds the adapter to views found in initView. Tab clicks and page swipes both
 * end in updateTab, which moves the pager and recolors the headers.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.ui.adapters.BaseFragmentPagerAdapter;
import com.ixtanex.qctt.ui.frangment.ChooseCarResultFragment;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: ChooseCarResultActivity Fragment<br>
 * Function: 选车结果<br>
 *
 */
public class ChooseCarResultActivity extends BaseActivity implements View.OnClickListener  {
	private Context context;
	private ImageView goBack;
	private TextView tvTitle;
	
	private ViewPager mViewPager;
	private List<Fragment> mFragmentList;
	private BaseFragmentPagerAdapter mPagerAdapter;
	
	private RelativeLayout layout_price_high;
	private TextView tv_price_high;
	private View split_price_high;
	
	private RelativeLayout layout_price_low;
	private TextView tv_price_low;
	private View split_price_low;
	
	private RelativeLayout layout_kou_bei;
	private TextView tv_kou_bei;
	private View split_kou_bei;
	
	/**
	 * Raw "selInfo" extra from the intent, handed unchanged to every page; it is null when the
	 * intent carries no such extra.
	 */
	private String selConditionInfo;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_result);
        this.context = this;
        initView();
        initData();
        setListener();
    }
	
	private void initView() {
		// The shared title bar's right slot is not used on this screen.
		findViewById(R.id.layout_right).setVisibility(View.GONE);
		goBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		
		layout_price_high = (RelativeLayout) findViewById(R.id.layout_price_high);
		tv_price_high = (TextView) findViewById(R.id.tv_price_high);
		split_price_high = findViewById(R.id.split_price_high);
		
		layout_price_low = (RelativeLayout) findViewById(R.id.layout_price_low);
		tv_price_low = (TextView) findViewById(R.id.tv_price_low);
		split_price_low = findViewById(R.id.split_price_low);
		
		layout_kou_bei = (RelativeLayout) findViewById(R.id.layout_kou_bei);
		tv_kou_bei = (TextView) findViewById(R.id.tv_kou_bei);
		split_kou_bei = findViewById(R.id.split_kou_bei);
	}
	
	private void initData() {
		tvTitle.setText("选车结果");
		selConditionInfo = getIntent().getStringExtra("selInfo");
		
		// The order of this list is the page index: type 1 is page 0, type 2 is page 1 and type 3
		// is page 2, matching the indices used in onClick.
		mFragmentList = new ArrayList<Fragment>();
		Bundle bundleHigh = new Bundle();
		bundleHigh.putInt("type", 1);
		bundleHigh.putString("selInfo", selConditionInfo);
		ChooseCarResultFragment fragmentHigh = ChooseCarResultFragment.getInstance();
		fragmentHigh.setArguments(bundleHigh);
		mFragmentList.add(fragmentHigh);
		
		Bundle bundleLow = new Bundle();
		bundleLow.putInt("type", 2);
		bundleLow.putString("selInfo", selConditionInfo);
		ChooseCarResultFragment fragmentLow = ChooseCarResultFragment.getInstance();
		fragmentLow.setArguments(bundleLow);
		mFragmentList.add(fragmentLow);
		
		Bundle bundleKouBei = new Bundle();
		bundleKouBei.putInt("type", 3);
		bundleKouBei.putString("selInfo", selConditionInfo);
		ChooseCarResultFragment fragmentKouBei = ChooseCarResultFragment.getInstance();
		fragmentKouBei.setArguments(bundleKouBei);
		mFragmentList.add(fragmentKouBei);
		
		mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		// A limit of 3 is at least the number of other pages, so all three fragments stay alive
		// and are not rebuilt when the user switches tabs.
		mViewPager.setOffscreenPageLimit(3);
		// Sets the first header's highlight explicitly, since the headers otherwise keep whatever
		// colors the layout gives them.
		updateTab(0);
	}
	
	private void setListener() {
		goBack.setOnClickListener(this);
		
		layout_price_high.setOnClickListener(this);
		layout_price_low.setOnClickListener(this);
		layout_kou_bei.setOnClickListener(this);
		
		// Swipes reach updateTab through onPageSelected, so the highlighted header follows the
		// page even when no tab was tapped.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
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
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.layout_price_high:
			updateTab(0);
			break;
		case R.id.layout_price_low:
			updateTab(1);
			break;
		case R.id.layout_kou_bei:
			updateTab(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each header is set on its own, getting the selected color and a visible underline only when
	 * its index equals position; for position 1 the low header is highlighted and the other two
	 * get the normal color and a hidden underline.
	 */
	private void updateTab(int position) {
		mViewPager.setCurrentItem(position);
		
		if (position == 0) {
			tv_price_high.setTextColor(getResources().getColor(R.color.all_main_tv_sel_color));
			split_price_high.setVisibility(View.VISIBLE);
		} else {
			tv_price_high.setTextColor(getResources().getColor(R.color.all_main_tv_color));
			split_price_high.setVisibility(View.GONE);
		}
		
		if (position == 1) {
			tv_price_low.setTextColor(getResources().getColor(R.color.all_main_tv_sel_color));
			split_price_low.setVisibility(View.VISIBLE);
		} else {
			tv_price_low.setTextColor(getResources().getColor(R.color.all_main_tv_color));
			split_price_low.setVisibility(View.GONE);
		}
		
		if (position == 2) {
			tv_kou_bei.setTextColor(getResources().getColor(R.color.all_main_tv_sel_color));
			split_kou_bei.setVisibility(View.VISIBLE);
		} else {
			tv_kou_bei.setTextColor(getResources().getColor(R.color.all_main_tv_color));
			split_kou_bei.setVisibility(View.GONE);
		}
	}
}
