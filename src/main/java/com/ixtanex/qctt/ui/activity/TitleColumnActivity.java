/*
 * Shows the news items of one column, whose id and heading come from the launching Intent's
 * "columnId" and "toptitle" extras. initData checks the network and either shows a tappable error
 * image or calls getContentList, which posts special_id to "/News/getSpecialList". Both HTTP
 * callbacks wrap their string in a SETCONTENTLIST message for mHandler, so setContentList always
 * runs on the thread that created the activity. setContentList merges every column section's
 * newsList into specialNewsList, which the CommonInfoAdapter and the item click listener both
 * read. Tapping a row builds an ArticleJumpInfo from the item and hands navigation to
 * JumpTypeAddOtherDao.getJumpPage.
 */
package com.ixtanex.qctt.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.SpecialListBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 标题专栏
 */
public class TitleColumnActivity extends BaseActivity {

    private RelativeLayout rl_back;

    private ImageView iv_hintImage;

    private TextView tv_title;

    private ListView list_content;

    private CommonInfoAdapter contentAdapter;

    /**
     * Flat list of every section's items, in response order; it is cleared and refilled on each
     * usable response, and the adapter and the row click handler index into it.
     */
    public ArrayList<BrandHomeContenBean.BrandHomeContentData> specialNewsList = new ArrayList<BrandHomeContenBean.BrandHomeContentData>();

    /**
     * Sent as special_id in the request and appended to the cache key "speciallist" + ColumnId.
     */
    private String ColumnId;
    private String toptitle;
    private ProgressBar pb_title_column_seach;

    //内容相关
    public final int SETCONTENTLIST = 300;
    private RelativeLayout rl_layout_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_column_activity);
        //umeng
        MobclickAgent.setSessionContinueMillis(3000);
        initView();
        initData();

    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(onClickListener);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_hintImage = (ImageView) findViewById(R.id.iv_hintImage);
        list_content = (ListView) findViewById(R.id.list_content);
        pb_title_column_seach = (ProgressBar) findViewById(R.id.pb_title_column_seach);
        rl_layout_title = (RelativeLayout) findViewById(R.id.rl_layout_title);

        // Holiday theme colours from QcttGlobal replace the default title bar colours when
        // isNetColor is set.
        if (QcttGlobal.isNetColor) {
            rl_layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            rl_layout_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
            tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
        }
    }

    private void initData() {
        // Extras are read again on every call, including retries from the hint image, so the
        // column stays the same across retries.
        ColumnId = getIntent().getStringExtra("columnId");
        toptitle = getIntent().getStringExtra("toptitle");
        tv_title.setText(toptitle);

        list_content.setOnItemClickListener(onItemClickListener);
        //没有网
        if (!QcttGlobal.isNetworkAvailable(this)) {
            list_content.setVisibility(View.GONE);
            iv_hintImage.setVisibility(View.VISIBLE);
            iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
            iv_hintImage.setOnClickListener(onClickListener);
            pb_title_column_seach.setVisibility(View.GONE);
        } else {
            //有网状态
            getContentList();
        }

    }

    private void getContentList() {


        // The progress bar is hidden again in setContentList, or in the offline branch below.
        pb_title_column_seach.setVisibility(View.VISIBLE);


        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("special_id", ColumnId);

        //没有网
        if (!QcttGlobal.isNetworkAvailable(this)) {
            list_content.setVisibility(View.GONE);
            iv_hintImage.setVisibility(View.VISIBLE);
            iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
            iv_hintImage.setOnClickListener(onClickListener);
            pb_title_column_seach.setVisibility(View.GONE);
        } else {

            //有网
            QcttHttpClient.post("/News/getSpecialList", hashMap, new TypeStringHttpHandler() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {

                    Message m = new Message();
                    m.obj = "0";
                    m.what = SETCONTENTLIST;
                    mHandler.sendMessage(m);

                }

                @Override
                public void onSuccess(String result) {

                    Message m = new Message();
                    m.obj = result;
                    m.what = SETCONTENTLIST;
                    mHandler.sendMessage(m);

                }
            });
        }
    }


    private void setContentList(String result) {

        pb_title_column_seach.setVisibility(View.GONE);
        // Here statusCode "400" is the case where data is present; "401" means the column is empty
        // and any other result is shown as a network error.
        boolean rightDate = JsonJudger.JsonJudger(result, "statusCode", "400");
        if (rightDate) {  //数据正常
            list_content.setVisibility(View.VISIBLE);
            iv_hintImage.setVisibility(View.GONE);
            Gson gson = new Gson();
            // The loop below calls size() on data and on every newsList, so both must be present
            // in the parsed JSON.
            SpecialListBean specialListBean = gson.fromJson(result, SpecialListBean.class);
            ArrayList<SpecialListBean.Data> specialDataList = specialListBean.data;
            // Clearing first keeps a retry from appending duplicates; for example, sections
            // holding 3, 0 and 2 items give 5 rows, and the empty section is skipped.
            specialNewsList.clear();
            for (int i = 0; i < specialDataList.size(); i++) {
                ArrayList<BrandHomeContenBean.BrandHomeContentData> subList = specialDataList.get(i).newsList;
                int subSize = subList.size();
                if (subSize > 0) {
                    specialNewsList.addAll(subList);
                }
            }

            // Only the first usable response creates the adapter and writes the raw JSON to
            // CacheUtils, for example under "speciallist12"; later responses only swap the list
            // and refresh.
            if (contentAdapter == null) {
                contentAdapter = new CommonInfoAdapter(this, specialNewsList, myCallBack);
                CacheUtils.putString("speciallist" + ColumnId, result);
                list_content.setAdapter(contentAdapter);
            } else {
                contentAdapter.setNewsSendoutList(specialNewsList);
                contentAdapter.notifyDataSetChanged();
            }


        } else {  //数据异常
            // The empty-column image gets no click listener in this branch, unlike the error image
            // below.
            boolean myBool = JsonJudger.JsonJudger(result, "statusCode", "401");
            if (myBool) {//返回的数据为空
                list_content.setVisibility(View.GONE);
                iv_hintImage.setVisibility(View.VISIBLE);
                iv_hintImage.setBackgroundResource(R.drawable.meiyouzhuanti);
            } else { //服务器未知异常
                list_content.setVisibility(View.GONE);
                iv_hintImage.setVisibility(View.VISIBLE);
                iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
                iv_hintImage.setOnClickListener(onClickListener);
            }
        }

    }

    /**
     * One listener serves both the back button and the retry image, told apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_back:

                    finish();

                    break;

                case R.id.iv_hintImage:

                    // Retrying re-runs the whole start-up path: extras, network check and request.
                    initData();

                    break;

            }
        }
    };

    /**
     * A Handler built without a Looper uses the creating thread's, so the UI is updated there;
     * super.dispatchMessage runs first, then the what value is switched on.
     */
    private Handler mHandler = new Handler() {

        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {


                case SETCONTENTLIST:
                    String result = (String) msg.obj;
                    setContentList(result);
                    break;
            }

        }
    };



    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics: onPageStart here pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("TitleColumnActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TitleColumnActivity");
    }



    /**
     * Row clicks are handled by onItemClickListener instead, so the adapter's callback does
     * nothing.
     */
    private CommonInfoCallBack myCallBack = new CommonInfoCallBack() {

        @Override
        public void dealWithClick(int type, int pos, View view, int id) {

        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions include header views, so they are subtracted; a click on a
            // header, or outside the list, returns early.
            position = position - list_content.getHeaderViewsCount();
            if (null == specialNewsList || position < 0 || specialNewsList.size() <= position) {
                return;
            }

            BrandHomeContenBean.BrandHomeContentData tempInfo = specialNewsList.get(position);

            ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
            articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
            articleJumpInfo.jumpType = tempInfo.jumpType;
            articleJumpInfo.commentNums = tempInfo.CommuntCount;
            articleJumpInfo.title = tempInfo.title;

            // Only the first picture is passed on; with no pictures picUrl keeps its default.
            if (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) {
                articleJumpInfo.picUrl = tempInfo.picUrlList[0];
            }


            // The resourceLoc value is used both as the jump location and as the article id.
            articleJumpInfo.id = tempInfo.resourceLoc;

            // Only articleType "6" sets rewardType; any other or blank type leaves it unset.
            if (!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")) {
                articleJumpInfo.rewardType = "6";
            }

            JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
        }
    };

}
