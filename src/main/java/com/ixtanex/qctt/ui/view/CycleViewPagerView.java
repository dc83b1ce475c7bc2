/*
 * Shows a list of focus items as a self-advancing image pager with a title line and a row of
 * position dots. initData stores the list, shows the first title, builds one dot per item,
 * attaches or refreshes the adapter and starts the loop. The loop is a Handler chain: a WHEEL
 * message moves the pager to currentItem, reads that item's playTime and posts a runnable that
 * sends WHEEL again after that many seconds. The page-change listener keeps title, dots and
 * currentItem in step with the shown page, whether the loop or the user moved it, and stopLopper
 * breaks the chain.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.ui.adapters.TopPicAdapter;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 轮播控件
 */
public class CycleViewPagerView extends FrameLayout {
	private Context context;
	private TopPicViewPager topPicViewPager;
	private LinearLayout toppicPosLayout;
	private TextView titleTextView;
	private LinearLayout ll_topic_info;
	public int currentItem = 0;
	private List<FocusBean.FocusList> focusList;
	private TopPicAdapter toppicAdapter;
	private int listSize;
	private String TAG = getClass().getSimpleName().toString();
	/**
	 * Seconds between advances; when an item's playTime cannot be parsed the previous value is
	 * kept as the delay.
	 */
	private int playTime = 5;

	public CycleViewPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CycleViewPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.view_top_loop_adver, this);
		topPicViewPager = (TopPicViewPager) findViewById(R.id.vp_toppic);
		titleTextView = (TextView) findViewById(R.id.tv_titlepic);
		ll_topic_info = (LinearLayout) findViewById(R.id.ll_topic_info);
		toppicPosLayout = (LinearLayout) findViewById(R.id.ll_toppic_local);
		initVp();
	}

	public void initData(List<FocusBean.FocusList> focusList) {
		this.focusList = focusList;
		// A null or empty list gives zero, which makes the handler ignore WHEEL, so no rotation
		// starts.
		listSize = focusList == null || focusList.size() == 0 ? 0 : focusList.size();
		currentItem = 0;
		if (listSize > 0) {
			String eachTitle = focusList.get(currentItem).title;
			if (StringUtils.isBlank(eachTitle)) {
				ll_topic_info.setVisibility(GONE);
			} else {
				ll_topic_info.setVisibility(VISIBLE);
				titleTextView.setText(eachTitle);
			}
			initTopPointLocalView(listSize);
		}
		setList();
		// Calling initData again sends another WHEEL, but the handler removes any pending runnable
		// before posting, so only one delayed advance stays queued.
		topPicViewPager.setOnPageChangeListener(onPageChangeListener);
		//启动轮播事件
		beginLopper();
	}


	public void setList() {
		if (toppicAdapter == null) {
			toppicAdapter = new TopPicAdapter(focusList, context);
			topPicViewPager.setAdapter(toppicAdapter);
		} else {
			toppicAdapter.setResultList(focusList);
			toppicAdapter.notifyDataSetChanged();
		}
	}

	private void initVp() {
		int windowsWidth = ScreenUtils.getWindowswidth();
		ViewGroup.LayoutParams toppicParm = topPicViewPager.getLayoutParams();
		// The pager is half as tall as the window is wide, e.g. 540 px for a 1080 px wide window.
		toppicParm.height = windowsWidth / 2;
		topPicViewPager.setLayoutParams(toppicParm);
	}

	/**
	 * 设置顶部图片下方小圆圈
	 *
	 */
	private void initTopPointLocalView(int pointSize) {
		Log.i(TAG, "initTopPointLocalView");
		toppicPosLayout.removeAllViews();
		// A single item gets no dots, and setTopPointPic then finds no children and returns.
		if (listSize == 1) {
			return;
		}
		for (int i = 0; i < pointSize; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams linparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linparms.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(linparms);
			toppicPosLayout.addView(imageView);
		}
		setTopPointPic(currentItem);
	}


	public void setVisible(boolean flag) {
		if (flag) {
			this.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.VISIBLE);
			toppicPosLayout.setVisibility(View.VISIBLE);
			topPicViewPager.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
			titleTextView.setVisibility(View.GONE);
			toppicPosLayout.setVisibility(View.GONE);
			topPicViewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置顶部文本信息
	 *
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			if (currentItem >= 0) {
				// The modulo maps the page index onto the list, so a page index beyond the list
				// size still picks an entry.
				String eachTitle = focusList.get(arg0 % listSize).title;
				if (StringUtils.isBlank(eachTitle)) {
					ll_topic_info.setVisibility(GONE);
				} else {
					ll_topic_info.setVisibility(VISIBLE);
					titleTextView.setText(eachTitle);
				}
				// Storing the shown page lets the next WHEEL continue from a page the user swiped
				// to.
				currentItem = arg0;
				setTopPointPic(currentItem % listSize);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * 设置顶部小圆圈
	 *
	 */
	private void setTopPointPic(int pos) {
		int size = toppicPosLayout.getChildCount();
		if (size == 0)
			return;
		for (int i = 0; i < size; i++) {
			ImageView imageView = (ImageView) toppicPosLayout.getChildAt(i);
			if (i == pos) {
				imageView.setImageResource(R.drawable.jiandianxuanzhong);
			} else {
				imageView.setImageResource(R.drawable.jiandianba);
			}
		}
	}

	/**
	 * 轮播指定图
	 */
	private int WHEEL = 100;
	/**
	 * Running this only queues a WHEEL message; the handler's WHEEL branch is what moves the
	 * pager.
	 */
	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mainHandler.sendEmptyMessage(WHEEL);
		}
	};

	/**
	 * dispatchMessage also receives the posted runnable: super runs it, and because that message's
	 * what is not WHEEL the check below skips it.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == WHEEL && listSize != 0 && topPicViewPager != null) {
				topPicViewPager.setCurrentItem(currentItem % listSize);
				try {
					playTime = Integer.valueOf(focusList.get(currentItem % listSize).playTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Delays shorter than 2 seconds, including zero or negative playTime values, are
				// raised to 2.
				if (playTime < 2) {
					playTime = 2;
				}
				// For three items at 3 s each, currentItem goes 0, 1, 2 and wraps from 3 back to
				// 0, one step every 3 seconds.
				currentItem++;
				if (currentItem == listSize) {
					currentItem = 0;
				}
				mainHandler.removeCallbacks(runnable);
				mainHandler.postDelayed(runnable, playTime * 1000);
			}
		}

	};

	/**
	 * 开始轮播
	 */
	public void beginLopper() {
		if (mainHandler != null) {
			mainHandler.sendEmptyMessage(WHEEL);
		}
	}

	/**
	 * 停止轮播
	 */
	public void stopLopper() {
		if (mainHandler != null) {
			// Both are removed because the chain may be waiting either as the delayed runnable or
			// as a queued WHEEL message.
			mainHandler.removeCallbacks(runnable);
			mainHandler.removeMessages(WHEEL);
		}
	}


}
