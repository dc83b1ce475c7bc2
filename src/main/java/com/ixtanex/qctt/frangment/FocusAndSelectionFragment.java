/*
 * Hosts two child pages in a LazyViewPager under a two-tab title bar: page 0 is a FocusFragment
 * and page 1 an AcademyFrangment. initView inflates the layout and binds the views, and initData
 * then builds the page list, attaches ContentAdapter and the page listener, and styles the header
 * for page 0, so initView must run first. Tab clicks move the pager and set selPos, while the page
 * listener recolors the tab titles and underlines and toggles the two shared icons.
 * onMyResumeOrPause passes resume and pause on to the focus page only while it is selected.
 */
package com.ixtanex.qctt.frangment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.view.LazyViewPager;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;

/**
 *关注和精选
 */
public class FocusAndSelectionFragment extends BaseFragment implements View.OnClickListener{
	
	private List<BaseFragment> myfragmentList;
	private LazyViewPager fl_focus_selection_content;
	private FragmentManager fm;
	private TextView tv_title_focus,tv_title_selection;
	private RelativeLayout rb_focus_select,rb_selection_select,layout_title;
	private View view_focus_split, view_selection_split;
	private String TAG = "FocusAndSelectionFragment";
	/**
	 * Static, so every instance shares these two references, and each initView call replaces them
	 * with the icons of the newest layout.
	 */
	public static ImageView iv_bianji,tv_send_evaluating;
	/**
	 * Index of the chosen page, 0 for focus and 1 for selection, updated by tab clicks and page
	 * selection and read by onMyResumeOrPause.
	 */
	private int selPos = 0;

	
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_focus_and_selection, null);
		layout_title = (RelativeLayout) view.findViewById(R.id.layout_title);
		fl_focus_selection_content = (LazyViewPager) view.findViewById(R.id.fl_focus_selection_content);
		tv_title_focus = (TextView) view.findViewById(R.id.tv_title_focus);
		tv_title_selection = (TextView) view.findViewById(R.id.tv_title_selection);
		rb_focus_select = (RelativeLayout) view.findViewById(R.id.rb_focus_select);
		rb_selection_select = (RelativeLayout) view.findViewById(R.id.rb_selection_select);
		view_focus_split = (View) view.findViewById(R.id.view_focus_split);
		view_selection_split = (View) view.findViewById(R.id.view_selection_split);
		tv_title_selection.setOnClickListener(this);
		tv_title_focus.setOnClickListener(this);
		iv_bianji = (ImageView) view.findViewById(R.id.iv_bianji);
		tv_send_evaluating = (ImageView) view.findViewById(R.id.tv_send_evaluating);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		myfragmentList = new ArrayList<BaseFragment>();
		myfragmentList.add(new FocusFragment());
		myfragmentList.add(new AcademyFrangment());
		if(myfragmentList!=null&&myfragmentList.size()>0){
			// Passing this fragment makes the adapter use its child fragment manager, so the pages
			// are nested inside this fragment.
			ContentAdapter contentAdapter = new ContentAdapter(this);
			fl_focus_selection_content.setAdapter(contentAdapter);
			fl_focus_selection_content.setOnPageChangeListener(onPageChangeListener);
		}
		fm= getFragmentManager();
		// Starts on page 0 with the focus title selected, matching the initial selPos of 0.
		fl_focus_selection_content.setCurrentItem(0);
		tv_title_focus.setSelected(true);
		// With the holiday theme on, its navigation color fills the title bar and the focus tab;
		// otherwise the title bar takes the default title color. Both branches then mark focus as
		// active with a green underline and text, and the selection title black.
		if(QcttGlobal.isNetColor){
			layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			rb_focus_select.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			view_selection_split.setVisibility(View.INVISIBLE);
			view_focus_split.setVisibility(View.VISIBLE);
			view_focus_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
			tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.black));
			tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.green));
		}else{
			layout_title.setBackgroundColor(mActivity.getResources().getColor(R.color.title_main));
			view_selection_split.setVisibility(View.INVISIBLE);
			view_focus_split.setVisibility(View.VISIBLE);
			view_focus_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
			tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.black));
			tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.green));
		}
		// The icons belong to the focus page, which is the starting page.
		iv_bianji.setVisibility(View.VISIBLE);
		tv_send_evaluating.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Clicks only move the pager and toggle the icons; the title colors and underlines change
		// in onPageSelected.
		switch (v.getId()) {
			case R.id.tv_title_focus:
				iv_bianji.setVisibility(View.VISIBLE);
				tv_send_evaluating.setVisibility(View.VISIBLE);
				fl_focus_selection_content.setCurrentItem(0);
				selPos = 0;
				break;
			case R.id.tv_title_selection:
				iv_bianji.setVisibility(View.GONE);
				tv_send_evaluating.setVisibility(View.GONE);
				fl_focus_selection_content.setCurrentItem(1);
				selPos = 1;
				break;
			default:
				break;
		}
	}
	
/**
 * Created with the fragment but touches views only when a page is selected, by which time initView
 * and initData have bound them.
 */
private LazyViewPager.OnPageChangeListener onPageChangeListener = new LazyViewPager.OnPageChangeListener() {
    	
    	@Override
        public void onPageSelected(int position) {
    		selPos = position;
    		// Position 0 is the focus page and any other position is treated as the selection
    		// page, which hides the icons and moves the green underline and text to the selection
    		// title.
    		if(position == 0){
    			iv_bianji.setVisibility(View.VISIBLE);
    			tv_send_evaluating.setVisibility(View.VISIBLE);
    			if(QcttGlobal.isNetColor){
    				view_selection_split.setVisibility(View.INVISIBLE);
    				view_focus_split.setVisibility(View.VISIBLE);
    				view_focus_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
    				tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.black));
    				tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.green));
    			}else{
    				view_selection_split.setVisibility(View.INVISIBLE);
    				view_focus_split.setVisibility(View.VISIBLE);
    				view_focus_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
    				tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.black));
    				tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.green));
    			}
    		}else{
    			iv_bianji.setVisibility(View.GONE);
    			tv_send_evaluating.setVisibility(View.GONE);
    			if(QcttGlobal.isNetColor){
    				view_focus_split.setVisibility(View.INVISIBLE);
    				view_selection_split.setVisibility(View.VISIBLE);
    				view_selection_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
    				tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.black));
    				tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.green));
    			}else{
    				view_focus_split.setVisibility(View.INVISIBLE);
    				view_selection_split.setVisibility(View.VISIBLE);
    				view_selection_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
    				tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.black));
    				tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.green));
    			}
    		}
        }

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
    };

	
	/**
	 * 内容选项卡适配器
	 */
	public class ContentAdapter extends FragmentPagerAdapter{

		private FragmentManager fragmentManager;

		/**
		 * The base class and the field both use the parent's child fragment manager, so the show
		 * and hide transactions act on the same manager that adds the pages.
		 */
		public ContentAdapter(Fragment parent) {
			super(parent.getChildFragmentManager());
			fragmentManager = parent.getChildFragmentManager();
		}
		@Override
		public Fragment getItem(int position) {
			// With two pages, position % 2 leaves the index unchanged, for example 1 % 2 = 1
			// returns the AcademyFrangment.
			return  myfragmentList.get(position % 2);
		}

		@Override
		public int getCount() {
			// Always 2 here, the two pages added in initData.
			return myfragmentList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			switch (position) {
			case 0:
				Log.i(TAG, "destroyItem" + position);
				break;

			default:
				break;
			}
			
			// The base destroyItem is not called, so the page stays attached and is only hidden.
			// commitAllowingStateLoss lets this run after state is saved, but the hide can then be
			// lost when state is restored.
			fragmentManager.beginTransaction().hide(myfragmentList.get(position)).commitAllowingStateLoss();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			switch (position%2) {
			case 0:
			}
			// The base call returns the fragment already added for this position or gets a new one
			// from getItem; showing it undoes an earlier hide from destroyItem.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
		
			return fragment;
		}

	}
	/**
	 * Before initData the list is null and nothing happens. Index 0 holds the FocusFragment added
	 * in initData, and the call reaches it only while selPos is 0, so a pause or resume while page
	 * 1 is showing is not passed on.
	 */
	public void onMyResumeOrPause(boolean isResum) {
		if(myfragmentList!=null && myfragmentList.size()>0){
			if(selPos == 0){
				FocusFragment foc = (FocusFragment) myfragmentList.get(0);
				foc.onMyResumeOrPause(isResum);
			}
		}
	}
	
	
}
