/*
 * Shows one category of news as a pull-to-refresh list, with an optional carousel header of focus
 * items, both picked by the integer tag. initView reads the tag and builds the views. initData
 * then either shows the cached news JSON or fetches page 0, and loads the focus data from the
 * cache or the server. Each request runs as a Runnable on a thread pool and passes its JSON
 * through ThreadUtils.post to setNews or fillData, which parse it with Gson, update the adapters
 * and rewrite the caches keyed by tag. Pulling down resets PAGE to 0 and reloads both. Pulling up
 * increments PAGE, and setNews steps it back when the server does not return a list.
 */
package com.ixtanex.qctt.frangment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.ui.adapters.TopPicAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.InfomationOnItmeClickListener;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.NewsListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.view.TopPicOtherViewPager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Infomation_GuideFrangment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {
    /**
     * Each instance of this fragment keeps its own page index. newsList is static, so it is
     * shared by every instance, whatever its tag.
     */
    public int PAGE = 0;
    private final int CLASSID = 3;
    public static final int OTHERFOCUS = 300;
    public static final int SETOTHERCONTENT = 301;
    private TopPicOtherViewPager vp_toppic;
    private AnimationDrawable animationDrawable;
    private InfomationContentAdapter contentAdapter;
    private TopPicAdapter topPicAdapter;
    private PullToRefreshListView ptr_headline;
    private String TAG = this.getClass().getName();
    /**
     * Keys the server category and every cache entry. For example, tag 7 sends classId 3 and uses
     * the cache keys newslist7, focus7 and refreshTime37.
     */
    private int tag;
    private TextView tv_titlepic;
    private LinearLayout ll_topic_info;
    public static ArrayList<NewsListBean.Data.NewsList> newsList;
    private ImageView animationIV, iv_top;
    private LinearLayout ll_images;
    private ImageLoader instance;
    private EditText et_search;

    public Infomation_GuideFrangment() {
    }

    /**
     * The tag selects the content: below 10 adds the focus header, 11 shows the search box, and
     * tag minus 4 is sent as classId. It is kept in the arguments, from which initView reads it
     * back when the system recreates the fragment through the no-argument constructor.
     */
    public Infomation_GuideFrangment(int i) {
        tag = i;
        Bundle args = new Bundle();
        args.putInt("tag", i);
        setArguments(args);
    }

    @Override
    public View initView() {
        // Without arguments the tag stays 0. That takes the header path with classId -4.
        if (getArguments() != null) {
            tag = getArguments().getInt("tag");
        }
        View mBaseView = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);
        ptr_headline = (PullToRefreshListView) mBaseView.findViewById(R.id.ptr_headline);
        animationIV = (ImageView) mBaseView.findViewById(R.id.animationIV);
        iv_top = (ImageView) mBaseView.findViewById(R.id.iv_top);
        // The ImageLoader is shared through BaseActivity and is re-initialised with the brand
        // options each time this view is built.
        instance = BaseActivity.instance;
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
        // Tags below 10 get the carousel header and the footer. Tag 11 gets only the search box.
        // Tag 10 and tags above 11 get neither, so vp_toppic and footView stay null.
        if (tag < 10) {
            initHeadView();
        } else if (tag == 11) {
            // The search box is looked up in the activity's layout, not this fragment's. This
            // fragment makes it visible and never hides it again.
            et_search = (EditText) getActivity().findViewById(R.id.et_search);
            et_search.setVisibility(View.VISIBLE);
        }
        return mBaseView;
    }

    private void initHeadView() {

        View header = View.inflate(mActivity, R.layout.toppic_infomation_other, null);
        ll_images = (LinearLayout) header.findViewById(R.id.ll_images);
        tv_titlepic = (TextView) header.findViewById(R.id.tv_titlepic);
        ll_topic_info = (LinearLayout) header.findViewById(R.id.ll_topic_info);
        vp_toppic = (TopPicOtherViewPager) header.findViewById(R.id.vp_toppic);
        ListView refreshableView = ptr_headline.getRefreshableView();
        // The header is added here, in initView, before initData or setNews set an adapter, so it
        // sits above the first news row.
        refreshableView.addHeaderView(header);
        // footView is only created for header tabs, so setNews adds a footer only on those tabs.
        footView = View.inflate(mActivity, R.layout.view_list_foot, null);
        initLL();
    }

    @Override
    public void initData() {
        // Sizes the pager before any focus data arrives. It does nothing on tabs without a header.
        initVP();
        ptr_headline.setOnRefreshListener(this);
        ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
        ptr_headline.setOnScrollListener(onScrollListener);
        if (vp_toppic != null) vp_toppic.setOnPageChangeListener(this);
        /**
         * 判断当前头条是否是先前的已经保存的头条
         * */

        // 保存在本地的是否有数据
        String cur = QcttGlobal.getCurData();
        // Each tag keeps its own refresh-time key, so a load in one tab does not reset the
        // staleness check of the others.
        String refreshTime = CacheUtils.getString("refreshTime3" + tag, cur);
        // When no refresh time is stored, the current date string stands in for it.
        boolean updataInfoByTime = QcttGlobal.isUpdataInfoByTime(refreshTime);
        String json = CacheUtils.getString("newslist" + tag, "0");
        // A missing cache is fetched with the loading animation. Otherwise the cached list shows
        // at once. If it is stale, the cached focus data is shown and the reload is started
        // through setRefreshing(true).
        if (json.equals("0")) {
            getContentList(true);
        } else {
            setNews(json);
            if (updataInfoByTime) {
                initTopInfo();
                ptr_headline.setRefreshing(true);
            }
        }
        // The focus data is loaded here only when there was no cached list or the cache is still
        // fresh. The stale case relies on the refresh started above.
        if (json.equals("0") || !updataInfoByTime) {
            initFocus();
        }
    }

    private void initLL() {
        // Only tag 0 or 8 (or a negative tag) keeps the image row. It holds three placeholder
        // images, each with width 0 and weight 1, so each takes a third of the row at 45dp high.
        if (tag > 0 && tag != 8) {
            ll_images.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < 3; i++) {
                ImageView iv = new ImageView(mActivity);
                iv.setImageResource(R.drawable.chetanjian);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new LinearLayout.LayoutParams(0, PictureUtils.dip2px(45), 1));
                ll_images.addView(iv);
            }
        }

    }


    private void getContentList(boolean isFirst) {
        // Without a network no request is made and no refresh completion is scheduled here. The
        // pull handlers schedule their own.
        if (!QcttGlobal.isNetworkAvailable(mActivity))// 检查网络状态
        {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
        } else {
            // Only the first load from initData passes true and starts the frame animation.
            if (isFirst) {
                animationIV.setVisibility(View.VISIBLE);
                animationIV.setImageResource(R.drawable.animation1);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                animationDrawable.start();
            }
            HashMap<String, String> hashMaps = new HashMap<String, String>();
            hashMaps.put("classId", (tag - 4) + "");
            //分页
            hashMaps.put("page", PAGE + "");

            ThreadUtils.newCachedThreadPool().execute(new RequestNewsRunnable(hashMaps));
            // Runs alongside the request. The refresh indicator closes about one second later,
            // whether or not the response has arrived.
            FinishRefresh finishRefresh = new FinishRefresh();
            finishRefresh.execute();

        }
    }

    /**
     * 获取资讯列表返回结果
     */
    public class RequestNewsRunnable implements Runnable {
        private HashMap<String, String> hashMaps;

        public RequestNewsRunnable(HashMap<String, String> hashMaps) {
            this.hashMaps = hashMaps;
        }

        public void run() {
            // Blocking POST of classId and page, made on the pool thread. The view work is then
            // handed to ThreadUtils.post.
            final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/News/getNewsList", hashMaps);
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                    animationDrawable.stop();
                    animationIV.setVisibility(View.GONE);
                    setNews(json);
                }
            });

        }
    }

    private View footView;

    /**
     * Three outcomes by statusCode. With 400 the body is parsed and shown. With 401 page 0 only
     * records the refresh time, while a later page steps PAGE back. Any other reply steps PAGE
     * back when above 0, and leaves page 0's refresh time unchanged so it stays stale.
     */
    private void setNews(String json) {
        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            Gson gson = new Gson();
            NewsListBean newsListBean = gson.fromJson(json, NewsListBean.class);
            // A new item-click listener carrying this tag is set on every successful response.
            InfomationOnItmeClickListener listener = new InfomationOnItmeClickListener(mActivity, tag);
            ptr_headline.setOnItemClickListener(listener);
            // Page 0, or the first load of this fragment, replaces the list. Later pages append to it.
            if (PAGE < 1 || contentAdapter == null) {
                String cur = QcttGlobal.getCurData();
                CacheUtils.putString("refreshTime3" + tag, cur);
                // An empty page 0 keeps the previous entries. The old list object is cleared
                // before it is replaced, so anything holding it sees it empty.
                if (newsList == null) {
                    newsList = newsListBean.data.newsList;
                } else if (newsListBean.data.newsList.size() > 0) {
                    newsList.clear();
                    newsList = newsListBean.data.newsList;
                }
                if (contentAdapter == null) {
                    // The first adapter gets the parsed list object directly.
                    contentAdapter = new InfomationContentAdapter(mActivity, newsListBean.data.newsList);
                    // The news cache is written on every page-0 load, so it matches the recorded
                    // refresh time.
                    CacheUtils.putString("newslist" + tag, json);
                    ptr_headline.setAdapter(contentAdapter);
                } else {
                    CacheUtils.putString("newslist" + tag, json);
                    contentAdapter.isAddHead();
                    contentAdapter.setList(PAGE, newsList);
                    contentAdapter.notifyDataSetChanged();
                }
            } else {
                // Later pages append to the shared list and the adapter gets the whole list. For
                // example, 20 rows from page 0 plus 20 from page 1 means setList(1, 40 rows).
                newsList.addAll(newsListBean.data.newsList);
                contentAdapter.isAddHead();
                contentAdapter.setList(PAGE, newsList);
                contentAdapter.notifyDataSetChanged();
            }
            if (newsList != null && !newsList.isEmpty() && footView != null) {
                ListView refreshableView = ptr_headline.getRefreshableView();
                // The footer is removed before it is added, so it appears once. It is added as not
                // selectable, so taps on it are ignored.
                if (refreshableView.getFooterViewsCount() > 0)
                    refreshableView.removeFooterView(footView);
                refreshableView.addFooterView(footView, null, false);
            }
        } else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
            if (PAGE < 1) {
                String cur = QcttGlobal.getCurData();
                CacheUtils.putString("refreshTime3" + tag, cur);
            } else {
                // A page that came back with 401 is stepped back, so the next pull-up asks for the
                // same page again.
                PAGE--;
            }
        } else if (PAGE > 0) {
            PAGE--;
        }
    }

    /**
     * The sleep runs on the task's background thread, and onPostExecute then closes the
     * pull-to-refresh indicator. An interrupt only prints the trace and ends the wait early.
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
            ptr_headline.onRefreshComplete();
        }

    }

    private void initFocus() {
        // A cached 401 reply counts as data, so later calls hide the header without asking the
        // server again.
        String json = CacheUtils.getString("focus" + tag, "0");
        if (json.equals("0")) {
            setVp();
        } else {
            fillData(json);
        }
    }

    private void setVp() {
        // No connectivity check is made here. It is also called on tabs without a header, where
        // fillData returns at once.
        HashMap<String, String> hashMaps = new HashMap<String, String>();
        hashMaps.put("classId", (tag - 4) + "");
        ThreadUtils.newCachedThreadPool().execute(new RequestVPRunnable(hashMaps));
    }

    /**
     * 获取VP
     */
    public class RequestVPRunnable implements Runnable {
        private HashMap<String, String> hashMaps;

        public RequestVPRunnable(HashMap<String, String> hashMaps) {
            this.hashMaps = hashMaps;
        }

        public void run() {
            final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Adverqctt/getFocus", hashMaps);
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    fillData(json);
                }
            });

        }
    }

    private ArrayList<FocusBean.Data.FocusList> focusList;

    /**
     * 填充VP
     */
    private void fillData(String json) {
        // Tabs with tag 10 or above have no pager, so the response is dropped.
        if (vp_toppic == null) return;
        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            vp_toppic.setVisibility(View.VISIBLE);
            ll_topic_info.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            FocusBean fromJson = gson.fromJson(json, FocusBean.class);
            focusList = fromJson.data.focusList;
            // The caption starts with the first item's title. onPageScrolled then keeps it in step
            // with the pager.
            tv_titlepic.setText(focusList.get(0).title);
            if (topPicAdapter == null) {
                topPicAdapter = new TopPicAdapter(focusList, mActivity);
                vp_toppic.setAdapter(topPicAdapter);
            } else {
                topPicAdapter.setResultList(focusList);
                topPicAdapter.notifyDataSetChanged();
            }
            // The cache is rewritten only for statusCode 400 or 401. Other replies leave the
            // header and the cache as they were.
            CacheUtils.putString("focus" + tag, json);
        } else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
            CacheUtils.putString("focus" + tag, json);
            vp_toppic.setVisibility(View.GONE);
            ll_topic_info.setVisibility(View.GONE);
        }
    }

    /**
     * Used when cached news is stale. It shows the cached focus data without a request, or hides
     * the header when none is cached.
     */
    private void initTopInfo() {
        if (vp_toppic == null) return;
        String json = CacheUtils.getString("focus" + tag, "0");
        if (json.equals("0")) {
            vp_toppic.setVisibility(View.GONE);
            ll_topic_info.setVisibility(View.GONE);
        } else {
            fillData(json);
        }

    }

    private void initVP() {
        if (vp_toppic == null) return;
        int windowswidth = ScreenUtils.getWindowswidth();
        ViewGroup.LayoutParams layoutParams = vp_toppic.getLayoutParams();
        // Keeps the carousel at a 2:1 ratio. For example, a 1080-pixel-wide window gives a
        // 540-pixel-high pager.
        layoutParams.height = windowswidth / 2;
        vp_toppic.setLayoutParams(layoutParams);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label is set to the moment of the pull, before the request is made.
        String label = DateUtils.formatDateTime(mActivity,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");

        if (!QcttGlobal.isNetworkAvailable(mActivity))// 检查网络状态
        {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
            new FinishRefresh().execute();
        } else {
            // Resetting PAGE makes setNews replace the list rather than append to it. The focus
            // data is reloaded too.
            PAGE = 0;
            getContentList(false);
            setVp();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
        if (!QcttGlobal.isNetworkAvailable(mActivity))// 检查网络状态
        {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
            new FinishRefresh().execute();
        } else {
            // PAGE moves forward before the request is made. setNews undoes it when no list comes
            // back. With no network it is not incremented.
            PAGE++;
            getContentList(false);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top:
                    // Jumping to row 0 also hides the button. With no news loaded the tap does
                    // nothing.
                    if (newsList != null && !newsList.isEmpty()) {
                        ListView refreshableView = ptr_headline.getRefreshableView();
                        refreshableView.setSelection(0);
                        iv_top.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 0 is AbsListView's idle state. The button is checked only once scrolling stops.
                // Positions count the list's header views as well.
                case 0:
                    int lastVisiblePosition = ptr_headline.getRefreshableView().getLastVisiblePosition();
                    if (lastVisiblePosition > 16) {
                        iv_top.setVisibility(View.VISIBLE);
                        iv_top.setOnClickListener(onClickListener);
                    } else {
                        iv_top.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // The modulo maps pager positions beyond the list back onto it. For example, position 7
        // with 3 focus items shows item 1's title.
        tv_titlepic.setText(focusList.get(arg0 % focusList.size()).title);
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * Stays true until the first onResume, so onMyResume does nothing before the fragment has
     * resumed once.
     */
    boolean isFirstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        isFirstLoad = false;
        // Paired with onPageEnd in onPause under the same fixed page name.
        MobclickAgent.onPageStart("Infomation_GuideFrangment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Infomation_GuideFrangment");
    }


    /**
     * Starts a refresh when this tab's refresh time counts as stale.
     */
    public void onMyResume() {
        // Uses the same staleness test as initData, but only starts a refresh. It never reloads
        // the cached list.
        if (!isFirstLoad) {
            String cur = QcttGlobal.getCurData();
            String refreshTime = CacheUtils.getString("refreshTime3" + tag, cur);
            boolean updataInfoByTime = QcttGlobal.isUpdataInfoByTime(refreshTime);
            Log.i(TAG, "onMyResume  flag= " + updataInfoByTime);
            if (updataInfoByTime) {
                ptr_headline.setRefreshing(true);
            }

        }
    }
}
