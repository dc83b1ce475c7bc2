/*
 * Shows the combined search result page: a header with at most one author and a horizontal strip
 * of car models, above a paged list of articles whose titles have the keyword marked. initViewData
 * reads the keyword, builds the header views and adapters, registers the article list with
 * mRefreshLayout and sends the first request. requestDataListTask fills the header once, on the
 * first page, and hands each page of articles to mRefreshLayout. The two "more" links switch the
 * hosting SearchActivity to other pages. The header views, authorList and carModelList are shared
 * between setup and the response callback.
 */
package com.cyderix.qctt.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseVideoListFragment;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.home.activity.SearchActivity;
import com.cyderix.qctt.ui.home.adapter.AuthorListAdapter;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.adapter.SearchCarModelRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.SearchResultPager;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果详情-综合
 */

public class SearchResultAllFragment extends BaseVideoListFragment {

    /**
     * Inflated once in initViewData, but attached to mRecyclerView only by the first successful
     * first-page response.
     */
    private View mHeaderView;
    private AdjustListView mAuthorListView;
    /**
     * Backing list for mAuthorAdapter; it holds at most one author and is refilled in the response
     * callback.
     */
    private List<AuthorInfoEntity> authorList = new ArrayList<>();
    private AuthorListAdapter mAuthorAdapter;
    private RecyclerView mCarRecyclerView;
    /**
     * Backing list for mCarModelAdapter; it receives every car in the response.
     */
    private List<CarModelEntity> carModelList = new ArrayList<>();
    private SearchCarModelRecyclerAdapter mCarModelAdapter;
    private TextView mTvMoreAuthor, mTvMoreCar;
    private String keyword;
    private LinearLayout mLayoutAuthor, mLayoutCar;

    @Override
    protected void initViewData() {
        // getArguments() must carry a "keyword" string; a null Bundle throws here, and a missing
        // key leaves keyword null for both the request and the title marking.
        keyword = getArguments().getString("keyword");

        mHeaderView = View.inflate(context, R.layout.header_search_result_all, null);
        mAuthorListView = (AdjustListView) mHeaderView.findViewById(R.id.authorListView);
        mCarRecyclerView = (RecyclerView) mHeaderView.findViewById(R.id.carRecyclerView);
        mTvMoreAuthor = (TextView) mHeaderView.findViewById(R.id.tv_more_author);
        mTvMoreCar = (TextView) mHeaderView.findViewById(R.id.tv_more_car);
        mLayoutAuthor = (LinearLayout) mHeaderView.findViewById(R.id.layout_author);
        mLayoutCar = (LinearLayout) mHeaderView.findViewById(R.id.layout_car);

        //作者列表
        mAuthorAdapter = new AuthorListAdapter(context, authorList);
        mAuthorListView.setAdapter(mAuthorAdapter);

        //汽车列表
        mCarModelAdapter = new SearchCarModelRecyclerAdapter(context, carModelList);
        mCarRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(24), DisplayUtils
                .dp2px(38)));
        mCarRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCarRecyclerView.setAdapter(mCarModelAdapter);

        //文章列表
        mAdapter = new HomeNewsAdapter(context, dataList);
        // The article list is registered with dataList and mAdapter before the first request, so
        // onRefreshSuccess in the callback has a list to fill. Pull refresh is turned off below,
        // so paging is the only way this list reloads.
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("没有相关结果，换个词试试吧"));
        mRefreshLayout.getEmptyView().setLoadingStyle("loading");
        mRefreshLayout.setEnableRefresh(false);

        requestDataListTask();
        // Both links use this fragment as their listener, so taps arrive in onClickEvent.
        mTvMoreAuthor.setOnClickListener(this);
        mTvMoreCar.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.getEmptyView().setLoadingStyle("loading");
    }

    @Override
    protected void onClickEvent(View v) {
        // Each "more" link asks SearchActivity to show another page by index: 3 for authors and 2
        // for cars. The getActivity() check skips the switch when the fragment is detached, and
        // the cast expects the host to be a SearchActivity.
        switch (v.getId()) {
            case R.id.tv_more_author:
                if (getActivity() != null) {
                    ((SearchActivity) getActivity()).setCurrentItem(3);
                }
                break;
            case R.id.tv_more_car:
                if (getActivity() != null) {
                    ((SearchActivity) getActivity()).setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        // Sends the page from mRefreshLayout, type "1" and the keyword to the same endpoint that
        // the article-only page calls with type "2".
        Map<String, String> param = new HashMap<>(16);
        param.put("page", mRefreshLayout.getPageNum());
        param.put("type", "1");
        param.put("keyword", keyword);
        ApiClient.request(ApiFactory.create(HomeApi.class).getSearchResultList(param), new RxModelSubscriber<SearchResultPager<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(SearchResultPager<CommonNewsEntity> data) {

                // The header is filled only on the first page and only while no header is
                // attached. Later pages leave authors and cars untouched, and a repeated
                // first-page load adds no second header.
                if (mRefreshLayout.isFirstPage() && mRecyclerView.getHeaderCount() == 0) {
                    mRecyclerView.addHeaderView(mHeaderView);

                    //作者
                    authorList.clear();
                    if (data.getAuthor() != null && data.getAuthor().size() > 0) {
                        mLayoutAuthor.setVisibility(View.VISIBLE);
                        // Only the first author is listed, and the "more" link shows when there
                        // are two or more. For example, three authors give one row plus the link.
                        if (data.getAuthor().size() > 1) {
                            mTvMoreAuthor.setVisibility(View.VISIBLE);
                        } else {
                            mTvMoreAuthor.setVisibility(View.GONE);
                        }
                        authorList.add(data.getAuthor().get(0));

                    } else {
                        mLayoutAuthor.setVisibility(View.GONE);
                    }
                    mAuthorAdapter.notifyDataSetChanged();

                    //汽车
                    carModelList.clear();
                    if (data.getCar() != null && data.getCar().size() > 0) {
                        // The strip shows every car, but the "more" link appears only above three.
                        // Four cars show four items with the link; three cars show three without
                        // it.
                        carModelList.addAll(data.getCar());
                        mLayoutCar.setVisibility(View.VISIBLE);
                        if (data.getCar().size() > 3) {
                            mTvMoreCar.setVisibility(View.VISIBLE);
                        } else {
                            mTvMoreCar.setVisibility(View.GONE);
                        }
                    }else {
                        mLayoutCar.setVisibility(View.GONE);
                    }
                    mCarModelAdapter.notifyDataSetChanged();
                }

                //文章列表
                List<CommonNewsEntity> dataList = data.getList();
                // Titles are rewritten in place with markTitleRed before the list reaches
                // mRefreshLayout, so the stored items are already marked. A null or empty list
                // skips the loop and is passed on as it is.
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String title = dataList.get(i).getTitle();
                        dataList.get(i).setTitle(UiHelper.markTitleRed(title, keyword));
                    }
                }
                mRefreshLayout.onRefreshSuccess(dataList);

                // This runs after onRefreshSuccess. When no articles match but an author or car
                // section is visible, it hides the empty view so it does not cover those header
                // results.
                if ((mLayoutCar.getVisibility()==View.VISIBLE)||(mLayoutAuthor.getVisibility()==View.VISIBLE)){
                    mRecyclerView.getEmptyView().showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.GONE));
                }

            }

            @Override
            protected void onFailure(int code, String message) {
                // Only the code is passed on; the message is dropped.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }
}
