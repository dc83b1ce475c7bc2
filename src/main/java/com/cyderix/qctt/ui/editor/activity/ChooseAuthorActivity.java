/*
 * Lets the user pick several authors from two server-fetched lists: the type 1 response fills
 * inDataList and the type 0 response fills leaveDataList. Each list is shown as an expandable list
 * of groups, with a letter grid that jumps to a group. Both adapters of a tab share the same list
 * object, so refilling that list in place and notifying the adapters is how new data reaches the
 * screen. The selection lives in the AuthorInfoEntity select flags. doChooseResult folds those
 * flags into comma-joined id and name strings and the count on the confirm label. The starting ids
 * come from EditorSpHelper and are re-applied to each fetched list, and confirming writes the
 * strings back before finishing with RESULT_OK.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.sp.EditorSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.adapter.AuthorChooseAdapter;
import com.cyderix.qctt.ui.editor.adapter.AuthorLetterAdapter;
import com.cyderix.qctt.ui.editor.entity.AuthorGroup;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: <作者列表><br>
 */

public class ChooseAuthorActivity extends BaseCustomActivity {
    /**
     * Views filled in by ChooseAuthorActivity_ViewBinding from the layout set in
     * onActivityCreated, and nulled again by its unbind.
     */
    @BindView(R.id.tv_clear)
    TextView mTvClear;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.rb_in)
    RadioButton mRbIn;
    @BindView(R.id.rb_leave)
    RadioButton mRbLeave;
    @BindView(R.id.inListView)
    ExpandableListView mInListView;
    @BindView(R.id.layout_in)
    LinearLayout mLayoutIn;
    @BindView(R.id.leaveListView)
    ExpandableListView mLeaveListView;
    @BindView(R.id.layout_leave)
    LinearLayout mLayoutLeave;
    @BindView(R.id.inGridView)
    GridView mInGridView;
    @BindView(R.id.leaveGridView)
    GridView mLeaveGridView;

    /**
     * Adapters for each tab. The choose adapters show authors under their groups and call
     * doChooseResult on each selection change. The letter adapters feed the grid views. Each pair
     * shares one data list.
     */
    private AuthorChooseAdapter inAdapter;
    private AuthorChooseAdapter leaveAdapter;
    private AuthorLetterAdapter inLetterAdapter;
    private AuthorLetterAdapter leaveLetterAdapter;
    /**
     * Groups for the two tabs, filled by requestAuthorListTask with type 1 and type 0. These lists
     * are cleared and refilled in place, never reassigned, because the adapters hold these
     * references.
     */
    private List<AuthorGroup> inDataList = new ArrayList<>();//在职
    private List<AuthorGroup> leaveDataList = new ArrayList<>();//离职
    /**
     * Comma-joined ids and names of the selected authors with no trailing comma, e.g. "12,40".
     * doChooseResult replaces both builders, and onSuccess matches fetched authors against the ids
     * string to preselect them.
     */
    private StringBuilder selectAuthorIds = new StringBuilder();
    private StringBuilder selectAuthorNames = new StringBuilder();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_choose_author);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Seeds the selection from the stored strings so that earlier picks show as selected once
        // the lists load. The label counts the comma-separated parts, e.g. "12,40,7" splits into 3
        // and reads 确定(3), while an empty string keeps the plain label.
        selectAuthorIds = new StringBuilder(EditorSpHelper.getSelectAuthorIds());
        selectAuthorNames = new StringBuilder(EditorSpHelper.getSelectAuthorNames());
        mTvSure.setText(selectAuthorIds.length() == 0 ? "确定" : "确定(" + selectAuthorIds.toString().split(",").length + ")");
        // Each selection change recomputes the id and name strings right away, so the label count
        // follows every tap in either tab.
        inAdapter = new AuthorChooseAdapter(context, inDataList, new AuthorChooseAdapter.OnChooseListener() {
            @Override
            public void onChoose() {
                doChooseResult();
            }
        });
        leaveAdapter = new AuthorChooseAdapter(context, leaveDataList, new AuthorChooseAdapter.OnChooseListener() {
            @Override
            public void onChoose() {
                doChooseResult();
            }
        });
        inLetterAdapter = new AuthorLetterAdapter(context, inDataList);
        leaveLetterAdapter = new AuthorLetterAdapter(context, leaveDataList);

        mInGridView.setAdapter(inLetterAdapter);
        mLeaveGridView.setAdapter(leaveLetterAdapter);
        // Fetches both tabs. Each response fills only its own list, according to the type it was
        // requested with.
        requestAuthorListTask(1);
        requestAuthorListTask(0);
        mInListView.setAdapter(inAdapter);
        mLeaveListView.setAdapter(leaveAdapter);
    }

    @Override
    protected void setListener() {
        mTvClear.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mRbIn.setOnClickListener(this);
        mRbLeave.setOnClickListener(this);
        // Grid positions match group indices because the grid and the list both read inDataList.
        // Tapping a letter clears every group flag, marks only the tapped group so the grid can
        // highlight it, and scrolls the list to that group.
        mInGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < inDataList.size(); i++) {
                    inDataList.get(i).setSelect(false);
                }
                inDataList.get(position).setSelect(true);
                inLetterAdapter.notifyDataSetChanged();
                mInListView.setSelectedGroup(position);
            }
        });
        mLeaveGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < leaveDataList.size(); i++) {
                    leaveDataList.get(i).setSelect(false);
                }
                leaveDataList.get(position).setSelect(true);
                leaveLetterAdapter.notifyDataSetChanged();
                mLeaveListView.setSelectedGroup(position);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Clears the author flags in both tabs and resets the label. The id and name builders
            // are rebuilt from these flags by doChooseResult on the next selection change or on
            // confirm.
            case R.id.tv_clear://清空
                for (int i = 0; i < inDataList.size(); i++) {
                    List<AuthorInfoEntity> list = inDataList.get(i).getList();
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setSelect(false);
                    }
                }
                for (int i = 0; i < leaveDataList.size(); i++) {
                    List<AuthorInfoEntity> list = leaveDataList.get(i).getList();
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setSelect(false);
                    }
                }
                inAdapter.notifyDataSetChanged();
                leaveAdapter.notifyDataSetChanged();
                mTvSure.setText(R.string.sure);
                break;
            // Rebuilds the strings from the flags before saving, so what is stored matches the
            // screen. The result intent carries no extras, so the choice travels only through
            // EditorSpHelper.
            case R.id.tv_sure://确认
                doChooseResult();
                Intent it = new Intent();
                EditorSpHelper.saveSelectAuthorIds(selectAuthorIds.toString());
                EditorSpHelper.saveSelectAuthorNames(selectAuthorNames.toString());
                setResult(RESULT_OK, it);
                finish();
                break;
            // The two radio buttons switch tabs by showing one container and hiding the other. The
            // data and selection of the hidden tab stay intact, so confirm still counts picks from
            // both tabs.
            case R.id.rb_in://在职
                mLayoutIn.setVisibility(View.VISIBLE);
                mLayoutLeave.setVisibility(View.GONE);
                break;
            case R.id.rb_leave:
                mLayoutLeave.setVisibility(View.VISIBLE);
                mLayoutIn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Requests the author groups for one tab: type 1 feeds inDataList and type 0 feeds
     * leaveDataList. A response for any other type is received but not used, and a failure leaves
     * the list as it was.
     */
    private void requestAuthorListTask(final int type) {
        Map<String, String> params = new HashMap<>(8);
        params.put("type", type + "");
        ApiClient.request(this, ApiFactory.create(EditorApi.class).getAuthorList(params), new RxModelSubscriber<List<AuthorGroup>>() {
            @Override
            protected void onSuccess(List<AuthorGroup> t) {
                // Marks the first group as the active letter. It also preselects each author whose
                // id equals one part of the stored id string exactly, e.g. stored "12,40" selects
                // authors 12 and 40 but not 4.
                for (int i = 0; i < t.size(); i++) {
                    if (i == 0) {
                        t.get(i).setSelect(true);
                    } else {
                        t.get(i).setSelect(false);
                    }
                    List<AuthorInfoEntity> list = t.get(i).getList();
                    for (int j = 0; j < list.size(); j++) {
                        AuthorInfoEntity entity = list.get(j);
                        String ids[] = selectAuthorIds.toString().split(",");
                        for (int index = 0; index < ids.length; index++) {
                            if (ids[index].equals(entity.getAuthorId())) {
                                entity.setSelect(true);
                            }
                        }
                    }
                }
                switch (type) {
                    case 0:
                        // Replaces the contents rather than the list so that both adapters see the
                        // new data, then expands every group. The group click listener returns
                        // true, which consumes header taps so groups cannot be collapsed.
                        leaveDataList.clear();
                        leaveDataList.addAll(t);
                        leaveAdapter.notifyDataSetChanged();
                        for (int i = 0; i < leaveDataList.size(); i++) {
                            mLeaveListView.expandGroup(i);
                        }
                        mLeaveListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                // return false = 正常的一次点击事件
                                // return true = 不进行点击事件,分组保持展开
                                return true;
                            }
                        });
                        leaveLetterAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // Same handling as the type 0 branch, applied to the in tab's list, list
                        // view and letter adapter.
                        inDataList.clear();
                        inDataList.addAll(t);
                        inAdapter.notifyDataSetChanged();
                        for (int i = 0; i < inDataList.size(); i++) {
                            mInListView.expandGroup(i);
                        }
                        mInListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                // return false = 正常的一次点击事件
                                // return true = 不进行点击事件,分组保持展开
                                return true;
                            }
                        });
                        inLetterAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    //处理结果
    private void doChooseResult() {
        // Rebuilds both strings from scratch by walking the in tab and then the leave tab. It
        // appends each selected author's id and name, each followed by a comma, so the ids keep
        // tab order and then group order.
        selectAuthorIds = new StringBuilder();
        selectAuthorNames = new StringBuilder();
        for (int i = 0; i < inDataList.size(); i++) {
            List<AuthorInfoEntity> list = inDataList.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                AuthorInfoEntity entity = list.get(j);
                if (entity.isSelect()) {
                    selectAuthorIds.append(entity.getAuthorId());
                    selectAuthorIds.append(",");
                    selectAuthorNames.append(entity.getAuthorName());
                    selectAuthorNames.append(",");
                }
            }
        }
        for (int i = 0; i < leaveDataList.size(); i++) {
            List<AuthorInfoEntity> list = leaveDataList.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                AuthorInfoEntity entity = list.get(j);
                if (entity.isSelect()) {
                    selectAuthorIds.append(entity.getAuthorId());
                    selectAuthorIds.append(",");
                    selectAuthorNames.append(entity.getAuthorName());
                    selectAuthorNames.append(",");
                }
            }
        }
        // Drops the trailing comma, e.g. "12,40," becomes "12,40". The length check keeps an empty
        // selection from failing on deleteCharAt.
        if (selectAuthorIds.length() > 0) {
            selectAuthorIds.deleteCharAt(selectAuthorIds.length() - 1);
        }
        if (selectAuthorNames.length() > 0) {
            selectAuthorNames.deleteCharAt(selectAuthorNames.length() - 1);
        }
        // The count shown here is the number of comma-separated ids, so it matches the number of
        // selected authors across both tabs.
        mTvSure.setText(selectAuthorIds.length() == 0 ? "确定" : "确定(" + selectAuthorIds.toString().split(",").length + ")");
    }


}
