/*
 * Shows the editor's list of original articles with four filters (status, date range, author and
 * content type) plus a keyword search, and reloads the list whenever one of them changes. The
 * filter choices live in fields (statusList/selectStatusList, startDate/endDate, articleType) and
 * in EditorSpHelper/EditorCacheHelper storage. requestDataListTask reads all of them into one
 * request map and passes the page result to mRefreshLayout. The status and type popups are built
 * again on every opening, while the date popup and its calendar are built once and reused, so the
 * chosen range survives between openings. initViewData must load the stored filters before its
 * first request so that this request already applies them.
 */
package com.cyderix.qctt.ui.editor.activity;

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
import com.cyderix.qctt.cache.sp.EditorSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.editor.adapter.ArticleListAdapter;
import com.cyderix.qctt.ui.editor.adapter.StatusListAdapter;
import com.cyderix.qctt.ui.editor.entity.ArticleEntity;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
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
 * 描述：编辑器--文章管理
 * <p>
 */

public class OriginalArticleManagerActivity extends BaseListViewActivity {

    @BindView(R.id.iv_publish)
    ImageView mIvPublish;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.layout_condition)
    LinearLayout mLayoutCondition;

    /**
     * Request code for the author picker; onActivityResult compares against it to refresh the
     * author label.
     */
    private static final int REQUEST_CODE_AUTHOR = 2;

    private ArticleListAdapter mAdapter;
    /**
     * Backing list shared by mAdapter and mRefreshLayout; the same instance is passed to both, so
     * rows come from whatever the refresh layout puts in it.
     */
    private List<ArticleEntity> dataList = new ArrayList<>();
    /**
     * Built once by showDatePopup and kept, so the calendar's selection persists between openings
     * of the date popup.
     */
    private CalendarView calendarView;
    /**
     * Used only by the date popup; the status and type popups declare local variables of the same
     * name that shadow this field.
     */
    private PopupWindow popupWindow;
    private String startDate;//开始日期
    private String endDate;//结束日期
    /**
     * Taken from each successful response and sent back as "updateTime" on the next request; it is
     * null until the first response arrives.
     */
    private String updateTime;//上拉加载更多标记
    @BindView(R.id.iv_search_delete)
    ImageView mIvSearchDelete;
    @BindView(R.id.tv_article_type)
    TextView mTvArticleType;

    /**
     * All statuses with their select flags, loaded from EditorCacheHelper; the status popup works
     * on these same objects.
     */
    private List<ArticleStatus> statusList = new ArrayList<>();
    /**
     * The subset of statusList whose flag is set, rebuilt only by setSelectStatus;
     * requestDataListTask sends it as the status filter.
     */
    private List<ArticleStatus> selectStatusList = new ArrayList<>();
    // 内容类型 0/全部；1/文章；2/视频
    private int articleType = 0;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_original_article_manager);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        //设置透明背景颜色
        mListView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mAdapter = new ArticleListAdapter(context, dataList);
        //注册到列表
        mRefreshLayout.register(dataList, mAdapter,
                new EmptyBean().setEmptyDesc("空空如也~~").setEmptyRes(R.mipmap.bg_no_data));
        //空数据视图头部高度
        mRefreshLayout.getEmptyView().setHeaderHeight(DisplayUtils.dp2px(140));

        //初始化状态筛选列表数据
        statusList.clear();
        // Must be filled before setSelectStatus below, which derives both selectStatusList and the
        // label from it.
        statusList.addAll(EditorCacheHelper.getArticleStatuses());

        //初始化查看内容类型 0/全部；1/文章；2/视频
        articleType = EditorSpHelper.getSelectArticleType();
        // A stored value other than 0, 1 or 2 leaves the label as the layout set it, while the
        // value is still sent as the type.
        switch (articleType) {
            case 0:
                mTvArticleType.setText("全部");
                break;
            case 1:
                mTvArticleType.setText("只看文章");
                break;
            case 2:
                mTvArticleType.setText("只看视频");
                break;
            default:
                break;
        }
        //初始化状态显示
        setSelectStatus();

        setAuthorText();
        // Runs after every stored filter has been read, so the first page already applies them.
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvPublish.setOnClickListener(this);
        mTvStatus.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvAuthor.setOnClickListener(this);
        mIvSearchDelete.setOnClickListener(this);
        mTvArticleType.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by typing or by the delete icon, resets to page 1 and reloads
                // without a keyword; entering text sends nothing until the search key is pressed.
                if (s.length() > 0) {
                    mIvSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    mIvSearchDelete.setVisibility(View.GONE);
                    if (s.length() == 0) {
                        mRefreshLayout.setStartPageNum(1);
                        requestDataListTask();
                    }
                }
            }
        });

        //键盘搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = mEtSearch.getText().toString().trim();
                    // An empty or whitespace-only query shows a toast and returns false; any other
                    // editor action is consumed without searching.
                    if (TextUtils.isEmpty(searchStr)) {
                        ToastUtils.showShort("请输入搜索内容");
                        return false;
                    }
                    UiHelper.hideSoftKeyboard(OriginalArticleManagerActivity.this);
                    mRefreshLayout.autoRefresh();
                    return true;
                }
                return true;//消耗掉事件
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_search_delete://清空搜索框
                mEtSearch.setText("");
                break;
            case R.id.iv_publish://发布文章
                startActivity(EditorStep1Activity.class);
                break;
            case R.id.tv_status://筛选状态
                showStatusPopup();
                break;
            case R.id.tv_date://筛选日期
                showDatePopup();
                break;
            case R.id.tv_article_type://全部/只看文章/只看视频
                showArticleTypePopup();
                break;
            case R.id.tv_author://选择作者
                //跳转作者选择页面
                Intent intent = new Intent(context, ChooseAuthorActivity.class);
                startActivityForResult(intent, REQUEST_CODE_AUTHOR);
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        // Closes any open item in the adapter before new data replaces the list.
        mAdapter.closeAllItems();
        // Held in a final local so that onSuccess highlights the keyword that was actually sent,
        // even if the box changes while the request is pending.
        final String keyword = mEtSearch.getText().toString().trim();
        Map<String, Object> params = new HashMap<>(16);
        // Uses whatever page mRefreshLayout holds; onRightClick and the text watcher set the start
        // page to 1 before calling here.
        params.put("page", mRefreshLayout.getPageNum());
        params.put("keyword", keyword);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // Author ids are read from EditorSpHelper on every request rather than kept in a field.
        params.put("authors", EditorSpHelper.getSelectAuthorIds());
        // Sent as a string: "0" for all, "1" for articles, "2" for videos.
        params.put("type", articleType + "");
        if (selectStatusList.size() > 0) {
            // List.toString gives, for example, "[a, b]" from each status's toString; the regex
            // removes the brackets and spaces, leaving "a,b". With no status selected the key is
            // left out.
            params.put("status", selectStatusList.toString().replaceAll("[\\[\\] ]", ""));
            mAdapter.setStatusStr(params.get("status") + "");
        }
        params.put("updateTime", updateTime);
        ParameterUtils.filterParameter(params);
        ApiClient.request(this, ApiFactory.create(EditorApi.class).originalNewsList(params),
                new RxModelSubscriber<Pager<ArticleEntity>>() {
                    @Override
                    protected void onSuccess(Pager<ArticleEntity> data) {
                        // Saved before the list is handled, so the next request carries the marker
                        // from this response.
                        updateTime = data.getUpdateTime();
                        List<ArticleEntity> list = data.getList();
                        // 如果输入搜索内容，标记标题中的搜索词
                        if (!TextUtils.isEmpty(keyword) && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ArticleEntity entity = list.get(i);
                                entity.setTitle(UiHelper.markTitleBlue(entity.getTitle(), keyword));
                            }
                            data.setList(list);
                        }
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Only the error code reaches mRefreshLayout; msg is not shown here.
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    /**
     * 筛选：全部/只看文章/只看视频
     */
    private void showArticleTypePopup() {
        // A new popup and new listeners are built on every call, so nothing is reused between
        // openings.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_article_title_search, null);
        TextView tvShowAll = contentView.findViewById(R.id.tv_show_all);
        TextView tvOnlyArticle = contentView.findViewById(R.id.tv_only_article);
        TextView tvOnlyVideo = contentView.findViewById(R.id.tv_only_video);
        //PopupWindow参数设置
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        //PopupWindow弹出位置：右上角，标题栏下方
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.RIGHT | Gravity.TOP, DisplayUtils.dp2px(10), getResources().getDimensionPixelSize(R.dimen.status_bar_height)
                        + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        //以下为弹窗点击事件
        tvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice sets the field that requestDataListTask reads, stores it so
                // initViewData restores it next time, updates the label and refreshes the list.
                articleType = 0;
                EditorSpHelper.saveSelectArticleType(articleType);
                popupWindow.dismiss();
                mTvArticleType.setText("全部");
                mRefreshLayout.autoRefresh();
            }
        });

        tvOnlyArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleType = 1;
                EditorSpHelper.saveSelectArticleType(articleType);
                popupWindow.dismiss();
                mTvArticleType.setText("只看文章");
                mRefreshLayout.autoRefresh();
            }
        });

        tvOnlyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleType = 2;
                EditorSpHelper.saveSelectArticleType(articleType);
                popupWindow.dismiss();
                mTvArticleType.setText("只看视频");
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 筛选类型的弹窗
     */
    private void showStatusPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_article_search_status, null);
        ListView mListView = contentView.findViewById(R.id.mListView);
        // The adapter is given statusList itself, not a copy.
        final StatusListAdapter adapter = new StatusListAdapter(context, statusList);
        mListView.setAdapter(adapter);
        TextView tvClear = contentView.findViewById(R.id.tv_clear);
        TextView tvSure = contentView.findViewById(R.id.tv_sure);

        //PopupWindow参数设置
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
        popupWindow.setOutsideTouchable(true);
        //PopupWindow弹出位置：筛选栏下方
        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);
        //以下为弹窗点击事件
        contentView.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Clear only resets the flags in memory and redraws the list; nothing is saved or
        // requested until Sure is pressed.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空选择
                for (int i = 0; i < statusList.size(); i++) {
                    statusList.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Sure saves the flags, rebuilds selectStatusList and the label, then refreshes; closing
        // by the backdrop or by an outside touch skips all of these steps.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存选择的
                EditorCacheHelper.saveArticleStatuses(statusList);
                setSelectStatus();
                popupWindow.dismiss();
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 筛选选中的状态列表；显示
     */
    private void setSelectStatus() {
        // Cleared first so that repeated calls don't add duplicate entries.
        selectStatusList.clear();
        for (int i = 0; i < statusList.size(); i++) {
            ArticleStatus status = statusList.get(i);
            if (status.isSelect()) {
                selectStatusList.add(status);
            }
        }
        // Example with 5 statuses: one selected shows its name, none or all 5 show "全部", and 3
        // selected show "共3个".
        if (selectStatusList.size() == 1) {//单独选择
            mTvStatus.setText(selectStatusList.get(0).getName());
        } else if (selectStatusList.size() == 0 || selectStatusList.size() == statusList.size()) {// 全部
            mTvStatus.setText("全部");
        } else {// 多个
            mTvStatus.setText("共" + selectStatusList.size() + "个");
        }
    }

    /**
     * 筛选日期的弹窗
     */
    private void showDatePopup() {
        // Built only on the first call; later calls reuse the popup and calendarView, which keeps
        // the previous selection.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_article_search_calendar, null);
            calendarView = contentView.findViewById(R.id.calendar_view);

            calendarView.setCalendarOrientation(0);//水平方向
            calendarView.setSelectionType(2);//范围选择
            calendarView.setPreviousMonthIconRes(R.mipmap.ic_calendar_pre);
            calendarView.setNextMonthIconRes(R.mipmap.ic_calendar_next);

            int mainTextColor = ContextCompat.getColor(context, R.color.text_black_light);
            calendarView.setWeekDayTitleTextColor(mainTextColor);
            calendarView.setFirstDayOfWeek(1);//周日开始
            calendarView.setMonthTextColor(mainTextColor);
            calendarView.setWeekendDayTextColor(mainTextColor);
            calendarView.setDayTextColor(mainTextColor);

            int transColor = ContextCompat.getColor(context, R.color.transparent);
            // Selected days get transparent backgrounds, so only the selected text color marks
            // them.
            calendarView.setSelectedDayBackgroundColor(transColor);
            calendarView.setSelectedDayBackgroundEndColor(transColor);
            calendarView.setSelectedDayBackgroundStartColor(transColor);
            calendarView.setSelectedDayTextColor(ContextCompat.getColor(context, R.color.app_main_text));

            // 提示框中的清空
            TextView tvClear = contentView.findViewById(R.id.tv_clear);
            // 提示框中的确定
            TextView tvSure = contentView.findViewById(R.id.tv_sure);

            //PopupWindow参数设置
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
            popupWindow.setOutsideTouchable(true);
            //以下为弹窗点击事件
            contentView.findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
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
            // Sure only dismisses; the dismiss listener set below applies the selection.
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.showAsDropDown(mLayoutCondition, 0, 0);
        // The listener is set again on every show, replacing the previous one; every way of
        // closing, including an outside touch, applies the current selection and refreshes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭后事件监听
                List<Calendar> list = calendarView.getSelectedDates();
                // Example: 3 selected days give "共3天", with startDate from the first element and
                // endDate from the last. A single day that is today shows "今天"; any other single
                // day shows "共1天", with start and end equal.
                if (list.size() > 0) {//有选择
                    //设置日期范围显示
                    if (list.size() == 1) {// 单日
                        if (DateTimeUtil.isToday(list.get(0))) {//今天
                            mTvDate.setText("今天");
                        } else {
                            mTvDate.setText("共1天");
                        }
                    } else {// 范围
                        mTvDate.setText("共" + list.size() + "天");
                    }
                    //设置请求参数
                    startDate = DateTimeUtil.formatDateYear(list.get(0));
                    endDate = DateTimeUtil.formatDateYear(list.get(list.size() - 1));
                } else {// 清空
                    // Clearing sets both dates to null, so the request map holds null for the date
                    // range.
                    startDate = endDate = null;
                    mTvDate.setText("全部");
                }
                //刷新列表
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Builds the label from the stored comma-separated author ids. An empty string gives "全部", a
     * single id without a comma shows the stored names, and "7,8,9" split on commas gives "共3人".
     */
    private void setAuthorText() {
        String selectAuthorIds = EditorSpHelper.getSelectAuthorIds();
        int selectLength = selectAuthorIds.length();
        if (selectLength == 0) {
            mTvAuthor.setText("全部");
        } else if (selectLength > 0 && !selectAuthorIds.contains(",")) {
            mTvAuthor.setText(EditorSpHelper.getSelectAuthorNames());
        } else {//搜索多个作者
            mTvAuthor.setText("共" + selectAuthorIds.split(",").length + "人");
        }
    }

    /**
     * Title-bar right action: clears the search, restarts from page 1 and reloads, then hides the
     * keyboard.
     */
    @Override
    protected void onRightClick() {
        //清空搜索框文字，刷新列表
        mEtSearch.setText("");
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
        //关闭键盘
        UiHelper.hideSoftKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The author label is refreshed on every return from the picker, whatever the result code.
        if (requestCode == REQUEST_CODE_AUTHOR) {
            setAuthorText();
        }
        // A RESULT_OK from any request code also triggers a refresh.
        if (resultCode == RESULT_OK) {
            mRefreshLayout.autoRefresh();
        }
    }
}
