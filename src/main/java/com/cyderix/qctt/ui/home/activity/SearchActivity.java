/*
 * Runs the search screen: it shows hot labels, recommended entries and saved history, suggests
 * related words while the user types, and shows a four-tab pager of results for a chosen keyword.
 * Hot data is drawn first from the HomeSearchHelper cache and then refreshed from the network,
 * which also rewrites the cache. Each way of picking a keyword (typing, Enter, a hot label, a
 * history tag, a related word or an intent extra) ends in showSearchResult. That method saves the
 * keyword to history, reloads the history block, hides the related-word list and rebuilds the
 * result fragments. Editing the query hides the results again and asks the server for related
 * words.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.db.SearchDbHelper;
import com.cyderix.qctt.cache.db.entity.SearchHistoryEntity;
import com.cyderix.qctt.cache.object.HomeSearchHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.base.BaseFragmentStatePagerAdapter;
import com.cyderix.qctt.ui.home.adapter.SearchHistoryAdapter;
import com.cyderix.qctt.ui.home.adapter.SearchLabelRecyclerAdapter;
import com.cyderix.qctt.ui.home.adapter.SearchRelatedAdapter;
import com.cyderix.qctt.ui.home.adapter.SearchSpecialAdapter;
import com.cyderix.qctt.ui.home.entity.MainSearchBean;
import com.cyderix.qctt.ui.home.entity.RelatedWordEntity;
import com.cyderix.qctt.ui.home.fragment.SearchResultAllFragment;
import com.cyderix.qctt.ui.home.fragment.SearchResultAuthorFragment;
import com.cyderix.qctt.ui.home.fragment.SearchResultCarFragment;
import com.cyderix.qctt.ui.home.fragment.SearchResultNewsFragment;
import com.cyderix.qctt.ui.home.listener.SearchListener;
import com.cyderix.qctt.ui.home.view.CommonSearchView;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.flow.TagFlowLayout;
import com.cyderix.qctt.ui.widget.tablayout.CarDetailNavigator;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SearchActivity extends BaseCustomActivity {

    @BindView(R.id.commonSearchView)
    CommonSearchView mCommonSearchView;
    @BindView(R.id.hotLabelRecyclerView)
    RecyclerView mHotLabelRecyclerView;
    @BindView(R.id.tv_look_more)
    TextView mTvLookMore;
    @BindView(R.id.specialListView)
    AdjustListView mSpecialListView;
    @BindView(R.id.relateWordListView)
    ListView mRelatedWordListView;
    @BindView(R.id.layout_history)
    LinearLayout mLayoutHistory;
    @BindView(R.id.tv_clean_history)
    TextView mTvCleanHistory;
    @BindView(R.id.flowTagLayout)
    TagFlowLayout mFlowTagLayout;
    @BindView(R.id.layout_result)
    LinearLayout mLayoutResult;
    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;


    private SearchLabelRecyclerAdapter mHotLabelAdapter;
    private SearchSpecialAdapter mHotSpecialAdapter;
    private SearchRelatedAdapter mRelatedAdapter;
    private SearchHistoryAdapter mHistoryAdapter;

    private BaseFragmentStatePagerAdapter mPagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles; their order must match the order in which showSearchResult adds the four
     * fragments, so index 3 is the tab for SearchResultAuthorFragment.
     */
    private String[] mTitles = {"综合", "资讯", "车系", "作者"};

    /**
     * These lists back the adapters built in initViewData and are only refilled in place with
     * clear/addAll followed by an adapter notify.
     */
    private List<MainSearchBean.LabellistCommenBean> mHotDataList = new ArrayList<>();
    private List<MainSearchBean.LabellistCommenBean> mHotSpecialList = new ArrayList<>();
    private List<SearchHistoryEntity> mHistoryList = new ArrayList<>();
    private List<RelatedWordEntity> mRelatedWordList = new ArrayList<>();
    /**
     * Filled from the "data" and "authorName" intent extras; when both are non-empty, the keyword
     * wins.
     */
    private String intentKeyword;
    private String authorName;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            intentKeyword = intent.getStringExtra("data");
            authorName = intent.getStringExtra("authorName");
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommonSearchView.getLayoutParams();
        // Sets a top margin equal to the status bar height on the search bar's layout params.
        layoutParams.setMargins(0, UiHelper.getStatusBarHeight(context), 0, 0);
        final OnItemClickListener hotLabelListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mHotDataList, the list handed to mHotLabelAdapter.
                MainSearchBean.LabellistCommenBean labellistCommenBean = mHotDataList.get(position);
                String title = labellistCommenBean.getTitle();
                mCommonSearchView.setText(title);
                showSearchResult(title);
            }
        };
        //热门标签
        mHotLabelAdapter = new SearchLabelRecyclerAdapter(context, mHotDataList, hotLabelListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mHotLabelRecyclerView.setLayoutManager(linearLayoutManager);
        mHotLabelRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(20), DisplayUtils.dp2px(10)));
        mHotLabelRecyclerView.setAdapter(mHotLabelAdapter);
        //搜索历史记录
        OnItemClickListener historyClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SearchHistoryEntity historyEntity = mHistoryList.get(position);
                String content = historyEntity.getContent();
                mCommonSearchView.setText(content);
                showSearchResult(content);
            }
        };
        mHistoryAdapter = new SearchHistoryAdapter(mHistoryList, historyClickListener);
        mFlowTagLayout.setAdapter(mHistoryAdapter);
        mFlowTagLayout.setMaxLines(3);

        //特别推荐
        mHotSpecialAdapter = new SearchSpecialAdapter(context, mHotSpecialList);
        mSpecialListView.setAdapter(mHotSpecialAdapter);

        //相关词
        mRelatedAdapter = new SearchRelatedAdapter(context, mRelatedWordList);
        mRelatedWordListView.setAdapter(mRelatedAdapter);

        // Cached hot data fills the lists at once; lists that are null or empty in the cache leave
        // the current (empty) lists alone.
        MainSearchBean homeSearchData = HomeSearchHelper.getHomeSearchData();
        if (homeSearchData != null) {
            List<MainSearchBean.LabellistCommenBean> labellist = homeSearchData.getLabellist();
            if (labellist != null && labellist.size() > 0) {
                mHotDataList.clear();
                mHotDataList.addAll(labellist);
                mHotLabelAdapter.notifyDataSetChanged();
            }

            List<MainSearchBean.LabellistCommenBean> special = homeSearchData.getSpecial();
            if (special != null && special.size() > 0) {
                mHotSpecialList.clear();
                mHotSpecialList.addAll(special);
                mHotSpecialAdapter.notifyDataSetChanged();
            }
        }

        // The network result replaces the cached lists and is saved back to the cache on success.
        requestHotWordList();


        //搜索结果
        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        CommonNavigator commonNavigator = new CarDetailNavigator(this, mViewPager, mTitles);
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        // Only one start path runs: keyword search, author search, or an empty screen with the
        // soft keyboard shown for typing.
        if (!TextUtils.isEmpty(intentKeyword)) {
            mCommonSearchView.setText(intentKeyword);
            showSearchResult(intentKeyword);
        } else if (!TextUtils.isEmpty(authorName)) {
            mCommonSearchView.setText(authorName);
            showSearchResult(authorName);
            // This must come after showSearchResult, which resets the pager to item 0; here it
            // selects the fourth tab, the author results.
            mViewPager.setCurrentItem(3);
        } else {
            UiHelper.showSoftKeyboard(this.context);
        }

    }

    @Override
    protected void setListener() {
        mCommonSearchView.setSearchListener(new SearchListener() {
            @Override
            public void onEditStateChange(String content) {
                // Any edit, whether empty or not, hides the result pages; non-empty text also
                // shows the related list and starts a request that fills it asynchronously.
                if (!TextUtils.isEmpty(content)) {
                    mRelatedWordListView.setVisibility(View.VISIBLE);
                    hideSearchResult();
                    requestRecommendWordList(content);
                } else {
                    hideRelatedWord();
                    hideSearchResult();
                }
            }

            @Override
            public void searchResult(String result) {
                searchClick(result);
            }

            @Override
            public void searchCancel() {
                onBackPressed();
            }

            @Override
            public boolean contentKey(int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one Enter press, which sends both a down and an up
                // event, starts one search; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Trimmed, so input of only spaces becomes empty and searchClick shows a toast
                    // instead of searching.
                    String content = mCommonSearchView.getContent().trim();
                    searchClick(content);
                    return true;
                }
                return false;
            }
        });
        mRelatedWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mRelatedWordList, which requestRecommendWordList fills.
                RelatedWordEntity relatedWordEntity = mRelatedWordList.get(position);
                SearchDbHelper.saveSearchHistory(relatedWordEntity.getName());
                mCommonSearchView.setText(relatedWordEntity.getName());
                showSearchResult(relatedWordEntity.getName());
            }
        });
        mTvLookMore.setOnClickListener(this);
        mTvCleanHistory.setOnClickListener(this);
    }


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_look_more:
                Intent intent = new Intent(context, SpecialListActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_clean_history:
                // Clears the in-memory list, the adapter, the stored history and the visible block
                // together, so the screen and the database agree.
                mHistoryList.clear();
                mHistoryAdapter.notifyDataChanged();
                SearchDbHelper.clearSearchHistory();
                mLayoutHistory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads history from SearchDbHelper on every call; it runs from onResume and after each
     * search. A null or empty result hides the history block.
     */
    private void showHistoryList() {
        List<SearchHistoryEntity> historyList = SearchDbHelper.getSearchHistoryList();
        if (historyList != null && historyList.size() > 0) {
            mHistoryList.clear();
            mHistoryList.addAll(historyList);
            mLayoutHistory.setVisibility(View.VISIBLE);
            mHistoryAdapter.notifyDataChanged();
        } else {
            mLayoutHistory.setVisibility(View.GONE);
        }
    }


    /**
     * Guards the typed and Enter paths: empty text gives a toast; anything else runs the full
     * search.
     */
    private void searchClick(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.search_keyword);
        } else {
            showSearchResult(content);

        }
    }

    /**
     * History is saved before showHistoryList so the new keyword shows at once. Fresh fragments
     * are built on every call, each with its own "keyword" argument, and the pager returns to the
     * first tab.
     */
    private void showSearchResult(String searchKey) {
        UiHelper.hideSoftKeyboard(this);
        SearchDbHelper.saveSearchHistory(searchKey);
        showHistoryList();
        mLayoutResult.setVisibility(View.VISIBLE);
        hideRelatedWord();
        mFragmentList.clear();
        SearchResultAllFragment searchResultAllFragment = new SearchResultAllFragment();
        searchResultAllFragment.setArguments(getBundle(searchKey));
        mFragmentList.add(searchResultAllFragment);
        SearchResultNewsFragment searchResultNewsFragment = new SearchResultNewsFragment();
        searchResultNewsFragment.setArguments(getBundle(searchKey));
        mFragmentList.add(searchResultNewsFragment);
        SearchResultCarFragment searchResultCarFragment = new SearchResultCarFragment();
        searchResultCarFragment.setArguments(getBundle(searchKey));
        mFragmentList.add(searchResultCarFragment);
        SearchResultAuthorFragment searchResultAuthorFragment = new SearchResultAuthorFragment();
        searchResultAuthorFragment.setArguments(getBundle(searchKey));
        mFragmentList.add(searchResultAuthorFragment);
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
    }


    /**
     * Creates a new Bundle on each call, so no two fragments share one arguments object.
     */
    private Bundle getBundle(String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", searchKey);
        return bundle;
    }

    /**
     * Emptying the fragment list and notifying the adapter removes the pager's pages as the result
     * layout is hidden.
     */
    private void hideSearchResult() {
        mFragmentList.clear();
        mPagerAdapter.notifyDataSetChanged();
        mLayoutResult.setVisibility(View.GONE);
    }

    /**
     * Clears the list data as well as hiding the view, so stale suggestions are not shown when the
     * list appears again.
     */
    private void hideRelatedWord() {
        mRelatedWordList.clear();
        mRelatedAdapter.notifyDataSetChanged();
        mRelatedWordListView.setVisibility(View.GONE);
    }

    private void requestHotWordList() {
        // No parameters are added; the empty map is still passed to the request.
        HashMap<String, String> params = new HashMap<>(16);
        HomeApi homeApi = ApiFactory.create(HomeApi.class);
        ApiClient.request(this, homeApi.getHomeSearchList(params), new RxModelSubscriber<MainSearchBean>() {
            @Override
            protected void onSuccess(MainSearchBean mainSearchBean) {
                if (mainSearchBean != null) {
                    List<MainSearchBean.LabellistCommenBean> labellist = mainSearchBean.getLabellist();
                    // Each list is replaced only when the response has a non-empty list, so an
                    // empty part of the response keeps what the cache showed.
                    if (labellist != null && labellist.size() > 0) {
                        mHotDataList.clear();
                        mHotDataList.addAll(labellist);
                        mHotLabelAdapter.notifyDataSetChanged();
                    }

                    List<MainSearchBean.LabellistCommenBean> special = mainSearchBean.getSpecial();
                    if (special != null && special.size() > 0) {
                        mHotSpecialList.clear();
                        mHotSpecialList.addAll(special);
                        mHotSpecialAdapter.notifyDataSetChanged();
                    }
                    HomeSearchHelper.saveHomeSearchData(mainSearchBean);
                }
            }

            @Override
            protected void onFailure(int msgCode, String msg) {

            }
        });

    }

    private void requestRecommendWordList(String searchKey) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("keyword", searchKey);
        HomeApi homeApi = ApiFactory.create(HomeApi.class);
        ApiClient.request(this, homeApi.getSearchRecommendList(params), new RxModelSubscriber<List<RelatedWordEntity>>() {
            @Override
            protected void onSuccess(List<RelatedWordEntity> wordList) {
                // Replaces the suggestions with the latest response for this keyword.
                mRelatedWordList.clear();
                mRelatedWordList.addAll(wordList);
                mRelatedAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int msgCode, String msg) {

            }
        });
    }

    /**
     * Public so code holding the activity can switch result tabs; positions follow mTitles, 0 to
     * 3.
     */
    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showHistoryList();
    }

    @Override
    public void onBackPressed() {
        // GSYVideoManager.backFromWindowFull returns true when back was used to leave a
        // full-window video player; back then goes no further.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    //点击软键盘外部，隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, the keyboard is hidden and focus cleared when the focused view is an
        // EditText and the touch falls outside it; the event is then dispatched as normal either
        // way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    //清除焦点
                    v.clearFocus();
                    onWindowFocusChanged(true);
                }
            }
            return super.dispatchTouchEvent(event);
        }


        // Other actions go straight to the window's views, and then to onTouchEvent if none of
        // them consumed the event.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }


    /**
     * Tests the touch against the view's window bounds with strict inequalities, so a touch on the
     * edge counts as outside. For example, left 40 and width 600 give right 640; a touch at x 640
     * returns true. A null or non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        return false;

    }
}
