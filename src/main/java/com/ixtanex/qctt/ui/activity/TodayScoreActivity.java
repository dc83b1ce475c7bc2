/*
 * Fetches the user's activity-score tasks for today from "/Integralmall/daycore" behind a
 * cancelable loading dialog and lists them through the inner DayTaskAdapter. Both HTTP callbacks
 * dismiss the dialog and post a MESSAGE_SUCESS message to myHandler, the failure carrying "0", so
 * setData picks the display for every outcome. isShowFlag and pendingResult hold back a result
 * that arrives while the activity is paused until onResume applies it. Tapping the error image
 * starts the request again, but only when the network is available.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.DayScoreBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 今日活跃分
 *
 */
public class TodayScoreActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used wherever a Context is needed, including inside the adapter.
     */
    private Context mActivity;
    private ListView lvTaskInfo;
    private ImageView imageView;
    private RelativeLayout layoutBack;
    /**
     * Replaced wholesale in setData; DayTaskAdapter reads this field directly, so the adapter
     * always sees the latest list.
     */
    private List<DayScoreBean.DayScoreInfo> soreList;

    private boolean isShowFlag = false;
    /**
     * Holds only the newest deferred response; a later one overwrites it, and onResume clears it
     * after use.
     */
    private String pendingResult;

    private RelativeLayout rl_title_rl;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_score);
        mActivity=this;
        isShowFlag = true;
        // The request starts before initVew, but the response reaches setData only through
        // myHandler's queue, which runs after onCreate returns, so the views are found by then.
        getDayScoreData();
        initVew();


    }




    /**
     * Cancelling the loading dialog closes the screen as well as the dialog.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface arg0) {
            DialogUtils.dismiss();
            finish();
        }
    };

    private void getDayScoreData() {
        // Passing true makes the dialog cancelable, which lets onCancelListener run.
        DialogUtils.showLoadingMessage(mActivity, "正在加载...",
                true, onCancelListener);

        // The request carries no parameters.
        HashMap<String, String> upParamsMap = new HashMap<String, String>();

        QcttHttpClient.post("/Integralmall/daycore", upParamsMap,
                new TypeStringHttpHandler() {

                    @Override
                    public void onSuccess(String response) {

                        DialogUtils.dismiss();

                        Message msg = new Message();
                        msg.obj = response;
                        msg.what = MESSAGE_SUCESS;
                        myHandler.sendMessage(msg);

                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {

                        DialogUtils.dismiss();

                        Message message = new Message();
                        // Failure uses the success message type with the string "0", so the
                        // outcome is decided in setData.
                        message.obj = "0";
                        message.what = MESSAGE_SUCESS;
                        myHandler.sendMessage(message);

                    }
                });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_back:

                    finish();

                    break;

                case R.id.iv_error:

                    // 判断网络是否正常

                    if (QcttGlobal.isNetworkAvailable(mActivity)) {
                        imageView.setVisibility(View.GONE);
                        getDayScoreData();

                    } else {
                        QcttGlobal.showToast(mActivity,
                                getResources().getString(R.string.networkerror));

                    }


                    break;

            }
        }
    };


    private void initVew() {
        layoutBack = (RelativeLayout) findViewById(R.id.rl_back);
        lvTaskInfo = (ListView) findViewById(R.id.lv_day_task);
        imageView = (ImageView) findViewById(R.id.iv_error);
        layoutBack.setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
        rl_title_rl = (RelativeLayout) findViewById(R.id.rl_title_rl);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // Holiday theme colours from QcttGlobal replace the default title bar colours when
        // isNetColor is set.
        if (QcttGlobal.isNetColor){
            rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid );
        }else {
            rl_title_rl.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
            tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
        }
    }

    /**
     * Messages are handled only while isShowFlag is true. onPause clears it, and onCreate and
     * onResume set it. A response that arrives while paused is kept until onResume.
     */
    private Handler myHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // 页面暂停后不再处理消息
            if (isShowFlag) {
                switch (msg.what) {

                    case MESSAGE_FAIL:

                        QcttGlobal.showToast(mActivity,
                                getResources().getString(R.string.networkerror));
                        break;

                    case MESSAGE_SUCESS:

                        String result = (String) msg.obj;
                        setData(result);

                        break;
                }
            } else if (msg.what == MESSAGE_SUCESS) {
                pendingResult = (String) msg.obj;
            }
        }
    };

    private static final int MESSAGE_FAIL = 0;
    private static final int MESSAGE_SUCESS = 1;

    private void setData(String dayinfo) {

        // A fresh empty list is assigned before parsing, so any adapter built earlier sees it.
        soreList = new ArrayList<DayScoreBean.DayScoreInfo>();

        // In this activity statusCode "200" is the success case; "401" gives an empty-data toast
        // and anything else shows the error image.
        boolean jsonJudger = JsonJudger.JsonJudger(dayinfo, "statusCode", "200");

        if (jsonJudger) {

            DayScoreBean dayScoreBean = JsonUtils.parser(dayinfo, DayScoreBean.class);
            // An adapter is created and attached only when the parsed list is present.
            soreList = dayScoreBean.list;
            if (soreList != null) {

                myAdapter = new DayTaskAdapter();
                lvTaskInfo.setAdapter(myAdapter);
            }

        } else {

            boolean flag = JsonJudger.JsonJudger(dayinfo, "statusCode", "401");
            if (flag) {

                QcttGlobal.showToast(mActivity, "获取数据为空!");

            } else {

                imageView.setVisibility(View.VISIBLE);
            }


        }


    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so that responses arriving from now on wait for onResume.
        isShowFlag = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowFlag = true;
        // Applies the result deferred while paused and clears it first, so it is applied once.
        if (pendingResult != null) {
            String result = pendingResult;
            pendingResult = null;
            setData(result);
        }
    }

    /*********************************************************************************
     * 数据适配
     ***************************************************************************************/
    private DayTaskAdapter myAdapter;

    public class DayTaskAdapter extends BaseAdapter {

        int listSize = 0;

        public DayTaskAdapter() {

            if (soreList != null) {

                listSize = soreList.size();
            }
        }

        @Override
        public int getCount() {
            // Reads soreList at call time rather than the listSize captured in the constructor.
            return soreList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return soreList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHolder viewHoler;
            View view;

            // New rows inflate item_day_score and keep a ViewHolder in the tag; recycled rows
            // reuse it and skip the view lookups.
            if (convertView == null) {

                viewHoler = new ViewHolder();

                view = View.inflate(mActivity, R.layout.item_day_score, null);
                viewHoler.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                viewHoler.tv_task_score = (TextView) view.findViewById(R.id.tv_task_score);
                viewHoler.tv_task_num = (TextView) view.findViewById(R.id.tv_task_num);


                view.setTag(viewHoler);

            } else {

                view = convertView;
                viewHoler = (ViewHolder) convertView.getTag();

            }

            viewHoler.tv_task_name.setText(soreList.get(position).sitle);
            viewHoler.tv_task_num.setText(soreList.get(position).num);

            // score must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException; for example "5" shows red "+5分" and "0" shows "+0分" in the
            // text_main colour.
            int score = Integer.valueOf(soreList.get(position).score);

            if (score > 0) {
                viewHoler.tv_task_score.setTextColor(mActivity.getResources().getColor(R.color.red));
            } else {
                viewHoler.tv_task_score.setTextColor(mActivity.getResources().getColor(R.color.text_main));
            }

            viewHoler.tv_task_score.setText("+" + soreList.get(position).score + "分");

            return view;
        }

        /**
         * Caches the three row TextViews so recycled rows need no findViewById calls.
         */
        class ViewHolder {
            TextView tv_task_name;
            TextView tv_task_score;
            TextView tv_task_num;
        }

    }
}
