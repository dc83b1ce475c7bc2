/*
 * Lets the user edit which home channels are shown and in what order. Two grids share the lists
 * userDataList (chosen, drag-sortable) and otherDataList (available). Both lists are loaded from
 * the MainColumnHelper cache, then rebuilt from the server's top-column list once location has
 * been resolved. Tapping a tile moves it between the lists with a snapshot animation. The chosen
 * order is saved locally and sent as comma-joined term ids. The result intent always carries
 * isColumnChange, and carries the tapped index when the user leaves by tapping a chosen channel.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.MainColumnHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.home.adapter.ChannelSelectAdapter;
import com.cyderix.qctt.ui.home.adapter.ChannelUnSelectAdapter;
import com.cyderix.qctt.ui.home.entity.MainColumnEntity;
import com.cyderix.qctt.ui.widget.AdjustGridView;
import com.cyderix.qctt.ui.widget.draggrid.DragSortGridView;
import com.cyderix.qctt.ui.widget.draggrid.OnDragSortListener;
import com.cyderix.qctt.util.LocationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ Describe 频道编辑
 */

public class ChannelEditActivity extends BaseCustomActivity {

    private TextView mTvFinish;
    private TextView mTvDescribe;
    private TextView mTvAddMore;
    private DragSortGridView userGridView;
    private AdjustGridView otherGridView;
    /**
     * Guards requestLocation so the location and column requests run only once; onStop sets it
     * back to true.
     */
    boolean firstLoad = true;
    //用户栏目对应的适配器，可以拖动
    private ChannelSelectAdapter userAdapter;
    //其它栏目对应的适配器
    private ChannelUnSelectAdapter otherAdapter;
    //用户栏目列表
    private List<MainColumnEntity> userDataList = new ArrayList<>();
    //其它栏目列表
    private List<MainColumnEntity> otherDataList = new ArrayList<>();
    /**
     * Edit-mode flag toggled by the finish button; true means the next finish tap saves and leaves
     * edit mode.
     */
    boolean isEdit = false;
    /**
     * Set once any save has been attempted; returned to the caller so it knows to reload its
     * columns.
     */
    boolean isColumnChange;

    @Override
    protected void onActivityCreated() {
        // Immersion bar must be configured before setContentView inflates the layout.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.activity_channel_edit);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("全部频道");
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        userGridView = (DragSortGridView) findViewById(R.id.selectGridView);
        otherGridView = (AdjustGridView) findViewById(R.id.unSelectGridView);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);
        mTvAddMore = (TextView) findViewById(R.id.tv_add_more);
        userDataList.clear();
        // The adapters below wrap these same list instances, so later changes to the lists show
        // after notifyDataSetChanged without re-creating the adapters.
        userDataList.addAll(MainColumnHelper.getSelectColumnList());
        otherDataList.clear();
        otherDataList.addAll(MainColumnHelper.getUnSelectColumnList());
        userAdapter = new ChannelSelectAdapter(context, userDataList);
        otherAdapter = new ChannelUnSelectAdapter(context, otherDataList);
        //设置适配器
        userGridView.setAdapter(userAdapter);
        otherGridView.setAdapter(otherAdapter);
        // The "add more" label is hidden whenever no channel is left to add; every path that
        // changes otherDataList repeats this check.
        mTvAddMore.setVisibility(otherDataList.size() == 0 ? View.GONE : View.VISIBLE);
        // Cached lists are shown at once; the server refresh in requestLocation may replace
        // otherDataList later.
        requestLocation();
    }

    @Override
    protected void setListener() {
        mTvFinish.setOnClickListener(this);
        //设置=====开始拖动的监听
        userGridView.setOnDragSortListener(new OnDragSortListener() {

            @Override
            public void startDrag() {
                mTvFinish.setVisibility(View.VISIBLE);
                // Only the adapter is switched to edit mode here; userGridView.setEdit is called
                // only from the finish button.
                userAdapter.setEdit(true);
                mTvFinish.setText("完成");
                userAdapter.notifyDataSetChanged();
                // Set rather than flipped, so after a drag starts the next finish tap takes the
                // save branch.
                isEdit = true;
            }
        });
        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Outside edit mode a tap opens the channel: the caller gets its position and
                // whether columns changed.
                if (!userAdapter.isEdit()) {
                    Intent intent = new Intent();
                    intent.putExtra("index", position);
                    intent.putExtra("isColumnChange", isColumnChange);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                final MainColumnEntity entity = userDataList.get(position);
                // Channels with is_delete 0 or 1 stay in the chosen grid; only other values can be
                // removed.
                if (entity.getIs_delete() == 0 || entity.getIs_delete() == 1) {
                    return;
                }
                // Snapshot of the tapped tile that flies to the other grid while the real tile is
                // removed.
                final ImageView moveImageView = getView(view);
                if (moveImageView == null) {
                    return;
                }
                RelativeLayout unSelGrid = (RelativeLayout) view;
                // Start point is captured now, before the item is removed and the grid relays out.
                final int[] startLocation = new int[2];
                unSelGrid.getLocationInWindow(startLocation);
                otherAdapter.setVisible(false);
                //添加到最后一个
                if (!otherDataList.contains(entity)) {
                    otherDataList.add(entity);
                    // The 50 ms delay lets otherGridView lay out the newly appended item, so its
                    // last visible child is the animation's end point.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                moveAnim(moveImageView, startLocation, endLocation, position, userGridView);
                                // Marks the position for removal; moveAnim's start callback then
                                // calls remove() on this adapter.
                                userAdapter.setRemove(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
                mTvAddMore.setVisibility(otherDataList.size() == 0 ? View.GONE : View.VISIBLE);
                otherAdapter.notifyDataSetChanged();
            }
        });
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView moveImageView = getView(view);
                MainColumnEntity itemDity = otherDataList.get(position);
                // When a province is selected, every type "3" channel is renamed to that province
                // before the tapped one moves, so the tile carries the current name.
                if (TextUtils.equals("3", itemDity.getType()) && CitySpHelper.isSelectedProvince()) {
                    for (int index = 0; index < otherDataList.size(); index++) {
                        MainColumnEntity entity = otherDataList.get(index);
                        if (TextUtils.equals(entity.getType(), "3")) {
                            entity.setName(CitySpHelper.getProVince());
                        }
                    }
                    mTvAddMore.setVisibility(otherDataList.size() == 0 ? View.GONE : View.VISIBLE);
                    otherAdapter.notifyDataSetChanged();
                }
                unSelGridMove(view, itemDity, position, moveImageView);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.tv_finish) {
            if (!isEdit) {
                mTvFinish.setText("完成");
                // Entering edit mode switches both the grid and its adapter; leaving it (else
                // branch) saves through doUpdateChannelTask.
                userGridView.setEdit(true);
                userAdapter.setEdit(true);
                userAdapter.notifyDataSetChanged();
            } else {
                mTvFinish.setText("编辑");
                userGridView.setEdit(false);
                doUpdateChannelTask();
            }
            // isEdit still holds the old state here: leaving edit mode shows the tap hint,
            // entering it shows the drag hint.
            if (isEdit) {
                mTvDescribe.setText("点击进入频道");
            } else {
                mTvDescribe.setText("拖动更改顺序");
            }
            // Flipped last, after both branches above have read the old value.
            isEdit = !isEdit;
        }
    }

    private void requestLocation() {
        //先做顶部定位请求
        if (firstLoad) {
            // A province already chosen skips location and goes straight to the column request;
            // every branch, failure included, ends in requestColumnTask.
            if (!CitySpHelper.isSelectedProvince()) {
                LocationUtils.requestLocation(context, new LocationUtils.LocationResultListener() {
                    @Override
                    public void onLocationResult(BDLocation location) {
                        //获取城市
                        String cityName = location.getCity();
                        // The located city name is resolved by the server to a city entity before
                        // the column list is loaded.
                        requestExactCityTask(cityName);
                    }

                    @Override
                    public void onLocationFailure(int code) {
                        requestColumnTask();
                    }
                });
            } else {
                requestColumnTask();
            }
            // Cleared right after the first call, so repeated calls do nothing until onStop resets
            // it.
            firstLoad = false;
        }
    }

    private void requestExactCityTask(String city) {
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("localCity", city);
        // Parameter filtering is applied to this request only; requestColumnTask sends an empty
        // map.
        ParameterUtils.filterParameter(paramsMap);

        ApiClient.request(this, ApiFactory.create(AppApi.class)
                .getExactCity(paramsMap), new RxModelSubscriber<CityEntity>() {


            @Override
            protected void onSuccess(CityEntity entity) {
                // Stores the server's city name as the local province, which requestColumnTask
                // then reads for type "3" channels.
                CitySpHelper.setLocalProvince(entity.getCityName());
                //请求顶部栏目
                requestColumnTask();
            }

            @Override
            protected void onFailure(int code, String msg) {
                //请求顶部栏目
                requestColumnTask();
            }
        });
    }

    private void requestColumnTask() {
        HashMap<String, String> paramsMap = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getTopColumn(paramsMap), new RxModelSubscriber<List<MainColumnEntity>>() {
            @Override
            protected void onSuccess(List<MainColumnEntity> data) {
                // A null list or a failed request leaves both cached lists as loaded in
                // initViewData.
                if (data != null) {
                    //类型为3的栏目替换成已经选中的省份名称
                    for (int i = 0; i < data.size(); i++) {
                        MainColumnEntity entity = data.get(i);
                        if (TextUtils.equals("3", entity.getType())) {
                            entity.setName(CitySpHelper.getProVince());
                        }
                    }
                    // otherDataList is rebuilt from the server list minus the chosen channels;
                    // userDataList keeps its cached order and is not replaced.
                    otherDataList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        MainColumnEntity entity = data.get(i);
                        for (int j = 0; j < userDataList.size(); j++) {
                            MainColumnEntity entitySlect = userDataList.get(j);
                            // Matching is by term id, not object identity. Example: server returns
                            // ids 1, 2, 3 and the user has 2, so 2 gets is_select 1 and
                            // otherDataList becomes 1, 3.
                            if (TextUtils.equals(entity.getTerm_id(), entitySlect.getTerm_id())) {
                                entity.setIs_select(1);
                            }
                        }
                    }
                    for (int i = 0; i < data.size(); i++) {
                        MainColumnEntity entity = data.get(i);
                        // Only entries still marked 0 go to otherDataList, so an entry the server
                        // already sent with another is_select value is left out as well.
                        if (entity.getIs_select() == 0) {
                            otherDataList.add(entity);
                        }
                    }
                    // Chosen type "3" channels are renamed too, since the cached entities may hold
                    // an older province name.
                    for (MainColumnEntity entity : userDataList) {
                        if ("3".equals(entity.getType())) {
                            entity.setName(CitySpHelper.getProVince());
                        }
                    }
                    mTvAddMore.setVisibility(otherDataList.size() == 0 ? View.GONE : View.VISIBLE);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    private void doUpdateChannelTask() {
        // Set before the request, so the caller is told of a change even if the upload fails.
        isColumnChange = true;
        // Both lists are cached locally first, so the new order survives even when the network
        // call fails.
        MainColumnHelper.saveSelectColumnList(userDataList);
        MainColumnHelper.saveUnselectedColumnList(otherDataList);
        String terms = "";
        // Builds the id list without a leading comma. Example: ids 5, 9, 12 give "5,9,12"; an
        // empty chosen list sends an empty string.
        for (int i = 0; i < userDataList.size(); i++) {
            String termsid = userDataList.get(i).getTerm_id();
            if (TextUtils.isEmpty(terms)) {
                terms = termsid;
            } else {
                terms += "," + termsid;
            }
        }
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("termsid", terms);
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class)
                .updateUserChannel(paramsMap), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String msg) {
                // isEdit is read when the response arrives, so the adapter's edit mode is synced
                // to whatever state the button is in by then.
                if (userAdapter.isEdit()) {
                    if (isEdit) {
                        userAdapter.setEdit(true);
                    } else {
                        userAdapter.setEdit(false);
                    }
                    userAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    private void unSelGridMove(View view, final MainColumnEntity dragInfo, final int position, final ImageView moveImageView) {
        RelativeLayout unSelRelativeLayout = (RelativeLayout) view;
        final int[] startLocation = new int[2];
        unSelRelativeLayout.getLocationInWindow(startLocation);
        userAdapter.setVisible(false);
        //将item添加到最后一项
        if (!userDataList.contains(dragInfo)) {
            userDataList.add(dragInfo);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        // 获取终点的坐标
                        userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                        moveAnim(moveImageView, startLocation, endLocation, position, otherGridView);
                        otherAdapter.setRemove(position);
                        // Outside edit mode an added channel is saved at once; in edit mode saving
                        // waits for the finish tap.
                        if (!isEdit) {
                            doUpdateChannelTask();
                        }
                    } catch (Exception localException) {
                    }
                }
            }, 50L);
        }
        // Refreshes the chosen grid at once so the appended item's view exists before the delayed
        // run reads the last visible child.
        userAdapter.notifyDataSetChanged();
    }

    private void moveAnim(final View movedView, int[] startLocation, int[] endLocation,
                          final int position, final GridView clickGridView) {
        final int[] initLocation = new int[2];
        //获取传递过来的VIEW坐标
        movedView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, movedView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],
                endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画集
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // fillAfter false lets the snapshot snap back rather than stay over the destination; it is
        // then removed in onAnimationEnd.
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The source grid is identified by type: the chosen grid is passed as
                // userGridView, a DragSortGridView.
                if (clickGridView instanceof DragSortGridView) {
                    userAdapter.remove();
                } else {
                    otherAdapter.remove();
                    // After the available list shrinks it is cached at once; the chosen list is
                    // cached only by doUpdateChannelTask.
                    MainColumnHelper.saveUnselectedColumnList(otherDataList);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Removes the snapshot view from its container once the flight ends.
                moveViewGroup.removeView(movedView);
                // 判断点击的是DragGrid还是OtherGrid
                if (clickGridView instanceof DragSortGridView) {
                    // The destination grid, hidden through setVisible(false) at tap time, is shown
                    // again and redrawn with the new item.
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                }
                mTvAddMore.setVisibility(otherDataList.size() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private ImageView getView(View view) {
        // Clearing any old cache first makes getDrawingCache render the tile's current look.
        view.destroyDrawingCache();
        //得到View的缓存图
        view.setDrawingCacheEnabled(true);
        // The cache bitmap is copied because disabling the cache on the next line releases it.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        //创建一个ImageView
        ImageView iv = new ImageView(context);
        iv.setImageBitmap(cache);
        return (iv);
    }

    private View getMoveView(ViewGroup viewGroup, final View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // The view must not already have a parent, which holds for the new ImageView from getView.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins inside the full-screen LinearLayout place the snapshot at the given window
        // position.
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动VIEW的容器
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        // Each call adds a new container to the decor view; onAnimationEnd removes only the
        // snapshot, not this container.
        LinearLayout moveLinearLayout = new LinearLayout(context);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    @Override
    protected void onRightClick() {
        // The title bar's right button leaves through onBackPressed so the change flag is still
        // returned.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //顶部定位
        if (CitySpHelper.isSelectedProvince()) {
            for (int index = 0; index < otherDataList.size(); index++) {
                MainColumnEntity entity = otherDataList.get(index);
                if (TextUtils.equals(entity.getType(), "3")) {
                    entity.setName(CitySpHelper.getProVince());
                }
            }
            mTvAddMore.setVisibility(otherDataList.size() == 0 ? View.GONE : View.VISIBLE);
            otherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        // Resetting here lets requestLocation run again if it is called after the activity has
        // been stopped.
        firstLoad = true;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Sent on every back press, with no index, so the caller can tell a plain exit from
        // opening a channel.
        intent.putExtra("isColumnChange", isColumnChange);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
