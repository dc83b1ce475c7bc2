/*
 * Shows the news items of one special column whose id and title come from the launching intent.
 * Start-up binds the views and header colours, then either shows a network error image or starts a
 * background POST for that column. The reply is handed as a message to a main-thread handler. The
 * handler parses it, flattens every group's news items into one list and binds that list to the
 * adapter. Tapping the error image repeats the whole load, and later successes reuse the same
 * adapter.
 */
package com.ixtanex.qctt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.adapters.SpecialInfomationContentAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.SpecialListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class TitleColumnActivity extends BaseActivity {
    private String ColumnId;
    private ListView list_content;
    /**
     * Flat list of the news items from all groups in the latest response. It is cleared and
     * refilled on each successful load and handed to the adapter by reference.
     */
    public ArrayList<SpecialListBean.Data.NewsList> specialNewsList = new ArrayList<>();
    /**
     * Created on the first successful load only; later loads reuse it through setList and a change
     * notification.
     */
    private SpecialInfomationContentAdapter contentAdapter;
    private ImageView iv_hintImage;
    private ProgressBar pb_title_column_seach;
    private RelativeLayout rl_back;
    private String toptitle;
    private TextView tv_title;
    private RelativeLayout rl_layout_title;
private ImageLoader instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_column_activity);
        //图片设置
        instance = BaseActivity.instance;
        // Initialises the shared image loader from the base activity with the brand image
        // configuration before any list row can ask for an image.
        instance.init(imageLoaderOptions.imgconfig_brand);
        //友盟统计
        MobclickAgent.setSessionContinueMillis(3000);
        // initView must run first because initData writes the title view and toggles the views it
        // looks up.
        initView();
        initData();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
                // The hint image only gets this listener while it shows the network error picture,
                // so a tap retries by rereading the intent and reloading.
                case R.id.iv_hintImage:
                    initData();
                    break;
            }
        }
    };

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(onClickListener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_hintImage = (ImageView) findViewById(R.id.iv_hintImage);
        list_content = (ListView) findViewById(R.id.list_content);
        pb_title_column_seach = (ProgressBar) findViewById(R.id.pb_title_column_seach);

        //替换颜色
        rl_layout_title = (RelativeLayout) findViewById(R.id.rl_layout_title);
        // With a holiday theme active, the header colours come from the global theme info;
        // otherwise the default title colour and black apply.
        if (QcttGlobal.isNetColor) {
            rl_layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            rl_layout_title.setBackgroundColor(getResources().getColor(R.color.title_main));
            tv_title.setTextColor(getResources().getColor(R.color.black));
        }

    }

    private void initData() {
        ColumnId = getIntent().getStringExtra("columnId");
        toptitle = getIntent().getStringExtra("toptitle");

        tv_title.setText(toptitle);
        // Offline check made before any thread starts: the list and spinner are hidden, and the
        // error picture is shown and made tappable for a retry.
        if (!QcttGlobal.isNetworkAvailable(this)) {
            list_content.setVisibility(View.GONE);
            iv_hintImage.setVisibility(View.VISIBLE);
            iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
            iv_hintImage.setOnClickListener(onClickListener);
            pb_title_column_seach.setVisibility(View.GONE);
        } else {
            getContentList();
        }
    }


    private void getContentList() {
        pb_title_column_seach.setVisibility(View.VISIBLE);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The column id from the intent is the only request parameter; a missing extra leaves its
        // value null.
        hashMap.put("special_id", ColumnId);
        ThreadUtils.newCachedThreadPool().execute(new RequestNewsRunnable(hashMap));
    }

    private class RequestNewsRunnable implements Runnable {
        private HashMap<String, String> hashMaps;

        public RequestNewsRunnable(HashMap<String, String> hashMaps) {
            this.hashMaps = hashMaps;
        }

        @Override
        public void run() {
            // The network is checked again on the worker thread because it may drop between the
            // tap and the request. The offline UI change is wrapped in ThreadUtils.post instead of
            // touching views from this worker thread.
            if (!QcttGlobal.isNetworkAvailable(TitleColumnActivity.this)) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        list_content.setVisibility(View.GONE);
                        iv_hintImage.setVisibility(View.VISIBLE);
                        iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
                        iv_hintImage.setOnClickListener(onClickListener);
                        pb_title_column_seach.setVisibility(View.GONE);
                    }
                });
            } else {
                // Blocking POST run on the pool thread; the raw response string is passed on
                // unchecked and only judged in setContentList.
                final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/News/getSpecialList", hashMaps);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response travels as the message obj tagged SETCONTENTLIST, so the
                        // handler routes it to setContentList.
                        Message message = new Message();
                        message.obj = json;
                        message.what = SETCONTENTLIST;
                        mHandler.sendMessage(message);
                    }
                });
            }
        }
    }

    public final int SETCONTENTLIST = 300;
    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper and setContentList runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SETCONTENTLIST:
                    setContentList((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Hides the spinner, then picks one of three outcomes by statusCode. "400" renders the list,
     * "401" shows the no-column picture, and any other value shows the tappable network error
     * picture.
     */
    private void setContentList(String json) {
        pb_title_column_seach.setVisibility(View.GONE);
        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            list_content.setVisibility(View.VISIBLE);
            iv_hintImage.setVisibility(View.GONE);

            Gson gson = new Gson();
            SpecialListBean specialListBean = gson.fromJson(json, SpecialListBean.class);
            ArrayList<SpecialListBean.Data> specialDataList = specialListBean.data;
            // Cleared before refilling so a retry does not append duplicates. For example, groups
            // holding 3 and 0 news items give a 3-row list, because the empty group is skipped.
            specialNewsList.clear();
            for (int i = 0; i < specialDataList.size(); i++) {
                ArrayList<SpecialListBean.Data.NewsList> subList = specialDataList.get(i).newsList;
                int subSize = subList.size();
                if (subSize > 0) {
                    specialNewsList.addAll(subList);
                }
            }

            if (contentAdapter == null) {
                contentAdapter = new SpecialInfomationContentAdapter(TitleColumnActivity.this, specialNewsList);
                // The raw JSON is cached under "speciallist" plus the column id only on this first
                // successful load, not on later reloads.
                CacheUtils.putString("speciallist" + ColumnId, json);
                list_content.setAdapter(contentAdapter);
            } else {
                contentAdapter.setList(specialNewsList);
                contentAdapter.notifyDataSetChanged();
            }
        } else {
            boolean flag = JsonJudger.JsonJudger(json, "statusCode", "401");
            if (flag) {
                //加载不到数据
                list_content.setVisibility(View.GONE);
                iv_hintImage.setVisibility(View.VISIBLE);
                // This branch attaches no click listener itself, so a tap retries only if an
                // earlier error branch already attached one.
                iv_hintImage.setBackgroundResource(R.drawable.meiyouzhuanti);
            } else {
                //加载失败
                list_content.setVisibility(View.GONE);
                iv_hintImage.setVisibility(View.VISIBLE);
                iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
                iv_hintImage.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("Infomation_NewSpecialFrangment");
    }


    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("Infomation_NewSpecialFrangment");
    }
}
