/*
 * Shows the user's own live streams as a selectable list and drives start, preview and stop
 * actions for the selected stream through a bottom button bar. Each time the fragment resumes,
 * requestDataListTask fetches the list filtered by the "type" argument, re-selects the entry last
 * acted on (or the first one) and calls showBottom to pick which buttons appear for that entry's
 * status. Button clicks in onClickEvent act on the entry whose select flag is set, and a
 * successful start or stop request stores its id in lastLiveId and reloads the list so the same
 * entry stays selected.
 */
package com.cyderix.qctt.ui.live.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.live.activity.LiveViewActivity;
import com.cyderix.qctt.ui.live.adapter.MyLiveAdapter;
import com.cyderix.qctt.ui.live.entity.EndLiveEntity;
import com.cyderix.qctt.ui.live.entity.LiveStatus;
import com.cyderix.qctt.ui.live.entity.MyLiveDataEntity;
import com.cyderix.qctt.ui.live.entity.MyLiveEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutSiteFragment extends BaseCustomFragment {
    /**
     * Values for the "type" argument, sent to the list request as "isLocalSite".
     */
    public static String TYPE_OUT_SITE = "0";
    public static String TYPE_RECORD = "2";
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;

    @BindView(R.id.tv_stop_test)
    TextView mTvStopTest;
    @BindView(R.id.tv_pre_test)
    TextView mTvPreTest;
    @BindView(R.id.layout_test)
    LinearLayout mLayoutTest;

    @BindView(R.id.tv_start_test)
    TextView mTvStartTest;
    @BindView(R.id.tv_start_live)
    TextView mTvStartLive;
    @BindView(R.id.tv_pre_live)
    TextView mTvPreLive;
    @BindView(R.id.tv_stop_live)
    TextView mTvStopLive;
    @BindView(R.id.layout_live)
    LinearLayout mLayoutLive;

    /**
     * Reads dataList directly, so every change to the list or to a select flag needs
     * notifyDataSetChanged to appear.
     */
    private MyLiveAdapter mAdapter;
    private List<MyLiveEntity> dataList = new ArrayList<>();
    /**
     * Filter passed to the list request; set once from the fragment arguments in initViewData.
     */
    private String type;
    /**
     * Id of the entry last started or stopped; after a reload the entry with this id is
     * re-selected. While it is null, the first entry is selected instead.
     */
    private String lastLiveId;
    int lastPosition;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_live_out_site, null);
    }

    @Override
    protected void initViewData() {
        // Throws if the fragment was created without arguments.
        type = getArguments().getString("type");
        mAdapter = new MyLiveAdapter(context, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mTvStopTest.setOnClickListener(this);
        mTvPreTest.setOnClickListener(this);
        mTvStartTest.setOnClickListener(this);
        mTvStartLive.setOnClickListener(this);
        mTvPreLive.setOnClickListener(this);
        mTvStopLive.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one entry selected: all flags are cleared before the tapped one is
                // set. Tapping the entry that is already selected changes nothing and leaves the
                // buttons as they are.
                MyLiveEntity entity = dataList.get(position);
                if (!entity.isSelect()) {
                    lastPosition = position;
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setSelect(false);
                    }
                    entity.setSelect(true);
                    showBottom(entity);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    protected void onClickEvent(View v) {
        // Uses the last entry whose select flag is set; with no selection every button is ignored.
        MyLiveEntity temp = null;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelect()) {
                temp = dataList.get(i);
            }
        }
        if (temp == null) {
            return;
        }
        final MyLiveEntity entity = temp;
        switch (v.getId()) {
            case R.id.tv_stop_test://结束试播
                doStopLiveTask(entity);
                break;
            case R.id.tv_start_test://开始试播
                doStartLiveTask(entity, LiveStatus.TEST);
                break;
            case R.id.tv_start_live://开始直播
                doStartLiveTask(entity, LiveStatus.LIVING);
                break;
            case R.id.tv_pre_test://预览
            case R.id.tv_pre_live://预览
                // Preview from either the test or the live layout opens the viewer with the
                // entry's current status and id.
                Intent intentLive = new Intent(context, LiveViewActivity.class);
                intentLive.putExtra("liveStatus", entity.getStatus());
                intentLive.putExtra("id", entity.getLiveId());
                startActivity(intentLive);
                break;
            case R.id.tv_stop_live://结束直播
                // The stop is only sent after the user confirms.
                DialogUtils.showOkCancelDialog(context, "", "是否确定关闭直播间？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is read again when the dialog is confirmed, so the stream
                        // that is stopped is whichever entry is selected at that moment.
                        MyLiveEntity temp = null;
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).isSelect()) {
                                temp = dataList.get(i);
                            }
                        }
                        if (temp == null) {
                            return;
                        }
                        final MyLiveEntity entity = temp;
                        doStopLiveTask(entity);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from the preview activity, so the
        // statuses and buttons shown stay current.
        requestDataListTask();
    }

    /*****************************
     * 网络请求
     ***************************************/
    private void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(8);
        params.put("isLocalSite", type);//0：外场直播   2：录播视频
        ApiClient.request(this, ApiFactory.create(LiveApi.class).getMyPushList(params), new RxModelSubscriber<MyLiveDataEntity>() {
            @Override
            protected void onSuccess(MyLiveDataEntity result) {
                // A null list counts as empty and shows the empty layout, just as an empty list
                // does.
                if (result.getList() != null) {
                    // The fetched entries replace the old ones, so selection flags set earlier are
                    // lost and one entry is selected again below.
                    dataList.clear();
                    dataList.addAll(result.getList());
                    if (dataList.size() > 0) {
                        // The last match for lastLiveId wins; if nothing matches, id stays 0.
                        // Example: after stopping the entry with id "7" at index 3, the reload
                        // selects index 3, but if "7" is no longer returned, index 0 is selected.
                        int id = 0;
                        for (int i = 0; i < dataList.size(); i++) {
                            if (TextUtils.equals(dataList.get(i).getLiveId(), lastLiveId)) {
                                id = i;
                            }
                        }
                        MyLiveEntity entity = dataList.get(id);
                        entity.setSelect(true);
                        showBottom(entity);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (result.getList().size() == 0) {
                        mListView.setVisibility(View.GONE);
                        mLayoutBottom.setVisibility(View.GONE);
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mLayoutBottom.setVisibility(View.VISIBLE);
                        mLayoutEmpty.setVisibility(View.GONE);
                    }
                } else {
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.GONE);
                    mLayoutBottom.setVisibility(View.GONE);
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(int statusCode, String message) {
                mListView.setVisibility(View.GONE);
                mLayoutBottom.setVisibility(View.GONE);
                mLayoutEmpty.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 底部按钮状态显示
     */
    public void showBottom(MyLiveEntity entity) {
        // TEST shows the test controls plus start live; LIVING shows only the live controls; any
        // other status shows start test and start live, so a stream can go straight to live
        // without a trial run.
        if (entity.getStatus() == LiveStatus.TEST) {
            mTvStartLive.setVisibility(View.VISIBLE);
            mTvStartTest.setVisibility(View.GONE);
            mLayoutTest.setVisibility(View.VISIBLE);
            mLayoutLive.setVisibility(View.GONE);
        } else if (entity.getStatus() == LiveStatus.LIVING) {
            mTvStartLive.setVisibility(View.GONE);
            mTvStartTest.setVisibility(View.GONE);
            mLayoutTest.setVisibility(View.GONE);
            mLayoutLive.setVisibility(View.VISIBLE);
        } else {
            mTvStartLive.setVisibility(View.VISIBLE);
            mTvStartTest.setVisibility(View.VISIBLE);
            mLayoutTest.setVisibility(View.GONE);
            mLayoutLive.setVisibility(View.GONE);
        }
    }

    /**开始试播  开始直播请求*/
    private void doStartLiveTask(final MyLiveEntity entity, final int status) {
        // status is the target state, LiveStatus.TEST for a trial run or LiveStatus.LIVING for
        // going live, sent as its decimal string.
        HashMap params = new HashMap<>();
        params.put("id", entity.getLiveId());
        params.put("status", status + "");//status 取 LiveStatus 中的值
        params.put("isLocalSite", "0");//外场传0
        ApiClient.requestResult(ApiFactory.create(LiveApi.class).submitVideoLive(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int result, String message) {
                // Stores the id before reloading, so the entry that was just started stays
                // selected in the refreshed list.
                lastLiveId = entity.getLiveId();
                requestDataListTask();
                // The toast is chosen from the requested status; other values show no toast.
                if (status == LiveStatus.LIVING)
                    ToastUtils.showLong("直播已开始");
                else if (status == LiveStatus.TEST) {
                    ToastUtils.showLong("试播已开始");
                }
            }

            @Override
            protected void onFailure(int statusCode, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    /** 结束试播  结束直播请求*/
    private void doStopLiveTask(final MyLiveEntity entity) {
        HashMap params = new HashMap<>();
        params.put("id", entity.getLiveId());
        // Sends the entry's current status, so the same request ends either a trial run or a live
        // stream.
        params.put("status", entity.getStatus() + "");// status 取 LiveStatus 中的值
        params.put("isLocalSite", "0");// 外场传0
        ApiClient.request(ApiFactory.create(LiveApi.class).endVideoLive(params), new RxModelSubscriber<EndLiveEntity>() {
            @Override
            protected void onSuccess(EndLiveEntity result) {

                lastLiveId = entity.getLiveId();
                requestDataListTask();
                // The toast is chosen from the status held before the stop. Example: an entry in
                // TEST shows "试播已结束", one in LIVING shows "直播已结束", and any other status shows
                // nothing.
                if (entity.getStatus() == LiveStatus.LIVING)
                    ToastUtils.showLong("直播已结束");
                else if (entity.getStatus() == LiveStatus.TEST) {
                    ToastUtils.showLong("试播已结束");
                }
            }

            @Override
            protected void onFailure(int statusCode, String message) {
                ToastUtils.showShort(message);
            }

        });
    }
}
