/*
 * Shows the user's gold total and a chart of gold over six months. On start, getMonth fills the
 * month labels ending at the current month, then getMonthGold requests the gold data. Both the
 * success and the failure callback end in setData, which sets the total and finds the chart's top
 * value. setData then hands the labels and scores to addView, which builds a GoldChartView and
 * adds it to the chart layout.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.me.entity.GoldDataEntity;
import com.cyderix.qctt.ui.me.view.GoldChartView;
import com.cyderix.qctt.util.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 我的金币
 */

public class GoldMineActivity extends BaseCustomActivity {

    private GoldDataEntity myGoldBean;
    /**
     * Six two-digit month labels, oldest first, from getMonth; after a successful request, setData
     * replaces each one with the createdate of a matching list entry.
     */
    private String[] months = new String[6];
    private String[] strs;
    private TextView mTvGoldCount;//金币
    private LinearLayout mLayoutChart;
    /**
     * Top of the chart's value axis, rounded to a multiple of five so addView can split it into
     * five equal steps.
     */
    int max;//为表的max

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_my_gold);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mTvGoldCount = (TextView) findViewById(R.id.tv_gold_count);
        mLayoutChart = (LinearLayout) findViewById(R.id.chart);
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January gives 0.
        int month = instance.get(Calendar.MONTH);
        getMonth(month);
        getMonthGold();
    }

    //获取月份

    private void getMonth(int month) {
        // Cases 0 to 4 reach back into the previous year, e.g. March (2) gives 10,11,12,1,2,3.
        // From June on, the default counts straight back, e.g. June (5) gives 1 to 6.
        switch (month) {
            case 0:
                months[0] = "8";
                months[1] = "9";
                months[2] = "10";
                months[3] = "11";
                months[4] = "12";
                months[5] = "1";
                break;
            case 1:
                months[0] = "9";
                months[1] = "10";
                months[2] = "11";
                months[3] = "12";
                months[4] = "1";
                months[5] = "2";
                break;
            case 2:
                months[0] = "10";
                months[1] = "11";
                months[2] = "12";
                months[3] = "1";
                months[4] = "2";
                months[5] = "3";
                break;
            case 3:
                months[0] = "11";
                months[1] = "12";
                months[2] = "1";
                months[3] = "2";
                months[4] = "3";
                months[5] = "4";
                break;
            case 4:
                months[0] = "12";
                months[1] = "1";
                months[2] = "2";
                months[3] = "3";
                months[4] = "4";
                months[5] = "5";
                break;
            default:
                months[0] = (month - 4) + "";
                months[1] = (month - 3) + "";
                months[2] = (month - 2) + "";
                months[3] = (month - 1) + "";
                months[4] = month + "";
                months[5] = (month + 1) + "";
                break;
        }
        // Pads single digits so every label has two digits, e.g. "1" becomes "01".
        for (int i = 0; i < months.length; i++) {
            if (Integer.parseInt(months[i]) < 10) {
                months[i] = "0" + months[i];
            }
        }
    }

    private void getMonthGold() {
        HashMap<String, String> paramsMap = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(UserApi.class).getMyGoldData(paramsMap),
                new RxModelSubscriber<GoldDataEntity>() {
                    @Override
                    protected void onSuccess(GoldDataEntity data) {
                        myGoldBean = data;
                        // Both callbacks go through setData; the flag picks the real chart or the
                        // fixed fallback chart.
                        setData(true);
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorInfo) {
                        ToastUtils.showShort("获取金币失败！");
                        setData(false);
                    }
                });
    }

    private void setData(boolean type) {
        if (myGoldBean==null||myGoldBean.totalScore==null){
            mTvGoldCount.setText("0");
        }
        else{
            mTvGoldCount.setText(myGoldBean.totalScore);
            if (myGoldBean.list!=null&&myGoldBean.list.size()>0){
                // Seeds max from the first entry, then the loop below keeps the largest score.
                max = Integer.parseInt(myGoldBean.list.get(0).goldScore);
            }else{
                max=0;
            }
            for (int i = 0; myGoldBean.list != null && i < myGoldBean.list.size(); i++) {
                if (max < Integer.parseInt(myGoldBean.list.get(i).goldScore)) {
                    max = Integer.parseInt(myGoldBean.list.get(i).goldScore);
                }
            }
            // Rounds up to the next multiple of five, e.g. 23 becomes 23 - 3 + 5 = 25; 20 is left
            // as is.
            if (max % 5 != 0) {
                max = max - max % 5 + 5;
            }
        }
        if (type) {
            strs = new String[6];
            // Each list entry fills one score slot and its month label; slots past the end of the
            // list stay null.
            for (int i = 0; myGoldBean != null && myGoldBean.list != null && i < myGoldBean.list.size(); i++) {
                strs[i] = myGoldBean.list.get(i).goldScore;
                months[i] = myGoldBean.list.get(i).createdate;
            }
            addView(strs, type);
        } else {
            strs = new String[0];
            addView(strs, type);
        }
    }

    private void addView(String[] s, boolean type) {
        GoldChartView goldChartView = new GoldChartView(this);
        if (type) {
            // Axis labels split max into fifths with integer division, e.g. max 25 gives
            // 0,5,10,15,20,25, and max 0 gives all zeros.
            goldChartView.SetInfo(new String[]{months[0] + "月", months[1] + "月", months[2] + "月", months[3] + "月", months[4] + "月", months[5] + "月"},
                    new String[]{"0", max / 5 + "", (max / 5 * 2) + "", (max / 5 * 3) + "", (max / 5 * 4) + "", max + ""}, s, "");
        } else {
            // On failure the axis is a fixed 0 to 5 and the score array is empty.
            goldChartView.SetInfo(new String[]{months[0] + "月", months[1] + "月", months[2] + "月", months[3] + "月", months[4] + "月", months[5] + "月"},
                    new String[]{"0", "1", "2", "3", "4", "5"}, s, "");
        }
        // Each call adds another chart view; nothing here removes an earlier one.
        mLayoutChart.addView(goldChartView);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
