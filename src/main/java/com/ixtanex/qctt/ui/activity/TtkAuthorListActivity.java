/*
 * Shows a paged, pull-to-refresh list of authors fetched by POSTing a page number to the server,
 * and opens an author's intro screen with that author's id when a row is tapped. On start,
 * initData shows a cached first-page response at once if one exists, then refetches when the
 * network is up. Otherwise it fetches behind a looping animation. getContentList sends PAGE; on
 * success it caches page 1, records loadedPage and hands the JSON to setAuthorList, which replaces
 * or extends dataList and refreshes the adapter. Finished requests and offline refresh attempts
 * end through FinishRefresh, which closes the refresh header and the animation after a two-second
 * background wait.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixtanex.qctt.base.BaseCustomActivity;
import com.ixtanex.qctt.model.AuthorListBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.options.StaticVariable;
import com.ixtanex.qctt.ui.adapters.AuthorListAdpter;
import com.ixtanex.qctt.ui.view.TitleBar;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TtkAuthorListActivity extends BaseCustomActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{

    private PullToRefreshListView ttk_auther_list;
    private ImageView iv_error;
    /**
     * Page number for the next request: set to 1 on pull-down and to loadedPage + 1 on pull-up,
     * then read by the callbacks and setAuthorList to decide caching, clearing and no-data
     * handling.
     */
    public int PAGE = 1;
    private boolean isSuccess = true;
    /**
     * Last page that loaded successfully, so a failed page is retried rather than skipped: with
     * loadedPage 2, pull-up asks for 3, and if that fails the next pull-up asks for 3 again.
     */
    private int loadedPage = 1;
    /**
     * Time of the last row tap, used to drop taps that come within 1.5 seconds of it.
     */
    private long clickTime = 0;
    /**
     * Raw JSON of the cached first page, or the literal string "null" when nothing has been
     * cached.
     */
    private String cacheResult;
    /**
     * All rows on screen, in list order; the adapter is given this same list.
     */
    private List<AuthorListBean.DataBean> dataList = new ArrayList<AuthorListBean.DataBean>();
    private List<AuthorListBean.DataBean> newDataList = new ArrayList<AuthorListBean.DataBean>();
    private AuthorListBean data;
    private AuthorListAdpter mAdpter;
    private ImageView animationIV;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onActivityCreated(Bundle paramBundle) {
        this.setContentView(R.layout.activity_ttk_author_list);

    }

    @Override
    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.findViewById(R.id.mTvRight).setVisibility(View.GONE);
        animationIV = (ImageView) findViewById(R.id.animationIV);
        ttk_auther_list = (PullToRefreshListView) findViewById(R.id.ttk_auther_list);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        ttk_auther_list.setRefreshing(true);
        // Pull gestures stay off until data is shown; initData or a successful load turns them on.
        ttk_auther_list.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void initData() {
        cacheResult = CacheUtils.getString(StaticVariable.AUTHORRESULT,"null") ;
        String title = "头条客作者列表";
        titleBar.setTitle(title);
        // With no cache, fetch behind the animation; pulls stay disabled until a response
        // succeeds.
        if (cacheResult.equals("null")){
            iv_error.setVisibility(View.GONE);
            startDialog();
            ttk_auther_list.setMode(PullToRefreshBase.Mode.DISABLED);
            getContentList();
        }else {
            // With a cache, render its rows at once and enable both pull directions before any
            // network work.
            stopDialog();
            isSuccess = true;
            ttk_auther_list.setMode(PullToRefreshBase.Mode.BOTH);
            iv_error.setVisibility(View.GONE);
            setAuthorList(cacheResult);
            ttk_auther_list.onRefreshComplete();
            // Offline, the cached rows stay and only a toast appears; online, page 1 is fetched
            // again so the cached rows get replaced.
            if(!QcttGlobal.isNetworkAvailable(this)) {
                if (cacheResult.equals("null")){
                    iv_error.setVisibility(View.VISIBLE);
                    QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
                }else {
                    ttk_auther_list.setMode(PullToRefreshBase.Mode.BOTH);
                    QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
                }
            }else {
                iv_error.setVisibility(View.GONE);
                startDialog();
                getContentList();
            }
        }
    }

    @Override
    protected void setListener() {
        ttk_auther_list.setOnRefreshListener(this);
        ttk_auther_list.setOnItemClickListener(this);
        iv_error.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.iv_error:
                // Retry while offline only plays the animation for the FinishRefresh delay;
                // online, it requests the current PAGE again.
                if(!QcttGlobal.isNetworkAvailable(this)) {
                    startDialog();
                    FinishRefresh finishRefresh = new FinishRefresh();
                    finishRefresh.execute();
                }else {
                    startDialog();
                    getContentList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Turning BOTH back on restores pull-up after setAuthorList limited the list to
        // PULL_FROM_START on a later page with no data.
        ttk_auther_list.setMode(PullToRefreshBase.Mode.BOTH);
        String label = DateUtils.formatDateTime(TtkAuthorListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
        // 更新显示上次刷新时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
        if (QcttGlobal.isNetworkAvailable(this)) {
            // Restart from the first page; on success dataList is cleared and the cache
            // overwritten.
            PAGE = 1;
            getContentList();
        }else {
            QcttGlobal.showToast(TtkAuthorListActivity.this, getResources().getString(R.string.networkerror));
            FinishRefresh finishRefresh = new FinishRefresh();
            finishRefresh.execute();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
        if (QcttGlobal.isNetworkAvailable(TtkAuthorListActivity.this)) {
            PAGE = loadedPage + 1;
            getContentList();
        }else {
            QcttGlobal.showToast(TtkAuthorListActivity.this, getResources().getString(R.string.networkerror));
            FinishRefresh finishRefresh = new FinishRefresh();
            finishRefresh.execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap within 1.5 seconds of the previous one is ignored, and clickTime is updated even
        // then, so steady rapid tapping keeps being ignored.
        if (System.currentTimeMillis() - clickTime > 1500){
            // The pull-to-refresh list puts its header at position 0, so row positions are one
            // ahead of dataList indexes.
            startIntro(position-1);
        }
        clickTime = System.currentTimeMillis();
    }
    public void startIntro(int position){
        AuthorListBean.DataBean data =  dataList.get(position);
        Intent intent = new Intent(getApplication(),AuthorIntroActivity.class);
        intent.putExtra("authorId",data.getId());
        startActivity(intent);
    }
    private void getContentList() {
        isSuccess = false;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", PAGE + "");
        QcttHttpClient.post("/Userttk/getThirdPartyUserList", hashMap, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorcode, String errorMsg) {
                // On failure, the retry image appears and pulls are disabled only when nothing is
                // listed; otherwise the existing rows stay and a toast is shown.
                stopDialog();
                if (dataList.size() <= 0) {
                    iv_error.setVisibility(View.VISIBLE);
                    ttk_auther_list.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    QcttGlobal.showToast(TtkAuthorListActivity.this, getResources().getString(R.string.networkerror));
                }
                FinishRefresh finishRefresh = new FinishRefresh();
                finishRefresh.execute();
            }

            @Override
            public void onSuccess(String result) {
                stopDialog();
                // Only the first page is cached, so the next launch starts from page 1 rather than
                // a later page.
                if (PAGE == 1) {
                    CacheUtils.putString(StaticVariable.AUTHORRESULT,result);
                }
                isSuccess = true;
                // loadedPage advances before the body is checked, so a 401/4001 reply on a later
                // page still counts as loaded.
                loadedPage = PAGE;
                ttk_auther_list.setMode(PullToRefreshBase.Mode.BOTH);
                iv_error.setVisibility(View.GONE);
                setAuthorList(result);
                FinishRefresh finishRefresh = new FinishRefresh();
                finishRefresh.execute();
            }
        });
    }

    private void setAuthorList(String result){
        data = JsonUtils.parser(result,AuthorListBean.class);
        // Status codes 401 and 4001 are treated as having no data.
        if (data.getStatusCode() == 401 || data.getStatusCode() == 4001) {
            // On page 1 the retry image is shown; on later pages the refresh is closed, a no-data
            // toast appears, and only pull-down is left enabled.
            if (PAGE == 1) {
                iv_error.setVisibility(View.VISIBLE);
            } else {
                ttk_auther_list.onRefreshComplete();
                QcttGlobal.showToast(TtkAuthorListActivity.this, getResources().getString(R.string.notdata));
                ttk_auther_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // A null data array leaves the list unchanged.
            if (data.getData() != null ) {

                newDataList = data.getData();
                // Page 1 replaces the rows and later pages append. For example, pages 1 and 2 of
                // 10 rows each give 20 rows, and a pull-down then leaves the fresh 10.
                if (PAGE == 1) {
                    dataList.clear();
                }
                dataList.addAll(newDataList);
                // The adapter is created once around dataList; later loads pass the same list back
                // and notify it.
                if (mAdpter == null) {
                    mAdpter = new AuthorListAdpter(getApplication(), dataList);
                    ttk_auther_list.setAdapter(mAdpter);
                } else {
                    mAdpter.setData(dataList);
                    mAdpter.notifyDataSetChanged();
                }
            }
        }
    }
    private void startDialog() {
        LogUtil.e("TAG","====================startDialog=============");
        animationIV.setVisibility(View.VISIBLE);
        // Setting the resource again on each call gives a fresh AnimationDrawable to start.
        animationIV.setImageResource(R.drawable.animation1);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
    }
    private void stopDialog() {
        // Casts whatever drawable the view holds, so it expects the animation that startDialog
        // set.
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.stop();
        animationIV.setVisibility(View.GONE);

    }

    /**
     * Waits two seconds on a background thread, then closes the refresh header and the animation
     * in onPostExecute, which runs on the UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            ttk_auther_list.onRefreshComplete();
            stopDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
