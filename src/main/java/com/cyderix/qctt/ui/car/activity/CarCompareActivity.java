/*
 * Shows the cached list of car styles chosen for comparison and lets the user tick rows, add
 * styles from a right-hand drawer, and open a comparison page for the ticked ones. compareList
 * comes from CarCacheHelper and is written back whenever a style is added. selectIds holds the
 * sids of ticked rows and starts with every cached entry ticked. Both lists are handed to
 * CarCompareAdapter, so any change must be followed by setListData or updateSingleRow, plus
 * setCompareText. The edit screen is opened with request 205; on return with result 206 the list
 * is reloaded from cache and stale ids are pruned.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.adapter.CarCompareAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.OnSelectCarResultListener;
import com.cyderix.qctt.ui.car.view.CarSelectDrawerView;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型对比
 */
public class CarCompareActivity extends BaseCustomActivity {


    private DrawerLayout mDrawerLayout;
    private CarSelectDrawerView mCarSelectDrawerView;

    private ListView mListView;
    private TextView mTvAdd;
    private TextView mTvCompare;


    /**
     * Replaced wholesale when loaded from cache, and may then be null, which is why the methods
     * below guard against null before sizing it.
     */
    private List<CarStyleListBean.CarStyleInfo> compareList = new ArrayList<>();
    /**
     * Built once in setListData; later refreshes reuse it.
     */
    private CarCompareAdapter carCompareAdapter ;
    /**
     * 选中的id列表
     */
    private ArrayList<String> selectIds;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_compare);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mDrawerLayout=(DrawerLayout)findViewById(R.id.mDrawerLayout);
        mCarSelectDrawerView=(CarSelectDrawerView)findViewById(R.id.right_drawer);

        mListView = (ListView)findViewById( R.id.mListView);
        mTvAdd = (TextView)findViewById( R.id.tv_add);
        mTvCompare = (TextView)findViewById( R.id.tv_compare);

        titleBar.setTitle("车型对比");

        // Every cached style starts ticked: three cached styles with sids a, b, c give selectIds
        // [a, b, c] and a button reading "开始对比(3)".
        selectIds=new ArrayList<>();
        //初始化
        compareList = CarCacheHelper.getCompareCarList();//加载缓存车型对比数据
        int compareLen = compareList == null ? 0 : compareList.size();
        for (int i = 0; i < compareLen; i++) {
            selectIds.add(compareList.get(i).sid);
        }
        setCompareText();
        setListData();
    }

    @Override
    protected void setListener() {
        mTvAdd.setOnClickListener(this);
        mTvCompare.setOnClickListener(this);
        mListView.setOnItemClickListener(onItemClickListener);

        //禁止手触滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //监听抽屉的状态
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            // Drawer stays locked closed so it cannot be swiped open from the edge; it is unlocked
            // only while open, so it can be swiped shut, and relocked on close.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                //抽屉打开后解除锁定
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                //抽屉关闭后重新锁定为关闭状态
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        // Counts every listed style, ticked or not, so the limit of 10 below applies to the whole
        // list.
        int compareLen = compareList == null ? 0 : compareList.size();//对比长度

        switch (v.getId()) {
            case R.id.tv_add://添加

                if( compareLen>=10){
                    ToastUtils.showShort("最多添加10个车型");
                    return;
                }
                openSelect();
                break;
            case R.id.tv_compare://开始对比

                // A comparison needs both a non-empty list and at least one ticked id.
                if (compareLen == 0 || selectIds.size() == 0) {
                    ToastUtils.showShort("请选择车型");
                    return;
                }
                // Joins ids in tick order with commas, e.g. [a, b, c] gives "a,b,c", appended
                // straight onto the configured comparison URL base.
                StringBuffer stringBuffer = new StringBuffer();
                int selectSize = selectIds.size();
                for (int i = 0; i < selectSize; i++) {
                    if (stringBuffer.length() == 0) {
                        stringBuffer.append(selectIds.get(i));
                    } else {
                        stringBuffer.append("," + selectIds.get(i));
                    }
                }
                String curCompareUrl = ConfigHelper.getSysConfig().getCarstyleduibiUrl() + stringBuffer;
                Intent intent = new Intent(context, CarCompareParamActivity.class);
                intent.putExtra("url", curCompareUrl);
                intent.putExtra("title", "车型对比");
                intent.putExtra("picUrl", "");
                intent.putExtra("isNotShare", true);//不显示分享
                startActivity(intent);
                break;
        }
    }

    /**
     * 重新设置比较文本
     */
    private void setCompareText(){
        int len=selectIds==null? 0 :selectIds.size();
        mTvCompare.setText("开始对比("+len+")");
    }
    /**
     * 绑定对比列表数据
     */
    private void setListData() {

        // compareList may be a new object after a cache reload, so an existing adapter is handed
        // the current lists before being notified.
        if (carCompareAdapter == null) {
            carCompareAdapter = new CarCompareAdapter(context, compareList,selectIds);
            mListView.setAdapter(carCompareAdapter);
        } else {
            carCompareAdapter.setDataList(compareList,selectIds);
            carCompareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关闭抽屉侧栏
     */
    public void closeDrawerLayout(){
        if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * 处理选择
     */
    private void dealSelect(String sid) {
        // Toggles sid: removes its first occurrence if present, otherwise appends it, so ids keep
        // the order they were ticked in, which is the order sent in the comparison URL.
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
     * position indexes compareList directly; only the tapped row is redrawn rather than the whole
     * list.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            String sid=compareList.get(position).sid;
            dealSelect(sid);
            setCompareText();
            carCompareAdapter.updateSingleRow(position,mListView,compareList);

        }
    };
    /**
     * 打开侧滑
     */
    private void openSelect() {

        mDrawerLayout.openDrawer(Gravity.RIGHT);
        // Unlocked here because the drawer listener relocks it on close.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        mCarSelectDrawerView.setInfo(getSupportFragmentManager());
        String[] strIds = new String[selectIds.size()];
        // The drawer receives only the ticked ids, not every listed style.
        mCarSelectDrawerView.setWebCompareCarStyleIds(selectIds.toArray(strIds));
        mCarSelectDrawerView.setListener(new OnSelectCarResultListener() {
            @Override
            public void onCloseDrawer() {
                closeDrawerLayout();
            }

            @Override
            public void onSelectInfo(CarStyleListBean.CarStyleInfo select) {
                // Duplicates are detected by sid across the whole list; a new style goes to the
                // top, is ticked at once, and the whole list is cached so the edit screen sees it.
                boolean isAdd = true;
                if (compareList == null) {
                    compareList = new ArrayList<>();
                }
                int len = compareList.size();
                for (int i = 0; i < len; i++) {
                    CarStyleListBean.CarStyleInfo carStyleInfo = compareList.get(i);
                    if (carStyleInfo.sid.equals(select.sid)) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    compareList.add(0, select);
                    selectIds.add(select.sid);
                    CarCacheHelper.saveCompareCarList(compareList);//缓存车型对比车型数据
                    setListData();
                    setCompareText();//重新设置比较文本
                } else {
                    ToastUtils.showShort("该项已加入到对比列表中!");
                }
            }

            // Model-level picks are ignored here; only style picks are added.
            @Override
            public void onSelectModel(CarModelEntity carModelEntity) {
            }
        });
    }
    /**
     * 重置已选择车型ids
     */
    private void resetSelectIds(){

        // Drops ids whose style is no longer in compareList, keeping the rest in order; i advances
        // only when an id is kept, because remove shifts later ids down. Example: selectIds [a, b,
        // c] with only c listed removes a and b at index 0 and keeps c.
        int compareLen = compareList==null?0:compareList.size();
        int i = 0;
        while (i < selectIds.size()){
            String selectId=selectIds.get(i);
            boolean curIsSelectId=false;
            for (int j=0;j<compareLen;j++){
                if(selectId.equals(compareList.get(j).sid)){
                    curIsSelectId=true;
                    break;
                }
            }
            if(curIsSelectId==false){
                selectIds.remove(i);
            }else{
                i++;
            }
        }
    }
    /**
     * 返回时设置结果码
     */
    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent(CarCompareActivity.this, CarCompareEditActivity.class);
        // Result 206 is returned to whichever screen started this one.
        setResult(206, intent1);
        super.onBackPressed();
    }

    @Override
    protected void onLeftClick() {
        onBackPressed();
    }


    /**
     * 头部右侧进入编辑
     */
    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Request 205 pairs with the 206 check in onActivityResult.
        startActivityForResult(new Intent(this, CarCompareEditActivity.class), 205);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pruning runs before setCompareText so the count excludes deleted styles; styles still
        // listed but earlier unticked stay unticked.
        if (requestCode == 205 && resultCode == 206) {// 改变数据源
            compareList = CarCacheHelper.getCompareCarList();//重新加载缓存车型对比数据
            resetSelectIds();//重置已选择车型ids
            setCompareText();//重新设置比较文本
            setListData();
        }
    }
}
