/*
 * Loads collected articles from /News/getCollectionlist into a SwipeMenuListView through
 * CommonInfoAdapter, under a TitleBar. initData sets the title, requests the content and builds a
 * one-button swipe menu. The row and menu click listeners take no action, except that the menu
 * listener returns false. Nothing in this class changes page from 0, so each request asks for the
 * first page and setData replaces collectionNewsList with the parsed list.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixtanex.qctt.base.BaseCustomActivity;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.CommonNewsEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.view.TitleBar;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.PictureUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFavorateActivity extends BaseCustomActivity implements
        View.OnClickListener {

    private Context context;
    private SwipeMenuListView mListView;

    private CommonNewsEntity newsListBean;
    private CommonInfoAdapter contentAdapter;
    private TitleBar titleBar;
    /**
     * Holds the rows on screen. Each page-0 response replaces it, and the append branch is only
     * taken on later pages.
     */
    public ArrayList<BrandHomeContenBean.BrandHomeContentData> collectionNewsList;
    /**
     * Stays 0 throughout, so getContent always asks for the first page.
     */
    private int page = 0;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
    }

    @Override
    protected void initView() {
        // These lookups need the layout set in onActivityCreated.
        context = MyFavorateActivity.this;
        titleBar=(TitleBar)findViewById(R.id.titleBar);
        mListView=(SwipeMenuListView)findViewById(R.id.mListView);
    }

    @Override
    protected void setListener() {
        // Row taps are received but not acted on.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initData() {
        titleBar.setTitle("我的收藏");
        // Requests content before the swipe menu is installed.
        getContent();
        initSwipeMenu();
    }

    private void initSwipeMenu(){
        // Adds one red, 80 dp delete button per row, with the sendout_mark_delect icon.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // set item width
                deleteItem.setWidth(PictureUtils.dip2px(80));
                // set a icon
                deleteItem.setIcon(R.drawable.sendout_mark_delect);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setSwipeDirection(1);
        // Removes nothing and returns false, which the existing note says closes the menu.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }


    /**
     * Empty callback handed to the adapter, so clicks it receives do nothing.
     */
    private CommonInfoCallBack brandHomeCallBack = new CommonInfoCallBack() {
        @Override
        public void dealWithClick(int by, int pos, View view, int addOrMinus) {

        }
    };

    private void setListData() {
        // The first call builds the adapter from the page just parsed. Later calls hand over
        // collectionNewsList and refresh the rows.
        if (contentAdapter == null) {
            contentAdapter = new CommonInfoAdapter(MyFavorateActivity.this,
                    newsListBean.data.newsList, brandHomeCallBack);
            mListView.setAdapter(contentAdapter);
        } else {
            contentAdapter.setNewsSendoutList(collectionNewsList);
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取收藏的内容
     */
    private void getContent() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");

        // Sends the page as a string, as getContent does in MyCollectionActivity.
        QcttHttpClient.post("/News/getCollectionlist", params,
                new TypeStringHttpHandler() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // A failure changes nothing on screen, because the page-0 branch is empty.
                        if (page < 1) {

                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Only "400" reaches setData. A "401" toasts only when page is above 0,
                        // which never happens here, and any other status is dropped.
                        boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                        if (judger) {
                            setData(result);
                        } else {
                            judger = JsonJudger.JsonJudger(result, "statusCode", "401");
                            if (judger) {
                                if (page < 1) {
                                } else {
                                    QcttGlobal.showToast(context, "没有更多信息！");
                                }
                            } else {
                                if (page < 1) {
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置获取的数据
     */
    private void setData(String response) {
        newsListBean = JsonUtils.parser(response, CommonNewsEntity.class);
        // A null parse or an empty newsList returns early and keeps the previous rows.
        if (newsListBean == null || newsListBean.data.newsList.size() == 0) {
            if (page < 1) {
            }
            return;
        }
        // Page 0 replaces the rows with the parsed list object itself.
        if (page < 1) {
            collectionNewsList = newsListBean.data.newsList;
        } else {
            collectionNewsList.addAll(newsListBean.data.newsList);
        }
        setListData();
    }

}
