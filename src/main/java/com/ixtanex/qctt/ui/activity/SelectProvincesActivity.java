/*
 * Shows a province picker: the province list is drawn from a cached JSON copy when one exists and
 * is then refreshed by a network request. Each parse fills totalProvinceInfoList, and
 * setShowProvinceInfoList derives from it the filtered showProvinceInfoList, the per-letter group
 * counts and the letter-to-position index. The adapter and the letter sidebar both read that
 * shared state. The search box only records the keyword as it is typed, and the list is filtered
 * when the IME search action fires or search is closed. Picking a row stores the province title
 * and finishes with result code 204.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseCustomActivity;
import com.ixtanex.qctt.choosecar.PinnedHeaderListView;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.ixtanex.qctt.model.ProvinceModel;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.ui.adapters.SelectProvinceAdapter;
import com.ixtanex.qctt.ui.view.MyLetterListView_City;
import com.ixtanex.qctt.ui.view.MyLetterListView_City.OnTouchingLetterChangedListener;
import com.ixtanex.qctt.ui.view.TitleBar;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择省份
 */
public class SelectProvincesActivity extends BaseCustomActivity implements
		OnClickListener {

	private SelectProvinceAdapter selectProvinceAdapter;
	/**
	 * Rows the adapter currently displays, in server order; rebuilt in place by
	 * setShowProvinceInfoList so the adapter keeps the same list instance.
	 */
	private List<ProvinceModel.ProvinceInfo> showProvinceInfoList;
	/**
	 * Full list from the latest successful parse; it starts empty and is replaced wholesale, not
	 * copied, in dealProvinceInfo.
	 */
	private List<ProvinceModel.ProvinceInfo> totalProvinceInfoList;
	/**
	 * Maps the first character of a group's firstname to its list position counting section header
	 * rows; created only in dealProvinceInfo.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * One entry per run of equal firstname values, holding that value and the run length; the
	 * adapter uses it to place section headers.
	 */
	private List<LetterGroupInfo> eachGroupNumList;
	private PinnedHeaderListView provinceListView;
	private MyLetterListView_City my_letter_ListView;
	private LinearLayout layout_search_box;
	private ImageView iv_cancel_search;
	private EditText edt_search;
	private TextView tv_cancel_search;
	/**
	 * Latest search text; it is sent with the request when not blank and used as a substring
	 * filter on titles.
	 */
	private String keyWord;
	private FrameLayout layout_empty, layout_search_top;
	private ImageView iv_net_error;
	/**
	 * Cache key for the raw province JSON; a read returning the default "0" means nothing is
	 * cached.
	 */
	private String TOTAL_PROVINCEC_INFO = "total_province_info";
	private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// 输入框获得焦点的时候，显示输入框所在的布局
			if (hasFocus) {
				layout_search_box.setVisibility(View.VISIBLE);
			}

		}
	};
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only records the text; the list is filtered later, on the IME search action or when
			// search closes.
			keyWord = edt_search.getText().toString();
		}
	};
	LinearLayout ll_layout;
	private TextView overlay;
	private OverlayThread overlayThread;
	private Handler handlerHideOverlay;

	private PinnedHeaderListView.OnItemClickListener onItemClickListener = new PinnedHeaderListView.OnItemClickListener() {

		@Override
		public void onSectionClick(AdapterView<?> adapterView, View view,
				int section, long id) {

		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, final View view,
				int section, final int position, final int rawPostion,
				long id) {
			// rawPostion counts the ListView header and every section header above the row. With
			// the one head view and groups A(2) and B(1), rows are head 0, A header 1, A items
			// 2–3, B header 4, B item 5; tapping 5 in section 1 gives 5 - 2 - 1 = 2, the B item.
			int realPos = rawPostion - (section + 1)- provinceListView.getHeaderViewsCount() ;
			if (realPos >= 0) {

				ProvinceModel.ProvinceInfo tempType = showProvinceInfoList
						.get(realPos);
				String provinceId = tempType.id;
				String firstname = tempType.firstname;
				String title = tempType.title;
				setSelProvince(provinceId, title);
			}
		}
	};

	@Override
	protected void onActivityCreated(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_province);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		provinceListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		my_letter_ListView = (MyLetterListView_City) findViewById(R.id.my_letter_ListView);
		layout_search_box = (LinearLayout) findViewById(R.id.layout_search_box);
		iv_cancel_search = (ImageView) findViewById(R.id.iv_cancel_search);
		tv_cancel_search = (TextView) findViewById(R.id.tv_cancel_search);
		edt_search = (EditText) findViewById(R.id.edt_search);
		layout_search_top = (FrameLayout) findViewById(R.id.layout_search_top);
		// This head view raises getHeaderViewsCount(), which both the click mapping and the letter
		// jump add or subtract.
		View headView = View.inflate(context,R.layout.view_empty_head, null);
		provinceListView.addHeaderView(headView);
		layout_empty = (FrameLayout) findViewById(R.id.layout_empty);
		iv_net_error = (ImageView) findViewById(R.id.iv_net_error);
		initOverlay();
	}

	@Override
	protected void setListener() {
		iv_cancel_search.setOnClickListener(this);
		tv_cancel_search.setOnClickListener(this);
		layout_search_top.setOnClickListener(this);
		my_letter_ListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		provinceListView.setOnItemClickListener(onItemClickListener);
		edt_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					setShowProvinceInfoList();
					flag = true;
				}
				return flag;
			}
		});
		edt_search.addTextChangedListener(textWatcher);
		edt_search.setOnFocusChangeListener(onFocusChangeListener);
	}

	@Override
	protected void initData() {
		String titleName = "选择省份";
		titleBar.setTitle(titleName);

		overlayThread = new OverlayThread();
		handlerHideOverlay = new Handler();
		totalProvinceInfoList = new ArrayList<ProvinceModel.ProvinceInfo>();
		showProvinceInfoList = new ArrayList<ProvinceModel.ProvinceInfo>();
		eachGroupNumList = new ArrayList<LetterGroupInfo>();
		String info = CacheUtils.getString(TOTAL_PROVINCEC_INFO, "0");
		// With no cache, the screen stays empty until the request returns. Otherwise the cached
		// JSON is shown at once and the request then replaces it.
		if (info.equals("0")) {
			getProvinceData();
		} else {
			dealProvinceInfo(info);
			getProvinceData();
		}

	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		layout_search_box.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.GONE);
		edt_search.setVisibility(View.VISIBLE);
		// Focus is taken first so the keyboard, shown 200 ms later from a one-shot Timer thread,
		// targets the search field; the timer cancels itself after that single run.
		edt_search.requestFocus(0);
		edt_search.setText("");
		keyWord = "";
		layout_search_top.setVisibility(View.VISIBLE);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_search
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_search, 0);
				timer.cancel();
			}
		}, 200);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		// Tapping this layer over the list hides it and the keyboard but leaves search mode and
		// the keyword as they are.
		case R.id.layout_search_top:
			layout_search_top.setVisibility(View.GONE);
			hideInput(context, edt_search);
			break;
		case R.id.tv_cancel_search:
			hideSearchView();
			break;
		case R.id.iv_cancel_search:
			edt_search.setText("");
			keyWord = "";
			break;
		}
	}

	private void toggleInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void hideSearchView() {
		layout_search_box.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		edt_search.setVisibility(View.GONE);
		layout_search_top.setVisibility(View.GONE);
		edt_search.setText("");
		keyWord = "";
		// Clearing keyWord before refiltering restores the full list.
		hideInput(context, edt_search);
		setShowProvinceInfoList();
	}

	/**
	 * 设置浮动对话框
	 */
	@SuppressLint("InflateParams")
	private void initOverlay() {
		ll_layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.overlay, null);
		overlay = (TextView) ll_layout.findViewById(R.id.tv_overlay);
		ll_layout.setVisibility(View.INVISIBLE);
		// The overlay is added straight to the window as a not-focusable, not-touchable view, so
		// touches pass through to the activity; it starts invisible.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(ll_layout, lp);
	}

	/**
	 * 更新省份列表
	 */
	private void setProvinceListData() {
		layout_empty.setVisibility(View.GONE);
		iv_net_error.setVisibility(View.GONE);
		// The adapter is created once and afterwards only handed the rebuilt lists and notified.
		if (selectProvinceAdapter == null) {
			selectProvinceAdapter = new SelectProvinceAdapter(context,
					showProvinceInfoList, eachGroupNumList);
			provinceListView.setAdapter(selectProvinceAdapter);
		} else {
			selectProvinceAdapter.setAdapterDataInfo(showProvinceInfoList,
					eachGroupNumList);
			selectProvinceAdapter.notifyDataSetChanged();
		}
		// An empty result, from a parse with no data or a search with no match, shows the empty
		// layout after the adapter update.
		if (showProvinceInfoList == null || showProvinceInfoList.isEmpty()) {
			layout_empty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 选择省份
	 */
	private void setSelProvince(String id, String title) {
		BaseApplication.province = title;
		// The title is cached only when it is not blank, but the in-memory value and
		// UserInfoHelper get it either way.
		if (!StringUtils.isBlank(BaseApplication.province)) {
			CacheUtils.putString("province", title);
		}
		UserInfoHelper.setSelProvince(title);
		// Result code 204 tells the caller that a province was chosen; the back key finishes
		// without it.
		setResult(204);
		finish();
	}

	/**
	 * 获取省信息
	 */
	private void getProvinceData() {
		layout_search_top.setVisibility(View.GONE);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// On the initial load keyWord is still null, so the request carries no parameters.
		if (!StringUtils.isBlank(keyWord)) {
			hashMap.put("keyWord", keyWord);
		}
		QcttHttpClient.post("/Users/manualLocation", hashMap,
				new TypeStringHttpHandler() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						// The network error image appears only when nothing is on screen and no
						// cached copy exists, so a failure after showing cached data changes
						// nothing.
						if (showProvinceInfoList == null
								|| showProvinceInfoList.isEmpty()) {
							if (CacheUtils.getString(TOTAL_PROVINCEC_INFO, "0")
									.equals("0")) {
								iv_net_error.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onSuccess(String result) {
						dealProvinceInfo(result);
					}
				});
	}

	/**
	 * 处理省的信息
	 */
	private void dealProvinceInfo(final String info) {
		ThreadUtils.post(new Runnable() {

			@Override
			public void run() {
				// Only when JsonJudger accepts the reply are the lists reset and the raw JSON
				// cached. Any other reply keeps the current rows and shows the empty layout only
				// if there are none.
				boolean judger = JsonJudger.JsonJudger(info, "statusCode",
						"400");
				if (judger) {
					layout_empty.setVisibility(View.GONE);
					totalProvinceInfoList.clear();
					eachGroupNumList.clear();
					if (alphaIndexer == null) {
						alphaIndexer = new HashMap<String, Integer>();
					} else {
						alphaIndexer.clear();
					}
					Gson gson = new Gson();
					// The raw text is cached before parsing, so the next launch of the screen
					// renders this reply from initData.
					CacheUtils.putString(TOTAL_PROVINCEC_INFO, info);
					ProvinceModel provinceModel = gson.fromJson(info,
							ProvinceModel.class);
					totalProvinceInfoList = provinceModel.data;
					setShowProvinceInfoList();
				} else {
					if (showProvinceInfoList == null
							|| showProvinceInfoList.isEmpty()) {
						layout_empty.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 更新(搜索时，把省分为多个组)
	 */
	private void setShowProvinceInfoList() {
		layout_search_top.setVisibility(View.GONE);
		showProvinceInfoList.clear();
		eachGroupNumList.clear();
		List<ProvinceModel.ProvinceInfo> tempList = new ArrayList<ProvinceModel.ProvinceInfo>();
		// A blank keyword copies everything. Otherwise titles are matched with a case-sensitive
		// contains, keeping server order.
		if (StringUtils.isBlank(keyWord)) {
			tempList.addAll(totalProvinceInfoList);
		} else {
			if (totalProvinceInfoList != null) {
				int tempSize = totalProvinceInfoList.size();
				for (int m = 0; m < tempSize; m++) {
					String name = totalProvinceInfoList.get(m).title;
					if (name.contains(keyWord)) {
						tempList.add(totalProvinceInfoList.get(m));
					}
				}
			}
		}
		// Groups are runs of consecutive equal firstname values, so the server order must keep
		// each letter together. tempList can only be non-empty after a parse, which is also what
		// creates alphaIndexer.
		if (tempList != null && !tempList.isEmpty()) {
			int size = tempList.size();
			int eachGroupSize = 0;
			String cur_AZ, pre_AZ, after_AZ;
			for (int m = 0; m < size; m++) {

				cur_AZ = tempList.get(m).firstname;
				if (m - 1 >= 0) {
					pre_AZ = tempList.get(m - 1).firstname;
				} else {
					pre_AZ = "";
				}
				if (m + 1 < size) {
					after_AZ = tempList.get(m + 1).firstname;
				} else {
					after_AZ = "";
				}

				if (m == 0) {
					eachGroupSize = eachGroupSize + 1;
					String name = cur_AZ.substring(0, 1);
					// The position is the count of groups already closed, one header row each,
					// plus m. With firstnames A, A, B this gives A → 0 and B → 1 + 2 = 3, the
					// header row of B in the adapter's rows.
					alphaIndexer.put(name, eachGroupNumList.size() + m);
					if (StringUtils.isBlank(after_AZ)) {
						LetterGroupInfo eachGroup = new LetterGroupInfo();
						eachGroup.setBrand_AZ(cur_AZ);
						eachGroup.setCount(eachGroupSize);
						eachGroupNumList.add(eachGroup);
					}
				} else {
					// A change of firstname closes the previous run under pre_AZ with its count
					// and starts a new run of one.
					if (cur_AZ.equals(pre_AZ)) {
						eachGroupSize = eachGroupSize + 1;
					} else {
						LetterGroupInfo eachGroup = new LetterGroupInfo();
						eachGroup.setBrand_AZ(pre_AZ);
						eachGroup.setCount(eachGroupSize);
						eachGroupNumList.add(eachGroup);
						String name = cur_AZ.substring(0, 1);
						alphaIndexer.put(name, eachGroupNumList.size() + m);
						eachGroupSize = 1;
					}
					// A blank after_AZ marks the last item, so the current run is closed here; for
					// A, A, B the groups end as (A, 2) and (B, 1).
					if (StringUtils.isBlank(after_AZ)) {
						LetterGroupInfo eachGroup = new LetterGroupInfo();
						eachGroup.setBrand_AZ(cur_AZ);
						eachGroup.setCount(eachGroupSize);
						eachGroupNumList.add(eachGroup);
					}
				}

				showProvinceInfoList.add(tempList.get(m));
			}
			setProvinceListData();
		} else {
			setProvinceListData();
		}
	}

	/**
	 * 字母提示浮动对话框线程
	 */
	private class OverlayThread implements Runnable {
		public void run() {
			ll_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 触摸字母选择栏时，列表滚动到对应字母的位置
	 */
	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(final String letter) {
			// The sidebar letter must equal the first character stored in alphaIndexer, and the
			// jump happens only once the list has laid out rows.
			if (alphaIndexer != null) {
				if (alphaIndexer.get(letter) != null) {
					if (provinceListView.getChildCount() > 0) {
						int dataListPos = alphaIndexer.get(letter);
						// Adding the header count turns the adapter position into a ListView
						// position.
						int position = dataListPos
								+ provinceListView.getHeaderViewsCount();
						provinceListView.requestFocus();
						provinceListView.setItemChecked(position, true);
						provinceListView.setSelection(position);
						provinceListView.smoothScrollToPosition(position);
						overlay.setText(letter);
						ll_layout.setVisibility(View.VISIBLE);
						if (handlerHideOverlay != null) {
							// Removing the pending hide before posting it again keeps the overlay
							// up until 1.5 s after the last letter change.
							handlerHideOverlay.removeCallbacks(overlayThread);
							handlerHideOverlay.postDelayed(overlayThread, 1500);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first leaves search mode, which also restores the full list, and finishes only when
		// the search box is hidden. The first press is consumed and repeats are passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (layout_search_box.getVisibility() == View.VISIBLE) {
				hideSearchView();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// The overlay was added directly to the WindowManager, so it is removed here before the
		// activity is destroyed.
		if (ll_layout != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(ll_layout);
		}
		super.onDestroy();
	}

}
