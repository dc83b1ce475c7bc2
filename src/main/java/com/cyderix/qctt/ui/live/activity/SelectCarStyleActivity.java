/*
 * Lets the user build the list of car models for a live stream, each with its own live price, and
 * save it to the car cache. The screen starts from the cached list. New models come from a
 * right-side drawer, rows can be deleted through the adapter, and the title bar's right button
 * validates the list and saves it. dataList is the one list shared by the list view and
 * LiveCarStyleAdapter, so price edits and deletions in the adapter change it directly. Back
 * navigation asks for confirmation before discarding unsaved edits whenever either the cache or
 * the current list has entries.
 */
package com.cyderix.qctt.ui.live.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.OnSelectCarResultListener;
import com.cyderix.qctt.ui.car.view.CarSelectDrawerView;
import com.cyderix.qctt.ui.live.adapter.LiveCarStyleAdapter;
import com.cyderix.qctt.ui.widget.refresh.SimpleListView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:选择车型
 */

public class SelectCarStyleActivity extends BaseCustomActivity {
 @BindView(R.id.listView)
 SimpleListView mListView;
 @BindView(R.id.right_drawer)
 CarSelectDrawerView mCarSelectDrawerView;
 @BindView(R.id.mDrawerLayout)
 DrawerLayout mDrawerLayout;

 private TextView mTvAddCar;
 /**
  * Shared with the adapter and registered with mListView; rows write their prices into these
  * entries and deletions remove them from this list.
  */
 private List<CarModelEntity> dataList = new ArrayList<>();
 private LiveCarStyleAdapter mAdapter;

 @Override
 protected void onActivityCreated() {
  setContentView(R.layout.activity_live_select_car);
 }

 @Override
 protected void initViewData(Bundle savedInstanceState) {
  View addFooter = View.inflate(context, R.layout.footer_live_car_style_add, null);
  mTvAddCar = (TextView) addFooter.findViewById(R.id.tv_add_car);

  titleBar.setTitle("选择直播车型");
  titleBar.setRightText("确定");

  List<CarModelEntity> list = CarCacheHelper.getLiveCarList();

  // Runs after the adapter has already removed a row. Both branches show the right button, and the
  // empty placeholder is shown only once the last row is gone.
  mAdapter = new LiveCarStyleAdapter(context, dataList, new OnItemClickListener() {
   @Override
   public void onItemClick(int position) {
    if (dataList.size() > 0) {
     titleBar.getTvRight().setVisibility(View.VISIBLE);
    } else {
     titleBar.getTvRight().setVisibility(View.VISIBLE);
     mListView.getEmptyView().showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.EMPTY).setEmptyRes(R.mipmap.bg_empty_no_car).setEmptyDesc("请选择直播车型"));
    }
   }
  });
  // The confirm button starts hidden only when the cache holds no models; adding a model later
  // shows it.
  if (list.size() > 0) {
   titleBar.getTvRight().setVisibility(View.VISIBLE);
  } else {
   titleBar.getTvRight().setVisibility(View.GONE);
  }
  mListView.register(dataList, mAdapter, new EmptyBean().setStatus(EmptyBean.Status.EMPTY).setEmptyRes(R.mipmap.bg_empty_no_car).setEmptyDesc("请选择直播车型"));
  mListView.getEmptyView().setHeaderHeight(DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(300));
  // mTvAddCar comes from this footer, so setListener depends on the footer having been inflated
  // here first.
  mListView.addFooterView(addFooter);

  mListView.onSuccess(list);
 }

 @Override
 protected void setListener() {
  mTvAddCar.setOnClickListener(this);
  // Locked closed so a swipe cannot open the drawer; it opens only through the add button, and the
  // listener below unlocks it while open and relocks it once closed.
  mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
   @Override
   public void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
   }

   @Override
   public void onDrawerClosed(View drawerView) {
    super.onDrawerClosed(drawerView);
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
   }
  });

 }

 @Override
 protected void onClickEvent(View v) {
  switch (v.getId()) {
   case R.id.tv_add_car:
    openSelect();
    UiHelper.hideSoftKeyboard(this);
    break;
  }
 }

 public void closeDrawerLayout() {
  if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
   mDrawerLayout.closeDrawer(Gravity.RIGHT);
  }
 }

 private void openSelect() {
  mDrawerLayout.openDrawer(Gravity.RIGHT);
  mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
  mCarSelectDrawerView.setInfo(getSupportFragmentManager());
  // Only onSelectModel adds to the list; onSelectInfo is left empty.
  mCarSelectDrawerView.setOnlySelectModel(true);
  mCarSelectDrawerView.setListener(new OnSelectCarResultListener() {
   @Override
   public void onSelectInfo(CarStyleListBean.CarStyleInfo info) {
   }

   @Override
   public void onSelectModel(CarModelEntity model) {
    // Duplicates are detected by modelId. With models A and B listed, picking B again only shows a
    // toast, while picking C passes [A, B, C] to onSuccess.
    boolean needAdd = true;
    for (int i = 0, count = dataList.size(); i < count; i++) {
     if (dataList.get(i).getModelId().equals(model.getModelId())) {
      needAdd = false;
      break;
     }
    }
    if (needAdd) {
     // A copy of the current rows plus the new model is handed to onSuccess instead of adding to
     // dataList directly.
     List<CarModelEntity> list = new ArrayList<>();
     list.addAll(dataList);
     list.add(model);
     mListView.onSuccess(list);
     titleBar.getTvRight().setVisibility(View.VISIBLE);
    } else {
     ToastUtils.showShort("该车型已加入到直播车型列表中!");
    }
   }

   @Override
   public void onCloseDrawer() {
    closeDrawerLayout();
   }
  });
 }

 @Override
 protected void onRightClick() {
  // Every row needs a non-empty live price; the first empty one stops the save with a toast. An
  // empty list passes the check and saves an empty list.
  for (int i = 0; i < dataList.size(); i++) {
   if (TextUtils.isEmpty(dataList.get(i).getLivePrice())) {
    ToastUtils.showShort("请输入价格");
    return;
   }
  }
  CarCacheHelper.saveLiveCarList(dataList);
  finish();

 }

 @Override
 public void onBackPressed() {
  List<CarModelEntity> old = CarCacheHelper.getLiveCarList();
  // The confirmation appears if either the saved list or the edited list has entries. Only the
  // second button calls the default back handling, so the first button just closes the dialog.
  if (old.size() > 0 || dataList.size() > 0) {
   DialogUtils.showAlertDialog(context, "", "确定要返回吗？直接返回将不保存本次编辑信息",
       "再想想", "确定", null, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
         SelectCarStyleActivity.super.onBackPressed();
        }
       });
  } else {
   super.onBackPressed();
  }
 }
}
