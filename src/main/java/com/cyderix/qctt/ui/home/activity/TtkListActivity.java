/*
 * Shows a paged list of authors in one of two modes chosen by the "type" extra, first from a cache
 * and then from the network. initViewData picks the request path, title, search icon visibility
 * and header subtitle from the page type. It then registers the shared dataList with the refresh
 * layout, fills the list from HomeCacheHelper when cached entries exist, and requests the current
 * page. requestDataListTask posts the refresh layout's page number to the chosen path. On success
 * the first page is written back to the cache and the result goes to the refresh layout, which
 * tracks the page number and first-page state.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.HomeCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.home.adapter.AuthorListAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TtkListActivity extends BaseListViewActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    /**
     * Not bound by annotation: this view sits in the list header, so initViewData finds it in the
     * inflated header.
     */
    TextView mTvSubTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * One list instance is shared with the adapter and the refresh layout, so it is changed in
     * place and never reassigned.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    private AuthorListAdapter mAdapter;
    /**
     * Request path; both known page types overwrite the extra's value, so the extra only takes
     * effect for other type values.
     */
    private String func;

    public static final int PAGE_TYPE_CHANNEL = 0;
    public static final int PAGE_TYPE_VIDEO = 1;

    /**
     * Falls back to PAGE_TYPE_CHANNEL when the extra is missing, and stays 0 when the intent is
     * null.
     */
    private int pageType;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.activity_common_ttk_list);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The header must exist before the switch below, because the switch writes the subtitle
        // into it.
        View headerView = View.inflate(context, R.layout.header_ttk_more_list, null);
        mTvSubTitle = (TextView) headerView.findViewById(R.id.tv_sub_title);
        Intent intent = getIntent();
        if (null != intent){
            func = intent.getStringExtra("request_func");
            pageType = intent.getIntExtra("type",PAGE_TYPE_CHANNEL);
        }

        // For any other type, func keeps the value from the extra and the title, search icon and
        // subtitle keep their layout defaults.
        switch (pageType){
            case PAGE_TYPE_CHANNEL:
                func = "Userttk/getThirdPartyUserList";
                mTvTitle.setText("头条客作者");
                mIvSearch.setVisibility(View.VISIBLE);
                mTvSubTitle.setText("按最近7天发稿量排名");
                break;
            case PAGE_TYPE_VIDEO:
                func = "Video/ttkList";
                mTvTitle.setText("视频头条客");
                mIvSearch.setVisibility(View.GONE);
                mTvSubTitle.setText("按最近7天视频发稿量排名");
                break;
            default:
                break;
        }

        mAdapter = new AuthorListAdapter(context, dataList);
        mListView.addHeaderView(headerView);
        mRefreshLayout.register(dataList, mAdapter);

        // The cache is keyed by pageType, so the two modes never show each other's entries.
        List<AuthorInfoEntity> list = HomeCacheHelper.getTtkList(pageType);
        if (null != list && list.size() > 0) {
            dataList.clear();
            dataList.addAll(list);
            mRefreshLayout.register(dataList, mAdapter);
        }

        // A network request is made whether or not cached items were shown.
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both icons route through this activity, and onClickEvent tells them apart by view id.
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> paramsMap = new HashMap<>(16);
        // The page number comes from the refresh layout, which tracks paging across refreshes and
        // load-more calls.
        paramsMap.put("page", mRefreshLayout.getPageNum());

        ApiClient.request(this, ApiFactory.create(HomeApi.class).getTtkList(func, paramsMap),
                new RxModelSubscriber<Pager<AuthorInfoEntity>>() {

                    @Override
                    protected void onSuccess(Pager<AuthorInfoEntity> mData) {
                        // A null result is ignored and the refresh layout is not told of it.
                        if (mData != null) {
                            // Only the first page is cached, so the cache holds the latest first
                            // page for this pageType.
                            if (mRefreshLayout.isFirstPage()){
                                HomeCacheHelper.saveTtkList(mData.getList(),pageType);
                            }
                            mRefreshLayout.onRefreshSuccess(mData);

                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, final String errorMsg) {
                        // Only the error code reaches the refresh layout; the message is not used.
                        mRefreshLayout.onRefreshFailure(errorCode);
                    }
                });
    }

}
