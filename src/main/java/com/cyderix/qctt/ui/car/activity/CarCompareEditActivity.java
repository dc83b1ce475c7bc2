/*
 * Edit screen for the cached comparison list: the user ticks rows and deletes the ticked styles,
 * or clears all, each after a confirmation dialog. dataList comes from CarCacheHelper and every
 * delete or clear writes it back to the cache, which is how changes reach the comparison screen.
 * selectIds starts empty each time and is shared with CarCompareAdapter. Both the title-bar back
 * and the hardware back key finish with result 206, which the comparison screen treats as a signal
 * to reload.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.adapter.CarCompareAdapter;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CarCompareEditActivity extends BaseCustomActivity {

    private ListView mListView;
    private TextView mTvClear;
    private TextView mTvDel;

    /**
     * Unlike the comparison screen, nothing is ticked on entry.
     */
    private List<String> selectIds;
    private CarCompareAdapter carCompareAdapter;
    private List<CarStyleListBean.CarStyleInfo> dataList = new ArrayList<>();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_compare_edit);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mListView = (ListView)findViewById( R.id.mListView);
        mTvClear = (TextView)findViewById( R.id.tv_clear);
        mTvDel = (TextView)findViewById( R.id.tv_del);

        titleBar.setTitle("车型对比");
        selectIds = new ArrayList<>();
        dataList = CarCacheHelper.getCompareCarList();//加载缓存车型对比数据
        // A null cache becomes an empty list so clear and delete can work on it directly.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        setCompareText();
        setListData();
    }

    @Override
    protected void setListener() {
        mTvClear.setOnClickListener(this);
        mTvDel.setOnClickListener(this);
        mListView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                showDeleteHintDialog(true);
                break;
            case R.id.tv_del:
                // Clearing needs no selection; deleting does.
                if (selectIds == null || selectIds.isEmpty()) {
                    ToastUtils.showShort("请选择要删除的车型!");
                    return;
                }
                showDeleteHintDialog(false);
                break;
        }
    }

    /**
     * 绑定对比列表数据
     */
    private void setListData() {

        if (carCompareAdapter == null) {
            carCompareAdapter = new CarCompareAdapter(context, dataList,selectIds);
            mListView.setAdapter(carCompareAdapter);
        } else {
            carCompareAdapter.setDataList(dataList,selectIds);
            carCompareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新设置删除文本
     */
    private void setCompareText(){
        int len=selectIds==null? 0 :selectIds.size();
        mTvDel.setText("删除("+len+")");
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // position indexes dataList; the sid is toggled and only that row is redrawn.
            String sid=dataList.get(position).sid;
            dealSide(sid);
            setCompareText();
            carCompareAdapter.updateSingleRow(position,mListView,dataList);

        }
    };
    /**
     * 编辑点击返回键
     */
    @Override
    protected void onLeftClick() {
        saveCompareDataAndClose();
    }

    /**
     * 设置结果码并关闭
     */
    private void saveCompareDataAndClose(){
        // Result 206 is set whether or not anything changed, so the caller always reloads after
        // this screen closes.
        Intent intent = new Intent(this, CarCompareEditActivity.class);
        setResult(206, intent);
        finish();
    }
    /**
     * 显示删除提示对话框
     */
    private void showDeleteHintDialog(final boolean isClear) {
        // isClear is captured so one dialog path serves both clear and delete.
        DialogUtils.showOkCancelDialog(context, "提示", isClear ? "确认清空吗？" : "确认删除吗？", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isClear) {
                    dealClear();
                } else {
                    dealDelete();
                }
            }
        });
    }

    /**
     * 处理清空
     */
    private void dealClear() {
        // Cleared in place, then the empty list is cached.
        dataList.clear();
        selectIds.clear();
        CarCacheHelper.saveCompareCarList(dataList);//清空车型对比车型数据
        setCompareText();//重新设置删除文本
        setListData();
    }

    /**
     * 处理删除
     */
    private void dealDelete() {
        // For each ticked id, removes the first style with that sid; the break ends the scan right
        // after removal, so the index shift does not matter. Example: dataList [a, b, c],
        // selectIds [c, a] leaves [b].
        int selectSize=selectIds==null? 0 :selectIds.size();
        for (int i=0;i<selectSize;i++){
            String selectId=selectIds.get(i);
            for(int j = 0; j< dataList.size(); j++){
                CarStyleListBean.CarStyleInfo carBean = dataList.get(j);
                if (carBean.sid.equals(selectId)) {
                    dataList.remove(j);
                    break;
                }
            }
        }

        // Ticked ids refer to removed styles, so the selection is emptied.
        selectIds.clear();
        CarCacheHelper.saveCompareCarList(dataList);//保存车型对比车型数据
        setCompareText();//重新设置删除文本
        setListData();
    }

    /**
     * Toggles sid in selectIds: removes its first occurrence if present, otherwise appends it.
     */
    private void dealSide(String sid) {
        boolean isSelect = false;
        int len = selectIds.size();
        int index = -1;
        for (int i = 0; i < len; i++) {
            String id = selectIds.get(i);
            if (id.equals(sid)) {
                isSelect = true;
                index = i;
                break;
            }
        }
        if (isSelect) {
            selectIds.remove(index);
        } else {
            selectIds.add(sid);
        }
    }

    /**
     * 键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so result 206 is set before finishing; returning true skips
        // default back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            saveCompareDataAndClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
