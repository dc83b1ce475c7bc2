/*
 * Shows the signed-in user's own public-test submissions as a paged, pull-to-refresh list that can
 * be filtered by review status. Each load posts the user id, a zero-based page number and an
 * optional status to the server on a background thread, then applies the JSON result in a callback
 * posted back through ThreadUtils. The four filter tabs, pull-to-refresh and load-more all feed
 * the shared PAGE and selStatus fields into getPublicTestData. The isLoadDataFlag field lets only
 * one request (list or delete) start at a time. Rows can be swiped to delete them, and tapping a
 * row opens a page that depends on its status.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.swu.swipemenulistview.SwipeMenu;
import cn.swu.swipemenulistview.SwipeMenuCreator;
import cn.swu.swipemenulistview.SwipeMenuItem;

import com.ixtanex.qctt.adapters.MyPublicTestAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.domain.PublicTestBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.pulltorefresh.RefreshTime;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.PullToRefreshSwipeMenuListView;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description  我的公测页面
 */
public class MyPublicTestActivity extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener{

    /**
     * Set to this activity in onCreate; used for dialogs, intents and the adapter.
     */
    private Context context;
    private String TAG=getClass().getName().toString();
    private RelativeLayout rl_back;
    private View curselView;
    private TextView tv_total,tv_pass,tv_wait,tv_no_pass,tv_send_public_test;
    private PullToRefreshSwipeMenuListView ptr_listview;
    private List<PublicTestBean.PublicTestInfo> publicTestList;
    private MyPublicTestAdapter myPublicTestAdapter;

    private List<MyPublicType> titleList;
    private ImageView iv_top,iv_error;
    private LinearLayout layout_empty;

    /**
     * Zero-based page index sent as "page". It is reset to 0 by a tab switch or a pull-refresh,
     * and load-more advances it only after a successful page.
     */
    private int PAGE=0;
    /**
     * An empty value sends no "status" parameter, so all records are listed. Each response is also
     * checked against this value, and responses for a tab the user has since left are dropped.
     */
    private String selStatus="";//0、待审核，1、审核通过，2、未通过

    /**
     * Set to false after a no-data or failed response, so the next load-more asks for the same
     * PAGE again instead of skipping ahead.
     */
    private boolean isGetLastInfoSuc=true;//加载更多判断标志
    /**
     * True while a list or delete request is in flight, so a second request cannot start. It is
     * cleared in the posted callback before the response is handled.
     */
    private boolean isLoadDataFlag=false;
    /**
     * Index of the row waiting for a delete response; -1 when no delete is pending.
     */
    private int selPos=-1;
    /**
     * A page with fewer rows than this is treated as the last one, and load-more is then turned
     * off.
     */
    private int PAGE_SIZE=15;

    private RelativeLayout rl_title_news;
    private TextView tv_title;
    private View view_split;

    class MyPublicType{
        String title;
        String status;//""、"1"、"0"、"2"
    }
    /**
     * One listener serves the back button, the four status tabs, the retry and scroll-to-top
     * images, and the send button.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.tv_total:
                    // A tap on the tab that is already selected is ignored, so the list is not
                    // reloaded. curselView starts as tv_total, so it is not null after initData.
                    if(curselView!=null&&curselView!=v){
                        curselView=v;
                        selStatus="";
                        setTextViewColor(v);
                        getSelTypeTestData();
                    }
                    break;
                case R.id.tv_pass:
                    if(curselView!=null&&curselView!=v){
                        curselView=v;
                        selStatus="1";
                        setTextViewColor(v);
                        getSelTypeTestData();
                    }
                    break;
                case R.id.tv_wait:
                    if(curselView!=null&&curselView!=v){
                        curselView=v;
                        selStatus="0";
                        setTextViewColor(v);
                        getSelTypeTestData();
                    }
                    break;
                case R.id.tv_no_pass:
                    if(curselView!=null&&curselView!=v){
                        curselView=v;
                        selStatus="2";
                        setTextViewColor(v);
                        getSelTypeTestData();
                    }
                    break;
                case R.id.iv_error:
                    iv_error.setVisibility(View.GONE);
                    // Retries the current status with a loading dialog. PAGE is left as it was, so
                    // a failed page is requested again.
                    getPublicTestData(selStatus,true);
                    break;
                case R.id.iv_top:
                    ptr_listview.setSelection(0);
                    iv_top.setVisibility(View.GONE);
                    break;
                case R.id.tv_send_public_test:
                    Intent intent=new Intent(context, SendoutTemplateActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions are one ahead of publicTestList indexes, so position 1 maps to index
            // 0. The range check skips any tap that falls outside the data rows.
            int pos = position - 1;
            if (pos >= 0 && pos < publicTestList.size()) {
                // Status "2" opens SendOutActivity with the record's template id and id. Status
                // "1" builds a jump descriptor and hands it to JumpTypeAddOtherDao. Other statuses
                // do nothing on tap.
                if ("2".equals(publicTestList.get(pos).status)) {
                    Intent intent = new Intent(context, SendOutActivity.class);
                    intent.putExtra("templatelId", publicTestList.get(pos).template_id);
                    intent.putExtra("id", publicTestList.get(pos).id);
                    startActivity(intent);
                } else if ("1".equals(publicTestList.get(pos).status)) {
                    ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
                    articleJumpInfo.resourceLoc = publicTestList.get(pos).id;
                    // jumpType arrives as a string and is parsed to int here.
                    articleJumpInfo.jumpType = Integer.parseInt(publicTestList.get(pos).jumpType);
                    articleJumpInfo.title = publicTestList.get(pos).title;
                    JumpTypeAddOtherDao.getJumpPage(MyPublicTestActivity.this,articleJumpInfo);
                }
            }
        }
    };
    /**
     * Colours the tapped tab green and the other three black, by comparing each tab view with v.
     */
    private void setTextViewColor(View v){
        TextView tvSel=(TextView)v;
        if(tv_total.equals(tvSel)){
            tv_total.setTextColor(getResources().getColor(R.color.green));
        }else{
            tv_total.setTextColor(getResources().getColor(R.color.black));
        }
        if(tv_pass.equals(tvSel)){
            tv_pass.setTextColor(getResources().getColor(R.color.green));
        }else{
            tv_pass.setTextColor(getResources().getColor(R.color.black));
        }
        if(tv_wait.equals(tvSel)){
            tv_wait.setTextColor(getResources().getColor(R.color.green));
        }else{
            tv_wait.setTextColor(getResources().getColor(R.color.black));
        }
        if(tv_no_pass.equals(tvSel)){
            tv_no_pass.setTextColor(getResources().getColor(R.color.green));
        }else{
            tv_no_pass.setTextColor(getResources().getColor(R.color.black));
        }
    }
    private AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // This is checked only when scrolling stops. For example, a last visible
                    // position of 6 shows the back-to-top image, and 5 or less hides it.
                    if (ptr_listview.getLastVisiblePosition()>5) {
                        iv_top.setVisibility(View.VISIBLE);
                        iv_top.setOnClickListener(onClickListener);
                    }else{
                        iv_top.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_public_test);
        context=this;
        initView();
        initData();
    }

    private void initView() {
        ptr_listview=(PullToRefreshSwipeMenuListView)findViewById(R.id.ptr_listview);
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        tv_total=(TextView)findViewById(R.id.tv_total);
        tv_pass=(TextView)findViewById(R.id.tv_pass);
        tv_wait=(TextView)findViewById(R.id.tv_wait);
        tv_no_pass=(TextView)findViewById(R.id.tv_no_pass);
        tv_send_public_test=(TextView)findViewById(R.id.tv_send_public_test);
        iv_top=(ImageView)findViewById(R.id.iv_top);
        layout_empty=(LinearLayout)findViewById(R.id.layout_empty);
        iv_error=(ImageView)findViewById(R.id.iv_error);

        rl_title_news=(RelativeLayout)findViewById(R.id.rl_title_news);
        tv_title=(TextView)findViewById(R.id.tv_title);

        // Uses the global holiday theme colours when QcttGlobal.isNetColor is set, and otherwise
        // the app's default title colours.
        if (QcttGlobal.isNetColor) {
            rl_title_news.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
            tv_send_public_test.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        }else{
            rl_title_news.setBackgroundColor(getResources().getColor(R.color.title_main));
            tv_title.setTextColor(getResources().getColor(R.color.black));
            tv_send_public_test.setTextColor(getResources().getColor(R.color.black));
        }
    }

    private void initData() {
        rl_back.setOnClickListener(onClickListener);
        tv_total.setOnClickListener(onClickListener);
        tv_pass.setOnClickListener(onClickListener);
        tv_wait.setOnClickListener(onClickListener);
        tv_no_pass.setOnClickListener(onClickListener);
        iv_top.setOnClickListener(onClickListener);
        tv_send_public_test.setOnClickListener(onClickListener);
        ptr_listview.setOnScrollListener(onScrollListener);
        ptr_listview.setOnItemClickListener(onItemClickListener);
        iv_error.setOnClickListener(onClickListener);

        ptr_listview.setPullRefreshEnable(true);
        ptr_listview.setPullLoadEnable(true);
        // Pull-refresh and load-more gestures call back into onRefresh and onLoadMore below.
        ptr_listview.setXListViewListener(this);

        setMenuInfo();

        // tv_total matches the initial empty selStatus, so the first load lists all records.
        curselView=tv_total;
        publicTestList=new ArrayList<PublicTestBean.PublicTestInfo>();
        getPublicTestData(selStatus,true);
    }
    /**
     * Creates and attaches the adapter on the first call. Later calls pass the list reference in
     * again, because a page-0 response replaces publicTestList with a new list object.
     */
    private void setListData(){
        if (myPublicTestAdapter == null) {
            myPublicTestAdapter=new MyPublicTestAdapter(context,publicTestList);
            ptr_listview.setAdapter(myPublicTestAdapter);
        } else {
            myPublicTestAdapter.setList(publicTestList);
            myPublicTestAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Starts a fresh load for a newly chosen tab. It resets paging, hides the list until a
     * response shows it again, and drops any pending delete. isLoadDataFlag is cleared so that a
     * request still in flight for the old tab does not block this one.
     */
    private void getSelTypeTestData(){
        PAGE=0;
        iv_error.setVisibility(View.GONE);
        ptr_listview.setVisibility(View.GONE);
        if(publicTestList!=null) {
            publicTestList.clear();
        }
        selPos = -1;
        isLoadDataFlag = false;
        getPublicTestData(selStatus,true);
    }
    /**
     * Sends the list request for the given status. The call does nothing while isLoadDataFlag is
     * set. isShowDialogFlag is true for first loads, tab switches and retries, and false for pull
     * gestures.
     */
    private void getPublicTestData(final String status,boolean isShowDialogFlag){
        if(!isLoadDataFlag){
            if(isShowDialogFlag) {
                DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
            }
            isLoadDataFlag=true;
            final HashMap<String, String> upParamsMap3 = new HashMap<>();
            upParamsMap3.put("userId", BaseApplication.userID);
            upParamsMap3.put("page", PAGE + "");
            if(!StringUtils.isBlank(status)) {
                upParamsMap3.put("status", status);
            }
            // The HTTP call runs on a pooled thread. The result is handed back through
            // ThreadUtils.post, where the flag, the dialog and the views are updated.
            ThreadUtils.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final String  json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/PublicTest/myPublicTestList", upParamsMap3);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoadDataFlag = false;
                            DialogUtils.dismiss();
                            // Drops stale responses. For example, if the user taps tv_pass
                            // (selStatus "1") while a request for "" is pending, that response
                            // carries status "" and is ignored. The dialog and the flag are still
                            // cleared.
                            if (selStatus != null && status != null && selStatus.equals(status)) {
                                setMyPublicTestData(json);
                            }
                        }
                    });
                }
            });
        }
    }
    private void setMyPublicTestData(String info){
        // A statusCode of "400" counts as success in this API, and "401" means no data; any other
        // response is treated as a failure.
        boolean stateCode=JsonJudger.JsonJudger(info, "statusCode", "400");
        if(stateCode){//成功
            ptr_listview.setVisibility(View.VISIBLE);
            isGetLastInfoSuc=true;
            PublicTestBean publicTestBean=JsonUtils.parser(info,PublicTestBean.class);
            List<PublicTestBean.PublicTestInfo> tempList=publicTestBean.data;
            int size=0;
            if(tempList!=null) {
                size = tempList.size();
            }
            // Page 0 replaces the list. Later pages are appended when the server returns rows.
            if(PAGE==0){
                publicTestList=tempList;
            }else if(tempList!=null) {
                publicTestList.addAll(tempList);
            }
            // For example, 12 rows returned turns load-more off; 15 rows leaves it on.
            if(size<PAGE_SIZE){
                ptr_listview.setPullLoadEnable(false);
            }else{
                ptr_listview.setPullLoadEnable(true);
            }
            layout_empty.setVisibility(View.GONE);
            iv_error.setVisibility(View.GONE);
        }else {
            boolean stateCodeNull=JsonJudger.JsonJudger(info, "statusCode", "401");
            if (stateCodeNull) {//无数据
                isGetLastInfoSuc=false;
                // An empty first page shows the empty layout. An empty later page leaves the list
                // as it is.
                if (PAGE == 0) {
                    layout_empty.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    ptr_listview.setVisibility(View.GONE);
                }
            } else {//失败
                // On any other response the retry image is shown, whatever the page.
                isGetLastInfoSuc=false;
                iv_error.setVisibility(View.VISIBLE);
                layout_empty.setVisibility(View.GONE);
            }
        }
        // Runs after every branch, so the adapter always reflects the current publicTestList.
        setListData();
    }
    private void setMenuInfo(){
        // Each row gets one swipe action: a grey 40dp item with the clear icon, reported as index
        // 0.
        SwipeMenuCreator creator=new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xD7, 0xD7,
                        0xD7)));
                deleteItem.setWidth(dp2px(40));
                deleteItem.setIcon(R.drawable.qingchu);
                menu.addMenuItem(deleteItem);
            }
        };
        ptr_listview.setMenuCreator(creator);
        ptr_listview.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu's position is used directly as an index into publicTestList.
                PublicTestBean.PublicTestInfo item=publicTestList.get(position);
                switch (index){
                    case 0:
                        // The index is saved because the delete response arrives later and needs
                        // to know which row to remove.
                        selPos=position;
                        deletePublicData(item.id);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Converts dp to pixels for the current display density. For example, 40dp at a density of 3.0
     * gives 120px.
     */
    private int dp2px(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * Shares isLoadDataFlag with list loading, so a delete is ignored while a page is loading, and
     * a load is ignored while a delete is pending.
     */
    private void deletePublicData(final String id){
        if(!isLoadDataFlag){
            DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
            isLoadDataFlag = true;
            final HashMap<String, String> upParamsMap3 = new HashMap<>();
            upParamsMap3.put("id", id);
            ThreadUtils.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/PublicTest/delPublicTest", upParamsMap3);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoadDataFlag = false;
                            DialogUtils.dismiss();
                            boolean statusCode = JsonJudger.JsonJudger(json, "statusCode", "400");
                            if (statusCode) {
                                // The row is removed only on success, and only while selPos is
                                // still a valid index. A tab switch in the meantime clears the
                                // list and resets selPos to -1, so nothing is removed.
                                if (publicTestList != null && selPos != -1) {
                                    if (selPos < publicTestList.size()) {
                                        publicTestList.remove(selPos);
                                        selPos = -1;
                                        setListData();
                                    }
                                }
                            } else {
                                QcttGlobal.showToast(context, "删除失败");
                            }
                        }
                    });
                }
            });
        }
    }
    //停止刷新
    private void onLoad() {
        // Stops both pull indicators at once, before the request returns, and stamps the header
        // with the time from RefreshTime.
        ptr_listview.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        ptr_listview.stopRefresh();
        ptr_listview.stopLoadMore();
    }
    @Override
    public void onRefresh() {
        onLoad();
        // Skipped while another request is in flight. Otherwise it reloads page 0 without a
        // dialog.
        if(!isLoadDataFlag) {
            PAGE=0;
            getPublicTestData(selStatus,false);
        }
    }

    @Override
    public void onLoadMore() {
        onLoad();
        if (!isLoadDataFlag) {
            // After a failed or empty page PAGE is not advanced, so that page is requested again.
            if (isGetLastInfoSuc) {
                PAGE++;
            }
            getPublicTestData(selStatus, false);
        }
    }
}
