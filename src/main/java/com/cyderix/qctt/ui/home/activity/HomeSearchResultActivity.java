/*
 * Shows paged search results for the keyword passed in the "keyword" extra and lets the user
 * search again from the same screen. The base class's refresh layout handles paging.
 * requestDataListTask builds each request from the current keyWord, the saved search time and the
 * page number, then hands the reply to onRefreshSuccess or onRefreshFailure. A new search updates
 * keyWord, stores it in history and starts a refresh.
 */
package com.cyderix.qctt.ui.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.db.SearchDbHelper;
import com.cyderix.qctt.cache.sp.RefreshHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.listener.SearchListener;
import com.cyderix.qctt.ui.home.view.CommonSearchView;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页搜索结果页面
 */
public class HomeSearchResultActivity extends BaseRecyclerViewActivity {
    private List<CommonNewsEntity> dataList = new ArrayList<>();
    private HomeNewsAdapter mAdapter;                           //适配器
    private String keyWord;
    private CommonSearchView mSearchView;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.activity_home_search_result);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mSearchView = (CommonSearchView) findViewById(R.id.commonSearchView);
        keyWord = getIntent().getStringExtra("keyword");
        // The search box starts with the keyword that opened the screen.
        mSearchView.setText(keyWord);
        mAdapter = new HomeNewsAdapter(context,dataList);
        mAdapter.setFromSearch(true);
        // dataList and mAdapter are registered with the refresh layout, which later receives each
        // reply; the first page is then requested directly.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        //监听搜索框状态，键盘搜索，点击搜索
        mSearchView.setSearchListener(new SearchListener() {
            @Override
            public void searchResult(String Keyword) {
                dealWithSearch();
            }

            @Override
            public void searchCancel() {
               finish();
            }

            //键盘搜索
            @Override
            public boolean onEditor(int action) {
                // Only the IME search action is handled and consumed; other editor actions return
                // false so they get default handling.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    //如果输入框的内容不为空，则进行搜索，提示并隐藏软键盘
                    dealWithSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 请求新闻列表
     */
    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("keyWord", keyWord);
        // The time saved from the previous reply is sent back, and each new reply's time is saved
        // before its items are processed.
        params.put("time", RefreshHelper.getLastSearchTime());
        params.put("page",mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getSearchWordList(params), new RxModelSubscriber<Pager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(Pager<CommonNewsEntity> result) {
                if(result!=null){
                    RefreshHelper.saveLastSearchTime(result.getTime());
                    List<CommonNewsEntity> homeSearch = result.getList();
                    if (homeSearch != null && homeSearch.size() > 0) {
                        // Titles are rewritten in place with UiHelper.markTitleRed and the current
                        // keyword before the page reaches the refresh layout, so the adapter shows
                        // the marked titles.
                        for (int i = 0; i < homeSearch.size(); i++) {
                            String title = homeSearch.get(i).getTitle();
                            homeSearch.get(i).setTitle(UiHelper.markTitleRed(title, keyWord));
                        }
                    }
                    mRefreshLayout.onRefreshSuccess(result);
                }
            }

            @Override
            protected void onFailure(int statusCode, String error) {
                mRefreshLayout.onRefreshFailure(statusCode);
            }
        });
    }

    /**
     * 处理搜索事件，隐藏软键盘，刷新搜索结果
     */
    private void dealWithSearch() {
        //搜索
        if (TextUtils.isEmpty(mSearchView.getContent())){
            ToastUtils.showShort("请输入搜索内容!");
        }else{
            // keyWord must be set before autoRefresh, because requestDataListTask reads this field
            // for its parameters. An empty box keeps the old keyword and only shows a prompt.
            keyWord = mSearchView.getContent();
            SearchDbHelper.saveSearchHistory(keyWord, 1);
            UiHelper.hideSoftKeyboard(this);
            mRefreshLayout.autoRefresh();
        }
    }
}
