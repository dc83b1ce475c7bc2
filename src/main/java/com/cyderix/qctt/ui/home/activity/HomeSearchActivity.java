/*
 * Search entry screen. It shows hot tags, a featured list and the most recently read article, and
 * while the search box is being edited it also shows the stored search history. The tag and
 * featured lists are first filled from HomeSearchHelper and then replaced by a network request
 * whose result is saved back through the same helper. Each search path (the search callback, the
 * Enter key or a history row) goes through searchClick, which saves the keyword to the history
 * database and opens HomeSearchResultActivity. dataList mirrors the stored history rows so that
 * adapter positions map to database entries.
 */
package com.cyderix.qctt.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.cache.ObjectHelper;
import com.cyderix.qctt.cache.db.SearchDbHelper;
import com.cyderix.qctt.cache.db.entity.SearchHistoryEntity;
import com.cyderix.qctt.cache.object.HomeSearchHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.activity.BrandHomePageActivity;
import com.cyderix.qctt.ui.home.adapter.SearchHistoryAdapter;
import com.cyderix.qctt.ui.home.adapter.SearchLabelAdapter;
import com.cyderix.qctt.ui.home.adapter.SearchSpecialAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.MainSearchBean;
import com.cyderix.qctt.ui.home.listener.SearchListener;
import com.cyderix.qctt.ui.home.view.CommonSearchView;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.FlowTagLayout;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeSearchActivity extends BaseCustomActivity {
    /**
     * 数据
     **/
    private List<MainSearchBean.LabellistCommenBean> mHotDataList = new ArrayList<>();
    /**
     * Backs the featured list; like the hot tag list, it is only replaced when a source gives a
     * non-empty list.
     */
    private List<MainSearchBean.LabellistCommenBean> mHotSpecialList = new ArrayList<>();
    /**
     * The delete callback uses a row's position here to find its stored id, so this list must
     * match what the history adapter shows.
     */
    private List<SearchHistoryEntity> dataList = new ArrayList<>();         //历史记录数据列表
    /**
     * Set by getReadTitle on create and on each resume, and passed to JumpAgent when the
     * recently-read text is clicked.
     */
    private CommonNewsEntity lastRead;          //最近阅读
    /**
     * UI组件
     **/
    @BindView(R.id.commonSearchView)
    CommonSearchView mySearchView;
    @BindView(R.id.historyListView)
    AdjustListView mHistoryListView;
    private SearchSpecialAdapter mHotSpecialAdapter;
    /**
     * The overlay's alpha doubles as the editing flag: 1 while the search box is being edited and
     * 0 otherwise, which onClickEvent checks.
     */
    @BindView(R.id.view_alpha)
    View mAlpha;
    private SearchLabelAdapter mHotSearchAdapter;
    @BindView(R.id.flowTagLayout)
    FlowTagLayout mSearchHotTags;
    @BindView(R.id.layout_look_more)
    LinearLayout mLayoutLookMore;
    @BindView(R.id.specialListView)
    AdjustListView mSpecialListView;
    @BindView(R.id.layout_read_recently)
    LinearLayout layoutReadRecently;
    @BindView(R.id.tv_read_content)
    TextView mTvReadContent;
    @BindView(R.id.tv_clean_history)
    TextView mTvCleanHistory;
    @BindView(R.id.layout_history)
    LinearLayout mLayoutHistory;
    private SearchHistoryAdapter mHistoryAdapter;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.activity_home_search);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        //标签
        mHotSearchAdapter = new SearchLabelAdapter(context, mHotDataList);
        // Each adapter is given the field list itself, so later updates clear and refill these
        // lists in place and then notify. Assigning a new list to a field would leave the adapter
        // showing the old one.
        mSearchHotTags.setAdapter(mHotSearchAdapter);
        //特色
        mHotSpecialAdapter = new SearchSpecialAdapter(context, mHotSpecialList);
        mSpecialListView.setAdapter(mHotSpecialAdapter);
        //历史记录
        mHistoryAdapter = new SearchHistoryAdapter(context, dataList, new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onDelete(int position) {
                // The stored id is read before the row is removed, because after the removal the
                // same position would point to the next entry.
                SearchDbHelper.deleteSearchHistory(dataList.get(position).getId());
                dataList.remove(position);
                // When the last row goes, clicking the clean-history view runs the same handling
                // as the clear button, which clears stored history and hides the history section.
                if (dataList.size() == 0) {
                    mTvCleanHistory.performClick();
                }
                mHistoryAdapter.notifyDataSetChanged();
            }
        });
        mHistoryListView.setAdapter(mHistoryAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row searches for its text and puts that text into the search box;
                // searchClick also saves it to history again.
                SearchHistoryEntity mEntity = dataList.get(position);
                searchClick(mEntity.getContent());
                mySearchView.setText(mEntity.getContent());//搜索框设置当前历史记录的内容
            }
        });
        /**数据初始化**/
        //获取最近阅读的Title
        getReadTitle();
        //自动弹出键盘
        UiHelper.showSoftKeyboard(context);
        //获取热门搜索词汇
        MainSearchBean homeSearchData = HomeSearchHelper.getHomeSearchData();
        // saveHomeSearchData in requestHotWordList is the counterpart of this call, so a result
        // stored earlier can fill the tags and featured list before the network reply arrives.
        if (homeSearchData != null) {
            //标签
            List<MainSearchBean.LabellistCommenBean> labellist = homeSearchData.getLabellist();
            // A null or empty list leaves the current contents untouched rather than clearing
            // them.
            if (labellist != null && labellist.size() > 0) {
                mHotDataList.clear();
                mHotDataList.addAll(labellist);
                mHotSearchAdapter.notifyDataSetChanged();
            }
            //特色
            List<MainSearchBean.LabellistCommenBean> special = homeSearchData.getSpecial();
            if (special != null && special.size() > 0) {
                mHotSpecialList.clear();
                mHotSpecialList.addAll(special);
                mHotSpecialAdapter.notifyDataSetChanged();
            }
        }
        requestHotWordList();
    }

    @Override
    protected void setListener() {
        mAlpha.setOnClickListener(this);
        mTvCleanHistory.setOnClickListener(this);
        mSearchHotTags.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {

                Intent intent;
                // The tag list is indexed with the adapter's position, so group, id and title come
                // from the tapped tag. Only the group name "person" opens
                // SearchLabelPersonActivity. Every other group, including null, opens
                // BrandHomePageActivity, because the constant is the receiver of equals.
                if ("person".equals(mHotDataList.get(position).getGroup_name())) {//人物标签进入SearchLabelPersonActivity
                    intent = new Intent(context, SearchLabelPersonActivity.class);
                } else {//其余都是一样处理
                    intent = new Intent(context, BrandHomePageActivity.class);
                }

                // The keys tag_id, brand_title and group_name are the ones
                // SearchLabelPersonActivity reads in initViewData.
                intent.putExtra("tag_id", mHotDataList.get(position).getId());
                intent.putExtra("brand_title", mHotDataList.get(position).getTitle());
                intent.putExtra("group_name", mHotDataList.get(position).getGroup_name());
                context.startActivity(intent);
                MobclickAgent.onEvent(context,"ClickTagsSearchNum");
            }
        });
        //搜索框状态切换监听
        mySearchView.setSearchListener(new SearchListener() {
            @Override
            public void onEditStateChange(boolean isEditing) {
                // Entering edit mode shows the history and makes the overlay opaque and clickable.
                // Leaving it hides both and sets alpha to 0, which disarms the overlay branch in
                // onClickEvent.
                if (isEditing) {
                    mLayoutHistory.setVisibility(View.VISIBLE);
                    mHistoryListView.setVisibility(View.VISIBLE);
                    mAlpha.setAlpha(1f);
                    mAlpha.setClickable(true);
                    // History is reloaded from the database each time editing starts, so searches
                    // saved on the result screen appear when the user comes back.
                    showHistoryList();
                } else {
                    mLayoutHistory.setVisibility(View.GONE);
                    mHistoryListView.setVisibility(View.GONE);
                    mAlpha.setAlpha(0f);
                    mAlpha.setClickable(false);
                }
            }

            @Override
            public void searchResult(String Keyword) {
                searchClick(Keyword);
            }

            @Override
            public void searchCancel() {
                ((Activity) context).finish();
            }

            @Override
            public boolean contentKey(int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter triggers a search, so one key press yields one
                // search rather than one each for down and up. Returning true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //请求搜索
                    String keyWord = mySearchView.getContent().trim();
                    // The text was trimmed just above, so input of only spaces becomes empty and
                    // searchClick shows the prompt instead of searching.
                    searchClick(keyWord);
                    return true;
                }
                return false;
            }
        });
        mTvReadContent.setOnClickListener(this);
        // The overlay starts unclickable because the search box is not yet in edit mode.
        mAlpha.setClickable(false);
        mLayoutLookMore.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.layout_look_more:
                Intent Special = new Intent(context, SpecialListActivity.class);
                context.startActivity(Special);
                break;
            case R.id.tv_clean_history:
                // The in-memory list, the adapter and the stored history are cleared together, so
                // positions stay consistent with the database.
                dataList.clear();
                mHistoryAdapter.notifyDataSetChanged();
                SearchDbHelper.clearSearchHistory(1);
                mLayoutHistory.setVisibility(View.GONE);
                break;
            case R.id.view_alpha:
                // This branch acts only while the overlay is opaque, which means during editing.
                // It empties the search box and stops the overlay from taking further clicks.
                if (mAlpha.getAlpha() == 1f) {
                    mySearchView.setText("");
                    mAlpha.setClickable(false);
                }
                break;
            case R.id.tv_read_content:
                MobclickAgent.onEvent(context, "ClickRecentlyRead");
                JumpAgent.jumpFromCommonNews(context, lastRead);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recently-read row is refreshed each time the screen returns, since another screen
        // may have changed what is stored.
        getReadTitle();
    }

    /**
     * 获取最近阅读的标题
     */
    private void getReadTitle() {
        // The recently-read row is hidden when nothing is stored, so its click handler only runs
        // with a non-null lastRead.
        lastRead = ObjectHelper.getLastRead();
        if (lastRead != null) {
            layoutReadRecently.setVisibility(View.VISIBLE);
            mTvReadContent.setText(lastRead.getTitle().toString());
        } else {
            layoutReadRecently.setVisibility(View.GONE);
        }
    }

    //从本地数据库查询历史记录列表，并显示出来
    private void showHistoryList() {
        List<SearchHistoryEntity> list = SearchDbHelper.getSearchHistoryList(1);
        // A null or empty result hides the history header but leaves dataList as it was.
        if (list != null && list.size() > 0) {
            dataList.clear();
            dataList.addAll(list);
            mLayoutHistory.setVisibility(View.VISIBLE);
            mHistoryAdapter.notifyDataSetChanged();
        } else {
            mLayoutHistory.setVisibility(View.GONE);
        }
    }

    //点击搜索之后的操作 keyword:输入的关键字
    private void searchClick(String keyword) {
        // An empty keyword only shows a prompt. Otherwise the keyword is saved with the same
        // second argument 1 that getSearchHistoryList and clearSearchHistory use here, and the
        // result screen opens with it as the "keyword" extra.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(R.string.search_keyword);
        } else {
            SearchDbHelper.saveSearchHistory(keyword, 1);
            Intent intent = new Intent(context, HomeSearchResultActivity.class);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        }
    }


    private void requestHotWordList() {
        // The request sends an empty parameter map.
        HashMap<String, String> map = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getHomeSearchList(map), new RxModelSubscriber<MainSearchBean>() {
            @Override
            protected void onSuccess(MainSearchBean result) {
                // Each list is replaced only when it is non-empty, so a partial reply keeps the
                // earlier entries. The whole result is then stored so the next launch can show it
                // before its own request returns.
                if (result != null) {
                    List<MainSearchBean.LabellistCommenBean> homeSearch = result.getLabellist();
                    if (homeSearch != null && homeSearch.size() > 0) {
                        mHotDataList.clear();
                        mHotDataList.addAll(homeSearch);
                        mHotSearchAdapter.notifyDataSetChanged();
                    }
                    //特色
                    List<MainSearchBean.LabellistCommenBean> special = result.getSpecial();
                    if (special != null && special.size() > 0) {
                        mHotSpecialList.clear();
                        mHotSpecialList.addAll(special);
                        mHotSpecialAdapter.notifyDataSetChanged();
                    }
                    //本地缓存结果
                    HomeSearchHelper.saveHomeSearchData(result);
                }
            }

            // Failures are ignored, so whatever was filled from the helper stays on screen.
            @Override
            protected void onFailure(int statusCode, String error) {
            }
        });
    }


}
