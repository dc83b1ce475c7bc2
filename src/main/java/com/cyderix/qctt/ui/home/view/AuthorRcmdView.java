/*
 * Shows recommended authors in a horizontal RecyclerView with a trailing "more" item and keeps
 * that list in step with follow events from EventBus. init builds the view, and initData replaces
 * the list. followStateChange, called on the main thread, removes a newly followed author or
 * updates an unfollowed one. Registration happens in init and again on attach, guarded by
 * isRegistered, and ends on detach.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.ui.home.adapter.TtkAuthorRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorRcmdView extends LinearLayout {
    private Context context;
    private RecyclerView mTtkRecyclerView;

    private TtkAuthorRecyclerAdapter mTtkAdapter;
    /**
     * Shared with the adapter and only changed in place, so notifyDataSetChanged sees every edit.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();

    public AuthorRcmdView(Context context) {
        super(context);
        init(context);
    }

    public AuthorRcmdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuthorRcmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The isRegistered check matters because EventBus rejects registering the same subscriber
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        this.context = context;
        inflate(context, R.layout.view_home_author_rcmd, this);
        mTtkRecyclerView = findViewById(R.id.ttkRecyclerView);
        mTtkAdapter = new TtkAuthorRecyclerAdapter(context, dataList, 2);
        mTtkRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12), DisplayUtils.dp2px(10)));
        mTtkRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mTtkRecyclerView.setAdapter(mTtkAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a view that is off screen;
        // onAttachedToWindow registers it again.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Always ends with one synthetic entry flagged as "more": 3 authors give 4 items, and a null
     * or empty list gives 1.
     */
    public void initData(List<AuthorInfoEntity> authorList) {
        dataList.clear();
        if(authorList != null && authorList.size() >0){
            dataList.addAll(authorList);
        }
        AuthorInfoEntity authorInfoEntity = new AuthorInfoEntity();
        authorInfoEntity.setMore(true);
        dataList.add(authorInfoEntity);
        mTtkAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        // The list is empty only before initData has run.
        if (dataList == null || dataList.size() <=0) {
            return;
        }

        // The iterator's remove is used so items can be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<AuthorInfoEntity> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            AuthorInfoEntity info = iterator.next();
            if (TextUtils.equals(info.getAuthorId(), event.getAuthorId())) {
                // A followed author is removed from the row; an unfollowed one stays with its
                // status updated.
                if (event.isFollow()) {
                    iterator.remove();
                }else{
                    info.updateFollowStatus(event.isFollow());
                }
            }
        }
        mTtkAdapter.notifyDataSetChanged();
    }
}
