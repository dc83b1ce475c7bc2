/*
 * Lets the user pick one author from the list fetched with type 1, shown as an expandable list of
 * groups with a letter grid that scrolls to a group. Tapping an author returns it at once as the
 * "data" extra with RESULT_OK and closes the screen. Nothing is stored or preselected here. The
 * grid and list adapters share inDataList, which requestAuthorListTask refills in place.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.adapter.AuthorChooseSingleAdapter;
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

public class ChooseAuthorSingleActivity extends SimpleBaseActivity {
    @BindView(R.id.inListView)
    ExpandableListView mInListView;
    @BindView(R.id.inGridView)
    GridView mInGridView;
    private AuthorChooseSingleAdapter inAdapter;
    private AuthorLetterAdapter inLetterAdapter;
    private List<AuthorGroup> inDataList = new ArrayList<>();//在职

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_choose_author_single);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("归属作者");
        inAdapter = new AuthorChooseSingleAdapter(context, inDataList);
        inLetterAdapter = new AuthorLetterAdapter(context, inDataList);
        mInGridView.setAdapter(inLetterAdapter);
        // Only type 1 is requested, the same list the multi-choice screen loads into its
        // mInListView.
        requestAuthorListTask(1);
        mInListView.setAdapter(inAdapter);
    }

    @Override
    protected void setListener() {
        // Grid positions equal group indices because both views read inDataList. Only the tapped
        // group is flagged, and the list scrolls to it.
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
        // Returns the tapped author under the extra key "data" and leaves through onBackPressed.
        // Returning true consumes the click.
        mInListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                AuthorInfoEntity entity = inDataList.get(groupPosition).getList().get(childPosition);
                Intent it = new Intent();
                it.putExtra("data", entity);
                setResult(RESULT_OK, it);
                onBackPressed();
                return true;
            }
        });
    }

    /**
     * Handles only type 1: a response for any other type is received but not used. A failed
     * request leaves the list unchanged.
     */
    private void requestAuthorListTask(final int type) {
        Map<String, String> params = new HashMap<>(8);
        params.put("type", type + "");
        ApiClient.request(this, ApiFactory.create(EditorApi.class).getAuthorList(params), new RxModelSubscriber<List<AuthorGroup>>() {
            @Override
            protected void onSuccess(List<AuthorGroup> t) {
                switch (type) {
                    case 1:
                        // Refills the shared list in place, expands all groups, and blocks
                        // collapsing by consuming header taps.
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
}
