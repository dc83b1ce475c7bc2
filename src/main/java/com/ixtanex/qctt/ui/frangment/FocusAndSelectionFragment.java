/*
 * Hosts two child pages, a FocusFragment and a LiveRoomFragment, in a LazyViewPager under a
 * two-title header. Swiping (onPageSelected) and tapping a title (onClick) both update the
 * selected page and toggle two header icons, which are held in static fields. Swiping also moves
 * the underline and the title colors. The adapter shows a page's fragment when it is instantiated
 * and hides it when it is destroyed, using the child fragment manager instead of the superclass's
 * destroy. selPos tracks the visible page so that onMyResumeOrPause forwards resume or pause to
 * the focus page only while that page is shown.
 */
package com.ixtanex.qctt.ui.frangment;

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
import com.ixtanex.qctt.ui.view.LazyViewPager;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注与精选
 */
public class FocusAndSelectionFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout layout_title;
	private LazyViewPager fl_focus_selection_content;
	private TextView tv_title_focus,tv_title_selection;
	private RelativeLayout rb_focus_select,rb_selection_select;
	private View view_focus_split,view_selection_split;
	private FragmentManager fm;
	/**
	 * Static fields, so they point at the views of whichever instance last ran initView.
	 */
	public static ImageView iv_bianji,tv_send_evaluating;

	/**
	 * Index 0 is the focus page and index 1 the live-room page, matching the pager positions and
	 * the tab titles.
	 */
	private List<BaseFragment> myfragmentList;
	private String TAG = "FocusAndSelectionFragment";
	/**
	 * Index of the visible page, 0 or 1, set by onPageSelected and onClick and read by
	 * onMyResumeOrPause.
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
		view_focus_split = view.findViewById(R.id.view_focus_split);
		view_selection_split = view.findViewById(R.id.view_selection_split);
		tv_title_selection.setOnClickListener(this);
		tv_title_focus.setOnClickListener(this);
		iv_bianji=(ImageView) view.findViewById(R.id.iv_bianji);
		tv_send_evaluating=(ImageView) view.findViewById(R.id.tv_send_evaluating);

		return view;
	}

	@Override
	public void initData() {
		super.initData();
		myfragmentList = new ArrayList<BaseFragment>();
		myfragmentList.add(new FocusFragment());
		myfragmentList.add(new LiveRoomFragment());
		// The list was just filled with two entries, so the adapter and the page listener are
		// always installed here.
		if(myfragmentList!=null&&myfragmentList.size()>0){
			ContentAdapter contentAdapter = new ContentAdapter(this);
			fl_focus_selection_content.setAdapter(contentAdapter);
			fl_focus_selection_content.setOnPageChangeListener(onPageChangeListener);
		}
		fm = getFragmentManager();
		// Starts on the focus page, so the focus title is marked selected and underlined below.
		fl_focus_selection_content.setCurrentItem(0);
		tv_title_focus.setSelected(true);

		// When isNetColor is set, the header and the focus title area take the global theme
		// navigation color; otherwise the header uses the default background. Both branches set
		// the same underline and title colors.
		if (QcttGlobal.isNetColor) {
			layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			rb_focus_select.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			view_selection_split.setVisibility(View.INVISIBLE);
			view_focus_split.setVisibility(View.VISIBLE);
            view_focus_split.setBackgroundColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
            tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_uncheck));
            tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
		}else {
			layout_title.setBackgroundColor(mActivity.getResources().getColor(R.color.all_main_bg));
			view_selection_split.setVisibility(View.INVISIBLE);
			view_focus_split.setVisibility(View.VISIBLE);
            view_focus_split.setBackgroundColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
            tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_uncheck));
            tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
		}
		 // Both icons start visible because page 0 is the initial page.
		 iv_bianji.setVisibility(View.VISIBLE);
		tv_send_evaluating.setVisibility(View.VISIBLE);

	}


	/**
	 * A non-static inner class, so it reads the outer myfragmentList directly.
	 */
	public class ContentAdapter extends FragmentPagerAdapter{

		private FragmentManager fragmentManager;

		public ContentAdapter(Fragment fragment) {
			// Uses the child fragment manager because the pages are nested inside this fragment;
			// the same manager performs the show and hide transactions below.
			super(fragment.getChildFragmentManager());
			fragmentManager = fragment.getChildFragmentManager();
		}

		@Override
		public Fragment getItem(int position) {
			// With two fragments, position % 2 equals position for 0 and 1.
			return myfragmentList.get(position%2);
		}

		@Override
		public int getCount() {
			return myfragmentList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			switch (position) {
			case 0:
				Log.i(TAG, "destroyItem"+position);
				break;

			default:
				break;
			}
			// The superclass destroy is not called, so the fragment stays attached and is only
			// hidden. commitAllowingStateLoss lets the commit go through even after state has been
			// saved.
			fragmentManager.beginTransaction().hide((Fragment) myfragmentList.get(position)).commitAllowingStateLoss();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment;
			switch (position) {
			case 0:
				// The superclass returns the existing fragment or adds a new one. The show
				// transaction undoes an earlier hide from destroyItem. The default branch does the
				// same.
				fragment = (Fragment) super.instantiateItem(container, position);
				fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
				break;

			default:
				fragment = (Fragment) super.instantiateItem(container, position);
				fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();

				break;
			}

			return fragment;
		}

	}

	private LazyViewPager.OnPageChangeListener onPageChangeListener = new LazyViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Recorded so that onMyResumeOrPause knows which page is visible.
			selPos = position;
			// Page 0 shows both icons and underlines the focus title. Any other page hides the
			// icons and moves the underline and highlight color to the selection title.
			if (position == 0) {
                iv_bianji.setVisibility(View.VISIBLE);
				tv_send_evaluating.setVisibility(View.VISIBLE);
				if (QcttGlobal.isNetColor) {
					view_selection_split.setVisibility(View.INVISIBLE);
					view_focus_split.setVisibility(View.VISIBLE);
					view_focus_split.setBackgroundColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
                    tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_uncheck));
                    tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
                }else {
					view_selection_split.setVisibility(View.INVISIBLE);
					view_focus_split.setVisibility(View.VISIBLE);
					view_focus_split.setBackgroundColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
                    tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_uncheck));
                    tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
                }
			}
			else {
                iv_bianji.setVisibility(View.GONE);
				tv_send_evaluating.setVisibility(View.GONE);
				if (QcttGlobal.isNetColor) {
					view_focus_split.setVisibility(View.INVISIBLE);
					view_selection_split.setVisibility(View.VISIBLE);
					view_selection_split.setBackgroundColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
                    tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_uncheck));
                    tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
                }else {
					view_focus_split.setVisibility(View.INVISIBLE);
					view_selection_split.setVisibility(View.VISIBLE);
					view_selection_split.setBackgroundColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
                    tv_title_focus.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_uncheck));
                    tv_title_selection.setTextColor(mActivity.getResources().getColor(R.color.fragment_line_checked));
                }
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_focus:
				iv_bianji.setVisibility(View.VISIBLE);
				tv_send_evaluating.setVisibility(View.VISIBLE);
				// Toggles the icons directly before switching the page, and sets selPos to match.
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
	 * Acts only when page 0 is visible. The cast relies on index 0 holding the FocusFragment, and
	 * the live-room page never receives the call.
	 */
	public void onMyResumeOrPause(boolean isResume){
		if(myfragmentList!=null&&myfragmentList.size()>0){
			if(selPos == 0){
				FocusFragment focusFragment = (FocusFragment) myfragmentList.get(0);
				focusFragment.onMyResumeOrPause(isResume);
			}

		}
		
	}
}
