/*
 * Shows an author ranking in two modes chosen by radio buttons, monthly (type 1) and all-time
 * (type 2), plus a popup for picking a month. The "type" argument becomes rankType and is sent
 * with both the month-list and ranking requests. initViewData loads only the month list; the
 * ranking itself is requested on every fragment resume, mode switch and month pick, always as page
 * 1 with load-more disabled. Each ranking result also tells the host TtkRankingListActivity
 * whether to show its share action.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.home.activity.TtkRankingListActivity;
import com.cyderix.qctt.ui.home.adapter.MonthListAdapter;
import com.cyderix.qctt.ui.home.adapter.TtkRankingAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorRankEntity;
import com.cyderix.qctt.ui.home.entity.AuthorRankPager;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TtkRankingFragment extends BaseListViewFragment implements ScrollableHelper.ScrollableContainer {

    private List<AuthorRankEntity> dataList = new ArrayList<>();
    private TtkRankingAdapter mAdapter;

    @BindView(R.id.rb_month)
    RadioButton mRbMonth;
    @BindView(R.id.rb_all)
    RadioButton mRbAll;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    private int rankType;

    /**
     * 1 means monthly and 2 all-time, as set in onClickEvent; it is passed to the adapter and to
     * every ranking request.
     */
    private int type = 1;
    private List<String> monthList = new ArrayList<>();
    /**
     * Stays null until a month is picked in the popup, even though requestMonthList already shows
     * the first month in mTvMonth.
     */
    private String selectMonth;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ttk_ranking_listview, null);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mRbMonth.setOnClickListener(this);
        mRbAll.setOnClickListener(this);
        mTvMonth.setOnClickListener(this);
    }

    @Override
    protected void initViewData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent.
            rankType = bundle.getInt("type");
        }
        mAdapter = new TtkRankingAdapter(context, dataList, type);
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.setListHeaderHeight(DisplayUtils.dp2px(100));
        mRefreshLayout.getEmptyView().setBackgroundColor(getResources().getColor(R.color.white));

        // Load-more is off because requestDataListTask always asks for page 1.
        mRefreshLayout.setNeverLoadMore(true);
        requestMonthList();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads with whatever type, rankType and selectMonth currently hold.
        requestDataListTask();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rb_month://月
                // Clearing and showing the loading state first keeps old-mode rows off screen
                // until the new result arrives. The month picker reappears only if it already has
                // text, which happens after a non-empty month list.
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.getEmptyView().showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.LOADING));
                if (!TextUtils.isEmpty(mTvMonth.getText().toString())) {
                    mTvMonth.setVisibility(View.VISIBLE);
                }
                type = 1;
                mAdapter.setType(1);
                mRefreshLayout.setStartPageNum(1);
                requestDataListTask();
                break;
            case R.id.rb_all://历史
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.getEmptyView().showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.LOADING));
                // All-time hides the month picker, but selectMonth keeps its value and is still
                // sent with the request.
                mTvMonth.setVisibility(View.GONE);
                type = 2;
                mAdapter.setType(2);
                mRefreshLayout.setStartPageNum(1);
                requestDataListTask();
                break;
            case R.id.tv_month://月份选择
                // A new popup is built on each click from monthList, which is empty until
                // requestMonthList succeeds with data.
                final ListPopupWindow popupWindow = new ListPopupWindow(context);
                MonthListAdapter monthListAdapter = new MonthListAdapter(context, monthList);
                popupWindow.setAdapter(monthListAdapter);
                popupWindow.setAnchorView(mTvMonth);
                popupWindow.setVerticalOffset(DisplayUtils.dp2px(2));
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置下拉框的监听事件
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupWindow.dismiss();
                        // Stores the pick and reloads using the current type.
                        selectMonth = monthList.get(position);
                        mTvMonth.setText(selectMonth);
                        //此处执行筛选月记录的逻辑
                        requestDataListTask();
                    }
                });

                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_white_10));
                popupWindow.show();
                break;
        }
    }

    private void requestMonthList() {
        Map<String, String> map = new HashMap<>(16);
        map.put("rankType", "" + rankType);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getTtkRankMonthList(map), new RxModelSubscriber<List<String>>() {
            @Override
            protected void onSuccess(List<String> data) {
                // A non-empty list shows the picker only in monthly mode, displays the first month
                // and replaces monthList in place; an empty list hides the picker.
                if (data.size() > 0) {
                    if (type == 1) {
                        mTvMonth.setVisibility(View.VISIBLE);
                    } else {
                        mTvMonth.setVisibility(View.GONE);
                    }
                    mTvMonth.setText(data.get(0));
                    monthList.clear();
                    monthList.addAll(data);
                } else {
                    mTvMonth.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(int statusCode, String msg) {

            }
        });
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", "1");
        map.put("type", "" + type);
        map.put("rankType", "" + rankType);
        map.put("month", selectMonth);
        ParameterUtils.filterParameter(map);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getTtkRankList(map), new RxModelSubscriber<AuthorRankPager<AuthorRankEntity>>() {
            @Override
            protected void onSuccess(AuthorRankPager<AuthorRankEntity> data) {
                // The host activity is cast to TtkRankingListActivity, so this fragment only works
                // inside it. An empty result hides share and passes an empty list so the layout
                // shows its empty state.
                if (data.getList().size() > 0) {
                    ((TtkRankingListActivity) getActivity()).showShare(true);
                    mRefreshLayout.onRefreshSuccess(data.getList());
                } else {
                    ((TtkRankingListActivity) getActivity()).showShare(false);
                    mRefreshLayout.onRefreshSuccess(new ArrayList<AuthorRankEntity>());
                }
            }

            @Override
            protected void onFailure(int statusCode, String msg) {
                mRefreshLayout.onRefreshFailure(statusCode);
            }
        });
    }

    /**
     * These getters return the same type, rankType and month values that requestDataListTask
     * sends.
     */
    public int getType() {
        return type;
    }

    public int getRankType() {
        return rankType;
    }

    public String getSelectMonth() {
        return selectMonth;
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }
}
