/*
 * Shows a brand's page: a header with a banner, logo and name sits above a refreshable news list,
 * and two requests fill them. Setup reads the group name, tag id and title from the intent,
 * connects the adapter to the refresh layout, then sends the banner request and the first list
 * request. A pull to refresh repeats both requests. Each list response may add the header once,
 * hands the result to the refresh layout, updates the brand name and logo, and keeps the returned
 * time for the next request.
 */
package com.cyderix.qctt.ui.car.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.BrandHomeContentBean;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 品牌内页
 */

public class BrandHomePageActivity extends BaseRecyclerViewActivity {


    private HomeNewsAdapter               mAdapter;
    /**
     * The adapter and the refresh layout (through register) are given this same list.
     */
    private List<CommonNewsEntity>        dataList     = new ArrayList<>();
    private BannerView                    mBannerView;
    private ImageView                     mIvCarLogo;
    private TextView                      mTvBrandName;
    private View                          headerView;
    /**
     * Starts empty and is replaced by the time in each successful list response, which is then
     * sent as the time parameter of the following list request.
     */
    private String requestTime = "";

    private String group_name;
    private String tag_id;

    private String brand_title;

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_home_page);
        MobclickAgent.onEvent(context, "HomeShowBrandPage");
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        // The header is inflated once with no parent and is attached to the list only when the
        // first page arrives.
        headerView = View.inflate(context,R.layout.header_brand_describ,null);

        mBannerView = (BannerView) headerView.findViewById(R.id.view_banner);
        mIvCarLogo = (ImageView) headerView.findViewById(R.id.iv_car_logo);
        mTvBrandName = (TextView) headerView.findViewById(R.id.tv_brand_name);

        group_name = getIntent().getStringExtra("group_name");
        tag_id = getIntent().getStringExtra("tag_id");
        brand_title = getIntent().getStringExtra("brand_title");
        // The intent title shows until a response with brand info replaces it.
        mTvBrandName.setText(brand_title);

        mAdapter = new HomeNewsAdapter(context,dataList);
        mRefreshLayout.register(dataList,mAdapter);

        requestFocusListTask();
        requestDataListTask();

        UiHelper.scrollTitleBar(context,mRecyclerView,titleBar,brand_title);

    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestFocusListTask();
                requestDataListTask();
            }
        });
    }

    /** 焦点图
     */
    private void requestFocusListTask() {
        // Only the group name and tag id are sent; the banner changes only on success, and a
        // failure leaves it as it was.
        HashMap<String,String> params = new HashMap<>(16);
        params.put("group_name",group_name);
        params.put("tag_id",tag_id);

        ParameterUtils.filterParameter(params);

        ApiClient.request(this, ApiFactory.create(HomeApi.class).getBrandPicList(params), new RxModelSubscriber<List<FocusEntity>>(){

            @Override
            protected void onSuccess(List<FocusEntity> list) {
                mBannerView.setData(list);
            }

            @Override
            protected void onFailure(int errCode, String errMsg) {

            }
        });
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String,String> params = new HashMap<>(16);
        //品牌id
        params.put("tag_id",tag_id);
        //列表刷新id
        params.put("time",requestTime);
        //品牌key值
        params.put("group_name",group_name);
        params.put("type","1");
        //当前请求页
        params.put("page",mRefreshLayout.getPageNum());

        ApiClient.request(this, ApiFactory.create(HomeApi.class).homePageList(params), new RxModelSubscriber<BrandHomeContentBean>()
        {

            @Override
            protected void onSuccess(BrandHomeContentBean result) {
                if(result!=null){
                    // Both checks keep the header from being added twice when a pull to refresh
                    // loads the first page again.
                    if(mRefreshLayout.isFirstPage()&&mRecyclerView.getHeaderItemCount()==0){
                        mRecyclerView.addHeaderView(headerView);
                    }
                    mRefreshLayout.onRefreshSuccess(result);

                    if(result.getBrandInfo()!=null){
                        // Header height is a 16:9 banner across the screen width plus 75dp for the
                        // brand row; on a 1080 px wide screen that is 1080*9/16 = 607 px with
                        // integer division, plus 75dp converted to pixels.
                        mRefreshLayout.setHeaderHeight((DisplayUtils.getScreenWidth()* 9 /16)+ DisplayUtils.dp2px(75.0F));
                        mTvBrandName.setText(result.getBrandInfo().getTitle());
                        ImageLoadHelper.loadCircleHeadImage(context,result.getBrandInfo().getLogo(),mIvCarLogo);
                    }

                    // Stored after the refresh layout has taken the result, so the next page or
                    // refresh sends this value.
                    requestTime = result.getTime();
                }

            }

            @Override
            protected void onFailure(int errCode, String errMsg) {
                // Only list failures reach the refresh layout, together with their error code.
                mRefreshLayout.onRefreshFailure(errCode);
            }
        });

    }

}
