/*
 * Shows a searchable list of authors, loaded page by page and run by the base list activity's
 * refresh layout. On creation it reads the "keyword" extra, puts it in the search box, registers
 * the shared list and adapter with the refresh layout and sends the first request. Each new search
 * is checked, saved to history and stored as the current keyword, and then a refresh is started.
 * Each response has the keyword marked in author names and profiles before the page goes to the
 * refresh layout.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.db.SearchDbHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.home.adapter.AuthorListAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.listener.SearchListener;
import com.cyderix.qctt.ui.home.view.CommonSearchView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ description：头条客列表搜索结果界面
 */

public class TtkSearchResultActivity extends BaseListViewActivity {

    private CommonSearchView mSearchView;
    /**
     * Backing list shared by the adapter and the refresh layout; the adapter is built over this
     * same instance.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    private AuthorListAdapter mAdapter;
    /**
     * Current search term. It comes from the launching intent, is replaced by each accepted
     * search, and is read by every request and by the highlighting in each response.
     */
    private String keyword;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.activity_home_search_result);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mSearchView = (CommonSearchView) findViewById(R.id.commonSearchView);


        Intent intent = getIntent();
        // Without an intent the keyword stays null and the first request is built with it.
        if (intent != null) {
            keyword = intent.getStringExtra("keyword");
            mSearchView.setText(keyword);
        }

        mAdapter = new AuthorListAdapter(context, dataList);

        // Registration happens before the first request below, whose response goes to
        // onRefreshSuccess; the empty bean supplies the text shown when no author matches.
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("没有相关头条客"));

        requestDataListTask();

    }



    @Override
    protected void setListener() {
        super.setListener();
        mSearchView.setSearchListener(new SearchListener() {
            @Override
            public void searchResult(String content) {
                searchClick(content);
            }

            @Override
            public void searchCancel() {
                onBackPressed();
            }

            @Override
            public boolean contentKey(int keyCode, KeyEvent event) {
                // Only the key-down half of Enter searches, so one press starts one search, and
                // returning true consumes it. Trimming turns a blank entry into an empty string,
                // which searchClick rejects.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String searchContent = mSearchView.getContent().trim();
                    searchClick(searchContent);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void requestDataListTask() {

        HashMap<String, String> params = new HashMap<>(16);
        // The page number is read from the refresh layout on each call rather than kept in this
        // class.
        params.put("page", mRefreshLayout.getPageNum() + "");
        params.put("keyword", keyword);

        ParameterUtils.filterParameter(params);

        ApiClient.request(this,
                ApiFactory.create(HomeApi.class).getTtkList("Userttk/getThirdPartyUserList", params),
                new RxModelSubscriber<Pager<AuthorInfoEntity>>() {

                    @Override
                    protected void onSuccess(Pager<AuthorInfoEntity> result) {
                        // This local list hides the field of the same name. Each author name and
                        // profile is rewritten in place with the keyword marked, then set back on
                        // the page before the page reaches the refresh layout. A null result or an
                        // empty list is passed on unchanged.
                        List<AuthorInfoEntity> dataList = result != null ? result.getList() : null;
                        //将关键词标红
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                AuthorInfoEntity model = dataList.get(i);
                                String markAuthorName = UiHelper.markTitleRed(model.getAuthorName(), keyword);
                                model.setAuthorName(markAuthorName);

                                String profile = UiHelper.markTitleRed(model.getProfile(), keyword);
                                model.setProfile(profile);
                            }
                            result.setList(dataList);
                        }

                        mRefreshLayout.onRefreshSuccess(result);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Only the code is forwarded; the message is dropped.
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    private void searchClick(String content) {
        // Null or empty input shows a prompt toast and neither saves history nor searches.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.search_keyword);
            return;
        }

        //保存历史
        SearchDbHelper.saveSearchHistory(content, 3);
        // The keyword is updated before autoRefresh, so the request that follows carries the new
        // term.
        keyword = content;
        UiHelper.hideSoftKeyboard(this);

        mRefreshLayout.autoRefresh();
    }
}
