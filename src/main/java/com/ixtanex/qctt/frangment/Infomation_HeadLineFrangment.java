/*
 * Shows one column's news feed as a pull-to-refresh list, with a header holding an auto-advancing
 * focus carousel and a row of column icons. Each network request runs on a worker thread through
 * HttpClientDao. The raw JSON comes back to the main thread, either as a mainHandler message
 * (SETFOCUS, SETBANNER, GET_CONFIG) or through ThreadUtils.post. The matching set method then
 * checks statusCode, caches the response in CacheUtils (mostly keyed by CLASSID) and renders it.
 * The methods share state through PAGE, isLoadDataFlag, isGetLastInfoSuc and the static newsList.
 * A scheduled executor drives the carousel by having ViewPagerTask post message 230. initView must
 * run before initData, because initData uses the views it finds.
 */
package com.ixtanex.qctt.frangment;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.ui.activity.MainActivity;
import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.ui.adapters.TopPicAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.HolidayThemeBean;
import com.ixtanex.qctt.model.HomeColumnBean;
import com.ixtanex.qctt.model.NewsListBean;
import com.ixtanex.qctt.model.QcttConfigBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.ui.view.TopPicViewPager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Infomation_HeadLineFrangment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final String TAG = getClass().getName();
    /**
     * Message code for the configuration response; setConfigInfo handles it on the main thread.
     */
    public static final int GET_CONFIG = 200;
    boolean ISREQ = true;
    /**
     * Static, so it is shared by every instance in the process: once any instance gets a "400" or
     * "401" configuration response, no instance requests the configuration again.
     */
    private static boolean isNeedGetConfigFlag = true;
    private PullToRefreshListView ptr_headline;
    private AnimationDrawable animationDrawable;
    private ImageView animationIV;
    private InfomationContentAdapter contentAdapter;
    private ImageView iv_top;
    ImageView iv_ptr;
    Drawable drawable;
    private TextView tv_hint_num;
    private ImageLoader instance;
    private LinearLayout ll_images;
    private TextView tv_topic_loc, tv_titlepic;
    private TopPicAdapter toppicadapter;
    private RelativeLayout layout_toppic;
    private TopPicViewPager vp_toppic;

    /**
     * Static, so every instance of this fragment, whatever its CLASSID, reads and replaces the
     * same list reference; initNewsList reassigns it whenever page 0 is parsed.
     */
    public static ArrayList<NewsListBean.Data.NewsList> newsList;
    public static final int GETCOLUMNS = 204;
    private HomeColumnBean homeColumnBean;
    /**
     * Cleared by the first onResume; until then onMyResume skips its refresh logic.
     */
    boolean isFirstLoad = true;
    private View footView;
    public static final int SETFOCUS = 210;
    public static final int SETBANNER = 211;
    public static final int SETCONTENTLIST = 213;
    /**
     * 上一次选中的页卡、当前页码、栏目id
     */
    public int prePoint = 0, PAGE = 0, CLASSID = 0;
    /**
     * 当前页卡的值
     */
    public int currentItem;
    /**
     * Set only by initTopPoint when the focus list is non-empty, and used as the modulus for every
     * carousel index; an empty focus list leaves the previous value in place.
     */
    private int size = 0;// 轮播图的数量

    /**
     * isGetLastInfoSuc becomes false only after a news response that is neither "400" nor "401",
     * and that blocks loading more pages. isLoadDataFlag stays true while a getNewsList request is
     * in flight.
     */
    private boolean isGetLastInfoSuc = true, isLoadDataFlag = false;

    public List<FocusBean.Data.FocusList> focusList;

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the fragment;
     * worker threads send responses here so that all view changes happen on that thread.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 230:
                    if (vp_toppic != null) {
                        // The modulus keeps the page index inside the adapter's range; for
                        // example, currentItem 7 with size 3 selects page 1.
                        vp_toppic.setCurrentItem(currentItem % size);//位置currentItem
                    }
                    break;
                case 231:
                    if (focusList != null) {
                        // Restarts the timer so it uses the current item's play time, but only
                        // once focus data exists.
                        vpChangeTask();
                    }
                    break;
                case SETFOCUS:
                    // Each response message carries the raw JSON string in msg.obj, which is
                    // null-checked nowhere before the set method parses it.
                    setFocus((String) msg.obj);
                    break;
                case SETBANNER:
                    setBanner((String) msg.obj);
                    break;
                case GET_CONFIG:
                    setConfigInfo((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The code treats the first two list positions as header rows, one of them being
            // headView added in initView; for example, a tap at position 2 opens newsList index 0.
            int realPos = position - 2;
            if (newsList != null && realPos >= 0 && newsList.size() > realPos) {
                NewsListBean.Data.NewsList tempInfo = newsList.get(realPos);
                ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
                articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
                articleJumpInfo.jumpType = tempInfo.jumpType;
                articleJumpInfo.commentNums = tempInfo.CommuntCount;//此处要注意 评论字段和实体类中的 不一样
                articleJumpInfo.title = tempInfo.title;
                // The first picture URL is passed along, or null when the item has no pictures.
                articleJumpInfo.picUrl = (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) ? tempInfo.picUrlList[0] : null;
                // rewardType is filled only for articleType "6"; every other article type leaves
                // it unset.
                if (!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")) {
                    articleJumpInfo.rewardType = tempInfo.articleType;
                }
                JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
                // The read id is stored before the clicked row is redrawn in place, so the redraw
                // runs after the id is saved.
                saveReadFlag(newsList.get(realPos).resourceLoc);
                contentAdapter.updateSingleRow(position, (ListView) ptr_headline.getRefreshableView());
            }
        }
    };
    /**
     * Carousel interval in seconds; it keeps its last value when an item's playTime fails to
     * parse.
     */
    private int time = 5;

    public Infomation_HeadLineFrangment() {
    }

    /**
     * Copying CLASSID into the arguments lets initView restore it when the framework recreates the
     * fragment through the no-argument constructor.
     */
    public Infomation_HeadLineFrangment(int CLASSID) {
        this.CLASSID = CLASSID;
        Bundle args = new Bundle();
        args.putInt("CLASSID", CLASSID);
        setArguments(args);
    }

    @Override
    public View initView() {
        // Arguments take precedence over the field, so a recreated fragment still knows its
        // column.
        if (getArguments() != null) {
            CLASSID = getArguments().getInt("CLASSID");
        }
        View view = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);
        ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
        tv_hint_num = (TextView) view.findViewById(R.id.tv_hint_num);
        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);

        View headView = View.inflate(mActivity, R.layout.toppic_infomation, null);
        layout_toppic = (RelativeLayout) headView.findViewById(R.id.layout_toppic);
        tv_topic_loc = (TextView) headView.findViewById(R.id.tv_topic_loc);
        tv_titlepic = (TextView) headView.findViewById(R.id.tv_titlepic);
        ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
        vp_toppic = (TopPicViewPager) headView.findViewById(R.id.vp_toppic);

        instance = BaseActivity.instance;
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
        // The icon row stays hidden until initLL has at least one column to show.
        ll_images.setVisibility(View.GONE);
        // headView is added as a list header, so the carousel and icon row scroll away together
        // with the news.
        ptr_headline.getRefreshableView().addHeaderView(headView, null, true);
        footView = View.inflate(mActivity, R.layout.view_list_foot, null);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        initVp();
        ptr_headline.setOnRefreshListener(this);
        ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
        ptr_headline.setOnScrollListener(onScrollListener);
        iv_top.setOnClickListener(onClickListener);

        String dataStr = QcttGlobal.getCurData();
        // With no stored refresh time, the current date is used as the default, so a first run
        // compares the current date with itself.
        String lastDataStr = CacheUtils.getString("refreshTime" + CLASSID, dataStr);
        boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
        Log.i(TAG, "initData  flag= " + flag);
        // The configuration request is sent first, then focus and banner are drawn from cache or
        // requested from the network.
        getURLConfig();
        initFocus();
        initBanner();

        // "0" is the marker for no cached list.
        String newslist = CacheUtils.getString("newslist" + CLASSID, "0");
        if (newslist.equals("0")) {
            // With nothing cached, page PAGE is fetched with the loading animation shown.
            getContent(true);
        } else {
            // The cached list is shown at once without the update-count hint. If
            // isUpdataInfoByTime reports it stale, setRefreshing(true) starts onPullDownToRefresh,
            // which requests everything again.
            initNewsList(newslist, false);
            if (flag) {
                initTopInfo();
                ptr_headline.setRefreshing(true);
            }
        }
        // When there was no cached list, or the cache is still fresh, focus and banner are set up
        // again from cache or network. In the stale case the pull-down refresh started above
        // requests them instead.
        if (newslist.equals("0") || (!flag)) {
            initFocus();
            initBanner();
        }
    }

    /**
     * A "400" response is drawn and cached per column. A "401" response hides the carousel and is
     * also cached, so later starts read the cache instead of asking again. Any other response,
     * such as a failed request, falls back to the cached focus when that cache holds a "400"
     * response. A FinishRefresh is always started at the end.
     */
    private void setFocus(String response) {
        boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
        if (judger) {
            initTopPoint(response);
            CacheUtils.putString("focus" + CLASSID, response);
        } else if (JsonJudger.JsonJudger(response, "statusCode", "401")) {
            layout_toppic.setVisibility(View.GONE);
            CacheUtils.putString("focus" + CLASSID, response);
        } else {
            String focus = CacheUtils.getString("focus" + CLASSID, "0");
            if (JsonJudger.JsonJudger(focus, "statusCode", "400")) {
                initTopPoint(focus);
            }
        }
        new FinishRefresh().execute();
    }

    private void initBanner() {
        // The banner cache key has no CLASSID, so all columns share one cached icon row.
        String banner = CacheUtils.getString("banner", "0");
        if (banner.equals("0")) {
            getBanner();
        } else {
            setBanner(banner);
        }
    }

    private void setBanner(String response) {
        // The pull-to-refresh state is ended one second later whatever the response holds.
        new FinishRefresh().execute();
        boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
        if (judger) {
            initLL(response);
            CacheUtils.putString("banner", response);
        } else if (JsonJudger.JsonJudger(response, "statusCode", "401")) {
            ll_images.removeAllViews();
            ll_images.setVisibility(View.GONE);
            CacheUtils.putString("banner", response);
        }
    }

    private void setContent(String response) {
        // A blank response changes no state; only the FinishRefresh at the end runs.
        if (!StringUtils.isBlank(response)) {
            //！！此处不能以接口能成功走到这个方法为判断依据 标识是否成功
            boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
            Log.i("massage", response);
            if (judger) {
                isGetLastInfoSuc = true;
                // Only page 0 updates the cache and the refresh time, so loaded extra pages never
                // replace the cached first page.
                if (PAGE < 1) {
                    String dataStr = QcttGlobal.getCurData();
                    CacheUtils.putString("refreshTime" + CLASSID, dataStr);
                    CacheUtils.putString("newslist" + CLASSID, response);
                }//如果是第一页需要保存，加载更多数据不保存
                initNewsList(response, true);
            } else if (JsonJudger.JsonJudger(response, "statusCode", "401")) {
                // A "401" response still counts as a success and stamps the refresh time on page
                // 0, so the column is treated as fresh even though no list was parsed.
                isGetLastInfoSuc = true;
                if (PAGE < 1) {
                    String dataStr = QcttGlobal.getCurData();
                    CacheUtils.putString("refreshTime" + CLASSID, dataStr);
                }
            } else {
                // Any other response blocks onPullUpToRefresh from requesting further pages until
                // a later response succeeds.
                isGetLastInfoSuc = false;
            }
        }
        new FinishRefresh().execute();
    }

    /**
     * 显示本次更新的新闻条数提示
     */
    private void showHintRefreshNum(final String size) {
        // A null or non-numeric count parses to 0, and the hint then stays hidden.
        int tempSize = 0;
        try {
            tempSize = Integer.valueOf(size);
        } catch (Exception e1) {
        }

        if (tempSize > 0) {
            tv_hint_num.setVisibility(View.VISIBLE);
            // For example, "12" shows the count 12 and fades it from fully visible to transparent
            // over 1.5 seconds, then the view is set to GONE when the animation ends.
            tv_hint_num.setText("已更新" + tempSize + "条新闻");
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1500);
            tv_hint_num.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ThreadUtils.newCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tv_hint_num.setVisibility(View.GONE);
                }
            });
        } else {
            tv_hint_num.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws focus and banner from cache only, without any request. With no cached focus the
     * carousel is hidden, while a missing banner cache leaves the icon row as it was.
     */
    private void initTopInfo() {
        String focus = CacheUtils.getString("focus" + CLASSID, "0");
        if (!focus.equals("0")) {
            setFocus(focus);
        } else {
            layout_toppic.setVisibility(View.GONE);
        }
        String banner = CacheUtils.getString("banner", "0");
        if (!banner.equals("0")) {
            setBanner(banner);
        }
    }

    /**
     * 专题信息
     */
    private void initFocus() {
        // The focus cache is kept per column under "focus" plus CLASSID.
        String focus = CacheUtils.getString("focus" + CLASSID, "0");

        if (focus.equals("0")) {  //说明本地没有缓存需要去服务器请求
            getFocus();
        } else {
            setFocus(focus);
        }
    }

    /**
     * 专题
     */
    private void getFocus() {
        final HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("classId", CLASSID + "");
        // The region sent is whatever BaseApplication.province holds when the request is built.
        upParamsMap.put("region", BaseApplication.province);

        ThreadUtils.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String json_url = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Adverqctt/getFocus", upParamsMap);
                Message message = new Message();
                message.what = SETFOCUS;
                message.obj = json_url;
                // Posting through mainHandler moves the response from the worker thread to the
                // handler's thread, where setFocus touches the views.
                mainHandler.sendMessage(message);
            }
        });
    }

    /**
     * 同过网络获取ICON资讯
     */
    private void getBanner() {
        final HashMap<String, String> upParamsMap = new HashMap<String, String>();
        // The icon request sends no parameters, unlike the focus and news requests.
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                String json_url = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Column/getHomeColumn", upParamsMap);
                Message message = new Message();
                message.obj = json_url;
                message.what = SETBANNER;
                mainHandler.sendMessage(message);
            }
        });
    }

    /**
     * 获取新闻列表，同一时间只允许一个请求
     */
    private void getContent(boolean showHintDialog) {
        // When offline, only a toast is shown; isLoadDataFlag and PAGE stay unchanged.
        if (!QcttGlobal.isNetworkAvailable(mActivity)) {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
        } else if (!isLoadDataFlag) {
            // The flag is set before the request starts, and both pull handlers check it, so at
            // most one news request runs at a time; it is cleared on the main thread when the
            // response arrives.
            isLoadDataFlag = true;
            if (showHintDialog) {
                animationIV.setVisibility(View.VISIBLE);
                animationIV.setImageResource(R.drawable.animation1);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                animationDrawable.start();
            }
            final HashMap<String, String> upParamsMap = new HashMap<String, String>();
            upParamsMap.put("classId", CLASSID + "");
            // PAGE is read when the parameters are built; onPullUpToRefresh increments it before
            // calling, and onPullDownToRefresh resets it to 0.
            upParamsMap.put("page", PAGE + "");

            ExecutorService newCachedThreadPool = ThreadUtils.newCachedThreadPool();
            newCachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final String json_url = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/News/getNewsList", upParamsMap);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared before setContent runs. The animation view is
                            // stopped and hidden whether or not this request showed it.
                            isLoadDataFlag = false;
                            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                            animationDrawable.stop();
                            animationIV.setVisibility(View.GONE);
                            setContent(json_url);
                        }
                    });
                }
            });
            // This FinishRefresh starts as soon as the request is queued, without waiting for the
            // response; setContent starts another one when the response arrives.
            new FinishRefresh().execute();
        }
    }


    /**
     * 解析新闻列表并刷新适配器
     *
     * @param response
     */
    private void initNewsList(String response, boolean showHintNum) {
        // On page 0 the parsed list replaces newsList. On a later page its items are appended; for
        // example, 10 items from page 2 added to an existing 20 give 30 rows. The adapter is
        // created on first use and updated after that.
        if (!StringUtils.isBlank(response)) {
            Gson gson = new Gson();
            NewsListBean newsListBean = gson.fromJson(response, NewsListBean.class);
            if (newsListBean != null && newsListBean.data != null) {

                if (PAGE < 1) {
                    if (newsList == null) {
                        newsList = newsListBean.data.newsList;
                    } else {
                        // clear empties the old list object before the field is pointed at the
                        // newly parsed list.
                        newsList.clear();
                        newsList = newsListBean.data.newsList;
                    }
                    if (newsList != null)
                        if (contentAdapter == null) {
                            contentAdapter = new InfomationContentAdapter(mActivity, newsList);
                            ptr_headline.setAdapter(contentAdapter);
                        } else {
                            contentAdapter.isAddHead();
                            contentAdapter.setList(PAGE, newsList);
                            contentAdapter.notifyDataSetChanged();
                        }
                    if (showHintNum) {
                        // The server's refresh count arrives as a string and is parsed by
                        // showHintRefreshNum.
                        showHintRefreshNum(newsListBean.data.refiesh);
                    }
                } else {

                    if (newsList == null && newsListBean.data.newsList != null) {
                        newsList = newsListBean.data.newsList;
                    }
                    if (newsList != null && newsListBean.data.newsList != null) {
                        newsList.addAll(newsListBean.data.newsList);
                    }
                    // The list is re-pushed to the adapter only if both already exist; for a later
                    // page before any adapter was created, nothing is drawn here.
                    if (contentAdapter != null && newsList != null) {
                        contentAdapter.isAddHead();
                        contentAdapter.setList(PAGE, newsList);
                        contentAdapter.notifyDataSetChanged();
                    }
                }
            }
            // The click listener is attached again after every non-blank response, even one Gson
            // could not turn into data.
            ptr_headline.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * 用当前新闻列表设置适配器
     */
    private void setListData() {


        if (contentAdapter == null) {
            contentAdapter = new InfomationContentAdapter(mActivity, newsList);
            ptr_headline.setAdapter(contentAdapter);
        } else {
            contentAdapter.isAddHead();
            contentAdapter.setList(PAGE, newsList);
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存已读标记
     */
    private void saveReadFlag(String resourceLoc) {
        // Read ids are kept as one comma-separated string under "READ_LIST_ID" in the
        // "qctt_settings" store.
        String ids = QcttGlobal.read(mActivity, "qctt_settings", "READ_LIST_ID");
        boolean isRead = false;

        String[] infos = ids.split(",");
        // The stored string is split on commas and each part compared by exact match; for example,
        // "a,b" already contains "b" but not "ab".
        for (String eachInfo : infos) {
            if (eachInfo.equals(resourceLoc)) {
                isRead = true;
                break;
            }
        }

        if (!isRead) {
            // A blank store gets the id alone; otherwise it is appended, so "a,b" plus "c" becomes
            // "a,b,c". Nothing is written when the id is already present.
            if (StringUtils.isBlank(ids)) {
                ids = resourceLoc;
            } else {
                ids = ids + "," + resourceLoc;
            }

            QcttGlobal.write(mActivity, "qctt_settings", "READ_LIST_ID", ids);
        }
    }

    /**
     * 初始化栏目图标
     *
     * @param response
     */
    private void initLL(final String response) {
        // The JSON is parsed in onPreExecute on the main thread, the background step does nothing,
        // and the icon views are built in onPostExecute. The parsed bean is also kept in
        // homeColumnBean.
        new AsyncTask<Void, Void, Void>() {
            private int windowswidth;
            public ArrayList<HomeColumnBean.Data.ColumnList> columnList;

            protected void onPreExecute() {
                Gson gson = new Gson();
                homeColumnBean = gson.fromJson(response, HomeColumnBean.class);
                // 屏幕宽度
                windowswidth = ScreenUtils.getWindowswidth();
                // Reads data.columnList without checking whether data is null.
                columnList = homeColumnBean.data.columnList;
                super.onPreExecute();
            }

            protected Void doInBackground(Void... params) {
                return null;
            }

            protected void onPostExecute(Void result) {
                // Old icons are removed first, so a redraw never stacks a second row of icons.
                ll_images.removeAllViews();
                if (columnList !=null&&columnList.size() >= 1) {
                    ll_images.setVisibility(View.VISIBLE);
                    for (int i = 0; i < columnList.size(); i++) {
                        ImageView imageView = new ImageView(mActivity);
                        instance.displayImage(homeColumnBean.data.columnList.get(i).picUrl, imageView, BaseActivity.imageLoaderOptions.options);// 加载图片
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Each icon's width is the screen width divided by the icon count, with a
                        // fixed height of 45dp; for example, a 1080-pixel screen with 4 columns
                        // gives 270-pixel icons.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(windowswidth / columnList.size(), PictureUtils.dip2px(45)));
                        ll_images.addView(imageView);
                        final HomeColumnBean.Data.ColumnList tempInfo = homeColumnBean.data.columnList.get(i);
                        // Each icon gets its own final jump info, so every click listener opens
                        // its own column.
                        final ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
                        articleJumpInfo.jumpType = tempInfo.JumpType;
                        articleJumpInfo.resourceLoc = tempInfo.columnId;
                        articleJumpInfo.title = tempInfo.title;
                        articleJumpInfo.picUrl = tempInfo.picUrl;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
                            }
                        });
                    }
                }else{
                    ll_images.setVisibility(View.GONE);
                }
                super.onPostExecute(result);
            }
        }.execute();


    }

    /**
     * 初始化vp
     */
    private void initVp() {
        int windowswidth = ScreenUtils.getWindowswidth();
        ViewGroup.LayoutParams layoutParams = vp_toppic.getLayoutParams();
        // The carousel height is half the screen width, a 2:1 frame; for example, 1080 pixels wide
        // gives 540 pixels high.
        layoutParams.height = windowswidth / 2;
        vp_toppic.setLayoutParams(layoutParams);
    }

    /**
     * 重新开始轮播图自动切换任务
     */
    private void vpChangeTask() {
        // The old executor is shut down and a new one created, so only one advance timer runs at a
        // time.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        } else {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        // 读取当前图片的播放间隔，解析失败时沿用上一次的值
        try {
            // The interval comes from the current item's playTime and is read only when the timer
            // restarts, not for every slide. A parse failure keeps the previous value of time.
            time = Integer.valueOf(focusList.get(currentItem % size).playTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // time is used as both the first delay and the delay between runs; for example, playTime
        // "3" advances after 3 seconds and then every 3 seconds.
        scheduledExecutor.scheduleWithFixedDelay(new ViewPagerTask(), time, time, TimeUnit.SECONDS);
    }

    /**
     * Owned by vpChangeTask. onPause and onMyPause shut it down, and under the default policy of
     * the standard scheduled executor this cancels the periodic ViewPagerTask.
     */
    private ScheduledExecutorService scheduledExecutor;

    /**
     * 设置viewpager的监听对象
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (size > 0) {
                // The label is 1-based and wraps; for example, position 4 with size 3 shows "2/3".
                int pos = position % size + 1;
                tv_topic_loc.setText(pos + "/" + size);
            }
            tv_titlepic.setText(focusList.get(position % size).title);
            // Saving the selected page into currentItem makes the timer continue from the page the
            // user swiped to.
            prePoint = position;
            currentItem = prePoint;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session opened in onResume or onMyResume.
        MobclickAgent.onPageEnd("Infomation_HeadLineFrangment");
        if (scheduledExecutor == null) {
            Log.i("message", "scheduledExecutorService is null");
        } else {
            scheduledExecutor.shutdown();//关闭顶部图片自动切换
        }
    }


    /**
     * 图片轮播任务
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            currentItem++;
            if (currentItem == size) {//总数正好等于当前现实顶部图片的总数时，清0
                currentItem = 0;
            }
            mainHandler.sendEmptyMessage(230);
        }
    }

    private void initTopPoint(String response) {
        Log.i(TAG, "initTopPoint");
        Gson gson = new Gson();
        FocusBean focusBean = gson.fromJson(response, FocusBean.class);
        // The counter is reset before the new list is bound, so a fresh list always starts at its
        // first item.
        currentItem = 0;
        focusList = focusBean.data.focusList;
        if (focusList != null && focusList.size() != 0) {
            size = focusList.size();
            layout_toppic.setVisibility(View.VISIBLE);
            tv_topic_loc.setVisibility(View.VISIBLE);
            vp_toppic.setVisibility(View.VISIBLE);
            Log.i(TAG, "initTopPoint size： " + size);
            tv_topic_loc.setText("1/" + size);
            tv_titlepic.setText(focusList.get(0).title);
            prePoint = 0;
            Log.i(TAG, "initTopPoint111 focusList.size =" + focusList.size() + "   ");
            // A new adapter and listener are bound on every call, then vpChangeTask starts the
            // timer for the new data.
            toppicadapter = new TopPicAdapter(focusList, mActivity);
            vp_toppic.setAdapter(toppicadapter);
            vp_toppic.setOnPageChangeListener(onPageChangeListener);

            vpChangeTask();
        } else {
            // An empty or missing focus list hides the whole carousel area and does not change
            // size.
            layout_toppic.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i(TAG, "onPullDownToRefresh  onPullDownToRefresh ");
        // While a news request is in flight, a pull only ends its own refresh state and starts
        // nothing new.
        if (!isLoadDataFlag) {
            String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
            refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
            refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");

            if (!QcttGlobal.isNetworkAvailable(mActivity)) {
                QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
                // When offline, the pull state is still ended, one second later.
                new FinishRefresh().execute();
            } else {
                // PAGE is reset to 0 so the response replaces the list and refreshes the cache.
                // Configuration, news without the animation, icons and focus are then all
                // requested in parallel.
                PAGE = 0;
                getURLConfig();
                getContent(false);
                getBanner();
                getFocus();
            }
        } else {
            Log.i(TAG, "onPullDownToRefresh  onRefreshComplete ");
            ptr_headline.onRefreshComplete();
        }
    }

    /**
     * 加载更多，仅在已有数据且上一次请求成功时请求下一页
     */
    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        Log.i(TAG, "onPullUpToRefresh  onPullUpToRefresh ");
        if (!isLoadDataFlag) {
            refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
            refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
            refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");

            if (!QcttGlobal.isNetworkAvailable(mActivity)) {
                QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
                new FinishRefresh().execute();
            } else if (newsList != null && newsList.size() > 0 && isGetLastInfoSuc) {
                // PAGE is incremented before getContent, which builds its parameters from PAGE.
                PAGE++;
                getContent(false);
            }
        } else {
            Log.i(TAG, "onPullUpToRefresh  onRefreshComplete ");
            ptr_headline.onRefreshComplete();
        }
    }

    /**
     * 延迟一秒后结束刷新状态
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sleeps on a background thread for one second so the refresh indicator stays
                // visible; onPostExecute then ends it on the main thread.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "FinishRefresh  onPostExecute ");
            ptr_headline.onRefreshComplete();
        }

    }

    private void getURLConfig() {

        // Checks the static flag, so the configuration is fetched again only until one "400" or
        // "401" response has been handled.
        if (isNeedGetConfigFlag) {

            ThreadUtils.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The picture size sent is a fixed string, not one taken from the actual
                    // screen.
                    hashMap.put("pic_size", "750_1334");
                    String response = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + Constants.CONFIGURE_URL, hashMap);
                    Message message = new Message();
                    message.what = GET_CONFIG;
                    message.obj = response;
                    mainHandler.sendMessage(message);
                }
            });
        }
    }

    private void setConfigInfo(String response) {
        boolean jsonJudger = JsonJudger.JsonJudger(response, "statusCode", "400");
        if (jsonJudger) {
            // The flag is cleared only on a "400" or "401" response; any other response leaves it
            // set, so the next getURLConfig call retries.
            isNeedGetConfigFlag = false;
            Gson gson = new Gson();
            QcttConfigBean myBean = gson.fromJson(response, QcttConfigBean.class);
            if (myBean != null) {
                // Every value is written to the "qctt_url_settings" store, and a few are also
                // copied into Constants so later requests use them at once.
                SharedPreferences preference = mActivity.getSharedPreferences("qctt_url_settings", 0);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString("hostURL", myBean.data.serverQcttUrl);
                // HOST_URL changes only when the new value is non-blank, and every request built
                // afterwards from Constants.HOST_URL goes to that host.
                if (!StringUtils.isBlank(myBean.data.serverQcttUrl)) {//!!! 配置文件的值优先
                    Constants.HOST_URL = myBean.data.serverQcttUrl;//解决了服务器的动态切换，看返回值，如果为空则 还用默认地址
                }

                editor.putString("publicTestActivityURL", myBean.data.publicTestActivityURL);
                // The public test URLs replace the Constants values without a blank check.
                Constants.PUBLIC_TEST_ACTIVITY_URL = myBean.data.publicTestActivityURL;

                editor.putString("publicTestURL", myBean.data.publicTestURL);
                Constants.PUBLIC_TEST_URL = myBean.data.publicTestURL;
                editor.putString("aboutusURL", myBean.data.aboutusURL);
                editor.putString("agreementURL", myBean.data.agreementURL);
                editor.putString("authorURL", myBean.data.authorURL);
                editor.putString("disclaimerURL", myBean.data.disclaimerURL);
                editor.putString("mczsapiURL", myBean.data.mczsapiURL);
                editor.putString("mczscmsURL", myBean.data.mczscmsURL);
                editor.putString("newsURL", myBean.data.newsURL);
                editor.putString("shareURL", myBean.data.shareURL);
                editor.putString("submissionURL", myBean.data.submissionURL);
                editor.putString("topicsURL", myBean.data.topicsURL);

                editor.putString("integral", myBean.data.integral);
                List<QcttConfigBean.Data.ttk> myList = myBean.data.ttk;
                if (myList != null) {
                    int size = myList.size();
                    // ttk entries map by index: index 0 is left, 1 is middle, 2 is right. For
                    // example, a two-entry list writes left and middle and leaves the right keys
                    // as they were.
                    if (size > 0) {
                        editor.putString("ttk_leftname", myList.get(0).ttk_leftname);
                        editor.putString("ttk_leftpic", myList.get(0).ttk_leftpic);
                    }
                    if (size > 1) {
                        editor.putString("ttk_middlename", myList.get(1).ttk_middlename);
                        editor.putString("ttk_middlepic", myList.get(1).ttk_middlepic);
                    }
                    if (size > 2) {
                        editor.putString("ttk_rightname", myList.get(2).ttk_rightname);
                        editor.putString("ttk_rightpic", myList.get(2).ttk_rightpic);
                    }
                }
                // commit writes to storage on the calling thread, which here is the main thread.
                editor.commit();
            }
        } else if (JsonJudger.JsonJudger(response, "statusCode", "401")) {
            // A "401" response stops further requests without storing anything.
            isNeedGetConfigFlag = false;
        }
    }

    /**
     * 获取节日主题
     */
    private void getHolidayTheme() {
        ExecutorService newCachedThreadPool = ThreadUtils.newCachedThreadPool();
        newCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> hashMap = new HashMap<>();
                // The theme request runs on a worker thread, and ThreadUtils.post hands the
                // response back for setThemeInfo.
                final String response = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Holiday/theme", hashMap);

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        setThemeInfo(response);
                    }
                });
            }
        });
    }

    private void setThemeInfo(String info) {
        boolean judger = JsonJudger.JsonJudger(info, "statusCode", "400");
        // Only "400" and "401" responses touch the "holidaytheme" cache; any other response leaves
        // the previous theme in place.
        if (judger) {
            Gson gson = new Gson();
            HolidayThemeBean holidayThemeBean = gson.fromJson(info, HolidayThemeBean.class);
            if (holidayThemeBean.data != null) {
                String style = holidayThemeBean.data.style;
                // For style "1", each color string is converted into its matching *_valid field
                // before the data is serialized back to JSON and cached.
                if (!StringUtils.isBlank(style)&&style.equals("1")) {
                    HolidayThemeBean.HolidayThemeInfo data = holidayThemeBean.data;
                    HolidayThemeBean.HolidayThemeInfo tempInfo = holidayThemeBean.data;
                    tempInfo.navigation_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_color);
                    tempInfo.navigation_select_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_select_color);
                    tempInfo.navigation_title_color_valid = QcttGlobal.setStringToValidColor(tempInfo.navigation_title_color);
                    tempInfo.tab_default_color_valid = QcttGlobal.setStringToValidColor(tempInfo.tab_default_color);
                    tempInfo.tab_select_color_valid = QcttGlobal.setStringToValidColor(tempInfo.tab_select_color);
                    CacheUtils.putString("holidaytheme", gson.toJson(holidayThemeBean.data));
                } else {
                    CacheUtils.putString("holidaytheme", gson.toJson(holidayThemeBean.data));
                }
            } else {
                // "0" in the cache marks that there is no holiday theme, both for a response
                // without data and for a "401" response.
                CacheUtils.putString("holidaytheme", "0");
            }
        } else if (JsonJudger.JsonJudger(info, "statusCode", "401")) {
            CacheUtils.putString("holidaytheme", "0");
        }
    }

    //========================== 点击监听开始===============================================================

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top:
                    // The list jumps back to its top, and the button is hidden, only when there
                    // are news items.
                    if (null != newsList && !newsList.isEmpty()) {
                        ((ListView) ptr_headline.getRefreshableView()).setSelection(0);
                        iv_top.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Positions include the header rows. The button appears when scrolling stops
                    // with the last visible position above 16, for example at 17, and is hidden
                    // otherwise.
                    if (ptr_headline.getRefreshableView().getLastVisiblePosition() > 16) {
                        iv_top.setVisibility(View.VISIBLE);
                        iv_top.setOnClickListener(onClickListener);
                    } else {
                        iv_top.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    };

    //========================== 点击监听结束===============================================================
    @Override
    public void onResume() {
        super.onResume();
        // Clearing isFirstLoad here allows later onMyResume calls to run their refresh logic.
        isFirstLoad = false;
        MobclickAgent.onPageStart("Infomation_HeadLineFrangment");
        boolean gradParShown = isGradParShown();
        // The carousel adapter is refreshed only when the host activity reports position 0 as its
        // current page.
        if (gradParShown && toppicadapter != null && focusList != null) {
            Log.i(TAG, "onResume focusList.size =" + focusList.size() + "   ");
            toppicadapter.setResultList(focusList);
            toppicadapter.notifyDataSetChanged();
        }
    }

    private boolean isGradParShown() {
        boolean flag = false;
        // Assumes the hosting activity is a MainActivity; the cast fails for any other host.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.getMainCurShowPos() == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Starts an analytics page session. After the first onResume it either triggers a full
     * pull-down refresh when the column is stale, or rebuilds the carousel from cached focus,
     * which restarts the timer, and redraws the list.
     */
    public void onMyResume() {
        MobclickAgent.onPageStart("Infomation_HeadLineFrangment");
        if (!isFirstLoad) {
            String dataStr = QcttGlobal.getCurData();
            String lastDataStr = CacheUtils.getString("refreshTime" + CLASSID, dataStr);
            boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
            Log.i(TAG, "onMyResume  flag= " + flag);
            if (flag) {
                // setRefreshing(true) leads to onPullDownToRefresh, which sends the full set of
                // requests.
                ptr_headline.setRefreshing(true);//进入当前页面刷新 并加载初始api接口
            } else {
                String focus = CacheUtils.getString("focus" + CLASSID, "0");
                boolean judger = JsonJudger.JsonJudger(focus, "statusCode", "400");
                if (judger) {
                    initTopPoint(focus);
                }
                if (contentAdapter != null) {
                    contentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Stops the carousel timer in the same way as onPause, but without ending the analytics
     * session.
     */
    public void onMyPause() {
        Log.i(TAG, "onMyPause");
        if (scheduledExecutor == null) {
            Log.i(TAG, "scheduledExecutorService is null");
        } else {
            scheduledExecutor.shutdown();//关闭顶部图片自动切换
        }
    }
}
