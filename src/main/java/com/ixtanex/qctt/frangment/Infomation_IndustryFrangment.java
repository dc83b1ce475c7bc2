/*
 * Shows a pull-to-refresh list of news items for one category, optionally topped by a pager of
 * focus pictures, and keeps both in a local string cache. The tag given at construction picks the
 * header layout and, as tag minus four, the classId sent with both POST requests. initView builds
 * the views, then initData fills them from the cache or the network. Requests run on a cached
 * thread pool, and their JSON is handed back through ThreadUtils.post to setNews for the list and
 * to fillData for the pager. PAGE and the static newsList are the state shared by pull-down,
 * pull-up and the response handlers. A separate one-second task ends the refresh state whether or
 * not the response has arrived.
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

/**
 * @ABOUT:行业资讯页面
 */
@SuppressLint("ValidFragment")
public class Infomation_IndustryFrangment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {


    /**
     * Message codes handled by mHandler: OTHERFOCUS passes msg.obj to setNews and SETOTHERCONTENT
     * passes it to fillData.
     */
    public static final int OTHERFOCUS = 300, SETOTHERCONTENT = 301;

    private String TAG = getClass().getName();
    private PullToRefreshListView ptr_headline;
    private ImageView iv_top, animationIV;
    private ArrayList<FocusBean.Data.FocusList> focusList;
    /**
     * Static, so one list is shared by every instance of this fragment class and outlives each of
     * them; setNews replaces it on a first page and appends to it on later pages.
     */
    public static ArrayList<NewsListBean.Data.NewsList> newsList;
    private InfomationContentAdapter contentAdapter;
    /**
     * Page index of this instance. Pull-down resets it to 0 and pull-up adds 1 before each
     * request.
     */
    public int PAGE = 0;
    private AnimationDrawable animationDrawable;
    private TopPicOtherViewPager vp_toppic;
    private TopPicAdapter topPicAdapter;
    private TextView tv_titlepic;
    private LinearLayout ll_images, ll_topic_info;
    /**
     * Besides choosing the layout, it keys both caches, as newslist plus tag and focus plus tag.
     */
    private int tag;
    /**
     * Base of the tag rules: CLASSID * 4 (8) keeps the three header images, CLASSID * 5 (10)
     * bounds the pager header, CLASSID * 5 + 1 (11) is the search case, and tag minus CLASSID * 2
     * is the classId sent, so tag 6 asks for class 4.
     */
    private final int CLASSID = 2;
    /**
     * Created only together with the header, so lists with tag 10 or above never get the footer.
     */
    private View footView;
    private EditText et_search;

    private ImageLoader instance;

    /**
     * Leaves tag at 0; initView replaces it with the stored argument when one exists.
     */
    public Infomation_IndustryFrangment() {
        super();
    }

    /**
     * The tag decides the layout and the request. Below CLASSID * 5 (10) the pager header is
     * built, and exactly 11 shows the search box. It is kept in the arguments, from which initView
     * reads it back when the system makes the fragment again through the default constructor.
     */
    public Infomation_IndustryFrangment(int tag) {
        super();
        this.tag = tag;
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        setArguments(args);
    }

    @Override
    public View initView() {
        if (getArguments() != null) {
            tag = getArguments().getInt("tag");
        }
        View view = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);
        ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);
        instance = BaseActivity.instance;
        // Initialises the loader shared through BaseActivity with its brand image configuration.
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
        // With CLASSID 2, tags 0 to 9 get the pager header, tag 11 the search box, and tag 10 or
        // 12 and above neither.
        if (tag < CLASSID * 5) {           //给头条和本地信息初始化顶部view
            initHeadView();
        } else if (tag == CLASSID * 5 + 1) {          //对搜索中心的搜索框初始化
            // The box is looked up in the hosting activity, not in this fragment's view, so that
            // layout must contain et_search.
            et_search = (EditText) getActivity().findViewById(R.id.et_search);
            et_search.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * @description :给头条和本地信息初始化顶部view(viewpager)
     */
    private void initHeadView() {
        View headView = View.inflate(mActivity, R.layout.toppic_infomation_other, null);
        ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
        tv_titlepic = (TextView) headView.findViewById(R.id.tv_titlepic);
        ll_topic_info = (LinearLayout) headView.findViewById(R.id.ll_topic_info);
        vp_toppic = (TopPicOtherViewPager) headView.findViewById(R.id.vp_toppic);
        ListView listView = ptr_headline.getRefreshableView();
        // This runs in initView, before setNews sets the adapter, which older ListView versions
        // require for header views; the header then takes list position 0.
        listView.addHeaderView(headView);
        // Only inflated here; setNews attaches it once the list has rows.
        footView = View.inflate(mActivity, R.layout.view_list_foot, null);
        initLL();
    }

    @Override
    public void initData() {
        // Sizes the pager before any data arrives.
        initVP();
        ptr_headline.setOnRefreshListener(this);
        ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
        if (vp_toppic != null) {
            vp_toppic.setOnPageChangeListener(this);
        }
        ptr_headline.setOnScrollListener(onScrollListener);
        iv_top.setOnClickListener(onClickListener);
        String dataStr = QcttGlobal.getCurData();
        // refreshTime2 is written by setNews after a first-page load; when it is missing, the
        // current date string is the default, and isUpdataInfoByTime decides from it whether a
        // refresh is due.
        String lastDataStr = CacheUtils.getString("refreshTime2", dataStr);
        boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
        // The string 0 marks that no list is cached for this tag.
        String json = CacheUtils.getString("newslist" + tag, "0");
        if (json.equals("0")) {           //本地无缓存
            // Only this cold start asks getContentList for the loading animation.
            getContentList(true);
        } else {                            //本地有缓存
            setNews(json);
            // With a cached list and a due refresh, the cached focus data is shown and the list is
            // asked to refresh.
            if (flag) {
                initTopInfo();
                ptr_headline.setRefreshing(true);
            }
        }
        // Runs when there was no list cache or no refresh was due; in the remaining case
        // initTopInfo has already shown the cached focus data.
        if (json.equals("0") || !flag) {
            initFocus();
        }
    }

    /**
     * @description :给头条和本地信息初始化三个图片
     */
    private void initLL() {
        // Three images are kept for tag 8 and for tags of 0 or below; any other positive tag hides
        // the row.
        if (tag > 0 && tag != CLASSID * 4) {
            ll_images.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setImageResource(R.drawable.chetanjian);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Zero width with weight 1 splits the row into three equal columns, each 45dp
                // high.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(0, PictureUtils.dip2px(45), 1));
                ll_images.addView(imageView);
            }
        }
    }

    /**
     * @description :从网络获取数据
     */
    private void getContentList(boolean showHintDialog) {
        if (!QcttGlobal.isNetworkAvailable(mActivity)) {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
        } else {
            // Refreshes pass false and rely on the list's own indicator instead.
            if (showHintDialog) {
                animationIV.setVisibility(View.VISIBLE);
                animationIV.setImageResource(R.drawable.animation1);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                animationDrawable.start();
            }
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // The subtraction binds before the string concatenation, so tag 6 sends classId 4.
            hashMap.put("classId", tag - CLASSID * 2 + "");
            // The page value is captured now; RequestNewsRunnable later compares it with PAGE.
            hashMap.put("page", PAGE + "");
            ThreadUtils.newCachedThreadPool().execute(new RequestNewsRunnable(hashMap));
            // Ends the list's refresh state after one second, independently of when the request
            // finishes.
            new FinishRefresh().execute();
        }
    }

    /**
     * Runs the blocking POST on a pool thread and hands the response, via ThreadUtils.post, to the
     * code that touches the views.
     */
    public class RequestNewsRunnable implements Runnable {
        private HashMap<String, String> hashMaps;

        public RequestNewsRunnable(HashMap<String, String> hashMaps) {
            this.hashMaps = hashMaps;
        }

        @Override
        public void run() {
            final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/News/getNewsList", hashMaps);
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Stops whatever drawable animationIV holds and hides it, whether or not this
                    // request started the animation.
                    animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                    animationDrawable.stop();
                    animationIV.setVisibility(View.GONE);
                    setNews(json);
                    // Rolls back a pull-up: if the response did not pass the check setNews uses
                    // for a usable list and no later request has moved PAGE, PAGE drops by one.
                    // Example: PAGE 0, a pull-up sends page 1, the response fails, and PAGE
                    // returns to 0 so the next pull-up asks for page 1 again.
                    if (PAGE > 0 && !JsonJudger.JsonJudger(json, "statusCode", "400")
                            && String.valueOf(PAGE).equals(hashMaps.get("page"))) {
                        PAGE -= 1;
                    }
                }
            });
        }
    }

    /**
     * @description :按时间置顶解析新闻资讯
     */
    private void setNews(String json) {
        // A true result is the usable-list case; a 401 result only updates the refresh time.
        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            Gson gson = new Gson();
            NewsListBean newsListBean = gson.fromJson(json, NewsListBean.class);
            // A new click listener carrying tag is set on every usable response.
            InfomationOnItmeClickListener onItmeClickListener = new InfomationOnItmeClickListener(mActivity, tag);
            ptr_headline.setOnItemClickListener(onItmeClickListener);
            // On a first page, or with no list or adapter yet, the response replaces the list;
            // only PAGE 1 or more with both present appends.
            if (PAGE < 1 || contentAdapter == null || newsList == null) {
                String dataStr = QcttGlobal.getCurData();
                // Stamps the time that initData and onMyResume later pass to isUpdataInfoByTime.
                CacheUtils.putString("refreshTime2", dataStr);
                if (newsList == null) {
                    newsList = newsListBean.data.newsList;
                } else {
                    // An empty first page keeps the old rows instead of clearing them.
                    if (newsListBean.data.newsList.size() > 0) {
                        newsList.clear();
                        newsList = newsListBean.data.newsList;
                    }
                }
                if (contentAdapter == null) {
                    contentAdapter = new InfomationContentAdapter(mActivity, newsListBean.data.newsList);
                    // The list cache is written only when the adapter is first created, so later
                    // refreshes in the same instance leave it unchanged.
                    CacheUtils.putString("newslist" + tag, json);
                    ptr_headline.setAdapter(contentAdapter);
                } else {
                    contentAdapter.isAddHead();
                    contentAdapter.setList(PAGE, newsList);
                    contentAdapter.notifyDataSetChanged();
                }
            } else {
                // Later pages extend the shared list in place. Example: page 0 gave 20 rows and
                // page 1 returns 20, so the adapter then holds 40.
                newsList.addAll(newsListBean.data.newsList);
                contentAdapter.isAddHead();
                contentAdapter.setList(PAGE, newsList);
                contentAdapter.notifyDataSetChanged();
            }
            // The footer is removed and added again so it appears only once, and it is added as
            // not selectable so taps on it are not item clicks; lists without a header have a null
            // footView and get none.
            if (newsList != null && !newsList.isEmpty() && footView != null) {
                ListView listView = ptr_headline.getRefreshableView();
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footView);
                }
                listView.addFooterView(footView, null, false);
            }
        } else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
            // A 401 on the first page still counts as a refresh for the time check.
            if (PAGE < 1) {
                String dataStr = QcttGlobal.getCurData();
                CacheUtils.putString("refreshTime2", dataStr);
            }
        }
    }

    /**
     * @ABOUT:异步加载刷新动作
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sleeps off the UI thread; an interrupt is only logged and the task still
                // completes.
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

	/*-------------------------------------TopViewPager----------------------------------------*/

    /**
     * @description :填充顶部viewpager的数据
     */
    private void fillData(String json) {
        // Lists without the header have no pager, so focus responses are ignored.
        if (vp_toppic == null) {
            return;
        }
        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            vp_toppic.setVisibility(View.VISIBLE);
            ll_topic_info.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            FocusBean focusBean = gson.fromJson(json, FocusBean.class);
            // Kept for onPageScrolled, which reads titles from it.
            focusList = focusBean.data.focusList;
            tv_titlepic.setText(focusList.get(0).title);
            if (topPicAdapter == null) {
                topPicAdapter = new TopPicAdapter(focusList, mActivity);
                vp_toppic.setAdapter(topPicAdapter);
            } else {
                topPicAdapter.setResultList(focusList);
                topPicAdapter.notifyDataSetChanged();
            }
            // Only a usable or a 401 response is cached; any other response leaves the old cache
            // in place.
            CacheUtils.putString("focus" + tag, json);
        } else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
            // A cached 401 makes initFocus and initTopInfo hide the pager from the cache instead
            // of requesting again.
            CacheUtils.putString("focus" + tag, json);
            vp_toppic.setVisibility(View.GONE);
            ll_topic_info.setVisibility(View.GONE);
        }

    }

    /**
     * @description :顶部viewpager初始化
     */
    private void initTopInfo() {
        if (vp_toppic == null) {
            return;
        }
        // Reads only the cache; when it is empty no request is made and the pager is hidden.
        String json = CacheUtils.getString("focus" + tag, "0");
        if (!json.equals("0")) {
            fillData(json);          //有缓存时解析、显示缓存
        } else {
            vp_toppic.setVisibility(View.GONE);
            ll_topic_info.setVisibility(View.GONE);
        }
    }

    /**
     * @description :顶部viewpager高度初始化
     */
    private void initVP() {
        if (vp_toppic == null) {
            return;
        }
        int windowswidth = ScreenUtils.getWindowswidth();
        ViewGroup.LayoutParams layoutParams = vp_toppic.getLayoutParams();
        // Example: a 1080 px wide window gives a 540 px high pager.
        layoutParams.height = windowswidth / 2;
        vp_toppic.setLayoutParams(layoutParams);
    }

    /**
     * @description :填充topviewpager数据
     */
    private void initFocus() {
        String json = CacheUtils.getString("focus" + tag, "0");
        // Unlike initTopInfo, an empty cache here leads to a network request.
        if (json.equals("0")) {           //本地无缓存
            setVp();
        } else {                            //本地有缓存
            fillData(json);
        }
    }

    /**
     * Same pattern as RequestNewsRunnable, but for the focus endpoint, with the response going to
     * fillData.
     */
    public class RequestVPRunnable implements Runnable {
        private HashMap<String, String> hashMaps;

        public RequestVPRunnable(HashMap<String, String> hashMaps) {
            this.hashMaps = hashMaps;
        }

        @Override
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

    /**
     * @description :设置顶部viewpager绑定数据源和滚动效果
     */
    private void setVp() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Uses the same classId rule as the news request.
        hashMap.put("classId", tag - CLASSID * 2 + "");
        ThreadUtils.newCachedThreadPool().execute(new RequestVPRunnable(hashMap));
    }

    /**
     * @param refreshView 下拉刷新
     * @description :实现下拉刷新接口的回调方法
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label shows when the pull started, with abbreviated date and time.
        String label = DateUtils.formatDateTime(mActivity,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
        // Offline, the refresh is still ended after a second so the list does not stay in the
        // refreshing state.
        if (!QcttGlobal.isNetworkAvailable(mActivity)) {
            QcttGlobal.showToast(mActivity,
                    getResources().getString(R.string.networkerror));
            new FinishRefresh().execute();
        } else {
            // Resetting PAGE makes setNews replace the list instead of appending; the focus pager
            // is requested again as well.
            PAGE = 0;
            getContentList(false);
            setVp();
        }

    }

    /**
     * @param refreshView 上拉加载
     * @description :实现上拉刷新接口的回调方法
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
        // Offline, PAGE is left unchanged and FinishRefresh ends the loading state.
        if (!QcttGlobal.isNetworkAvailable(mActivity)) {
            QcttGlobal.showToast(mActivity,
                    getResources().getString(R.string.networkerror));
            new FinishRefresh().execute();
        } else {
            // PAGE is raised before the request; a failed request lowers it again.
            PAGE += 1;
            getContentList(false);
        }
    }

    /**
     * @description :回到顶部按钮
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top:
                    // The jump only happens when the shared list has rows.
                    if (!(newsList == null || newsList.isEmpty())) {
                        ((ListView) ptr_headline.getRefreshableView()).setSelection(0);
                        iv_top.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * @description :listView滑动时控制管理
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Checked only when scrolling stops: past position 16, which counts the header
                    // row when there is one, the back-to-top button is shown.
                    if (ptr_headline.getRefreshableView().getLastVisiblePosition() > 16) {
                        iv_top.setVisibility(View.VISIBLE);
                        iv_top.setOnClickListener(onClickListener);
                    } else {
                        iv_top.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * The switch runs after the default dispatch, only the two codes above are acted on, and their
     * msg.obj must be a JSON string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {

                case OTHERFOCUS:
                    setNews((String) msg.obj);
                    break;
                case SETOTHERCONTENT:
                    fillData((String) msg.obj);
                    break;
            }
        }
    };

    /*-------------------------------------ViewPager生命周期----------------------------------------*/

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The modulo wraps positions beyond the list, so with 3 focus items position 7 shows the
        // title of item 1.
        tv_titlepic.setText(focusList.get(position % focusList.size()).title);
    }

    @Override
    public void onPageSelected(int position) {

    }

	/*-------------------------------------Fragment生命周期----------------------------------------*/

    /**
     * @description :是否首次加载
     */
   boolean isFirstLoad = true;
    /**
     * Clearing isFirstLoad lets onMyResume act only after this fragment has resumed once; the page
     * is reported to MobclickAgent under the class's simple name.
     */
    @Override
    public void onResume() {
        super.onResume();
        isFirstLoad = false;
        MobclickAgent.onPageStart(Infomation_IndustryFrangment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(Infomation_IndustryFrangment.class.getSimpleName());
    }

    /**
     * Not a lifecycle callback; it repeats the refresh-time check of initData and, when a refresh
     * is due, asks the list to refresh.
     */
    public void onMyResume() {
        if(!isFirstLoad){
            String dataStr = QcttGlobal.getCurData();
            String lastDataStr = CacheUtils.getString("refreshTime2", dataStr);
            boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
            Log.i(TAG, "onMyResume  flag= " + flag);
            if (flag) {
                ptr_headline.setRefreshing(true);
            }
        }
    }

}
