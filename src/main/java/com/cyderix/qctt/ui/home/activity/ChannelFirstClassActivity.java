/*
 * Shows a pull-to-refresh list of CommonSpecial channels and returns the tapped entry to the
 * caller. The list comes from one of two sources. If the "isSub" extra is set, the JSON in
 * "subInfo" is parsed locally. Otherwise getNewsSpecialList is requested over the network. Both
 * sources hand their list to mRefreshLayout.onRefreshSuccess. A tap serializes the entry to JSON,
 * sets result code 208 and closes the screen with a slide animation.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CommunityApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.community.adapter.SelectFirstClassAdapter;
import com.cyderix.qctt.ui.community.entity.CommonSpecial;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一级频道选择窗口
 */
public class ChannelFirstClassActivity extends BaseListViewActivity {
    private String title;
    private boolean isSub;
    private String subInfo;
    /**
     * Item clicks read entries from this list by position, so it must hold the same entries the
     * adapter displays.
     */
    private List<CommonSpecial> dataList = new ArrayList<>();
    private SelectFirstClassAdapter mAdapter;

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Load-more is disabled because every source returns the whole list at once.
        mRefreshLayout.setNeverLoadMore(true);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            // Defaults to false when the extra is absent, which selects the network request.
            isSub = intent.getBooleanExtra("isSub", false);
            subInfo = intent.getStringExtra("subInfo");
        }
        titleBar.setTitle(title);

        mAdapter = new SelectFirstClassAdapter(context, dataList);
        // The list and adapter are registered before any data is delivered below.
        mRefreshLayout.register(dataList, mAdapter);
        if (isSub) {
            // The anonymous TypeToken subclass keeps the generic List<CommonSpecial> type for JSON
            // parsing.
            Type type = new TypeToken<List<CommonSpecial>>() {
            }.getType();
            List<CommonSpecial> specialEntities = (List<CommonSpecial>) JsonUtils.json2Object(subInfo, type);
            // Local data goes through the same success path as a network response.
            mRefreshLayout.onRefreshSuccess(specialEntities);
        } else {
            requestDataListTask();
        }
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the source chosen at start, re-parsing subInfo rather than
                // fetching from the network.
                if (isSub) {
                    Type type = new TypeToken<List<CommonSpecial>>() {
                    }.getType();
                    List<CommonSpecial> specialEntities = (List<CommonSpecial>) JsonUtils.json2Object(subInfo, type);
                    mRefreshLayout.onRefreshSuccess(specialEntities);
                } else {
                    requestDataListTask();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry is sent back as JSON, and the caller must parse it from the
                // "firstChannel" extra.
                String level = JsonUtils.object2Json(dataList.get(position));
                Intent intent = new Intent();
                intent.putExtra("firstChannel", level);
                // The caller must match result code 208 to read the extra.
                setResult(208, intent);
                closeActivity();
            }
        });
    }

    @Override
    public void requestDataListTask() {
        // No filter parameters are sent; 16 is only the initial capacity.
        HashMap<String, String> params = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(CommunityApi.class).getNewsSpecialList(params),
                new RxModelSubscriber<List<CommonSpecial>>() {

                    @Override
                    protected void onSuccess(List<CommonSpecial> specialEntities) {
                        mRefreshLayout.onRefreshSuccess(specialEntities);
                    }

                    @Override
                    protected void onFailure(int errorCode, String msg) {
                        // Only the error code is forwarded; the message is dropped.
                        mRefreshLayout.onRefreshFailure(errorCode);
                    }
                });
    }

    /**
     * Backing out finishes without setResult, so the caller receives the default cancelled result
     * and no "firstChannel" extra.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // Applied right after finish so the exit uses the slide animation instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
