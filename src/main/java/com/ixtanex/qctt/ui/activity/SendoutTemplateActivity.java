/*
 * Loads a list of templates from the server, shows each as a full-width image row, and opens the
 * issuance editor for the one the user taps. onCreate calls initView and then initData, which
 * reads activityId and starts the first request; a pull-down refresh repeats the same request. A
 * successful reply is cached, parsed into templateList and bound to a new TemplateAdapter. The
 * item click listener reads templateList and forwards the chosen template id together with
 * activityId. Every path that ends a request calls onRefreshComplete, so the pull-to-refresh
 * indicator is reset.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.MarkColumnBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.util.AndToolUtils;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 选择模板
 */
public class SendoutTemplateActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    private RelativeLayout rl_back;
    private PullToRefreshListView ptr_sendout_template;
    private ListView lv_sendout_template;

    /**
     * Replaced by each successful load. The click listener reads this field, so taps always
     * resolve against the latest list.
     */
    private List<MarkColumnBean.MarkColumnData> templateList;

    /**
     * Read from the launching intent and passed on unchanged to
     * PublicTestIssuanceEditIndexActivity.
     */
    private String activityId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendout_template);
        initView();
        initData();
    }

    private void initView(){
        ptr_sendout_template=(PullToRefreshListView)findViewById(R.id.ptr_sendout_template);

        // The footer, the adapter and the item click listener all go on this inner ListView, not
        // on the pull-to-refresh wrapper.
        lv_sendout_template=ptr_sendout_template.getRefreshableView();

        // The footer is added once here, before any adapter is set, so later reloads do not add it
        // again.
        View headView=View.inflate(this, R.layout.item_sendout_template_footview,null);
        TextView view=(TextView)headView.findViewById(R.id.footview_sendout_template);
        lv_sendout_template.addFooterView(headView);

        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    private void initData(){
        activityId=getIntent().getStringExtra("activityId");
        ptr_sendout_template.setOnRefreshListener(this);
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        ptr_sendout_template.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        getSendoutTemplate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    //获取模板
    private void getSendoutTemplate(){
        HashMap<String,String> params=new HashMap<>();
        // The type parameter is sent empty.
        params.put("type","");
        QcttHttpClient.post("/PublicTest/labellistModel", params, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ptr_sendout_template.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                // The result is cached and rendered only when JsonJudger accepts it for statusCode
                // "400"; any other reply only ends the refresh.
                boolean judger=JsonJudger.JsonJudger(result,"statusCode","400");
                if (judger){
                    // The raw JSON is stored under "sendoutTemplate" before parsing, so the cache
                    // holds the server text exactly as received.
                    CacheUtils.putString("sendoutTemplate",result);
                    setSendoutTemplate(result);
                }else {
                    ptr_sendout_template.onRefreshComplete();
                }
            }
        });
    }

    private void setSendoutTemplate(String result){
        // The refresh indicator is stopped first, so it is reset before the list is rebuilt.
        ptr_sendout_template.onRefreshComplete();
        MarkColumnBean markColumnBean= JsonUtils.parser(result, MarkColumnBean.class);
        templateList=markColumnBean.data;
        // A new adapter is built for each load, holding this load's list.
        TemplateAdapter templateAdapter=new TemplateAdapter( this,templateList);
        lv_sendout_template.setAdapter(templateAdapter);
        lv_sendout_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index used is position minus one: a tap reported at position 1 opens
                // templateList.get(0), and position 3 in a three-item list opens get(2).
                if (templateList!=null && position<=templateList.size()){
                    Intent intentSend = new Intent(SendoutTemplateActivity.this, PublicTestIssuanceEditIndexActivity.class);
                    intentSend.putExtra("templatelId",templateList.get(position-1).id);
                    intentSend.putExtra("activityId",activityId);
                    startActivity(intentSend);
                    // The screen finishes after launching the editor, so Back from the editor does
                    // not come back to this list.
                    finish();
                }
            }
        });
    }


    private class TemplateAdapter extends BaseAdapter{
        private int picWidth;
        private List<MarkColumnBean.MarkColumnData> templateList;

        private TemplateAdapter(Context context, List<MarkColumnBean.MarkColumnData> templateList){
            // Rows are as wide as the window minus 20dp. With a 1080px window at density 3, that
            // is 1080 - 60 = 1020px.
            picWidth= ScreenUtils.getWindowswidth()- AndToolUtils.dp2px(context,20.0F);
            this.templateList=templateList;
        }
        @Override
        public int getCount() {
            // A null list, for example before the first successful parse, gives zero rows.
            return templateList!=null?templateList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TemplateHolder templateHolder;
            // Only a new row is inflated and sized. Recycled rows reuse the holder stored in the
            // view's tag.
            if (convertView==null){
                templateHolder=new TemplateHolder();
                convertView=View.inflate(SendoutTemplateActivity.this, R.layout.item_sendout_template,null);
                templateHolder.tv_sendout_name=(TextView)convertView.findViewById(R.id.tv_sendout_name);
                templateHolder.iv_sendout_bg=(ImageView)convertView.findViewById(R.id.iv_sendout_bg);

                ViewGroup.LayoutParams params = templateHolder.iv_sendout_bg.getLayoutParams();
                params.width = picWidth;
                // The image keeps a 2:1 box. With the 1020px width above, it is 510px high.
                params.height = params.width / 2;
                templateHolder.iv_sendout_bg.setLayoutParams(params);

                convertView.setTag(templateHolder);
            }else {
                templateHolder=(TemplateHolder)convertView.getTag();
            }


            // The image is set on every bind, because a recycled row still shows the picture of
            // its previous position.
            ImageLoader.getInstance().displayImage(templateList.get(position).url,templateHolder.iv_sendout_bg, BaseApplication.options);

            return convertView;
        }
    }

    private class TemplateHolder{
        TextView tv_sendout_name;
        ImageView iv_sendout_bg;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down repeats the full request, and the reply replaces both the cache and the
        // list.
        getSendoutTemplate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
