/*
 * Shows a paged list of users fetched from the editor API, narrowed by a search keyword, a set of
 * selected statuses and an optional date range. The refresh layout inherited from
 * BaseListViewActivity owns paging and fills dataList, which the adapter also renders. Filter
 * state lives in fields (selectStatusList, startDate, endDate, updateTime), and
 * requestDataListTask reads all of them on each load. The status popup, the date popup, the search
 * box and the right-hand action change that state and then reload through autoRefresh or a direct
 * request.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;

import butterknife.BindView;

import com.applikeysolutions.cosmocalendar.utils.SelectionType;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.EditorCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.editor.adapter.StatusListAdapter;
import com.cyderix.qctt.ui.editor.adapter.TtkUserListAdapter;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.editor.entity.TtkUserEntity;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TtkUserManagerActivity extends BaseListViewActivity {
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.layout_condition)
    LinearLayout mLayoutCondition;
    @BindView(R.id.iv_search_delete)
    ImageView mIvSearchDelete;

    //数据列表相关
    private TtkUserListAdapter mAdapter;
    /**
     * Shared with the adapter and registered with the refresh layout, which fills it from each
     * page result; it must stay the same list instance.
     */
    private List<TtkUserEntity> dataList = new ArrayList<>();

    //状态筛选条件相关
    private List<ArticleStatus> statusList = new ArrayList<>();
    /**
     * Snapshot of the selected entries of statusList, rebuilt only by setSelectStatus, so toggles
     * in the popup reach requests only after Confirm.
     */
    private List<ArticleStatus> selectStatusList = new ArrayList<>();

    //日期筛选条件相关
    private String startDate;
    /**
     * Range bounds sent to the API; both are null when no date is chosen, meaning all time.
     */
    private String endDate;
    /**
     * The date popup and its calendar are built once and reused, so the picked range stays visible
     * when the popup is reopened.
     */
    private PopupWindow popupWindow;
    private CalendarView calendarView;

    //查看更新相关
    private String updateTime; //请求成功返回


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_user_manager);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mListView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mAdapter = new TtkUserListAdapter(context, dataList);
        // Registration ties dataList and the adapter to the refresh layout, which also shows the
        // given empty-state text and image when a result has no rows.
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("空空如也~~").setEmptyRes(R.mipmap.bg_no_data));
        mRefreshLayout.getEmptyView().setHeaderHeight(DisplayUtils.dp2px(140f));

        //加载状态列表并显示选中状态
        statusList.clear();
        statusList.addAll(EditorCacheHelper.getTtkUserStatuses());
        // Selection is taken from the cached statuses before the first request, so cached selected
        // statuses already filter the initial load.
        setSelectStatus();

        requestDataListTask(); //默认选中状态和全部时间
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvStatus.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mIvSearchDelete.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable str) {
                // Typing only toggles the clear icon; a search runs on the IME search action, but
                // emptying the box reloads from page 1 so the unfiltered list comes back.
                mIvSearchDelete.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
                if (str.length() == 0) {
                    mRefreshLayout.setStartPageNum(1);
                    requestDataListTask();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank query shows a toast and returns false, leaving the action
                    // unconsumed; every other action returns true.
                    if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        ToastUtils.showShort("请输入搜索内容");
                        return false;
                    }
                    mRefreshLayout.autoRefresh();
                    UiHelper.hideSoftKeyboard(TtkUserManagerActivity.this);
                }
                return true;
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_search_delete:
                // Clearing the text triggers the watcher above, which resets to page 1 and
                // reloads.
                mEtSearch.setText("");
                break;
            case R.id.tv_status:
                showStatusPopup();
                break;
            case R.id.tv_date:
                showDatePopup();
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        // Asks the adapter to close all items before the list is reloaded.
        mAdapter.closeAllItems();
        final String keyword = mEtSearch.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>(16);
        map.put("page", mRefreshLayout.getPageNum());
        map.put("keyword", keyword);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        // With nothing selected the status key is left out of the request; with every status
        // selected all are sent, though both cases show the same label.
        if (selectStatusList.size() > 0) {
            // Joins the selection by stripping brackets and spaces from the list's toString, so
            // elements printing as 1 and 3 give "[1, 3]" then "1,3".
            map.put("status", selectStatusList.toString().replaceAll("[\\[\\] ]", ""));
            mAdapter.setStatusStr(map.get("status"));
        }
        // Sends back the update time from the last successful response; it is null on the first
        // request.
        map.put("updateTime", updateTime);
        ParameterUtils.filterParameter(map);

        ApiClient.request(this, ApiFactory.create(EditorApi.class).ttkUserList(map), new RxModelSubscriber<Pager<TtkUserEntity>>() {
            @Override
            protected void onSuccess(Pager<TtkUserEntity> result) {
                updateTime = result.getUpdateTime();
                List<TtkUserEntity> list = result.getList();
                // On a keyword search each author name is replaced by the result of markTitleBlue
                // for that keyword before the page is handed to the refresh layout.
                if (!TextUtils.isEmpty(keyword) && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        TtkUserEntity entity = list.get(i);
                        entity.setAuthorName(UiHelper.markTitleBlue(entity.getAuthorName(), keyword));
                    }
                    result.setList(list);
                }
                mRefreshLayout.onRefreshSuccess(result);
            }

            @Override
            protected void onFailure(int code, String message) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });

    }

    /**
     * 筛选菜单 - 状态显示
     */
    private void showStatusPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_article_search_status, null);
        ListView listView = (ListView) contentView.findViewById(R.id.mListView);
        // A new popup and adapter are built on each open, but both share statusList, so toggles
        // change the cached entries directly.
        final StatusListAdapter adapter = new StatusListAdapter(context, statusList);
        listView.setAdapter(adapter);

        TextView tvClear = (TextView) contentView.findViewById(R.id.tv_clear);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        final PopupWindow mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(contentView);
        // Semi-transparent dark background behind the popup content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(mLayoutCondition, 0, 0);

        //遮罩层点击事件
        contentView.findViewById(R.id.view_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        //清除状态 statusList 的选中
        tvClear.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear unflags every status; selectStatusList and the label follow only on
                // Confirm, which also reloads.
                for (int i = 0; i < statusList.size(); i++) {
                    statusList.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        //确定选定状态
        tvSure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectStatus();
                mPopupWindow.dismiss();
                // autoRefresh reloads with the new selection through the refresh layout.
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 状态选定后,赋值给 mTvStatus
     */
    private void setSelectStatus() {
        // Rebuilds the selection and the label, for example 3 of 5 statuses selected shows "共3个",
        // one shows its name, and none or all show "全部".
        selectStatusList.clear();
        for (int i = 0; i < statusList.size(); i++) {
            ArticleStatus entity = statusList.get(i);
            if (entity.isSelect()) {
                selectStatusList.add(entity);
            }
        }
        if (selectStatusList.size() == 1) {
            mTvStatus.setText(selectStatusList.get(0).getName());
        } else if (selectStatusList.size() == 0 || selectStatusList.size() == statusList.size()) {
            mTvStatus.setText("全部");
        } else {
            mTvStatus.setText("共" + selectStatusList.size() + "个");
        }
    }

    /**
     * 时间筛选
     */
    private void showDatePopup() {
        // Built only on first use; later calls just show the same popup again.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_article_search_calendar, null);
            calendarView = (CalendarView) contentView.findViewById(R.id.calendar_view);
            calendarView.setCalendarOrientation(OrientationHelper.HORIZONTAL);
            // Range mode lets the user pick a span, and getSelectedDates then returns the days of
            // that span.
            calendarView.setSelectionType(SelectionType.RANGE);    //开启范围选择
            calendarView.setPreviousMonthIconRes(R.mipmap.ic_calendar_pre);
            calendarView.setNextMonthIconRes(R.mipmap.ic_calendar_next);
            calendarView.setWeekDayTitleTextColor(ContextCompat.getColor(context, R.color.text_black_light));
            calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
            calendarView.setMonthTextColor(ContextCompat.getColor(context, R.color.text_black_light));
            calendarView.setWeekendDayTextColor(ContextCompat.getColor(context, R.color.text_black_light));
            calendarView.setDayTextColor(ContextCompat.getColor(context, R.color.text_black_light));
            calendarView.setSelectedDayBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            calendarView.setSelectedDayBackgroundEndColor(ContextCompat.getColor(context, R.color.transparent));
            calendarView.setSelectedDayBackgroundStartColor(ContextCompat.getColor(context, R.color.transparent));
            calendarView.setSelectedDayTextColor(ContextCompat.getColor(context, R.color.app_main_text));

            TextView tvClear = (TextView) contentView.findViewById(R.id.tv_clear);
            TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);

            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
            popupWindow.setOutsideTouchable(true);

            //遮罩层点击事件
            contentView.findViewById(R.id.view_back).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            //清除时间选定
            tvClear.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing only empties the calendar; dates and the label are updated in the
                    // dismiss listener.
                    calendarView.clearSelections();
                }
            });

            //确定选定时间
            tvSure.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm simply dismisses, and the dismiss listener applies the range;
                    // dismissing by the backdrop or an outside touch applies it the same way.
                    popupWindow.dismiss();
                }
            });
        }

        //显示PopupWindow
        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);

        //设置消失监听,以设置选定时间
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // With a single day selected the label is "今天" if it is today, otherwise "共1天";
                // with a range the label counts its days, for example 7 selected days give "共7天".
                List<Calendar> selectedDates = calendarView.getSelectedDates();
                if (selectedDates.size() > 0) {  //已选定时间
                    if (selectedDates.size() == 1) {
                        if (DateTimeUtil.isToday(selectedDates.get(0))) {
                            mTvDate.setText("今天");
                        } else {
                            mTvDate.setText("共1天");
                        }
                    } else {
                        mTvDate.setText("共" + selectedDates.size() + "天");
                    }
                    // The first and last entries of the selection become the start and end sent as
                    // the range.
                    startDate = DateTimeUtil.formatDateYear(selectedDates.get(0));
                    endDate = DateTimeUtil.formatDateYear(selectedDates.get(selectedDates.size() - 1));
                } else {  //未选定时间
                    // With no selection both bounds are cleared, so the next load covers all
                    // dates.
                    startDate = endDate = null;
                    mTvDate.setText("全部");
                }
                // Every dismissal reloads the list with the current range.
                mRefreshLayout.autoRefresh();
            }
        });
    }


    @Override
    protected void onRightClick() {
        // Resets the search and reloads from page 1 directly rather than through autoRefresh, then
        // hides the keyboard.
        mEtSearch.setText("");
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
        UiHelper.hideSoftKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful return from a started activity reloads the list; the request code is not
        // checked.
        if (resultCode == Activity.RESULT_OK) {
            mRefreshLayout.autoRefresh();
        }
    }
}
