/*
 * Loads the daily gold task list from /Integralmall/goldTask, shows each task with its score and
 * finished state, and puts finished/total counts in the header. The HTTP callback does not touch
 * views directly. Instead it wraps the reply in a Message for myHandler, which applies it through
 * SetData while the screen is in the foreground and otherwise keeps it for onResume to replay.
 * Tapping an unfinished task with a usable instructionURL opens MySubmittionOther on that URL.
 * Cancelling the loading dialog closes the screen, and tapping the error image retries the load
 * when a network is available.
 */
package com.ixtanex.qctt.ui.activity;

import com.ixtanex.qctt.MySubmittionOther;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.GoldTaskBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

public class TaskGoldActivity extends BaseActivity {

    private ListView lvTaskInfo;
    private ImageView imageView;
    private RelativeLayout layoutBack;
    /**
     * Set to this in onCreate; used as the Context for views, toasts and dialogs.
     */
    private Context mActivity;
    private TextView tv_task,tv_title;
    private TaskGoldAdapter myAdapter;
    /**
     * Set in initData, onResume and onPause. While this instance is paused, the handler keeps
     * the result for onResume.
     */
    private boolean isShowFlag = false;
    /**
     * One reply held while the screen is paused. A newer reply overwrites it, and onResume sends
     * it back through myHandler.
     */
    private Message pendingMsg;
    private RelativeLayout rl_title_rl;
    /**
     * Tasks from the latest successful reply, read by the adapter and by the item click listener.
     */
    private List< GoldTaskBean.GoldTaskInfo > glodTaskList;

    /**
     * Message.what codes passed from getTaskGoldData to myHandler.
     */
    private static final int MESSAGE_FAIL    = 0;
    private static final int MESSAGE_SUCESS  = 1;
    /**
     * Cancelling the loading dialog closes the whole screen, not just the dialog.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            DialogUtils.dismiss();
            finish();
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.iv_error:
                    // Retry hides the error image and reloads only when a network is available;
                    // otherwise it only shows a toast.
                    if ( QcttGlobal.isNetworkAvailable(mActivity)) {
                        imageView.setVisibility(View.GONE);
                        getTaskGoldData();
                    }else{
                        QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
                    }
                    break;
            }

        }
    };

    private AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores clicks past the end of the list, for example position 3 when there are 3
            // tasks.
            if(glodTaskList==null||glodTaskList.size()<position+1){
                return;
            }


            GoldTaskBean.GoldTaskInfo tempInfo=glodTaskList.get(position);

            // A finished task (isFinished "1") does nothing when tapped. An unfinished one opens
            // only when instructionURL is neither blank nor "0".
            if(!StringUtils.isBlank(tempInfo.isFinished)&&tempInfo.isFinished.equals("1")){

            }else{



                String url = tempInfo.instructionURL;

                if(StringUtils.isBlank(url)||url.equals("0"))
                {

                }else{
                    Intent dayScoreIntent = new Intent(mActivity,MySubmittionOther.class);
                    dayScoreIntent.putExtra("url",url);
                    // The task title is passed along as tvName for the opened screen.
                    dayScoreIntent.putExtra("tvName",tempInfo.title);
                    startActivity(dayScoreIntent);
                }
            }
        }
    };



    /**
     * Overrides dispatchMessage, so every message goes through the isShowFlag check after the
     * default dispatch.
     */
    private Handler myHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(isShowFlag){
                switch (msg.what) {
                    case MESSAGE_FAIL:
                        QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
                        imageView.setVisibility(View.VISIBLE);
                        break;

                    case MESSAGE_SUCESS:

                        SetData((String)msg.obj);
                        break;
                    default:
                        break;
                }

            } else {
                // A copy is kept because the looper recycles the dispatched message once
                // dispatchMessage returns, so the original cannot be sent again later.
                pendingMsg = Message.obtain(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_gold);
        mActivity = this;
        initVew();
        initData();
    }

    private void initVew() {
        layoutBack = (RelativeLayout) findViewById(R.id.rl_back);
        lvTaskInfo = (ListView) findViewById(R.id.lv_task);
        imageView = (ImageView) findViewById(R.id.iv_error);
        tv_task = (TextView) findViewById(R.id.tv_task);
        rl_title_rl = (RelativeLayout) findViewById(R.id.rl_title_rl);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Title bar colors come from the holiday theme when isNetColor is set, and from app
        // resources otherwise.
        if(QcttGlobal.isNetColor){
            rl_title_rl.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        }else{
            rl_title_rl.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
            tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
        }
    }

    private void initData() {
        // Marks the screen as shown before the first request, so its reply is applied as soon as
        // it arrives.
        isShowFlag = true;
        layoutBack.setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
        getTaskGoldData();
    }

    private void SetData(String info) {


        // Here statusCode "200" is success, "401" means empty and shows a toast, and any other
        // code shows the error image.
        boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "200");
        if (jsonJudger) {
            GoldTaskBean goldTaskBean = JsonUtils.parser(info, GoldTaskBean.class);

            glodTaskList = goldTaskBean.list;
            // Counts tasks whose isFinished is "1". For example, 5 tasks with 2 finished give the
            // header text 每日任务2/5.
            int totalCount = 0,finishCount = 0;
            if(glodTaskList!=null){
                for ( GoldTaskBean.GoldTaskInfo tempInfo: glodTaskList) {

                    if(!StringUtils.isBlank(tempInfo.isFinished)&&tempInfo.isFinished.equals("1")){
                        finishCount ++;
                    }
                    totalCount ++;
                }
                tv_task.setText("每日任务" + finishCount + "/" + totalCount);
                // A new adapter is built for each reply, so its listSize matches the new list.
                myAdapter=new TaskGoldAdapter();
                lvTaskInfo.setAdapter(myAdapter);
                lvTaskInfo.setOnItemClickListener(onItemClickListener);

            }



        } else {
            boolean flag = JsonJudger.JsonJudger(info, "statusCode", "401");
            if (flag) {
                QcttGlobal.showToast(mActivity, "获取数据为空!");
            } else {
                imageView.setVisibility(View.VISIBLE);
            }

        }
    }

    private void getTaskGoldData() {
        // The dialog is cancelable, and cancelling it runs onCancelListener, which closes the
        // screen.
        DialogUtils.showLoadingMessage(mActivity, "正在加载...", true, onCancelListener);
        // The request carries no parameters.
        HashMap<String, String> upParamsMap = new HashMap<String, String>();
        QcttHttpClient.post("/Integralmall/goldTask", upParamsMap, new TypeStringHttpHandler() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogUtils.dismiss();
                // Both outcomes go through myHandler, so a reply that arrives while the screen is
                // paused is held until onResume.
                Message message = new Message();
                message.obj = "0";
                message.what = MESSAGE_FAIL;
                myHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(String result) {
                DialogUtils.dismiss();
                Message message = new Message();
                message.obj = result;
                message.what = MESSAGE_SUCESS;
                myHandler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the held reply is re-sent so that it is applied. pendingMsg is
        // then cleared, so the reply is applied only once.
        isShowFlag = true;
        if (pendingMsg != null) {
            myHandler.sendMessage(pendingMsg);
            pendingMsg = null;
        }
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so replies arriving from now on are held.
        isShowFlag = false;
        super.onPause();
    }


    public class TaskGoldAdapter extends BaseAdapter{

        /**
         * Row count at construction, used only to hide the bottom divider on the last row;
         * getCount reads the list directly.
         */
        int listSize;
        public TaskGoldAdapter() {
            if(glodTaskList!=null){
                listSize=glodTaskList.size();
            }
        }
        @Override
        public int getCount() {
            return glodTaskList.size();
        }

        @Override
        public Object getItem(int position) {
            return glodTaskList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored as the tag, so each branch below sets
            // every styled property again.
            ViewHolder viewHoler = null;
            if(convertView==null){
                viewHoler = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_task_gold, null);
                viewHoler.iv_task_pic = (ImageView) convertView.findViewById(R.id.iv_task_pic);
                viewHoler.iv_task_jiantou = (ImageView) convertView.findViewById(R.id.iv_task_jiantou);
                viewHoler.iv_task_score = (ImageView) convertView.findViewById(R.id.iv_task_score);
                viewHoler.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                viewHoler.tv_task_score = (TextView) convertView.findViewById(R.id.tv_task_score);
                viewHoler.line_top = (LinearLayout) convertView.findViewById(R.id.line_top);
                viewHoler.line_buttom = (LinearLayout) convertView.findViewById(R.id.line_buttom);
                convertView.setTag(viewHoler);
            }else{
                viewHoler = (ViewHolder) convertView.getTag();
            }
            GoldTaskBean.GoldTaskInfo goldTaskInfo = glodTaskList.get(position);
            viewHoler.tv_task_name.setText(goldTaskInfo.title);
            viewHoler.tv_task_score.setText(goldTaskInfo.score);
            ImageLoader.getInstance().displayImage(goldTaskInfo.logoUrl, viewHoler.iv_task_pic, BaseApplication.options);

            if(!StringUtils.isBlank(goldTaskInfo.isFinished)&&goldTaskInfo.isFinished.equals("1")){
                viewHoler.tv_task_name.setTextColor(mActivity.getResources().getColor(R.color.line_gray));
                viewHoler.tv_task_score.setTextColor(mActivity.getResources().getColor(R.color.light_orange));
                viewHoler.iv_task_score.setImageResource(R.drawable.jinbi);

                // INVISIBLE hides the arrow of a finished task but keeps its space, so the rows
                // stay aligned.
                viewHoler.iv_task_jiantou.setVisibility(View.INVISIBLE);

            }else{

                viewHoler.tv_task_name.setTextColor(mActivity.getResources().getColor(R.color.text_main));
                viewHoler.tv_task_score.setTextColor(mActivity.getResources().getColor(R.color.dark_orange));
                viewHoler.iv_task_score.setImageResource(R.drawable.jinbi);
                viewHoler.iv_task_jiantou.setVisibility(View.VISIBLE);

            }

            // The first row hides its top line and the last row hides its bottom line. For
            // example, with listSize 4, row 3 hides line_buttom.
            if(position==0){
                viewHoler.line_top.setVisibility(View.INVISIBLE);
            }else{
                viewHoler.line_top.setVisibility(View.VISIBLE);
            }
            if(position==listSize-1){
                viewHoler.line_buttom.setVisibility(View.INVISIBLE);
            }else{
                viewHoler.line_buttom.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder{
            ImageView iv_task_pic,iv_task_jiantou,iv_task_score;
            TextView tv_task_name,tv_task_score;
            LinearLayout line_top,line_buttom;

        }
    }

}
