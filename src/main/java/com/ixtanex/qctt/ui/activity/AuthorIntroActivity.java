/*
 * Shows one author's profile header and a paged list of their items, loaded from
 * "/Userttk/userNewsList" for the "authorId" intent extra. getNewsList posts the current PAGE. A
 * successful reply goes through setAuthorList, which fills the header views and either replaces
 * (page 1) or extends totalList. A failure shows the error image only when nothing is listed yet.
 * PAGE, isSuccess and totalList are shared by the pull-down, pull-up, onStart and error-tap paths,
 * which reset, advance or repeat the page. Each finished request runs FinishRefresh, which waits
 * two seconds off the main thread before closing the refresh header and the loading animation.
 */
package com.ixtanex.qctt.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseCustomActivity;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.AuthorIntroBean;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.view.TitleBar;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.LogUtil;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作者简介详情
 */
public class AuthorIntroActivity extends BaseCustomActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private ImageView iv_error;
    private ImageView animationIV;
    private AnimationDrawable animationDrawable;
    private PullToRefreshListView auther_intro;
    private CommonInfoAdapter bHomeConAdapter;
    private TextView tv_name;
    private TextView intro;
    private TextView read_num;
    private TextView original_num;
    private ImageView iv_head;
    private View head;
    /**
     * 1-based page number sent with each request. Pull-down and onStart reset it to 1, and only
     * page 1 clears totalList.
     */
    private int PAGE = 1;
    /**
     * Rows from the latest reply only.
     */
    private List<BrandHomeContenBean.BrandHomeContentData> newList = new ArrayList<>();
    /**
     * Every row shown, in list order; onItemClick indexes into it.
     */
    private List<BrandHomeContenBean.BrandHomeContentData> totalList = new ArrayList<>();
    /**
     * Cleared when a request starts and set again only on success. A pull-up after a failed
     * request therefore asks for the same page again: if page 2 fails, PAGE stays 2 and the next
     * pull-up requests 2.
     */
    private boolean isSuccess = true;
    private AuthorIntroBean mAuthorIntroBean;
    private String authorId;
    private AuthorIntroBean.DataBean.UserinfoBean userinfo;
    /**
     * False until the first onStart, so that call only sets the flag and sends no request of its
     * own.
     */
    private boolean started;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ttk_author_list);
    }

    @Override
    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        animationIV = (ImageView) findViewById(R.id.animationIV);
        auther_intro = (PullToRefreshListView) findViewById(R.id.ttk_auther_list);
        // 创建一个头部
        head = View.inflate(this, R.layout.author_intro_head, null);
        // 实例化头部的控件
        iv_head = (ImageView) head.findViewById(R.id.iv_head);
        tv_name = (TextView) head.findViewById(R.id.name);
        intro = (TextView) head.findViewById(R.id.intro);
        read_num = (TextView) head.findViewById(R.id.read_num);
        original_num = (TextView) head.findViewById(R.id.original_num);
        // 将头部添加给列表
        auther_intro.getRefreshableView().addHeaderView(head);
        iv_error.setClickable(true);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        iv_error.setOnClickListener(this);
        // Pulling stays disabled until a successful reply sets Mode.BOTH in onSuccess.
        auther_intro.setRefreshing(true);
        auther_intro.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void initData() {
        String titleName = "作者简介";
        titleBar.setTitle(titleName);
        // Without network the error image shows, yet the animation still starts below. The request
        // is still sent when an author id is present.
        if (!QcttGlobal.isNetworkAvailable(this)) {
            iv_error.setVisibility(View.VISIBLE);
            new FinishRefresh().execute();
        }
        startDialog();
        authorId = getIntent().getStringExtra("authorId");
        if (!TextUtils.isEmpty(authorId)) {
            getNewsList(false, authorId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (started && !TextUtils.isEmpty(authorId)) {
            // Requests page 1 again each time the screen becomes visible again after launch.
            PAGE = 1;
            getNewsList(false, authorId);
        }
        started = true;
    }

    @Override
    protected void setListener() {
        auther_intro.setOnRefreshListener(this);
        auther_intro.setOnItemClickListener(this);
    }


    @Override
    protected void onRightClick() {
        if (!QcttGlobal.isNetworkAvailable(this)) {
            QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
        } else {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
        // With no author loaded yet, the dialog gets an entity with no picture, link or title.
        if (userinfo != null) {
            shareLoginInfo.picUrl = userinfo.headlogo;
            // A blank share base is replaced with a default and written back to the shared
            // constant, so later calls reuse it. The author id is appended to form the link.
            if (StringUtils.isBlank(Constants.APP_AUTHORINTRO_SHARE_URL)) {
                Constants.APP_AUTHORINTRO_SHARE_URL = "http://m.news-site.example/html/video/userVideoList/id/";
            }
            String shareUrl = Constants.APP_AUTHORINTRO_SHARE_URL + userinfo.id;
            shareLoginInfo.shareUrl = shareUrl;
            shareLoginInfo.title = userinfo.user_nicename;
        }
        ShowShareLogionDialog.showShareDialog(context, shareLoginInfo, shareLoginListener);
    }

    private ShareLoginDialogListener shareLoginListener = new ShareLoginDialogListener() {
        @Override
        public void onSucess(cn.sharesdk.framework.Platform selPlatform, int loginType) {
        }

        @Override
        public void onFail(Platform selPlatform, int loginType) {
        }
    };

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_error://点击错误页重新加载
                // Without network the animation only runs until FinishRefresh stops it two seconds
                // later. With network, the current PAGE is requested again without being reset.
                if (!QcttGlobal.isNetworkAvailable(this)) {
                    startDialog();
                    new FinishRefresh().execute();
                } else {
                    startDialog();
                    if (!TextUtils.isEmpty(authorId)) {
                        getNewsList(false, authorId);
                    }
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        auther_intro.setMode(PullToRefreshBase.Mode.BOTH);
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
        // 没有网络的情况
        if (!QcttGlobal.isNetworkAvailable(this)) {
            QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
            new FinishRefresh().execute();
        } else {
            // Page 1 makes setAuthorList clear totalList before adding the reply, so the list is
            // replaced rather than extended.
            PAGE = 1;
            if (!TextUtils.isEmpty(authorId)) {
                getNewsList(false, authorId);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        auther_intro.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
        // 没有网络的情况
        if (!QcttGlobal.isNetworkAvailable(this)) {
            QcttGlobal.showToast(this, getResources().getString(R.string.networkerror));
            new FinishRefresh().execute();
        } else {
            // PAGE advances only after a successful load, so a failed page is retried rather than
            // skipped.
            if (isSuccess) {
                PAGE = PAGE + 1;
            }
            if (!TextUtils.isEmpty(authorId)) {
                getNewsList(false, authorId);
            }
        }
    }

    /**
     * 获取列表数据
     */
    private void getNewsList(boolean showHintDialog,String id) {
        // Marks the request as pending; only the success callback sets it back.
        isSuccess = false;
        // 以下是向服务器取数据的工作
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", PAGE + "");
        hashMap.put("authorId", id);
        QcttHttpClient.post("/Userttk/userNewsList", hashMap, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                stopDialog();
                LogUtil.e("TAG", "=============onFailure=============");
                // 网络和新闻列表都没有缓存的情况
                if (totalList.size() <= 0) {
                    iv_error.setVisibility(View.VISIBLE);
                    auther_intro.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    QcttGlobal.showToast(AuthorIntroActivity.this, getResources().getString(R.string.networkerror));
                }
                // 刷新结束
                new FinishRefresh().execute();
            }

            @Override
            public void onSuccess(String result) {
                stopDialog();
                LogUtil.e("TAG", "=============onSuccess=============");
                isSuccess = true;
                iv_error.setVisibility(View.GONE);
                auther_intro.setMode(PullToRefreshBase.Mode.BOTH);
                auther_intro.setVisibility(View.VISIBLE);
                // 对请求到的数据进行处理
                setAuthorList(result);
                // 刷新结束
                new FinishRefresh().execute();
            }
        });
        // 若已有数据，隐藏错误页
        if (totalList.size() > 0) {
            iv_error.setVisibility(View.GONE);
        }
    }

    public void setAuthorList(String result) {
        mAuthorIntroBean = JsonUtils.parser(result, AuthorIntroBean.class);
        // Status codes 401 and 4001 are treated as no data; any other code is read as a normal
        // reply.
        if(mAuthorIntroBean.getStatusCode() !=  401 && mAuthorIntroBean.getStatusCode() !=  4001){
            userinfo = mAuthorIntroBean.getData().userinfo;
            if (userinfo != null) {
                ImageLoader.getInstance().displayImage(userinfo.headlogo, iv_head, BaseApplication.optionsCircle);
                tv_name.setText(userinfo.user_nicename);
                intro.setText(userinfo.description);
                read_num.setText(userinfo.view_count);
                original_num.setText(userinfo.newscount);
            }
            // A reply without videolist leaves the list and the adapter unchanged.
            if (mAuthorIntroBean.getData().videolist != null) {
                newList = mAuthorIntroBean.getData().videolist;
                // 当前请求页为第一页时，清空列表数据
                if (PAGE == 1) {
                    totalList.clear();
                }
                totalList.addAll(newList);
                // 如果bHomeConAdapter为null,就new一个adapter
                if (bHomeConAdapter == null) {
                    bHomeConAdapter = new CommonInfoAdapter(
                            getApplicationContext(), newList, myCallBack);
                    auther_intro.setAdapter(bHomeConAdapter);
                } else {
                    bHomeConAdapter.setNewsSendoutList(totalList);
                    bHomeConAdapter.notifyDataSetChanged();
                }
            }
        }else{
            // On page 1 this shows the error image. On a later page it ends the refresh, shows a
            // toast and allows pull-from-start only, while PAGE keeps its advanced value. Example:
            // page 3 returns 4001, so only pull-down works; pull-down resets PAGE to 1, and its
            // success restores Mode.BOTH.
            if (PAGE == 1) {
                iv_error.setVisibility(View.VISIBLE);
            } else{
                auther_intro.onRefreshComplete();
                QcttGlobal.showToast(this,getResources().getString(R.string.notdata));
                auther_intro.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
    private CommonInfoCallBack myCallBack = new CommonInfoCallBack() {
        @Override
        public void dealWithClick(int type, int pos, View view, int id) {

        }
    };

    // 完成刷新
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Fixed two-second wait on the background thread. onPostExecute then runs on the
                // main thread to close the refresh header and the animation.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            auther_intro.onRefreshComplete();
            stopDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The first two positions are treated as header rows. Position 2 maps to totalList index
        // 0, and position 5 to index 3.
        if(position >= 2 ){
            BrandHomeContenBean.BrandHomeContentData  brandHomeContentData = totalList.get(position - 2);
            ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
            articleJumpInfo.resourceLoc = brandHomeContentData.resourceLoc;
            articleJumpInfo.jumpType = brandHomeContentData.jumpType;
            articleJumpInfo.commentNums = brandHomeContentData.CommuntCount;
            articleJumpInfo.id = brandHomeContentData.resourceLoc;
            articleJumpInfo.title = brandHomeContentData.title;
            // A null or empty picUrlList leaves picUrl unset.
            if(brandHomeContentData.picUrlList != null && brandHomeContentData.picUrlList.length > 0){
                articleJumpInfo.picUrl = brandHomeContentData.picUrlList[0];
            }
            articleJumpInfo.videlUrl = brandHomeContentData.videlUrl;
            JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
        }
    }

    /**
     * 开启加载框动画
     */
    private void startDialog() {
        // Loads the frame animation into the image each time and starts it.
        animationIV.setVisibility(View.VISIBLE);
        animationIV.setImageResource(R.drawable.animation1);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
    }

    /**
     * 取消加载框动画
     */
    private void stopDialog() {
        // The cast needs the image to hold an AnimationDrawable, which startDialog puts there.
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.stop();// 结束动画
        animationIV.setVisibility(View.GONE);
    }
}
