/*
 * Lists news for a tag opened from the search screen's hot tags, using the group_name, tag_id and
 * brand_title extras. Each page request sends the group and tag with fixed type and time values
 * and the current page number. The reply's list then goes to the refresh layout, which was given
 * dataList and the adapter before the first request.
 */
package com.cyderix.qctt.ui.home.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.BrandHomeContentBean;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchLabelPersonActivity extends BaseRecyclerViewActivity {
    private List<CommonNewsEntity> dataList = new ArrayList<>();
    private HomeNewsAdapter mAdapter;                           //适配器
    private String group_name;                              //上一页标签传回的group_name类型
    private String tag_id;                              //上一页标签传回的id编号
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        //从搜索页拿到的数据
       group_name = getIntent().getStringExtra("group_name");
       tag_id = getIntent().getStringExtra("tag_id");
        String title = getIntent().getStringExtra("brand_title");
        // A missing title becomes an empty string rather than null.
        titleBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        mAdapter = new HomeNewsAdapter(context,dataList);
        // Registered before the first request, so the refresh layout holds the list and adapter
        // that the reply is meant for.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String,String> mParameter = new HashMap<>(16);
        mParameter.put("group_name",group_name);
        mParameter.put("tag_id",tag_id);
        mParameter.put("type","1");
        mParameter.put("time","");
        mParameter.put("page",mRefreshLayout.getPageNum());
        ParameterUtils.filterParameter(mParameter);

        ApiClient.request(this,ApiFactory.create(HomeApi.class).homePageList(mParameter),new RxModelSubscriber<BrandHomeContentBean>() {
            @Override
            protected void onSuccess(BrandHomeContentBean result) {
                // Only the reply's list is passed on, not the whole BrandHomeContentBean.
                if(result!=null){
                    List<CommonNewsEntity> list = result.getList();
                    //获取数据源，赋值给dataList供页面刷新
                    mRefreshLayout.onRefreshSuccess(list);
                }
            }

            @Override
            protected void onFailure(int statusCode, String error) {
                // Only the status code goes to the refresh layout; the error text is not used.
                mRefreshLayout.onRefreshFailure(statusCode);
            }
        });


    }
}
