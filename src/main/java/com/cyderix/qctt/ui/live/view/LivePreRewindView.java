/*
 * Shows a list of past live streams for replay, or of upcoming ones, inside the shared live dialog
 * frame. setType picks the adapter and starts the matching request. Both requests fill one shared
 * list in place and refresh the adapter, or switch the dialog to its empty or error state. The
 * dialog's retry action shows loading and repeats the request for the current type.
 */
package com.cyderix.qctt.ui.live.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.live.adapter.LiveRewindAdapter;
import com.cyderix.qctt.ui.live.adapter.PreviewLiveAdapter;
import com.cyderix.qctt.ui.live.entity.LiveRewindEntity;
import com.cyderix.qctt.ui.live.util.LiveRewindListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史回看/直播预告
 */

public class LivePreRewindView extends LiveFrameView {
    private BaseLiveDialog mLiveDialog;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    /**
     * Shared with whichever adapter setType creates. It is cleared and refilled in place, so the
     * adapter keeps the same list instance.
     */
    private List<LiveRewindEntity> dataList = new ArrayList<>();
    /**
     * Any value other than 1 is treated as preview.
     */
    private int type;                            // 1是历史回看 2是直播预告

    private Context context;

    public LivePreRewindView(Context context) {
        super(context);
        initContext(context);
    }

    public LivePreRewindView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public LivePreRewindView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    @Override
    public void setCloseDialogListener(BaseLiveDialog.CloseDialogListener closeDialogListener) {
        mLiveDialog.setCloseDialogListener(closeDialogListener);
    }

    /**
     * Builds the RecyclerView in code and makes it the dialog's content. No adapter is set until
     * setType runs.
     */
    private void initContext(Context context){
        this.context = context;
        inflate(context, R.layout.dialog_live_common, this);
        mLiveDialog = (BaseLiveDialog) findViewById(R.id.live_dialog);
        mLiveDialog.showLoading();
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        mLiveDialog.setContentView(mRecyclerView);

        mLiveDialog.setExitListener(new BaseLiveDialog.ExitListener() {
            @Override
            public void onNetError() {
                mLiveDialog.showLoading();
                if(type == 1){
                    getLiveRewindList();
                }else {
                    getPreviewLiveList();
                }
            }
        });
    }

    /**
     * 设置是历史回看还是直播预告
     */
    public void setType(int type){
        // Must be called before setLiveRewindListener, because that method reads type and uses the
        // adapter created here.
        this.type = type;
        if(type == 1){
            mAdapter = new LiveRewindAdapter(context, dataList);
            mRecyclerView.setAdapter(mAdapter);
            getLiveRewindList();
        }else {
            mAdapter = new PreviewLiveAdapter(context, dataList);
            mRecyclerView.setAdapter(mAdapter);
            getPreviewLiveList();
        }
    }

    /**
     * 设置点击跳转监听
     */
    public void setLiveRewindListener(LiveRewindListener liveRewindListener){
        // Only the replay adapter takes the listener. For preview lists the call does nothing.
        if(type ==1){
            ((LiveRewindAdapter)mAdapter).setLiveRewindListener(liveRewindListener);
        }
    }

    /**
     * Fetches the replay list with no parameters. A null or empty result shows the empty state and
     * leaves dataList untouched. A non-empty result replaces dataList and refreshes the adapter. A
     * failure shows the error state.
     */
    private void getLiveRewindList(){
        HashMap<String, String> params = new HashMap<>(8);
        ApiClient.request(ApiFactory.create(LiveApi.class).getPlaybackList(params), new RxModelSubscriber<List<LiveRewindEntity>>() {
            @Override
            protected void onSuccess(List<LiveRewindEntity> liveRewindEntities) {
                if(liveRewindEntities == null || liveRewindEntities.size() <= 0){
                    mLiveDialog.showEmptyStatus();
                }else {
                    mLiveDialog.showContent();
                    dataList.clear();
                    dataList.addAll(liveRewindEntities);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                mLiveDialog.showErrorStatus();
            }
        });
    }

    /**
     * Same flow as getLiveRewindList, but against the preview endpoint.
     */
    private void getPreviewLiveList(){
        HashMap<String, String> params = new HashMap<>(8);
        ApiClient.request(ApiFactory.create(LiveApi.class).getPreviewLiveList(params), new RxModelSubscriber<List<LiveRewindEntity>>() {
            @Override
            protected void onSuccess(List<LiveRewindEntity> liveRewindEntities) {
                if(liveRewindEntities == null || liveRewindEntities.size() <= 0){
                    mLiveDialog.showEmptyStatus();
                }else {
                    mLiveDialog.showContent();
                    dataList.clear();
                    dataList.addAll(liveRewindEntities);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                mLiveDialog.showErrorStatus();
            }
        });
    }

}
