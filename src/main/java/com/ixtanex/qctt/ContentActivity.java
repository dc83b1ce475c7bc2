/*
 * Hosts a single content fragment, either a column list or a search result list, under a themed
 * title bar, choosing between them by the integer Tag extra. onCreate only binds views and
 * colours. onResume builds the fragment once through initData, and the search button later
 * replaces it with a new search fragment for the typed keywords. The tag and fragment fields carry
 * state between these calls, so the fragment is not rebuilt on every resume.
 */
package com.ixtanex.qctt;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.frangment.Infomation_ColumFrangment;
import com.ixtanex.qctt.frangment.Infomation_SearchFrangment;
import com.ixtanex.qctt.options.QcttGlobal;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

public class ContentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the Tag extra, read in initData with a default of 1; the value 11 selects search mode.
	 */
	private int tag;
	private BaseFragment fragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction ft;
	private EditText et_search;
	private TextView tv_title;
	private RelativeLayout rl_search;
	private RelativeLayout rl_back;
	private RelativeLayout contentn_title;
	private String etKey;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		contentn_title=(RelativeLayout) findViewById(R.id.contentn_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		et_search = (EditText) findViewById(R.id.et_search);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		// Uses the colours from QcttGlobal.holidayThemeInfo when QcttGlobal.isNetColor is set,
		// otherwise the bundled title_main and black colours.
		if (QcttGlobal.isNetColor) {
			contentn_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else {
			contentn_title.setBackgroundColor(getResources().getColor(R.color.title_main));
			tv_title.setTextColor(getResources().getColor(R.color.black));
		}
		rl_back.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		MobclickAgent.setSessionContinueMillis(3000);
	}

	@Override
	protected void onResume() {
		/**
		 * Tag 为 10 时不重新加载内容
		 */
		if (tag != 10 && fragment == null) {
			// fragment stays null until initData commits one, so later resumes skip reloading. In
			// search mode with no keywords extra it stays null, and initData runs again on the
			// next resume.
			initData();
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 动态增加Fragment
	 */
	private void initData() {
		Intent intent = getIntent();
		tag = intent.getIntExtra("Tag", 1);
		fragmentManager = getSupportFragmentManager();
		// Any tag other than 11 gets a column fragment built with that tag. Tag 11 shows the
		// search box and builds a fragment only when a non-empty keywords extra is present.
		if (tag != 11) {
			fragment = new Infomation_ColumFrangment(tag);
			ft = fragmentManager.beginTransaction();
			ft.replace(R.id.fl_content, fragment);
			ft.commit();
		} else {
			et_search.setVisibility(View.VISIBLE);
			String keywords = getIntent().getStringExtra("keywords");
			if (keywords != null && keywords.length() > 0) {
				et_search.setText(keywords);
				etKey = keywords;
				hideSoftKeyboard();
				fragment = new Infomation_SearchFrangment(tag, etKey);
				ft = fragmentManager.beginTransaction();
				ft.replace(R.id.fl_content, fragment);
				ft.commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_search:
			// Empty input keeps the current fragment and only shows a toast. Otherwise the old
			// fragment is replaced, so each search starts from a fresh Infomation_SearchFrangment.
			if (!TextUtils.isEmpty(et_search.getText())) {
				etKey = et_search.getText().toString();
				hideSoftKeyboard();
				fragment = new Infomation_SearchFrangment(tag, etKey);
				ft = fragmentManager.beginTransaction();
				ft.replace(R.id.fl_content, fragment);
				ft.commit();
			} else {
				ScreenUtils.showtoast_ERROR(this, "请输入搜索内容!");
			}
			break;
		}

	}

}
