/*
 * Shows a paged, searchable list of articles fetched through EditorApi.ttkNewsList, filtered by
 * keyword, status, date range, sort type and article type. Each popup writes its choice into
 * activity fields and then triggers a refresh. The refresh ends in requestDataListTask, which
 * builds the request map from those fields and hands the resulting page to mRefreshLayout. Status
 * choice lives in three places: the flags on statusList, the applied selectStatusList, and
 * selectStatusCacheList, which remembers the all-articles selection while the free-review type
 * forces its own. The updateTime from each response is sent back on the next request.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.recyclerview.widget.OrientationHelper;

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
import com.cyderix.qctt.ui.editor.adapter.TtkArticleListAdapter;
import com.cyderix.qctt.ui.editor.entity.ArticleEntity;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.editor.entity.SortType;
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

public class TtkArticleManagerActivity extends BaseListViewActivity {
    /**
     * The same list instance is handed to both mAdapter and mRefreshLayout.register, so both work
     * on one shared list.
     */
    private List<ArticleEntity> dataList = new ArrayList<>();
    private TtkArticleListAdapter mAdapter;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    private View statusPopupView;
    /**
     * Every status option from EditorCacheHelper; each entry's select flag is what the popups
     * toggle.
     */
    private List<ArticleStatus> statusList = new ArrayList<>();
    /**
     * Statuses applied to requests, rebuilt from the statusList flags by setSelectStatus; when
     * empty, no status parameter is sent.
     */
    private List<ArticleStatus> selectStatusList = new ArrayList<>();
    /**
     * Copy of the selection made while articleType is 0, used to restore it when switching back
     * from the free-review type.
     */
    private List<ArticleStatus> selectStatusCacheList = new ArrayList<>();
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.layout_condition)
    LinearLayout mLayoutCondition;
    private CalendarView calendarView;
    /**
     * Date popup, created once in showDatePopup and reused so the calendar keeps its selection
     * between openings; the other popups use local variables instead.
     */
    private PopupWindow popupWindow;
    /**
     * Range bounds sent with each request; both are null when no dates are chosen.
     */
    private String startDate, endDate;
    @BindView(R.id.iv_search_delete)
    ImageView mIvSearchDelete;
    @BindView(R.id.tv_type)
    TextView mTvType;
    /**
     * Sort options; showTypePopup leaves exactly one selected after a tap, and a selected type of
     * 0 sends no sort parameter.
     */
    private List<SortType> sortTypeList = new ArrayList<>();
    @BindView(R.id.tv_article_type)
    TextView mTvArticleType;
    /**
     * 文章类型 0全部文章，1免审文章
     */
    private int articleType = 0;
    /**
     * Value returned by the last response and echoed back in the next request; it is null before
     * the first reply.
     */
    private String updateTime;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_article_manager);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mListView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The adapter must exist before register, which ties the list, the adapter and the
        // empty-state view together for paging.
        mAdapter = new TtkArticleListAdapter(context, dataList);
        // The empty state shows a placeholder image and text, pushed down by a 140dp header
        // height.
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("空空如也~~").setEmptyRes(R.mipmap.bg_no_data));
        mRefreshLayout.getEmptyView().setHeaderHeight(DisplayUtils.dp2px(140));
        // The lists are cleared and refilled rather than replaced, because the popups' adapters
        // are later built over these same list instances.
        statusList.clear();
        statusList.addAll(EditorCacheHelper.getTtkArticleStatuses());
        sortTypeList.clear();
        sortTypeList.addAll(EditorCacheHelper.getSortTypes());
        // Passing true seeds selectStatusCacheList with the initial selection before the first
        // request reads selectStatusList.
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
            public void afterTextChanged(Editable editable) {
                mIvSearchDelete.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                // Clearing the box reloads from page 1 directly, so deleting the keyword restores
                // the unfiltered list without pressing search.
                if (editable.length() == 0) {
                    mRefreshLayout.setStartPageNum(1);
                    requestDataListTask();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty search shows a toast and returns false, leaving the action unconsumed.
                // A real search hides the keyboard and refreshes. Any other action is consumed and
                // does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        ToastUtils.showShort("请输入搜索内容");
                        return false;
                    }
                    UiHelper.hideSoftKeyboard(TtkArticleManagerActivity.this);
                    mRefreshLayout.autoRefresh();
                }
                return true;
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_search_delete:
                // Emptying the text fires afterTextChanged, which reloads the list from page 1.
                mEtSearch.setText("");
                break;
            case R.id.tv_status:
                showStatusPopup();
                break;
            case R.id.tv_date:
                showDatePopup();
                break;
            case R.id.tv_type:
                showTypePopup();
                break;
            case R.id.tv_article_type:
                showArticleTypePopup();
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        mAdapter.closeAllItems();
        // The trimmed keyword is captured as a final local, so the success callback highlights
        // against the text this request used even if the box changes meanwhile.
        final String keyword = mEtSearch.getText().toString().trim();
        Map<String, Object> map = new HashMap<>(16);
        map.put("page", mRefreshLayout.getPageNum());
        map.put("keyword", keyword);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        // Statuses are sent as one comma list: the list's toString with brackets and spaces
        // removed, so a list printing as [2, 3] becomes 2,3. With no selection the key is left out
        // and the adapter's status string is not updated.
        if (selectStatusList.size() > 0) {
            map.put("status", selectStatusList.toString().replaceAll("[\\[\\] ]", ""));
            mAdapter.setStatusStr((String) map.get("status"));
        }
        // Only a selected sort with a non-zero type is sent; if several were selected, the last
        // one in the list would overwrite the others.
        for (int i = 0; i < sortTypeList.size(); i++) {
            SortType sortType = sortTypeList.get(i);
            if (sortType.isSelect() && sortType.getType() != 0) {
                map.put("sort", "" + sortType.getType());
            }
        }
        map.put("updateTime", updateTime);
        map.put("type", "" + articleType);
        ParameterUtils.filterParameter(map);
        ApiClient.request(this, ApiFactory.create(EditorApi.class).ttkNewsList(map), new RxModelSubscriber<Pager<ArticleEntity>>() {
            @Override
            protected void onSuccess(Pager<ArticleEntity> tArticlePager) {
                // The value is stored before the page is handed on, so the next request, including
                // a load of the next page, carries it.
                updateTime = tArticlePager.getUpdateTime();
                List<ArticleEntity> list = tArticlePager.getList();
                // Highlighting runs only for a non-empty keyword and a non-empty page. Each title
                // and owner name is replaced by UiHelper.markTitleBlue's result for that keyword,
                // and the list is set back on the pager before the pager goes to the refresh
                // layout.
                if (!TextUtils.isEmpty(keyword) && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ArticleEntity articleEntity = list.get(i);
                        articleEntity.setTitle(UiHelper.markTitleBlue(articleEntity.getTitle(), keyword));
                        articleEntity.setOwnerName(UiHelper.markTitleBlue(articleEntity.getOwnerName(), keyword));
                    }
                    tArticlePager.setList(list);
                }
                mRefreshLayout.onRefreshSuccess(tArticlePager);
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                // Only the error code reaches the refresh layout; errorMsg is not shown here.
                mRefreshLayout.onRefreshFailure(errorCode);
            }
        });
    }

    /**
     * Builds a new popup each time. It is anchored at the window's top right, 10dp in from the
     * edge and just below the status bar plus the title bar.
     */
    private void showArticleTypePopup() {
        View popupView = LayoutInflater.from(TtkArticleManagerActivity.this).inflate(R.layout.popup_ttk_article_title_search, null);
        final TextView tvShowAll = (TextView) popupView.findViewById(R.id.tv_show_all);
        final TextView tvEmptyReview = (TextView) popupView.findViewById(R.id.tv_empty_review);

        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        View parentView = getWindow().getDecorView();
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dp2px(10), getResources().getDimensionPixelSize(R.dimen.status_bar_height) + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        tvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleType = 0;
                popupWindow.dismiss();
                mTvArticleType.setText("全部");
                // Switching to all articles restores the flags saved in selectStatusCacheList,
                // matched by status name. It then re-applies with saving on, so the cache and the
                // applied list agree.
                for (int i = 0; i < statusList.size(); i++) {
                    ArticleStatus articleStatus = statusList.get(i);
                    articleStatus.setSelect(false);
                    for (int j = 0; j < selectStatusCacheList.size(); j++) {
                        ArticleStatus status = selectStatusCacheList.get(j);
                        if (articleStatus.getName().equals(status.getName())) {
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
                // Free-review forces exactly one status, the one at index 1. It applies without
                // saving, so selectStatusCacheList still holds the all-articles choice for a later
                // restore.
                for (int i = 0; i < statusList.size(); i++) {
                    ArticleStatus articleStatus = statusList.get(i);
                    if (i == 1) {
                        articleStatus.setSelect(true);
                    } else {
                        articleStatus.setSelect(false);
                    }
                }
                setSelectStatus(false);
                mRefreshLayout.autoRefresh();
            }
        });
    }

    private void showStatusPopup() {
        // Ignores a second tap while this popup is still on screen, since statusPopupView is the
        // only handle kept on it.
        if (statusPopupView != null && statusPopupView.isShown()) {
            return;
        }
        statusPopupView = LayoutInflater.from(TtkArticleManagerActivity.this).inflate(R.layout.popup_article_search_status, null);
        ListView mListView = (ListView) statusPopupView.findViewById(R.id.mListView);
        // The adapter wraps statusList itself, so the flags changed in the popup are the ones
        // setSelectStatus later reads.
        final StatusListAdapter adapter = new StatusListAdapter(context, statusList);
        mListView.setAdapter(adapter);
        TextView tvClear = (TextView) statusPopupView.findViewById(R.id.tv_clear);
        TextView tvSure = (TextView) statusPopupView.findViewById(R.id.tv_sure);

        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(statusPopupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);
        statusPopupView.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < statusList.size(); i++) {
                    ArticleStatus status = statusList.get(i);
                    status.setSelect(false);
                }
                adapter.notifyDataSetChanged();
                // Clear only unflags; the selection used by requests and the list change after Sure.
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is saved only under the all-articles type, so an edit made under
                // free-review doesn't overwrite the restore point.
                setSelectStatus(articleType == 0);
                popupWindow.dismiss();
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Rebuilds selectStatusList from the flags in statusList order and sets the label. One status
     * shows its name, none or all show 全部, and anything else shows a count; for example, 3 of 5
     * selected reads 共3个.
     */
    private void setSelectStatus(boolean isSaveCacheStatus) {
        selectStatusList.clear();
        for (int i = 0; i < statusList.size(); i++) {
            ArticleStatus status = statusList.get(i);
            if (status.isSelect()) {
                selectStatusList.add(status);
            }
        }
        if (isSaveCacheStatus) {
            selectStatusCacheList.clear();
            selectStatusCacheList.addAll(selectStatusList);
        }
        if (selectStatusList.size() == 1) {
            mTvStatus.setText(selectStatusList.get(0).getName());
        } else if (selectStatusList.size() == 0 || (selectStatusList.size() == statusList.size())) {
            mTvStatus.setText("全部");
        } else {
            mTvStatus.setText("共" + selectStatusList.size() + "个");
        }
    }

    /**
     * Creates a new popup on each opening. Picking a row makes that sort the only selected one,
     * relabels, closes and refreshes; dismissing via the backdrop changes nothing.
     */
    private void showTypePopup() {
        View popupView = LayoutInflater.from(TtkArticleManagerActivity.this).inflate(R.layout.popup_article_search_type, null);
        ListView mListView = (ListView) popupView.findViewById(R.id.mListView);
        final SortTypeListAdapter adapter = new SortTypeListAdapter(context, sortTypeList);
        mListView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);
        popupView.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < sortTypeList.size(); i++) {
                    sortTypeList.get(i).setSelect(false);
                }
                sortTypeList.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                setSelectType();
                popupWindow.dismiss();
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Labels the view with the selected sort's name. With none selected the label keeps its old
     * text, and with several selected the last one wins.
     */
    private void setSelectType() {
        for (int i = 0; i < sortTypeList.size(); i++) {
            SortType sortType = sortTypeList.get(i);
            if (sortType.isSelect()) {
                mTvType.setText(sortType.getName());
            }
        }
    }

    /**
     * The popup and calendar are built only on first use; later calls just show the same popup
     * again.
     */
    private void showDatePopup() {
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(TtkArticleManagerActivity.this).inflate(R.layout.popup_article_search_calendar, null);

            calendarView = (CalendarView) popupView.findViewById(R.id.calendar_view);
            calendarView.setCalendarOrientation(OrientationHelper.HORIZONTAL);
            calendarView.setSelectionType(2);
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
            TextView tvClear = (TextView) popupView.findViewById(R.id.tv_clear);
            TextView tvSure = (TextView) popupView.findViewById(R.id.tv_sure);

            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popupView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
            popupWindow.setOutsideTouchable(true);

            popupView.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear only empties the calendar; the date bounds change when the popup
                    // closes.
                    calendarView.clearSelections();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);
        // The dismiss listener is set on every show and fires however the popup closes (backdrop,
        // Sure or an outside touch), so each close reloads the list.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // One date reads 今天 if it is today, else 共1天; several dates read 共N天, so 5 dates
                // give 共5天. startDate comes from the first entry and endDate from the last. No
                // dates clears both bounds.
                List<Calendar> dates = calendarView.getSelectedDates();
                if (dates.size() > 0) {
                    if (dates.size() == 1) {
                        if (DateTimeUtil.isToday(dates.get(0))) {
                            mTvDate.setText("今天");
                        } else {
                            mTvDate.setText("共1天");
                        }
                    } else {
                        mTvDate.setText("共" + dates.size() + "天");
                    }
                    startDate = DateTimeUtil.formatDateYear(dates.get(0));
                    endDate = DateTimeUtil.formatDateYear(dates.get(dates.size() - 1));
                } else {
                    startDate = endDate = null;
                    mTvDate.setText("全部");
                }
                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void onRightClick() {
        // Unlike the popups, which use autoRefresh, this wipes the keyword, resets to page 1 and
        // requests directly.
        mEtSearch.setText("");
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
        UiHelper.hideSoftKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here that returns RESULT_OK triggers a reload; other results
        // leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            mRefreshLayout.autoRefresh();
        }
    }
}
