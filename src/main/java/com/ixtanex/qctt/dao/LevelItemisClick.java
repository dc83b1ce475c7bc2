/*
 * Handles taps on a filter option list with single selection. Each tap toggles the tapped option,
 * clears the rest, records the choice in the static upBeanMap under the list's item name and
 * refreshes the adapter. It then passes the whole map to LevelFragment.GetResultHttp. The map is
 * static, so choices from every list built with this class collect together and are all sent on
 * each tap.
 */
package com.ixtanex.qctt.dao;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.model.LevelContentBean;
import com.ixtanex.qctt.frangment.LevelFragment;

import java.util.HashMap;

public class LevelItemisClick implements AdapterView.OnItemClickListener {

    private boolean[] myboolean;
    private String[] myKeyName;
    private BaseAdapter myAdapter;
    private int low_price, high_price;
    private LevelFragment levelFragment;
    private String itemName;
    private LevelContentBean contentBean;
    /**
     * Keyed by upName; a later tap in the same list replaces that list's entry, because each
     * listener reuses one LevelContentBean.
     */
    public static HashMap<String, LevelContentBean> upBeanMap = new HashMap<String, LevelContentBean>(); // 选择时数据的上传
    public static final String LevelClickTag = "LevelClickTag";


    public LevelItemisClick(BaseFragment context, BaseAdapter adapter, boolean[] myboolean, String[] myKeyName,
                            String itemName, int low_price, int high_price) {
        this.myAdapter = adapter;
        this.myboolean = myboolean;
        this.myKeyName = myKeyName;
        this.itemName = itemName;
        contentBean = new LevelContentBean();
        // The fragment passed in must be a LevelFragment, or this cast throws ClassCastException.
        levelFragment = (LevelFragment) context;
        this.low_price = low_price;
        this.high_price = high_price;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        new AsyncTask<Void, Void, Void>() {
            private String value;

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread, so the flags and map are set there before
                // onPostExecute reads them.
                myAdapter.notifyDataSetChanged();

                value = myKeyName[position + 1];
                contentBean.title = value;
                contentBean.upName = itemName;
                contentBean.upValue = value;
                contentBean.selNum = position;

                // Example: flags [false, true, false] and a tap on 1 give all false with isSelect
                // false; a tap on 2 then gives [false, false, true].
                for (int i = 0; i < myboolean.length; i++) {
                    if (position == i) {// 判断是第几个被点击
                        if (!myboolean[i]) {

                            myboolean[i] = true;
                        } else {

                            myboolean[i] = false;
                        }

                        contentBean.isSelect = myboolean[i];

                    } else {
                        myboolean[i] = false;// 其他设为false

                    }
                }

                upBeanMap.put(contentBean.upName, contentBean);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // 数据交换
                levelFragment.GetResultHttp(upBeanMap);


            }
        }.execute();

    }
}
