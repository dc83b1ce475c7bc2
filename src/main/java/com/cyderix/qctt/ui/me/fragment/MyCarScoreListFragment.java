/*
 * Lists the user's car reviews, either published or drafts depending on type, in a paged,
 * pull-to-refresh list with a two-item swipe menu. type sets both the server query and what a row
 * tap does: for drafts the tap opens the editor, for published reviews it opens the detail page.
 * Editing sets hasJumpEdit so that onResume refreshes the list once after returning from the
 * editor. A successful delete removes the row locally and clears the list state when nothing is
 * left.
 */
package com.cyderix.qctt.ui.me.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.ViewGroup;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.car.activity.CarScoreDetailActivity;
import com.cyderix.qctt.ui.car.activity.PublishScoreActivity;
import com.cyderix.qctt.ui.car.entity.MyCarScoreEntity;
import com.cyderix.qctt.ui.me.adapter.MyCarScoreAdapter;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc  : 车评页面
 */
@SuppressWarnings("unchecked")
public class MyCarScoreListFragment extends BaseRecyclerViewFragment{

    private List<MyCarScoreEntity> dataList=new ArrayList<>();
    private MyCarScoreAdapter mAdapter;
    /**
     * The default "1" applies only when the fragment has no arguments. Otherwise the "status"
     * argument replaces it.
     */
    private String type="1";//"1":发表的车评 "2":未发表的草稿
    private boolean isFirstLoad = true;
    private boolean hasJumpEdit = false;


    @Override
    protected void initViewData() {
        Bundle arguments = getArguments();
        if(arguments!=null){
            type=arguments.getString("status");
        }

        mAdapter=new MyCarScoreAdapter(context, dataList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A type other than "1" or "2" matches no case, so tapping a row then does
                // nothing.
                switch (type){
                    case "2": //编辑
                        doEditTask(position);
                        break;
                    case "1": //跳转到车评详情
                         // The detail page receives the review's comment id and model name.
                         MyCarScoreEntity entity = dataList.get(position);
                        Intent intent=new Intent(context, CarScoreDetailActivity.class);
                        intent.putExtra("commentId",entity.getCommentId());
                        intent.putExtra("model_name",entity.getModelName());
                        context.startActivity(intent);
                        break;
                }
            }
        });

        initSwipeMenu();
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if(isFirstLoad!=true&&hasJumpEdit==true){  //从文章编辑页面回到该页面就刷新
            mRefreshLayout.autoRefresh();
            hasJumpEdit=false;
        }
        isFirstLoad=false;
    }



    //初始化滑动菜单
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu menu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem edit =new SwipeMenuItem(context)
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.app_main_color))
                        .setText("编辑")
                        .setWidth(DisplayUtils.dp2px(60))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setTextColor(ContextCompat.getColor(context, R.color.white))
                        .setTextSize(16);
                // Edit is added first, so it is menu index 0 and delete is index 1. The switch in
                // the click listener below relies on this order.
                rightMenu.addMenuItem(edit);

                SwipeMenuItem delete =new SwipeMenuItem(context);
                delete.setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.text_red_light)));
                delete.setText("删除");
                delete.setWidth(DisplayUtils.dp2px(60));
                delete.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                delete.setTextColor(ContextCompat.getColor(context, R.color.white));
                delete.setTextSize(16);
                rightMenu.addMenuItem(delete);
            }
        };

        mRecyclerView.setSwipeMenuCreator(creator); //设置创建器
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();  //关闭菜单
                // Example: tapping the second item gives index 1, so the review is deleted. An
                // index with no case is ignored.
                switch (menuBridge.getPosition()){
                    case 0: // 编辑
                        doEditTask(adapterPosition);
                        break;
                    case 1: // 删除
                        doDeleteArticleTask(adapterPosition);
                        break;
                }
            }
        });
    }


    //请求列表数据
    @Override
    protected void requestDataListTask() {
        // Capacity 4 is enough for the two entries this map holds.
        HashMap<String, String> map = new HashMap<>(4);
        map.put("page", mRefreshLayout.getPageNum());
        // type decides whether the server returns published reviews or drafts.
        map.put("type", type);

        ApiClient.request(this, ApiFactory.create(CarApi.class).getUserComment(map),
                new RxModelSubscriber<Pager<MyCarScoreEntity>>() {
            @Override
            protected void onSuccess(Pager<MyCarScoreEntity> pager) {
                mRefreshLayout.onRefreshSuccess(pager);
            }

            @Override
            protected void onFailure(int code, String message) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }



    //编辑功能
    private void doEditTask(int position){
        // The flag is set before the editor starts, so the resume that follows its return
        // refreshes the list.
        hasJumpEdit=true;
        MyCarScoreEntity entity = dataList.get(position);
        Intent intent=new Intent(context, PublishScoreActivity.class);
        intent.putExtra("model_id",entity.getModelId());
        intent.putExtra("model_name",entity.getModelName());
        intent.putExtra("commentId",entity.getCommentId());
        // Only published reviews send isOnline as true. Drafts send no isOnline extra at all.
        if("1".equals(type)){//type=1:已发布
            intent.putExtra("isOnline",true);
        }
        startActivity(intent);
    }

    //删除
    public void doDeleteArticleTask(final int position) {
        HashMap<String, String> map = new HashMap<>(16);
        // The server identifies the review to delete by its comment id.
        map.put("commentId", dataList.get(position).getCommentId());

        ApiClient.requestResult(this, ApiFactory.create(CarApi.class).delUserComment(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                // The entry is removed at the captured position before the layout is told, so the
                // adapter's count already matches when it is notified.
                dataList.remove(position);
                mRefreshLayout.onRecyclerViewItemRemoved(position);
                ToastUtils.showShort("删除成功");
                // Once the last review is gone, onClearList lets the refresh layout handle the
                // empty list.
                if (dataList.size() == 0) {
                    mRefreshLayout.onClearList();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // On failure a fixed message is shown and the row stays in the list.
                ToastUtils.showShort("删除失败");
            }
        });
    }


}
