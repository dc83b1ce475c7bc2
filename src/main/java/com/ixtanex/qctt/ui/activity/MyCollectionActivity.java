/*
 * Shows a paged list of collected articles fetched from /News/getCollectionlist, with
 * pull-to-refresh, load-more and a swipe delete button. The page field drives the flow: getContent
 * sends it, setData replaces the rows on page 0 and appends them on later pages, and onFailure
 * rolls it back after a failed load-more. Deleting posts the item to /Comment/Addcollection and,
 * on a "400" status, hands the item to mHandler, which removes it from collectionNewsList and
 * reattaches the adapter. When the first page is empty or fails, rl_noresult_drive is shown, and
 * tapping it reloads page 0.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.swu.swipemenulistview.SwipeMenu;
import cn.swu.swipemenulistview.SwipeMenuCreator;
import cn.swu.swipemenulistview.SwipeMenuItem;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.CommonNewsEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.pulltorefresh.RefreshTime;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.view.PullToRefreshSwipeMenuListView;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshSwipeMenuListView.IXListViewListener {

    private PullToRefreshSwipeMenuListView mListView;

    private TextView tv_hint_content, tv_title_login;
    private RelativeLayout rl_noresult_drive;
    private ImageView iv_collection_logo, goBack;
    /**
     * These are the rows on screen and the list that swipe and tap positions index into. After a
     * page-0 load it is the same list object parsed from the response, and later pages are
     * appended to it.
     */
    public ArrayList<BrandHomeContenBean.BrandHomeContentData> collectionNewsList;
    /**
     * Holds the most recently parsed response page. setListData builds the first adapter from its
     * list, and onRefresh clears it before reloading.
     */
    private CommonNewsEntity newsListBean;
    private CommonInfoAdapter contentAdapter;
    private TextView tvTitle;
    private Context context;
    /**
     * Zero-based page that getContent requests next. onLoadMore increments it, onRefresh and the
     * retry panel reset it to 0, and a failed load-more decrements it.
     */
    private int page = 0;
    private RelativeLayout layout_title;
    /**
     * Message code that mHandler handles by removing msg.obj from collectionNewsList.
     */
    public static final int SET_LIST_INFO = 102;

    /**
     * Index of the row most recently swiped for deletion. The handler removes the confirmed
     * entry itself once the server confirms.
     */
    private int selPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection);
        context = this;
        // initView must run after setContentView because it looks views up, and before initData,
        // which uses mListView and rl_noresult_drive.
        initView();
        initData();
        // Sets the Umeng analytics session continuation window to 3 seconds (3 * 1000 ms).
        MobclickAgent.setSessionContinueMillis(3 * 1000);
    }

    private void initView() {
        goBack = (ImageView) findViewById(R.id.login_go_back);
        tvTitle = (TextView) findViewById(R.id.tv_title_login);
        rl_noresult_drive = (RelativeLayout) findViewById(R.id.rl_noresult_drive);
        iv_collection_logo = (ImageView) findViewById(R.id.iv_collection_logo);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        layout_title = (RelativeLayout)findViewById(R.id.layout_title);
        tv_title_login = (TextView) findViewById(R.id.tv_title_login);
        // Uses the holiday theme colours from QcttGlobal when isNetColor is set, and otherwise the
        // app's default title bar colours.
        if (QcttGlobal.isNetColor) {
            layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title_login.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            layout_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
            tv_title_login.setTextColor(getResources().getColor(R.color.all_main_tv_color));
        }
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
        // Enables both pull-down refresh and pull-up load-more, which the view reports to
        // onRefresh and onLoadMore through the listener set next.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        goBack.setOnClickListener(this);

        // Installs the swipe delete button once mListView has been looked up.
        setMenuInfo();
    }

    private void initData() {
        mListView.setOnItemClickListener(onItemClickListener);
        rl_noresult_drive.setOnClickListener(this);
        tvTitle.setText("我的收藏");
        getContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_noresult_drive:
                // The panel only appears after a first-page failure or an empty first page, so
                // tapping it retries from page 0.
                page = 0;
                getContent();
                break;
            case R.id.login_go_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取收藏的内容
     */
    private void getContent() {
        // The request carries only the page number as a string, for example page 2 is sent as "2".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");

        QcttHttpClient.post("/News/getCollectionlist", params,
                new TypeStringHttpHandler() {

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // A first-page failure shows the retry panel. A failed load-more steps
                        // page back so the next load-more asks for the same page again: page 2
                        // fails, page becomes 1, and the next onLoadMore sends 2 again.
                        if (page < 1) {
                            rl_noresult_drive.setVisibility(View.VISIBLE);
                            tv_hint_content.setText("网络异常，点击重试!");
                            iv_collection_logo.setVisibility(View.GONE);
                        } else {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A statusCode of "400" is the only value that passes the body to setData.
                        boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                        if (judger) {
                            setData(result);
                        } else {
                            // A "401" status is handled as no entries. Page 0 shows the
                            // empty-collection hint, later pages only toast, and page keeps its
                            // incremented value.
                            judger = JsonJudger.JsonJudger(result, "statusCode", "401");
                            if (judger) {
                                if (page < 1) {
                                    rl_noresult_drive.setVisibility(View.VISIBLE);
                                    tv_hint_content.setText("您还没有收藏，尽快去收藏");
                                    iv_collection_logo.setVisibility(View.GONE);
                                } else {
                                    QcttGlobal.showToast(context, "没有更多信息！");
                                }
                            } else {
                                // Any other status shows the retry panel on page 0 only. On later
                                // pages it is ignored and page is not rolled back.
                                if (page < 1) {
                                    rl_noresult_drive.setVisibility(View.VISIBLE);
                                    tv_hint_content.setText("网络异常，点击重试!");
                                    iv_collection_logo.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });

        // Starts FinishRefresh right after queuing the request, without waiting for the response.
        new FinishRefresh().execute();
    }

    /**
     * Sleeps one second on a background thread. Its onPostExecute is empty, so the task changes
     * nothing in the UI.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * 设置获取的数据
     */
    private void setData(String response) {
        // An unparseable response or an empty newsList leaves collectionNewsList and the adapter
        // untouched. On page 0 the empty-collection hint is shown instead.
        newsListBean = JsonUtils.parser(response, CommonNewsEntity.class);
        if (newsListBean == null || newsListBean.data.newsList.size() == 0) {
            if (page < 1) {
                rl_noresult_drive.setVisibility(View.VISIBLE);
                tv_hint_content.setText("您还没有收藏，尽快去收藏");
                iv_collection_logo.setVisibility(View.GONE);
            }
            return;
        }
        rl_noresult_drive.setVisibility(View.GONE);
        // Page 0, or a missing earlier list, replaces the rows, and later pages append. For
        // example, 10 rows on page 0 and then 10 on page 1 give 20 rows.
        if (page < 1 || collectionNewsList == null) {
            collectionNewsList = newsListBean.data.newsList;
        } else {
            collectionNewsList.addAll(newsListBean.data.newsList);
        }
        setListData();
    }

    /**
     * 设置列表信息
     */
    private void setListData() {
        // The first call builds the adapter from the page just parsed, which after a page-0 load
        // is the same list object as collectionNewsList. Later calls hand over collectionNewsList
        // and refresh the rows.
        if (contentAdapter == null) {
            contentAdapter = new CommonInfoAdapter(MyCollectionActivity.this,
                    newsListBean.data.newsList, brandHomeCallBack);
            mListView.setAdapter(contentAdapter);
        } else {
            contentAdapter.setNewsSendoutList(collectionNewsList);
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置listview的滑动参数
     */
    private void setMenuInfo() {
        // Each row's menu holds a single grey (0xD7D7D7) 40 dp button with the qingchu icon, so
        // index 0 is the only button.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xD7, 0xD7,
                        0xD7)));
                deleteItem.setWidth(dp2px(40));
                deleteItem.setIcon(R.drawable.qingchu);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position,
                                        SwipeMenu menu, int index) {
                // Here position indexes collectionNewsList directly, with no offset, unlike the
                // row tap listener below.
                final BrandHomeContenBean.BrandHomeContentData item = collectionNewsList
                        .get(position);
                switch (index) {
                    case 0:
                        // Records the most recently swiped row; the handler drops the entry
                        // passed with the success message.
                        selPos = position;
                        // This only sends the request. The row stays in the list until mHandler
                        // receives the success message.
                        collection(item);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Passed to the adapter. Its dealWithClick is empty, so clicks the adapter reports through it
     * do nothing here.
     */
    private CommonInfoCallBack brandHomeCallBack = new CommonInfoCallBack() {

        @Override
        public void dealWithClick(final int by, final int pos, final View view, final int addOrMinus) {
        }
    };


    /**
     * Converts dp to pixels with the screen density and truncates, for example 40 dp at density
     * 2.0 gives 80 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Shows the stored refresh time on the list and stops both the refresh and load-more
     * indicators.
     */
    private void onLoad() {
        mListView.setRefreshTime(RefreshTime
                .getRefreshTime(getApplicationContext()));
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    public Handler mHandler = new Handler() {
        // This overrides dispatchMessage rather than handleMessage, so it must call super to still
        // run the Runnables that onRefresh and onLoadMore post.
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case SET_LIST_INFO:
                    // Because msg.obj is typed Object, this calls remove(Object) and drops the
                    // matching entry, not an index. The adapter is then reattached to redraw the
                    // rows.
                    collectionNewsList.remove(msg.obj);
                    contentAdapter.setNewsSendoutList(collectionNewsList);
                    mListView.setAdapter(contentAdapter);
                    break;
                default:
                    break;
            }
            ;
            super.dispatchMessage(msg);
        }

        ;
    };

    @Override
    public void onRefresh() {
        // Waits two seconds on mHandler before reloading.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Saves the current time as "MM-dd HH:mm" for onLoad to show, then reloads from
                // page 0.
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
                RefreshTime.setRefreshTime(getApplicationContext(),
                        df.format(new Date()));
                page = 0;
                if (newsListBean != null)
                    newsListBean = null;
                getContent();
                // Stops the indicators right after sending the request, not when the response
                // arrives.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The indicators stop before page is advanced and the next page is requested. If
                // that request fails, onFailure rolls page back.
                onLoad();
                page++;
                getContent();
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        // Reports session resume to Umeng analytics, paired with the pause report in onPause.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            if (collectionNewsList == null || collectionNewsList.size() == 0) {
                return;
            }
            // Positions reported here run one ahead of collectionNewsList, so position 1 maps to
            // the first entry.
            position -= 1;
            BrandHomeContenBean.BrandHomeContentData tempInfo = collectionNewsList.get(position);
            ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
            articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
            articleJumpInfo.jumpType = tempInfo.jumpType;
            articleJumpInfo.commentNums = tempInfo.CommuntCount;
            articleJumpInfo.title = tempInfo.title;
            articleJumpInfo.videoTitle = tempInfo.title;
            // Takes the first picture URL, so each entry needs at least one.
            articleJumpInfo.picUrl = tempInfo.picUrlList[0];
            articleJumpInfo.is_essence = tempInfo.is_essence;
            // The id passed on is resourceLoc, the same value sent as newsId when deleting.
            articleJumpInfo.id = tempInfo.resourceLoc;
            articleJumpInfo.read_number = tempInfo.read_number;
            articleJumpInfo.thumb_count = tempInfo.thumb_count;
            // Marks the article as collected, since every row here comes from the collection list.
            articleJumpInfo.iscollection = 1;
            articleJumpInfo.intro = tempInfo.excerpt;
            articleJumpInfo.lasting = tempInfo.lasting;
            articleJumpInfo.videlUrl = tempInfo.videlUrl;
            // Falls back to intro when excerpt is blank.
            if (StringUtils.isBlank(articleJumpInfo.intro)) {
                articleJumpInfo.intro = tempInfo.intro;
            }
            // Only an articleType of "6" sets rewardType, and it sets it to the same "6".
            if (!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")) {
                articleJumpInfo.rewardType = "6";
            }
            JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
        }
    };

    /**
     * 从收藏列表中删除一条内容
     */
    private void collection(final BrandHomeContenBean.BrandHomeContentData newsInfo) {
        // Sends the item's resourceLoc as newsId with collectionType "0". A network failure or any
        // status other than "400" only toasts and leaves the row in place.
        HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("newsId", newsInfo.resourceLoc);
        upParamsMap.put("collectionType", "0");


        QcttHttpClient.post("/Comment/Addcollection", upParamsMap,
                new TypeStringHttpHandler() {

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        QcttGlobal.showToast(context, "删除失败");
                    }

                    @Override
                    public void onSuccess(String result) {
                        boolean judger = JsonJudger.JsonJudger(result, "statusCode",
                                "400");
                        if (judger) {
                            // Success goes through mHandler with the item itself as msg.obj, so
                            // removal matches the object rather than a position.
                            Message msg = new Message();
                            msg.what = MyCollectionActivity.SET_LIST_INFO;
                            msg.obj = newsInfo;
                            mHandler.sendMessage(msg);
                        } else {
                            QcttGlobal.showToast(context, "删除失败");
                        }
                    }
                }

        );
    }
}
