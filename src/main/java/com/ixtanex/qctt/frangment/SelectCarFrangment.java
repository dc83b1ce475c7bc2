/*
 * Runs the car picker screen with a brand tab and a level tab, which swap BrandFragment and
 * LevelFragment inside the fl_selector container through the FragmentManager given to initData.
 * initView must come first, since initData wires click listeners onto its views and then opens the
 * brand tab. The count bar shown with the level tab is filled by numHandler. When tapped, the bar
 * reads its own text back to decide whether to open SelectResultActivity. The search icon opens
 * SearchCarsTypeActivity.
 */
package com.ixtanex.qctt.frangment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.SearchCarsTypeActivity;
import com.ixtanex.qctt.SelectResultActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.options.QcttGlobal;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 选车
 * 
 *
 */
public class SelectCarFrangment extends BaseFragment implements View.OnClickListener{

	private TextView tv_count_level, tv_brand_title, tv_level_title;
	private RelativeLayout count_level,rb_brand_select,rb_level_select,rl_selectcars;
	private View view_brand_split, view_level_split;
	/**
	 * Created when either tab first opens and kept afterwards, so switching tabs shows or hides
	 * the same instances instead of rebuilding them.
	 */
	private LevelFragment conditionFragment;
	private BrandFragment brandFragment;
	/**
	 * Set in initData; both tab methods use it, so no tab may open before initData runs.
	 */
	private FragmentManager fm;
	private ImageView iv_search_select;

	/**
	 * Receives the result count: a message with what 200 carries the count as a String in obj,
	 * written into the bar as 共有N款车符合您的要求 and later parsed back by countLevelSelect.
	 */
	public Handler numHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The superclass dispatch runs the message callback or handleMessage first; the switch
			// below then acts on the same message.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 200:// 选车的数量
				String result_number = (String) msg.obj;
				tv_count_level.setText("共有"+result_number+"款车符合您的要求");
				// A count of "0" turns the bar gray; any other value turns it red.
				if(result_number.equals("0")){
					tv_count_level.setBackgroundResource(R.drawable.btn_gray_level);
				}else {
					tv_count_level.setBackgroundResource(R.drawable.btn_red);
				}
				break;

			default:
				break;
			}

		}
	};


	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.selectcar_fragment, null);
		tv_count_level = (TextView) view.findViewById(R.id.count_tv_level);// 选车的数量

		rb_brand_select = (RelativeLayout) view.findViewById(R.id.rb_brand_select);
		rb_level_select = (RelativeLayout) view.findViewById(R.id.rb_level_select);
		tv_brand_title = (TextView) view.findViewById(R.id.tv_brand_title);
		view_brand_split = view.findViewById(R.id.view_brand_split);
		tv_level_title = (TextView) view.findViewById(R.id.tv_level_title);
		view_level_split = view.findViewById(R.id.view_level_split);

		count_level = (RelativeLayout) view.findViewById(R.id.rl_count_level);
		iv_search_select = (ImageView)view.findViewById(R.id.iv_search_select);
		rl_selectcars = (RelativeLayout)view.findViewById(R.id.rl_selectcars);
		return view;
	}
	@Override
	public void initData(FragmentManager fm) {
		super.initData(fm);
		// Stored before the onClick call below, which needs it to open the brand tab.
		this.fm = fm;

		rb_level_select.setOnClickListener(this);
		rb_brand_select.setOnClickListener(this);
		count_level.setOnClickListener(this);
		iv_search_select.setOnClickListener(this);

		// Opens the brand tab at start, which also hides the count bar.
		onClick(rb_brand_select);
		// The two branches differ only in the bar background: the holiday theme's navigation color
		// when isNetColor is set, otherwise title_main; both then mark the brand tab green.
		if (QcttGlobal.isNetColor) {
			rl_selectcars.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			view_level_split.setVisibility(View.INVISIBLE);
			view_brand_split.setVisibility(View.VISIBLE);
			view_brand_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
			tv_level_title.setTextColor(mActivity.getResources().getColor(R.color.black));
			tv_brand_title.setTextColor(mActivity.getResources().getColor(R.color.green));
			
		} else {
			rl_selectcars.setBackgroundColor(mActivity.getResources().getColor(R.color.title_main));
			view_level_split.setVisibility(View.INVISIBLE);
			view_brand_split.setVisibility(View.VISIBLE);
			view_brand_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
			tv_level_title.setTextColor(mActivity.getResources().getColor(R.color.black));
			tv_brand_title.setTextColor(mActivity.getResources().getColor(R.color.green));
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other id fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.rb_brand_select:
			brandSelect();
			break;
		case R.id.rb_level_select:
			levelSelect();
			break;
		case R.id.iv_search_select://搜索
			searchSelect();
			break;
		case R.id.rl_count_level:
			countLevelSelect();
			break;
		}
	}
	/**
	 * 筛选车型
	 */
	private void levelSelect() {
		if (QcttGlobal.isNetColor) {
			view_level_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
			tv_level_title.setTextColor(mActivity.getResources().getColor(R.color.green));
			tv_brand_title.setTextColor(mActivity.getResources().getColor(R.color.black));
			view_brand_split.setVisibility(View.INVISIBLE);
			view_level_split.setVisibility(View.VISIBLE);
			
		} else {
			view_level_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
			tv_level_title.setTextColor(mActivity.getResources().getColor(R.color.green));
			tv_brand_title.setTextColor(mActivity.getResources().getColor(R.color.black));
			view_brand_split.setVisibility(View.INVISIBLE);
			view_level_split.setVisibility(View.VISIBLE);
		}

		// The count bar is visible only while the level tab is open.
		count_level.setVisibility(View.VISIBLE);
		// Both fragments are created if missing so the hide step below can refer to either.
		FragmentTransaction ft_level = fm.beginTransaction();
		if (conditionFragment == null) {
			conditionFragment = new LevelFragment(this);
		}
		if (brandFragment == null) {
			brandFragment = new BrandFragment();
		}
		// A fragment is added to fl_selector the first time and only shown afterwards, so it keeps
		// its state across tab switches.
		if (conditionFragment.isAdded()) {
			ft_level.show(conditionFragment);
		} else {
			ft_level.add(R.id.fl_selector, conditionFragment);
		}
		// Hiding is skipped when the brand fragment has never been added.
		if (brandFragment.isAdded()) {
			ft_level.hide(brandFragment);
		}
		ft_level.commit();
	}
	/**
	 * 请选择品牌
	 */
	private void brandSelect() {
		// The count bar is hidden while the brand tab is open.
		count_level.setVisibility(View.GONE);

		if (QcttGlobal.isNetColor) {
			view_level_split.setVisibility(View.INVISIBLE);
			view_brand_split.setVisibility(View.VISIBLE);
			view_brand_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
			tv_level_title.setTextColor(mActivity.getResources().getColor(R.color.black));
			tv_brand_title.setTextColor(mActivity.getResources().getColor(R.color.green));
			
		} else {
			view_level_split.setVisibility(View.INVISIBLE);
			view_brand_split.setVisibility(View.VISIBLE);
			view_brand_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
			tv_level_title.setTextColor(mActivity.getResources().getColor(R.color.black));
			tv_brand_title.setTextColor(mActivity.getResources().getColor(R.color.green));
		}

		FragmentTransaction ft = fm.beginTransaction();
		if (conditionFragment == null) {
			conditionFragment = new LevelFragment(this);
		}
		if (brandFragment == null) {
			brandFragment = new BrandFragment();
		}
		if (brandFragment.isAdded()) {
			ft.show(brandFragment);
		} else {
			ft.add(R.id.fl_selector, brandFragment);
		}
		if (conditionFragment.isAdded()) {
			ft.hide(conditionFragment);
		}
		ft.commit();
	}
	private void countLevelSelect() {
		// Parses the count back from the bar's text: "共有12款车符合您的要求" splits on 款 to "共有12", then on
		// 有 to ["共", "12"], so index 1 gives 12; the text must keep that form.
		String resultCount = tv_count_level.getText().toString().trim();
		String split = resultCount.split("款")[0];
		String[] split2 = split.split("有");
		int results = Integer.valueOf(split2[1]);
		// Opens the results only for a positive count, passing the title held in
		// LevelFragment.settingsTitle; at zero the bar is grayed again.
		if(results>0){
			Intent intent = new Intent(mActivity, SelectResultActivity.class);
			intent.putExtra("settingsTitle", LevelFragment.settingsTitle);
			intent.putExtra("hasTitleFlag", true);
			startActivity(intent);
		}else {
			tv_count_level.setBackgroundResource(R.drawable.btn_gray_level);
		}
	}
	/**
	 * 进入搜搜页面
	 */
	private void searchSelect() {
		Intent intent = new Intent(mActivity,SearchCarsTypeActivity.class);
		// searchType is sent as the text "2", not as a number.
		intent.putExtra("searchType", "2");
		startActivity(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page timing, ended under the same name in onPause.
		MobclickAgent.onPageStart("SelectCarFrangment"); //统计页面
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectCarFrangment");
	}
}
