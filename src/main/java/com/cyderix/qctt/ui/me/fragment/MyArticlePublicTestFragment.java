/*
 * Shows the user's submitted articles for one status in a paged, pull-to-refresh list, using the
 * shared news adapter in its public-test mode. initViewData reads the status, builds the adapter,
 * adds a one-item delete swipe menu, registers the list and adapter with the refresh layout, and
 * makes the first request. Each later refresh calls requestDataListTask again with the refresh
 * layout's current page number. A successful delete removes the row locally. onResume starts one
 * refresh after the first resume whenever hasJumpEdit is set.
 */
package com.cyderix.qctt.ui.me.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewFragment;
import com.cyderix.qctt.ui.community.activity.PublishCarEvaluateIndexActivity;
import com.cyderix.qctt.ui.community.activity.PublishTopicActivity;
import com.cyderix.qctt.ui.community.entity.PublicTestEntity;
import com.cyderix.qctt.ui.community.entity.PublicTestInfo;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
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
 * desc  : 我的投稿页面
 */
@SuppressWarnings("unchecked")
public class MyArticlePublicTestFragment extends BaseRecyclerViewFragment {

    /**
     * This list is shared with the adapter and the refresh layout. Deletes remove entries from it
     * by index.
     */
    private List<PublicTestEntity> dataList = new ArrayList<>();
    private HomeNewsAdapter mAdapter;
    /**
     * The status comes from the fragment arguments under "status". It is sent with every list
     * request and passed to the adapter.
     */
    private String status;
    /**
     * Stays true until the first onResume has run, so that first resume never triggers
     * autoRefresh.
     */
    private boolean isFirstLoad = true;
    /**
     * When true at a later resume, this flag causes one autoRefresh and is then cleared.
     */
    private boolean hasJumpEdit = false;

    public static MyArticlePublicTestFragment getInstance() {
        return new MyArticlePublicTestFragment();
    }

    @Override
    public void initViewData() {
        // The arguments bundle must be present here, because its result is dereferenced directly.
        status = getArguments().getString("status");
        mAdapter = new HomeNewsAdapter(context, dataList);
        mAdapter.setPublicTestStatus(status);
        initSwipeMenu();
        // Registration happens before the first request, so the refresh layout already holds the
        // list and adapter when onRefreshSuccess delivers the first page.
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
        // Example: on the first resume isFirstLoad is true, so nothing happens and the flag
        // becomes false. On a later resume with hasJumpEdit true, the list refreshes once and the
        // flag is cleared, so the next resume does not refresh again.
        if (isFirstLoad != true && hasJumpEdit == true) {  //从文章编辑页面回到该页面就刷新
            mRefreshLayout.autoRefresh();
            hasJumpEdit = false;
        }
        isFirstLoad = false;
    }

    //初始化右侧滑菜单
    private void initSwipeMenu() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu menu, SwipeMenu rightMenu, int position) {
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
                // The right menu holds only the delete item, so index 0 means delete and any other
                // index does nothing.
                if(menuBridge.getPosition() == 0){
                    doDeleteArticleTask(adapterPosition);
                }
            }
        });
    }


    @Override
    protected void requestDataListTask() {
        HashMap<String, String> map = new HashMap<>(16);
        // The page number comes from the refresh layout, so this one method serves both the first
        // load and every refresh.
        map.put("page", mRefreshLayout.getPageNum());
        map.put("status", status);

        ApiClient.request(this, ApiFactory.create(UserApi.class).getMyPublicTestList(map),
                new RxModelSubscriber<Pager<PublicTestEntity>>() {
            @Override
            protected void onSuccess(Pager<PublicTestEntity> pager) {
                mRefreshLayout.onRefreshSuccess(pager);
            }

            @Override
            protected void onFailure(int code, String message) {
                // Only the error code goes to the refresh layout; the server message is not shown
                // here.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    //编辑
    private void doEditArticle(PublicTestEntity entity) {
        PublicTestInfo publicTestInfo = entity.getPublicTestInfo();
        // The list entry's source id and title are copied into the info object before it is sent
        // to the editor as the editData extra.
        publicTestInfo.setId(entity.getSourceId());
        publicTestInfo.setTitle(entity.getTitle());

        if (publicTestInfo.canEdit()) {
            Intent intent = new Intent();
            // Theme id "10" opens the car-evaluation publisher. Any other id, including null,
            // which TextUtils.equals accepts, opens the topic publisher.
            if (TextUtils.equals("10", publicTestInfo.getThemeId())) {
                intent.setClass(context, PublishCarEvaluateIndexActivity.class);
            } else {
                intent.setClass(context, PublishTopicActivity.class);
            }
            intent.putExtra("editData", publicTestInfo);
            startActivity(intent);

        } else {
            ToastUtils.showShort("该文章不可编辑");
        }
    }



    //删除投稿
    public void doDeleteArticleTask(final int position) {

        HashMap<String, String> map = new HashMap<>(16);
        // The server identifies the article by the source id of the row at the swiped position.
        map.put("id", dataList.get(position).getSourceId());

        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).deleteArticle(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                // The position was captured when the row was swiped. The entry is removed from the
                // list before the layout is told, so the adapter's count already matches. Deleting
                // position 2 of 5 rows leaves 4.
                dataList.remove(position);
                mRefreshLayout.onRecyclerViewItemRemoved(position);
                ToastUtils.showShort("删除成功");
                // Once the last row is gone, onClearList lets the refresh layout handle the empty
                // list.
                if (dataList.size() == 0) {
                    mRefreshLayout.onClearList();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // On failure a fixed message is shown and the list is left unchanged.
                ToastUtils.showShort("删除失败");
            }
        });
    }
}
