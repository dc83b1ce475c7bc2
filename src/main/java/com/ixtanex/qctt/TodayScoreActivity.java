/*
 * Loads the user's daily score tasks and lists each task's name, count and score. A loading dialog
 * covers a background POST. The reply goes as a message to a main-thread handler, which renders it
 * at once or, while the screen is paused, parks it until onResume. Each parsed result replaces the
 * list and gets a fresh adapter, and a failed load shows an error image that retries on tap when
 * the network is up. Cancelling the dialog closes the screen.
 */
package com.ixtanex.qctt;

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
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.DayScoreBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayScoreActivity extends BaseActivity {


    private ListView lvTaskInfo;
    private ImageView imageView;

    /**
     * Replaced with a new list on every setData call. The adapter reads this field directly, so it
     * alone decides the row count and row contents.
     */
    private List<DayScoreBean.DayScoreInfo> soreList;
    private RelativeLayout rl_title_rl;
    private TextView tv_title;
    private Context mActivity;
    private RelativeLayout layoutBack;

    /**
     * Dialog取消操作
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface arg0) {
            DialogUtils.dismiss();
            finish();
        }
    };
    private static final int MESSAGE_FAIL = 0;
    private static final int MESSAGE_SUCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_score);
        mActivity = this;
        // Set before the request starts so that a reply arriving while the screen is in front is
        // rendered immediately.
        isShowFlag = true;
        // The request starts before initVew, which works because the handler runs on the main
        // thread. It cannot process the reply until onCreate has returned and the views exist.
        getDayScoreData();
        initVew();
    }

    private void getDayScoreData() {
        // Loading dialog wired to the cancel listener above, so backing out of it closes the
        // activity.
        DialogUtils.showLoadingMessage(mActivity, "正在加载...", true, onCancelListener);
        final HashMap<String, String> upParamsMap = new HashMap<String, String>();
        // The global user id is the only request parameter.
        upParamsMap.put("userId", BaseApplication.userID);

        ThreadUtils.newCachedThreadPool().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        String js = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Integralmall/daycore",
                                upParamsMap);
                        System.out.println(js);
                        // The dialog is dismissed from the worker thread as soon as the POST
                        // returns, before the message is sent.
                        DialogUtils.dismiss();
                        Message message = new Message();
                        message.obj = js;
                        // Every reply is tagged MESSAGE_SUCESS whatever it contains; success or
                        // failure is worked out later from its statusCode in setData.
                        message.what = MESSAGE_SUCESS;
                        myHandler.sendMessage(message);
                    }
                });
    }

    private void initVew() {
        layoutBack = (RelativeLayout) findViewById(R.id.rl_back);
        lvTaskInfo = (ListView) findViewById(R.id.lv_day_task);
        imageView = (ImageView) findViewById(R.id.iv_error);

        layoutBack.setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
        rl_title_rl = (RelativeLayout) findViewById(R.id.rl_title_rl);
        tv_title = (TextView) findViewById(R.id.tv_title);

        if (QcttGlobal.isNetColor) {
            rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            rl_title_rl.setBackgroundColor(getResources().getColor(R.color.title_main));
            tv_title.setTextColor(getResources().getColor(R.color.black));
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_error:
                    if (QcttGlobal.isNetworkAvailable(mActivity)) {
                        imageView.setVisibility(View.GONE);
                        getDayScoreData();
                    } else {
                        QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
                    }
                    break;
                case R.id.rl_back:
                    finish();
                    break;
            }
        }
    };
    /**
     * True from onCreate and between onResume and onPause; the handler uses it to decide whether
     * to render now or defer.
     */
    private boolean isShowFlag = false;
    /**
     * Holds at most one deferred reply; a newer reply that arrives while paused overwrites the
     * older one.
     */
    private String pendingResult;

    /**
     * 处理信息
     */
    private Handler myHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // While paused, only success replies are kept for replay; a MESSAGE_FAIL message is
            // dropped without a toast.
            if (isShowFlag) {
                switch (msg.what) {
                    case MESSAGE_FAIL:
                        QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
                        break;
                    case MESSAGE_SUCESS:
                        setData((String) msg.obj);
                        break;
                }
            } else if (msg.what == MESSAGE_SUCESS) {
                pendingResult = (String) msg.obj;
            }

        }
    };

    /**
     * Chooses by statusCode. "200" parses the reply and sets a new adapter when the list is
     * present, and "401" only shows an empty-data toast. Any other value reveals the error image,
     * which retries on tap.
     */
    private void setData(String dayinfo) {
        soreList = new ArrayList<DayScoreBean.DayScoreInfo>();
        boolean jsonJudger = JsonJudger.JsonJudger(dayinfo, "statusCode", "200");
        if (jsonJudger) {
            DayScoreBean dayScoreBean = JsonUtils.parser(dayinfo, DayScoreBean.class);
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
                //加载失败
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private DayTaskAdapter myAdapter;

    @Override
    protected void onPause() {
        // Cleared before super.onPause so that any message handled after this point is deferred
        // instead of rendered.
        isShowFlag = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowFlag = true;
        // Replays the reply parked while paused, clearing the field first so that reply is shown
        // only once.
        if (pendingResult != null) {
            String result = pendingResult;
            pendingResult = null;
            setData(result);
        }
    }

    public class DayTaskAdapter extends BaseAdapter {
        int listSize;

        public DayTaskAdapter() {
            if (soreList != null) {
                listSize = soreList.size();
            }
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHoler = null;
            // View holder reuse: a new row inflates its layout and caches the three text views in
            // the tag once, and a recycled row fetches them back from the tag.
            if (convertView == null) {
                viewHoler = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_day_score, null);
                viewHoler.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                viewHoler.tv_task_score = (TextView) convertView.findViewById(R.id.tv_task_score);
                viewHoler.tv_task_num = (TextView) convertView.findViewById(R.id.tv_task_num);

                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHolder) convertView.getTag();
            }
            viewHoler.tv_task_name.setText(soreList.get(position).sitle);
            viewHoler.tv_task_num.setText(soreList.get(position).num);
            // The score arrives as a string and is parsed to an int only to choose the colour:
            // above zero uses red, zero or below uses the normal text colour.
            int score = Integer.valueOf(soreList.get(position).score);
            if (score > 0) {
                viewHoler.tv_task_score.setTextColor(mActivity.getResources().getColor(R.color.red));
            } else {
                viewHoler.tv_task_score.setTextColor(mActivity.getResources().getColor(R.color.text_main));
            }
            // A plus sign is always prefixed, so a score of "5" shows as "+5分" and "0" as "+0分".
            viewHoler.tv_task_score.setText("+" + soreList.get(position).score + "分");

            return convertView;

        }

        class ViewHolder {
            TextView tv_task_name;
            TextView tv_task_score;
            TextView tv_task_num;
        }
    }
}
