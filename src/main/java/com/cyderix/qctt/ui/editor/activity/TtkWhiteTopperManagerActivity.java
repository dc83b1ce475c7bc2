/*
 * Shows a paged, searchable list of whitelisted accounts, with a header giving the total, and lets
 * the user add, edit or remove entries. requestDataListTask sends the page number, the keyword and
 * the updateTime from the previous response, then hands the page to the refresh layout, which
 * fills dataList. Add and edit open TtkWhiteTopperEditActivity for a result, and onActivityResult
 * then patches dataList and the total locally instead of reloading. A delete is confirmed in a
 * dialog, sent to the server, and on success drops the entry and lowers the local total.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.editor.adapter.TtkWhiteTopperAdapter;
import com.cyderix.qctt.ui.editor.entity.WhiteTopper;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;
import com.cyderix.qctt.ui.widget.LineDividerItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号白名单管理
 */
public class TtkWhiteTopperManagerActivity extends BaseRecyclerViewActivity {
    @BindView(R.id.et_search)
    ClearAbleEditText mEtSearch;
    /**
     * Header label taken from a layout inflated in code and added as a RecyclerView header, so it
     * is not bound by id.
     */
    private TextView mTvCount;

    private List<WhiteTopper> dataList = new ArrayList<>();
    private TtkWhiteTopperAdapter mAdapter;
    /**
     * Count shown in the header; it is set from the server on each load, then moved by one on
     * local adds and deletes.
     */
    private int total;
    /**
     * 数据更新时间
     */
    private String updateTime;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_white_topper_manager);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        View headerView = View.inflate(context, R.layout.header_ttk_white_topper, null);
        mTvCount = headerView.findViewById(R.id.tv_count);
        mAdapter = new TtkWhiteTopperAdapter(context, dataList, new TtkWhiteTopperAdapter.OnItemEditListener() {
            @Override
            public void onEdit(int position) {
                WhiteTopper entity = dataList.get(position);
                Intent intent = new Intent(context, TtkWhiteTopperEditActivity.class);
                intent.putExtra("type", TtkWhiteTopperEditActivity.PAGE_TYPE_EDIT);
                intent.putExtra("data", entity);
                // Request code 0 is shared with the add button; onActivityResult tells the two
                // apart by the "type" extra instead.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onDelete(final int position) {
                DialogUtils.showOkCancelDialog(context, "", "确定将该用户从白名单中移除?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteTask(position);
                    }
                });
            }
        });
        // Hands dataList and the adapter to the refresh layout, which onRefreshSuccess later
        // fills; the empty state shows the given text.
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("没有相关结果"));
        // Guards against adding a second divider if this setup runs again on the same
        // RecyclerView.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            LineDividerItemDecoration lineDividerItemDecoration = new LineDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            lineDividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line_space_left_right_20));
            mRecyclerView.addItemDecoration(lineDividerItemDecoration);
        }
        // Offsets the empty view by 140 dp, converted to pixels for the current density.
        mRefreshLayout.getEmptyView().setHeaderHeight(DisplayUtils.dp2px(140.0F));
        mRecyclerView.addHeaderView(headerView);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mEtSearch.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box resets to page 1 and reloads the unfiltered list at
                // once; typed text only searches when the keyboard's search action is pressed.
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
                    //执行搜索
                    if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        ToastUtils.showShort("请输入搜索内容");
                        // A blank search shows a hint and returns false, so the event is not
                        // consumed; every other path returns true.
                        return false;
                    }
                    // Starts the refresh layout's reload rather than calling requestDataListTask
                    // directly, then hides the keyboard.
                    mRefreshLayout.autoRefresh();
                    UiHelper.hideSoftKeyboard(TtkWhiteTopperManagerActivity.this);
                }
                return true;
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void requestDataListTask() {
        String keyword = mEtSearch.getText().toString().trim();
        Map<String, String> params = new HashMap<>(16);
        // Page number comes from the refresh layout; the keyword is empty when the box is blank.
        params.put("page", mRefreshLayout.getPageNum());
        params.put("keyword", keyword);
        // updateTime echoes the value from the last response and is null before the first one;
        // filterParameter runs over the map before it is sent.
        params.put("updateTime", updateTime);
        ParameterUtils.filterParameter(params);
        ApiClient.request(this, ApiFactory.create(EditorApi.class).ttkWhiteTopperList(params), new RxModelSubscriber<Pager<WhiteTopper>>() {
            @Override
            protected void onSuccess(Pager<WhiteTopper> data) {
                // Stored for the next request, including later pages.
                updateTime = data.getUpdateTime();
                mRefreshLayout.onRefreshSuccess(data);
                // The header hides when the server reports zero accounts.
                total = data.getTotal();
                if (total > 0) {
                    mTvCount.setVisibility(View.VISIBLE);
                    mTvCount.setText("共" + data.getTotal() + "个账号");
                } else {
                    mTvCount.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    @Override
    protected void onRightClick() {
        // Opens the edit screen with no extras, which it treats as add mode.
        startActivityForResult(new Intent(context, TtkWhiteTopperEditActivity.class), 0);
    }

    private void doDeleteTask(final int position) {
        // The entry is captured now and removed by reference later, so a list that changed before
        // the reply cannot lose the wrong row. If the entry is already gone, remove returns false
        // and the count is left alone.
        final WhiteTopper entity = dataList.get(position);
        Map<String, String> params = new HashMap<>(16);
        // The delete key is the account's user id, not the entry id that edit sends.
        params.put("ttkId", entity.getUser_id());

        ApiClient.requestResult(ApiFactory.create(EditorApi.class).whiteTopperDel(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                if (!dataList.remove(entity)) {
                    return;
                }
                mAdapter.notifyDataSetChanged();
                // Local count only: for example, 5 becomes 4 and the label reads 共4个账号; at 0 the
                // header hides.
                total--;
                if (total > 0) {
                    mTvCount.setVisibility(View.VISIBLE);
                    mTvCount.setText("共" + total + "个账号");
                } else {
                    mTvCount.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying data is applied; the edit screen sets a result intent only after
        // a successful save.
        if (data != null) {
            WhiteTopper entity = (WhiteTopper) data.getSerializableExtra("data");
            int pageType = data.getIntExtra("type", TtkWhiteTopperEditActivity.PAGE_TYPE_ADD);
            if (pageType == TtkWhiteTopperEditActivity.PAGE_TYPE_ADD) {
                // New entries go to the top, and the header is shown even if it was hidden at
                // zero.
                dataList.add(0, entity);
                total++;
                mTvCount.setVisibility(View.VISIBLE);
                mTvCount.setText("共" + total + "个账号");
            } else {
                // Edits are matched by user id and only the type is copied, since the name cannot
                // change on the edit screen.
                for (int i=0;i<dataList.size();i++) {
                    WhiteTopper whiteTopper = dataList.get(i);
                    if (TextUtils.equals(whiteTopper.getUser_id(), entity.getUser_id())) {
                        whiteTopper.setType(entity.getType());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
