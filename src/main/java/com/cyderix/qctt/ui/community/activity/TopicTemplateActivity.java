/*
 * Shows a list of topics fetched from the community API and returns the one the user taps to the
 * calling activity. The base activity's hooks set the layout, then bind the adapter to the shared
 * dataList and start the request, and then attach the click listener. The adapter and the click
 * handler read the same list instance, which the request callback refills in place. Picking a row
 * puts its title and id into the result intent and closes the screen.
 */
package com.cyderix.qctt.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CommunityApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.community.entity.TopicTemplateModel;
import com.cyderix.qctt.ui.home.adapter.TopicTemplateAdapter;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述: 选择主题activity
 */

public class TopicTemplateActivity extends SimpleBaseActivity {
    private ListView list_lv;
    /**
     * Shared by the adapter and the click handler; it is refilled in place rather than replaced,
     * so the adapter keeps seeing the current contents.
     */
    private List<TopicTemplateModel> dataList = new ArrayList<>();
    private TopicTemplateAdapter adapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_topic_template);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        list_lv = (ListView) findViewById(R.id.list_lv);

        titleBar.setTitle("选择主题");

        adapter=new TopicTemplateAdapter(this,dataList);
        list_lv.setAdapter(adapter);

        getListDataAndShow();

    }

    @Override
    protected void setListener() {
         list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 Intent in=new Intent();
                 // The result carries the tapped row's title under themeName and its id under
                 // themeId, returned with RESULT_OK.
                 in.putExtra("themeName",dataList.get(position).getTitle());
                 in.putExtra("themeId",dataList.get(position).getId());
                 setResult(RESULT_OK,in);
                 finish();
             }
         });
    }

    private void getListDataAndShow(){
        HashMap<String,String> params=new HashMap<>(16);
        params.put("type","2");
        ApiClient.request(this, ApiFactory.create(CommunityApi.class).getRelateTopicList(params),new RxModelSubscriber<List<TopicTemplateModel>>(){
            @Override
            protected void onSuccess(List<TopicTemplateModel> model) {
                // Clearing before adding means a repeated request replaces the rows instead of
                // appending to them.
                dataList.clear();
                dataList.addAll(model);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String message) {
                // On failure the list keeps whatever it held before and only the server message is
                // shown.
                ToastUtils.showShort(message);
            }
        });
    }
}
