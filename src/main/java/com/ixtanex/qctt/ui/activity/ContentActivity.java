/*
 * Search screen: the user types a keyword, and each accepted search puts a new
 * InformationSearchFragment for it into the fl_content container, replacing the previous one. A
 * "keywords" extra in the launching intent starts a search as soon as the screen resumes. initData
 * runs from onResume and sets up the FragmentManager that the search button later uses. The title
 * bar uses holiday theme colours when QcttGlobal.isNetColor is set. Analytics sessions are
 * reported on resume and pause.
 */
package com.ixtanex.qctt.ui.activity;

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
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.frangment.InformationSearchFragment;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯搜索界面
 *
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private RelativeLayout rl_search, rl_back;
    private String etKey;

    private TextView tv_title;
    private RelativeLayout contentn_title;

    private FragmentManager fragmentManager;
    private FragmentTransaction ft;
    /**
     * Result fragment currently shown. It stays null until the first search, which is why onResume
     * keeps calling initData.
     */
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        contentn_title = (RelativeLayout) findViewById(R.id.contentn_title);
        tv_title = (TextView) findViewById(R.id.tv_title);

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        et_search = (EditText) findViewById(R.id.et_search);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        
        // With isNetColor set, the bar takes its colours from QcttGlobal.holidayThemeInfo.
        // Otherwise it uses the app's own colour resources.
        if(QcttGlobal.isNetColor){
        	contentn_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
        	tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        }else{
        	contentn_title.setBackgroundColor(getResources().getColor(
    				R.color.all_main_bg));
    		tv_title.setTextColor(getResources().getColor(
    				R.color.all_main_tv_color));
        }

        rl_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);

        // Analytics setting: a pause followed by a resume within 3000 ms counts as one session.
        MobclickAgent.setSessionContinueMillis(3000);

    }

    @Override
    protected void onResume() {
        // initData also sets fragmentManager, which onClick needs for a search. Because fragment
        // is null on the first resume, this always runs before any tap can reach the search
        // button.
        if (fragment == null) {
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
     * Runs on resume until a search fragment is shown. When the launching intent carries a
     * non-empty "keywords" extra, the box is filled and a search fragment for it is shown, so
     * returning to this screen keeps the user's current search. Without the extra, nothing is
     * shown until the user searches.
     */
    private void initData() {
        fragmentManager = getSupportFragmentManager();

        et_search.setVisibility(View.VISIBLE);
        String keywords = getIntent().getStringExtra("keywords");
        if (keywords != null && keywords.length() > 0) {
            et_search.setText(keywords);
            etKey = keywords;
            hideSoftKeyboard();
            fragment = new InformationSearchFragment(etKey);
            ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fl_content, fragment);
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_back:
            finish();
            break;
        case R.id.rl_search:
            // TextUtils.isEmpty only rejects zero-length text, so a box holding only spaces still
            // starts a search. The keyword is not trimmed.
            if (!TextUtils.isEmpty(et_search.getText())) {
                etKey = et_search.getText().toString();
                hideSoftKeyboard();
                fragment = new InformationSearchFragment(etKey);
                ft = fragmentManager.beginTransaction();
                // replace removes any earlier result fragment in fl_content, so only the latest
                // search is shown.
                ft.replace(R.id.fl_content, fragment);
                ft.commit();
            } else {
                ScreenUtils.showtoast_ERROR(this, "请输入搜索内容!");
            }

        default:
            break;
        }
    }

}
