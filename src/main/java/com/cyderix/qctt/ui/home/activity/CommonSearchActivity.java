/*
 * Search screen that serves one of three search types, chosen by the "type" extra. It shows the
 * stored history for that type and saves each non-empty query. It then opens the result screen
 * that matches the type. History is read from SearchDbHelper into dataList, which the adapter
 * displays. The list is reloaded on setup and on every resume. A search can start from the Enter
 * key, from the search view's callback, or from a tap on a history entry, and all three go through
 * searchClick.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.db.SearchDbHelper;
import com.cyderix.qctt.cache.db.entity.SearchHistoryEntity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.activity.ChooseCarResultActivity;
import com.cyderix.qctt.ui.home.adapter.SearchHistoryAdapter;
import com.cyderix.qctt.ui.home.listener.SearchListener;
import com.cyderix.qctt.ui.home.view.CommonSearchView;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchActivity extends BaseCustomActivity {
    /**
     * Any value other than these three, including the default 0, still saves history but opens no
     * result screen.
     */
    public static final int TYPE_MAIN = 0X01;
    public static final int TYPE_CAR = 0X02;
    public static final int TYPE_TTK = 0X03;

    @BindView(R.id.commonSearchView)
    CommonSearchView mSearchView;
    @BindView(R.id.tv_clean_history)
    TextView mTvCleanHistory;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.layout_history)
    LinearLayout mLayoutHistory;

    private SearchHistoryAdapter mAdapter;
    /**
     * Keys both the stored history and the target result screen; it stays 0 when the extra is
     * missing.
     */
    private int type;
    /**
     * Adapter callbacks and item clicks index into this list by position.
     */
    private List<SearchHistoryEntity> dataList = new ArrayList<>();

    @Override
    protected void onActivityCreated() {
        // The status bar font is set before the layout is inflated.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.activity_common_search);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mAdapter = new SearchHistoryAdapter(context, dataList, new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onDelete(int position) {
                // The database row is deleted by id before the list entry is removed, while the
                // position still points at it.
                SearchDbHelper.deleteSearchHistory(dataList.get(position).getId());
                dataList.remove(position);
                if (dataList.size() == 0) {
                    // Removing the last entry fires the clean-history click, which also clears the
                    // stored history for this type, empties the search text and hides the history
                    // layout.
                    mTvCleanHistory.performClick();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryEntity entity = dataList.get(position);
                // A tapped entry is searched again, so it is saved again as well.
                searchClick(entity.getContent());
            }
        });

        // 从Intent中获取搜索类型
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        // 读取当前搜索类型的历史搜索记录，显示历史记录布局
        showHistoryList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume makes a keyword saved just before a result screen opened appear when
        // the user returns.
        showHistoryList();
    }

    @Override
    protected void setListener() {
        // Clicks on the clean-history text are handled by this activity's own click listener.
        mTvCleanHistory.setOnClickListener(this);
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
                // Only the key-down event counts, so a single Enter press does not also search
                // again on key-up; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Trimmed here, so input made only of spaces is treated as empty; searchResult
                    // passes content untrimmed.
                    String keyword = mSearchView.getContent().trim();
                    searchClick(keyword);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.tv_clean_history) {
            // The screen is cleared before the database so the list empties at once.
            dataList.clear();
            mAdapter.notifyDataSetChanged();
            //数据库删除当前类型的搜索历史数据
            SearchDbHelper.clearSearchHistory(type);
            mSearchView.setText("");
            mLayoutHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 展示搜索历史记录
     */
    private void showHistoryList() {
        // A null or empty result hides the history section.
        List<SearchHistoryEntity> searchList = SearchDbHelper.getSearchHistoryList(type);
        if (searchList != null && searchList.size() > 0) {
            dataList.clear();
            dataList.addAll(searchList);
            mLayoutHistory.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            mLayoutHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索按钮的点击事件
     */
    private void searchClick(String keyword) {
        // Null or empty keywords only show a toast, and nothing is saved.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(R.string.search_keyword);
        } else {

            // History is saved for every type before navigating, TYPE_MAIN included.
            SearchDbHelper.saveSearchHistory(keyword, type);
            switch (type) {
                case TYPE_MAIN:
                    // TYPE_MAIN opens nothing after saving.
                    break;
                case TYPE_CAR: {
                    Intent intent = new Intent(context, ChooseCarResultActivity.class);
                    // Opens the car result screen with a fixed type of 0 and the keyword as
                    // "content".
                    intent.putExtra("type", 0);
                    intent.putExtra("content", keyword);
                    startActivity(intent);
                    break;
                }
                case TYPE_TTK: {
                    Intent intent = new Intent(context, TtkSearchResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
