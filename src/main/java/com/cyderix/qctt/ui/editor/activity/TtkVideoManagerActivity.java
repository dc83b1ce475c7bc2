/*
 * Shows a paged list of video entries fetched from the editor API and lets the user filter it by
 * keyword, status, sort order, date range and article type. Each filter is held in a field of this
 * activity or in the selection flags of the cached status and sort lists. The popups change those
 * values, and requestDataListTask reads all of them to build the request map. Status picks are
 * copied to a cache list, so that switching the article type back to all can restore what the user
 * chose before the review-exempt type forced a single status. The updateTime of each response is
 * sent back with the next request, and keyword matches are highlighted before the page is passed
 * to the refresh layout.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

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
import com.cyderix.qctt.ui.editor.adapter.SortTypeListAdapter;
import com.cyderix.qctt.ui.editor.adapter.StatusListAdapter;
import com.cyderix.qctt.ui.editor.adapter.TtkVideoListAdapter;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.editor.entity.SortType;
import com.cyderix.qctt.ui.editor.entity.TtkVideoEntity;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频管理
 */
public class TtkVideoManagerActivity extends BaseListViewActivity {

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
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_article_type)
    TextView mTvArticleType;

    private TtkVideoListAdapter mAdapter;
    private List<TtkVideoEntity> dataList = new ArrayList<>();
    private List<ArticleStatus> statusList = new ArrayList<>();
    /**
     * Statuses sent with the request, rebuilt from the flags in statusList by setSelectStatus;
     * when it is empty, no status key is sent.
     */
    private List<ArticleStatus> selectStatusList = new ArrayList<>();
    /**
     * Last status selection applied while the article type allowed free choice; the review-exempt
     * option leaves it untouched, so the all option can restore it by name.
     */
    private List<ArticleStatus> selectStatusCacheList = new ArrayList<>();
    private List<SortType> sortTypeList = new ArrayList<>();

    /**
     * Only the date popup is kept in a field and built once, so the calendar keeps its selection
     * between openings; the other popups are rebuilt on every tap.
     */
    private PopupWindow popupWindow;
    /**
     * Request date bounds; both are null when no range is chosen.
     */
    private String startDate, endDate;
    /**
     * Value from the last successful response, sent with the next request; nothing here resets it
     * when filters change.
     */
    private String updateTime;
    /**
     * 0 means all and 1 means the review-exempt type, matching the two options in
     * showArticleTypePopup.
     */
    private int articleType = 0;//文章类型

    private CalendarView calendarView;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_video_manager);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mListView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The adapter and the refresh layout share dataList, so the layout's page updates are what
        // the adapter shows.
        mAdapter = new TtkVideoListAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean()
                .setEmptyDesc("空空如也~~")
                .setEmptyRes(R.mipmap.bg_no_data));
        // 70 * 2 gives the empty view a 140dp header height.
        mRefreshLayout.getEmptyView().setHeaderHeight(DisplayUtils.dp2px(70 * 2));

        // The status and sort options come from EditorCacheHelper, and their selection flags are
        // read before the first request, because requestDataListTask builds its status and sort
        // keys from them.
        statusList.clear();
        statusList.addAll(EditorCacheHelper.getTtkVideoStatuses());
        sortTypeList.clear();
        sortTypeList.addAll(EditorCacheHelper.getSortTypes());
        // Passing true seeds the status cache, so the all article type has a selection to restore
        // even before the user opens the status popup.
        setSelectStatus(true);
        setSelectType();
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvStatus.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mIvSearchDelete.setOnClickListener(this);
        mTvArticleType.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon shows only while there is text.
                mIvSearchDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Clearing the box, by typing or through the delete icon, reloads from page 1 with
                // no keyword; typing alone does not reload, because a search waits for the
                // keyboard's search action.
                if (s.length() == 0) {
                    mRefreshLayout.setStartPageNum(1);
                    requestDataListTask();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要做的操作
                    if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        ToastUtils.showShort("请输入搜索内容");
                        // Returning false on empty input leaves the action to the keyboard's
                        // default handling; every other action, search or not, is consumed by the
                        // true below.
                        return false;
                    }
                    mRefreshLayout.autoRefresh();
                    UiHelper.hideSoftKeyboard(TtkVideoManagerActivity.this);
                }
                return true;
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_status:
                showStatusPopup();
                break;
            case R.id.tv_date:
                showDatePopup();
                break;
            case R.id.tv_type:
                showTypePopup();
                break;
            case R.id.iv_search_delete:
                mEtSearch.setText("");
                break;
            case R.id.tv_article_type:
                showArticleTypePopup();
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        mAdapter.closeAllItems();
        // The keyword is captured here, so highlighting in the response uses the text as it was
        // when sent, even if the box changes meanwhile.
        final String keyword = mEtSearch.getText().toString().trim();

        // Null dates and an empty keyword are put into the map as they are; filterParameter runs
        // only after every key has been added.
        Map<String, Object> parameter = new HashMap<>(16);
        parameter.put("page", mRefreshLayout.getPageNum());
        parameter.put("keyword", keyword);
        parameter.put("startDate", startDate);
        parameter.put("endDate", endDate);
        if (selectStatusList.size() > 0) {
            // List.toString gives the form "[a, b]", and the regex removes brackets and spaces, so
            // statuses whose strings are 1 and 3 become "1,3". Spaces inside an element's own
            // string are stripped as well.
            parameter.put("status", selectStatusList.toString().replaceAll("[\\[\\] ]", ""));
            // The adapter is only told about statuses when some are selected; with none selected,
            // it keeps the value from an earlier request.
            mAdapter.setStatusStr((String) parameter.get("status"));
        }
        for (int i = 0; i < sortTypeList.size(); i++) {
            SortType sortType = sortTypeList.get(i);
            // Only a selected entry with a non-zero type adds a sort key; if several were
            // selected, the last one in list order wins.
            if (sortType.isSelect() && sortType.getType() != 0) {
                parameter.put("sort", sortType.getType() + "");
            }
        }
        parameter.put("updateTime", updateTime);
        parameter.put("type", articleType + "");
        ParameterUtils.filterParameter(parameter);
        ApiClient.request(this,
                ApiFactory.create(EditorApi.class).ttkVideoList(parameter),
                new RxModelSubscriber<Pager<TtkVideoEntity>>() {
                    @Override
                    protected void onSuccess(Pager<TtkVideoEntity> entityPager) {
                        // This is stored before the list is looked at, so an empty page still
                        // advances updateTime.
                        updateTime = entityPager.getUpdateTime();
                        List<TtkVideoEntity> list = entityPager.getList();
                        // Both the title and the owner name are marked with the keyword; without a
                        // keyword, entries pass through unchanged.
                        if (!TextUtils.isEmpty(keyword) && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                TtkVideoEntity entity = list.get(i);
                                entity.setTitle(UiHelper.markTitleBlue(entity.getTitle(), keyword));
                                entity.setOwnerName(UiHelper.markTitleBlue(entity.getOwnerName(), keyword));
                            }
                            entityPager.setList(list);
                        }
                        mRefreshLayout.onRefreshSuccess(entityPager);
                    }

                    @Override
                    protected void onFailure(int errorCode, String msg) {
                        // Only the error code reaches the refresh layout; the message is dropped.
                        mRefreshLayout.onRefreshFailure(errorCode);
                    }
                });
    }

    //文章类型
    private void showArticleTypePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_ttk_article_title_search, null);
        TextView tvShowAll = view.findViewById(R.id.tv_show_all);
        TextView tvEmptyReview = view.findViewById(R.id.tv_empty_review);
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        View parent = getWindow().getDecorView();
        // The popup is anchored to the top-right of the window, 10dp from the edge and just below
        // the status bar plus the title bar height.
        popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dp2px(10), getResources().getDimensionPixelSize(R.dimen.status_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.title_bar_height));

        tvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleType = 0;
                popupWindow.dismiss();
                mTvArticleType.setText("全部");

                //恢复之前缓存的状态选择
                for (int i = 0; i < statusList.size(); i++) {
                    ArticleStatus articleStatus = statusList.get(i);
                    articleStatus.setSelect(false);
                    for (int j = 0; j < selectStatusCacheList.size(); j++) {
                        ArticleStatus statusCache = selectStatusCacheList.get(j);
                        if (articleStatus.getName().equals(statusCache.getName())) {
                            articleStatus.setSelect(true);
                        }
                    }
                }
                setSelectStatus(true);
                mRefreshLayout.autoRefresh();
            }
        });
        tvEmptyReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleType = 1;
                popupWindow.dismiss();
                mTvArticleType.setText("免审");

                // Review-exempt forces the status at index 1, and only that one, so it depends on
                // the order returned by getTtkVideoStatuses; with fewer than two statuses, none is
                // selected.
                for (int i = 0; i < statusList.size(); i++) {
                    ArticleStatus articleStatus = statusList.get(i);
                    if (i == 1) {
                        articleStatus.setSelect(true);
                    } else {
                        articleStatus.setSelect(false);
                    }
                }
                // Passing false keeps the forced status out of the cache, so all can still restore
                // the user's earlier picks.
                setSelectStatus(false);
                mRefreshLayout.autoRefresh();
            }
        });
    }

    //视频状态
    private void showStatusPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_article_search_status, null);
        ListView listView = view.findViewById(R.id.mListView);
        // The adapter is built over the shared statusList, so the flags it shows are the same
        // objects that setSelectStatus reads.
        final StatusListAdapter adapter = new StatusListAdapter(context, statusList);
        listView.setAdapter(adapter);
        TextView tvClear = view.findViewById(R.id.tv_clear);
        TextView tvSure = view.findViewById(R.id.tv_sure);

        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x9a000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);

        view.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the backdrop skips setSelectStatus, so selectStatusList and the
                // label keep their earlier values, whatever the flags now hold.
                popupWindow.dismiss();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flags are cleared here. The selection, the label, the cache and the list
                // contents change only when Sure is pressed.
                for (int i = 0; i < statusList.size(); i++) {
                    statusList.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true updates the cache even while review-exempt is the article type.
                setSelectStatus(true);
                popupWindow.dismiss();
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Rebuilds selectStatusList from the flags, optionally copies it to the cache, and sets the
     * label: one status shows its name, none or every status shows the all label, and otherwise a
     * count is shown, e.g. 2 of 5 selected gives "共2个".
     */
    private void setSelectStatus(boolean isSetCache) {
        selectStatusList.clear();
        for (int i = 0; i < statusList.size(); i++) {
            ArticleStatus articleStatus = statusList.get(i);
            if (articleStatus.isSelect()) {
                selectStatusList.add(articleStatus);
            }
        }
        if (isSetCache) {
            selectStatusCacheList.clear();
            selectStatusCacheList.addAll(selectStatusList);
        }
        if (selectStatusList.size() == 1) {
            mTvStatus.setText(selectStatusList.get(0).getName());
        } else if (selectStatusList.size() == 0 || selectStatusList.size() == statusList.size()) {
            mTvStatus.setText("全部");
        } else {
            mTvStatus.setText("共" + selectStatusList.size() + "个");
        }
    }

    //展示排序方式
    private void showTypePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_article_search_type, null);
        ListView listView = view.findViewById(R.id.mListView);
        final SortTypeListAdapter adapter = new SortTypeListAdapter(context, sortTypeList);
        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x9a000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);
        view.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sort is single-choice: every flag is cleared before the tapped row is set, so
                // requestDataListTask sees at most one selected sort.
                for (int i = 0; i < sortTypeList.size(); i++) {
                    sortTypeList.get(i).setSelect(false);
                }
                SortType sortType = sortTypeList.get(position);
                sortType.setSelect(true);
                adapter.notifyDataSetChanged();
                setSelectType();
                popupWindow.dismiss();
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Shows the name of the last selected sort type; if none is selected, the label is left
     * unchanged.
     */
    private void setSelectType() {
        for (int i = 0; i < sortTypeList.size(); i++) {
            SortType sortType = sortTypeList.get(i);
            if (sortType.isSelect()) {
                mTvType.setText(sortType.getName());
            }
        }
    }

    //选择日期
    private void showDatePopup() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_article_search_calendar, null);
            calendarView = view.findViewById(R.id.calendar_view);
            //横向翻页
            calendarView.setCalendarOrientation(0);
            //区间选择
            calendarView.setSelectionType(2);
            calendarView.setPreviousMonthIconRes(R.mipmap.ic_calendar_pre);
            calendarView.setNextMonthIconRes(R.mipmap.ic_calendar_next);

            calendarView.setWeekDayTitleTextColor(ContextCompat.getColor(context, R.color.text_black_light));
            calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
            calendarView.setMonthTextColor(ContextCompat.getColor(context, R.color.text_black_light));
            calendarView.setWeekendDayTextColor(ContextCompat.getColor(context, R.color.text_black_light));
            calendarView.setDayTextColor(ContextCompat.getColor(context, R.color.text_black_light));
            // With the selected-day backgrounds made transparent, chosen days are marked only by
            // the text color set below.
            calendarView.setSelectedDayBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            calendarView.setSelectedDayBackgroundEndColor(ContextCompat.getColor(context, R.color.transparent));
            calendarView.setSelectedDayBackgroundStartColor(ContextCompat.getColor(context, R.color.transparent));
            calendarView.setSelectedDayTextColor(ContextCompat.getColor(context, R.color.app_main_text));

            TextView tvClear = view.findViewById(R.id.tv_clear);
            TextView tvSure = view.findViewById(R.id.tv_sure);
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x9a000000));
            popupWindow.setOutsideTouchable(true);
            view.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendarView.clearSelections();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sure only dismisses the popup; the dismiss listener applies the selection,
                    // so closing through the backdrop or an outside touch applies it too.
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);
        // The listener is set anew on every opening and replaces the previous one, so one
        // dismissal triggers only one refresh.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The first and last entries of the selected list become the request bounds; a
                // three-day range shows "共3天", and a single day shows "今天" only when it is today.
                List<Calendar> calendars = calendarView.getSelectedDates();
                if (calendars.size() > 0) {
                    if (calendars.size() == 1) {
                        if (DateTimeUtil.isToday(calendars.get(0))) {
                            mTvDate.setText("今天");
                        } else {
                            mTvDate.setText("共1天");
                        }
                    } else {
                        mTvDate.setText("共" + calendars.size() + "天");
                    }
                    startDate = DateTimeUtil.formatDateYear(calendars.get(0));
                    endDate = DateTimeUtil.formatDateYear(calendars.get(calendars.size() - 1));
                } else {
                    // An empty selection, for example after Clear, removes both bounds and resets
                    // the label to all.
                    startDate = endDate = null;
                    mTvDate.setText("全部");
                }
                // The list refreshes on every dismissal, even if the dates did not change.
                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void onRightClick() {
        mEtSearch.setText("");
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
        UiHelper.hideSoftKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result reloads the list, whatever the request code.
        if (resultCode == RESULT_OK) {
            mRefreshLayout.autoRefresh();
        }
    }

}
