/*
 * Shows a pull-to-refresh news list for one class id, held in tag, with a banner pager and a row
 * of three link tiles above the items as list headers. On start, initData shows the JSON cached
 * under "newslist"+tag and "focus"+tag when it exists and otherwise fetches it. Each fetch runs on
 * a pooled thread, and its reply is handed through ThreadUtils.post to setNews for the list or to
 * fillData for the banner. PAGE decides whether a list reply replaces or extends the items:
 * pull-down resets it to 0, pull-up raises it, and a failed reply lowers it again. The items live
 * in the static newsList, so every instance shares them, and initData depends on the views that
 * initView and initHeadView look up, so those must run first.
 */
package com.ixtanex.qctt.frangment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.MySubmittion;
import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.ui.adapters.TopPicAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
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
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Infomation_TTKFrangment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {

    private String TAG = getClass().getName();
    private PullToRefreshListView ptr_headline;
    private TopPicAdapter topPicAdapter;
    private InfomationContentAdapter contentAdapter;


    /**
     * Only the key for the last refresh time uses this fixed value; the requests and the list and
     * banner cache keys use tag instead.
     */
    private final int CLASSID = 4;
    private TextView tv_hint_num;

    /**
     * Inflated once in initHeadView, then attached by setNews as a non-selectable footer whenever
     * the list holds items.
     */
    private View footView;
    private EditText et_search;
    /**
     * Each instance keeps its own page counter. A value of 0 (or below 1) means the next
     * response replaces the list; a higher value means it is appended.
     */
    public int PAGE = 0;


    private LinearLayout layout_xuantihui, layout_zuozhe, layout_tougao;
    private TextView tv_xuantihui, tv_zuozhe, tv_tougao;
    private ImageView iv_xuantihui, iv_zuozhe, iv_tougao, iv_top;
    private LinearLayout ll_topic_info;


    //动画效果
    private ImageView animationIV;
    private AnimationDrawable animationDrawable;


    /**
     * The image loader taken from BaseActivity; initView configures it before initHeadView calls
     * initLL, which uses it to load the three tile pictures.
     */
    private ImageLoader instance;

    /**
     * Built by either constructor and shared by the back-to-top button and the three tiles, which
     * it tells apart by view id.
     */
    View.OnClickListener onClickListener;
    /**
     * Class id sent with every request and suffix of the "newslist" and "focus" cache keys; it
     * stays 0 unless the tag constructor sets it or initView reads it back from the arguments.
     */
    private int tag;
    private LinearLayout ll_images;
    private TopPicOtherViewPager vp_toppic;
    private TextView tv_titlepic;
    /**
     * The banner entries from the last successful fillData; onPageScrolled reads it to keep the
     * caption in step with the pager.
     */
    private ArrayList<FocusBean.Data.FocusList> focusList;
    /**
     * Static, so one list is shared by every instance of this fragment; setNews replaces or
     * extends it, and the item click and back-to-top handlers read it.
     */
    public static ArrayList<NewsListBean.Data.NewsList> newsList;
    /**
     * Message codes for mHandler: OTHERFOCUS carries list JSON for setNews, SETOTHERCONTENT
     * carries banner JSON for fillData.
     */
    public static final int OTHERFOCUS = 300;
    public static final int SETOTHERCONTENT = 301;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; msg.obj must be a String for either code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch still runs any callback or handleMessage first, and the switch
            // then routes the JSON by message code.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case OTHERFOCUS:
                    // A list reply arriving here shows the updated-count hint, unlike a reply read
                    // from the cache.
                    setNews((String) msg.obj, true);
                    break;
                case SETOTHERCONTENT:
                    fillData((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The system makes the fragment again through this constructor: initView then reads tag back
     * from the arguments that the tag constructor set.
     */
    public Infomation_TTKFrangment() {
        // Same listener as the tag constructor builds; this one is used when the system recreates
        // the fragment.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every tile opens MySubmittion with a "url" extra; the back-to-top case builds
                // the intent but never starts it.
                Intent intent = new Intent();
                intent.setClass(mActivity, MySubmittion.class);

                switch (v.getId()) {
                    case R.id.iv_top:
                        // The jump is skipped when no items are loaded, so the button stays as it
                        // is on an empty list.
                        if (newsList != null && !newsList.isEmpty()) {
                            ptr_headline.getRefreshableView().setSelection(0);
                            iv_top.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.layout_xuantihui:
                        // Each tile starts from a built-in address and replaces it with the one
                        // stored in the "qctt_url_settings" settings under its own key when that
                        // value is not blank.
                        String ulr = "http://new.news.example/mobile/ttk/index";
                        String tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "topicsURL");
                        if (!StringUtils.isBlank(tempInfo)) {
                            ulr = tempInfo;
                        }
                        intent.putExtra("url", ulr);
                        startActivity(intent);
                        break;

                    case R.id.layout_zuozhe:
                        String ulr1 = "http://new.news.example/mobile/index/TtkAuthor";
                        String tempInfo1 = QcttGlobal.read(mActivity, "qctt_url_settings", "authorURL");
                        if (!StringUtils.isBlank(tempInfo1)) {
                            ulr1 = tempInfo1;
                        }
                        intent.putExtra("url", ulr1);
                        startActivity(intent);
                        break;
                    case R.id.layout_tougao:
                        String ulr2 = "https://m.news.example/index/login";
                        String tempInfo2 = QcttGlobal.read(mActivity, "qctt_url_settings", "submissionURL");
                        if (!StringUtils.isBlank(tempInfo2)) {
                            ulr2 = tempInfo2;
                        }
                        intent.putExtra("url", ulr2);
                        startActivity(intent);
                        break;
                    default:
                        break;

                }
            }
        };
    }

    /**
     * Builds the same click listener as the no-arg constructor and also records tag in the
     * arguments.
     */
    public Infomation_TTKFrangment(int tag) {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, MySubmittion.class);

                switch (v.getId()) {
                    case R.id.iv_top:
                        if (newsList != null && !newsList.isEmpty()) {
                            ptr_headline.getRefreshableView().setSelection(0);
                            iv_top.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.layout_xuantihui:
                        String ulr = "http://new.news.example/mobile/ttk/index";
                        String tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "topicsURL");
                        if (!StringUtils.isBlank(tempInfo)) {
                            ulr = tempInfo;
                        }
                        intent.putExtra("url", ulr);
                        startActivity(intent);
                        break;

                    case R.id.layout_zuozhe:
                        String ulr1 = "http://new.news.example/mobile/index/TtkAuthor";
                        String tempInfo1 = QcttGlobal.read(mActivity, "qctt_url_settings", "authorURL");
                        if (!StringUtils.isBlank(tempInfo1)) {
                            ulr1 = tempInfo1;
                        }
                        intent.putExtra("url", ulr1);
                        startActivity(intent);
                        break;
                    case R.id.layout_tougao:
                        String ulr2 = "https://m.news.example/index/login";
                        String tempInfo2 = QcttGlobal.read(mActivity, "qctt_url_settings", "submissionURL");
                        if (!StringUtils.isBlank(tempInfo2)) {
                            ulr2 = tempInfo2;
                        }
                        intent.putExtra("url", ulr2);
                        startActivity(intent);
                        break;

                }
            }
        };
        // Storing tag in the arguments lets it survive a recreation through the no-arg
        // constructor.
        this.tag = tag;
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        setArguments(args);
    }

    @Override
    public View initView() {
        // tag is read back before any request or cache lookup, which all depend on it.
        if (getArguments() != null) {
            tag = getArguments().getInt("tag");
        }
        View view = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);

        ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
        tv_hint_num = (TextView) view.findViewById(R.id.tv_hint_num);
        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);

        // The shared loader must be set and configured here because initHeadView, called next,
        // loads the tile images through it.
        instance = BaseActivity.instance;
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
        initHeadView();
        return view;
    }

    private void initHeadView() {
        // Builds the header holding the banner pager, its caption and the tile row, and inflates
        // the footer without attaching it.
        View headView = View.inflate(mActivity, R.layout.toppic_infomation_other, null);
        //焦点

        ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
        tv_titlepic = (TextView) headView.findViewById(R.id.tv_titlepic);
        ll_topic_info = (LinearLayout) headView.findViewById(R.id.ll_topic_info);
        vp_toppic = (TopPicOtherViewPager) headView.findViewById(R.id.vp_toppic);
        // The header goes in before setNews sets an adapter, since on older Android versions a
        // header added after setAdapter is not shown.
        ListView listView = ptr_headline.getRefreshableView();
        listView.addHeaderView(headView);
        footView = View.inflate(mActivity, R.layout.view_list_foot, null);
        initLL();
    }

    @Override
    public void initData() {
        // The pager height is fixed before any banner data arrives.
        initVP();
        ptr_headline.setOnRefreshListener(this);
        // BOTH turns on pull-down, which reloads page 0, and pull-up, which loads the next page.
        ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
        vp_toppic.setOnPageChangeListener(this);
        ptr_headline.setOnScrollListener(onScrollListener);
        iv_top.setOnClickListener(onClickListener);

        // A missing stored refresh time defaults to the current one; isUpdataInfoByTime then
        // decides whether a new refresh is due.
        String dataStr = QcttGlobal.getCurData();
        String lastDataStr = CacheUtils.getString("refreshTime" + CLASSID, dataStr);
        boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);

        // With no cached list, the first page is fetched with the loading animation; with a cached
        // list, it is shown at once, and if a refresh is due the banner is taken from its cache
        // and the list is put into its refreshing state.
        String json = CacheUtils.getString("newslist" + tag, "0");
        if (json.equals("0")) {
            getContentList(true);
        } else {
            setNews(json, false);
            if (flag) {
                initTopInfo();
                ptr_headline.setRefreshing(true);
            }
        }

        // The banner is loaded through initFocus, which fetches it when its cache is empty, unless
        // the refresh branch above already showed it through initTopInfo.
        if (json.equals("0")||!flag) {
            initFocus();
        }
    }


    /**
     * 初始化底部三个布局
     */
    private void initLL() {
        // Fills the tile row: labels override the layout text only when the stored value is not
        // blank, while each stored picture address is passed to the loader as read.
        ll_images.setVisibility(View.VISIBLE);
        View subView = View.inflate(mActivity, R.layout.activity_ttk_third_pic, null);
        layout_xuantihui = (LinearLayout) subView.findViewById(R.id.layout_xuantihui);
        layout_zuozhe = (LinearLayout) subView.findViewById(R.id.layout_zuozhe);
        layout_tougao = (LinearLayout) subView.findViewById(R.id.layout_tougao);
        layout_xuantihui.setOnClickListener(onClickListener);
        layout_zuozhe.setOnClickListener(onClickListener);
        layout_tougao.setOnClickListener(onClickListener);

        iv_xuantihui = (ImageView) subView.findViewById(R.id.iv_xuantihui);
        iv_zuozhe = (ImageView) subView.findViewById(R.id.iv_zuozhe);
        iv_tougao = (ImageView) subView.findViewById(R.id.iv_tougao);

        tv_xuantihui = (TextView) subView.findViewById(R.id.tv_xuantihui);
        tv_zuozhe = (TextView) subView.findViewById(R.id.tv_zuozhe);
        tv_tougao = (TextView) subView.findViewById(R.id.tv_tougao);

        String tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "ttk_leftname");
        if (!StringUtils.isBlank(tempInfo)) {
            tv_xuantihui.setText(tempInfo);
        }
        tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "ttk_leftpic");
        instance.displayImage(tempInfo, iv_xuantihui, BaseActivity.imageLoaderOptions.options);

        tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "ttk_middlename");
        if (!StringUtils.isBlank(tempInfo)) {
            tv_zuozhe.setText(tempInfo);
        }
        tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "ttk_middlepic");
        instance.displayImage(tempInfo, iv_zuozhe, BaseActivity.imageLoaderOptions.options);

        tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "ttk_rightname");
        if (!StringUtils.isBlank(tempInfo)) {
            tv_tougao.setText(tempInfo);
        }
        tempInfo = QcttGlobal.read(mActivity, "qctt_url_settings", "ttk_rightpic");
        instance.displayImage(tempInfo, iv_tougao, BaseActivity.imageLoaderOptions.options);
        // -1 is MATCH_PARENT, so the tile row fills ll_images in both directions.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, -1);

        ll_images.addView(subView, p);

    }

    /**
     * 获取数据
     *
     * @param showHintDialog
     */
    private void getContentList(final boolean showHintDialog) {
        // Without a network connection only a toast is shown and nothing is requested, so PAGE is
        // left as the caller set it.
        if (!QcttGlobal.isNetworkAvailable(mActivity)) {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
        } else {
            if (showHintDialog) {
                animationIV.setVisibility(View.VISIBLE);
                animationIV.setImageResource(R.drawable.animation1);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                animationDrawable.start();
            }

            HashMap<String, String> hashMaps = new HashMap<String, String>();
            // The request carries the current tag and PAGE as decimal strings; for example, tag 4
            // on page 2 sends classId "4" and page "2".
            hashMaps.put("classId", new StringBuilder(String.valueOf(tag)).toString());
            hashMaps.put("page", new StringBuilder(String.valueOf(PAGE)).toString());
            // The request runs on a pooled thread, and RequestNewsRunnable passes the reply on to
            // setNews.
            ThreadUtils.newCachedThreadPool().execute(new RequestNewsRunnable(hashMaps));

            // This closes the refresh indicator about one second after the request starts, whether
            // or not the reply has arrived by then.
            new FinishRefresh().execute();
        }
    }

    /**
     * 显示刷新的条数
     *
     * @param sizeInfo
     */
    private void showHintRefreshNum(String sizeInfo) {
        // A blank or non-numeric count leaves size at 0, which keeps the hint hidden.
        int size = 0;
        try {
            size = Integer.valueOf(sizeInfo);
        } catch (Exception e) {

        }
        if (size > 0) {
            tv_hint_num.setVisibility(View.VISIBLE);
            tv_hint_num.setText("已更新" + size + "条新闻");
            // A count of 12, for example, shows the hint with 12 in its text, fades it out over
            // 1.5 seconds, and hides it when the fade ends.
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
     * Applies a list reply. When JsonJudger accepts it against statusCode "400", it is parsed and
     * either replaces the list (PAGE below 1) or is appended to it; otherwise PAGE is stepped back
     * so the same page is asked for again.
     */
    private void setNews(String json, boolean showHintNum) {

        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            Gson gson = new Gson();
            NewsListBean newsListBean = gson.fromJson(json, NewsListBean.class);


            //设置条目点击
            ptr_headline.setOnItemClickListener(onItemClickListener);

            if (newsListBean != null
                    && newsListBean.data != null
                    && newsListBean.data.newsList != null) {

                // First-page replies record the refresh time, replace the shared list and are
                // cached, which makes them the data initData and onMyResume show later.
                if (PAGE < 1) {
                    String dataStr = QcttGlobal.getCurData();
                    CacheUtils.putString("refreshTime" + CLASSID, dataStr);
                    if (newsList == null) {
                        newsList = newsListBean.data.newsList;
                    } else {
                        // An empty first page leaves the previous items on screen instead of
                        // clearing them.
                        if (newsListBean.data.newsList.size() > 0) {
                            newsList.clear();
                            newsList = newsListBean.data.newsList;
                        }
                    }
                    // The first adapter is built from the reply's own list, which is also the
                    // object newsList refers to at that point.
                    if (contentAdapter == null) {
                        contentAdapter = new InfomationContentAdapter(mActivity, newsListBean.data.newsList);
                        ptr_headline.setAdapter(contentAdapter);
                    } else {
                        contentAdapter.isAddHead();
                        contentAdapter.setList(PAGE, newsList);
                        contentAdapter.notifyDataSetChanged();
                    }

                    // Only first-page JSON is cached, so the cache never holds appended pages.
                    CacheUtils.putString("newslist" + tag, json);
                    if (showHintNum) {
                        showHintRefreshNum(newsListBean.data.refiesh);
                    }
                } else {
                    // A later page is appended only once a first page has set up both the list and
                    // the adapter; otherwise it is dropped.
                    if (newsList != null && contentAdapter != null) {
                        contentAdapter.isAddHead();
                        newsList.addAll(newsListBean.data.newsList);
                        contentAdapter.setList(PAGE, newsList);
                        contentAdapter.notifyDataSetChanged();
                    }
                }
            }
            // The footer is removed before it is added again, so repeated replies never stack more
            // than one copy.
            if (newsList != null) {
                if (!newsList.isEmpty()) {
                    ListView listView = ptr_headline.getRefreshableView();
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footView);
                    }
                    listView.addFooterView(footView, null, false);
                }
            }
        } else {
            // A reply matching statusCode "401" still records the refresh time for the first page,
            // so a refresh is not treated as due straight away afterwards.
            boolean codejudger = JsonJudger.JsonJudger(json, "statusCode", "401");
            if (codejudger) {
                if (PAGE < 1) {
                    String dataStr = QcttGlobal.getCurData();
                    CacheUtils.putString("refreshTime" + CLASSID, dataStr);
                }
            }
            // Undoes the increment from onPullUpToRefresh; for example, a failed page 3 sets PAGE
            // back to 2, so the next pull-up asks for page 3 again.
            if (PAGE > 0) {
                PAGE--;
            }
        }

    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // 减去下拉刷新头和焦点图头两个位置
            int realPos = position - 2;
            // Positions that fall on the headers, or beyond the loaded items, are ignored.
            if (realPos >= 0 && newsList != null && newsList.size() > realPos) {
                NewsListBean.Data.NewsList tempInfo = newsList.get(realPos);
                ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
                articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
                articleJumpInfo.jumpType = tempInfo.jumpType;
                articleJumpInfo.commentNums = tempInfo.CommuntCount;
                articleJumpInfo.title = tempInfo.title;
                // Only the first picture, if any, is passed on.
                articleJumpInfo.picUrl = (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) ? tempInfo.picUrlList[0] : null;
                // Only an articleType of "6" sets rewardType; any other value leaves it unset.
                if (!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")) {
                    articleJumpInfo.rewardType = "6";
                }

                JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
            }
        }
    };


    /**
     * Applies a banner reply. When it is accepted against statusCode "400", the pager and caption
     * are shown, the caption takes the first entry's title, and the JSON is cached under
     * "focus"+tag.
     */
    private void fillData(String json) {
        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            vp_toppic.setVisibility(View.VISIBLE);
            ll_topic_info.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            FocusBean focusBean = gson.fromJson(json, FocusBean.class);

            focusList = focusBean.data.focusList;
            // The caption starts with the first entry's title; onPageScrolled keeps it updated as
            // pages move.
            tv_titlepic.setText(focusList.get(0).title);
            if (topPicAdapter == null) {
                topPicAdapter = new TopPicAdapter(focusList, mActivity);
                vp_toppic.setAdapter(topPicAdapter);
            } else {
                topPicAdapter.setResultList(focusList);
                topPicAdapter.notifyDataSetChanged();
            }
            CacheUtils.putString("focus" + tag, json);
        } else {
            // A "401" reply is cached as well, so initFocus and initTopInfo later replay it from
            // the cache and hide the banner again without a new request.
            boolean codejudger = JsonJudger.JsonJudger(json, "statusCode", "401");
            if (codejudger) {
                CacheUtils.putString("focus" + tag, json);
                vp_toppic.setVisibility(View.GONE);
                ll_topic_info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike initFocus, no request is made here when the cache is empty; the banner is simply
     * hidden until a refresh calls setVp.
     */
    private void initTopInfo() {
        String json = CacheUtils.getString("focus" + tag, "0");
        if (!json.equals("0")) {
            fillData(json);
        } else {
            vp_toppic.setVisibility(View.GONE);
            ll_topic_info.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化viewpager高度
     */
    private void initVP() {
        // The pager takes half the window width as its height; for example, a 1080-pixel-wide
        // window gives a 540-pixel banner.
        int windowswidth = ScreenUtils.getWindowswidth();
        android.view.ViewGroup.LayoutParams layoutParams = vp_toppic.getLayoutParams();
        layoutParams.height = windowswidth / 2;
        vp_toppic.setLayoutParams(layoutParams);
    }

    /**
     * 初始化焦点图
     */
    private void initFocus() {
        // The banner is fetched only when nothing is cached; otherwise the cached JSON is applied,
        // including a cached "401" that hides it.
        String json = CacheUtils.getString("focus" + tag, "0");
        if (json.equals("0")) {
            setVp();
        } else {
            fillData(json);
        }
    }

    /**
     * 设置焦点图
     */
    private void setVp() {
        // The banner request sends the class id together with BaseApplication.province as the
        // region.
        HashMap<String, String> hashMaps = new HashMap<String, String>();
        hashMaps.put("classId", new StringBuilder(String.valueOf(tag)).toString());
        hashMaps.put("region", BaseApplication.province);
        ThreadUtils.newCachedThreadPool().execute(new RequestVPRunnable(hashMaps));
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label shows the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");

        if (!QcttGlobal.isNetworkAvailable(mActivity)) {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
            new FinishRefresh().execute();
        } else {
            // Resetting PAGE makes setNews replace the list; the banner is requested again
            // alongside the list.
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

        if (!QcttGlobal.isNetworkAvailable(mActivity)) {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
            new FinishRefresh().execute();
        } else {
            // PAGE is raised before the request and lowered again by setNews if the reply is not
            // accepted.
            PAGE++;
            getContentList(false);
        }

    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        // The modulo keeps the index inside the list; for example, with 3 entries, position 7
        // shows the title of entry 1.
        if (focusList != null) {
            tv_titlepic.setText(focusList.get(position % focusList.size()).title);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // From here on onMyResume does its work, so it does nothing until onResume has run at
        // least once.
        isFirstLoad = false;
        MobclickAgent.onPageStart("Infomation_TTKFrangment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Infomation_TTKFrangment");
    }

    /**
     * Fetches the banner JSON on a pooled thread and hands it to ThreadUtils.post, which runs
     * fillData, rather than touching the views from the pool thread.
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
     * Waits about one second in the background and then closes the pull-to-refresh indicator.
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

    /**
     * Fetches one page of the list, then through ThreadUtils.post stops and hides the loading
     * animation and passes the reply to setNews with the count hint enabled.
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
                    // The animation is stopped and hidden before the reply is applied, whether or
                    // not getContentList started it for this request.
                    animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                    animationDrawable.stop();
                    animationIV.setVisibility(View.GONE);
                    setNews(json, true);
                }
            });
        }
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView arg0, int scrollState) {

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Positions include the header rows; for example, a last visible position of
                    // 20 shows the back-to-top button, while 16 or less hides it.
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
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }

    };

    /**
     * Stays true until the first onResume, which keeps onMyResume from acting before the fragment
     * has been resumed once.
     */
    boolean isFirstLoad = true;

    /**
     * On every return after the first resume, a refresh is started if due, and, while only the
     * first page is loaded, the cached first page is shown again.
     */
    public void onMyResume() {
        // The due-refresh check matches the one in initData, and a missing stored time again
        // defaults to the current one.
        if (!isFirstLoad) {
            String dataStr = QcttGlobal.getCurData();
            String lastDataStr = CacheUtils.getString("refreshTime" + CLASSID, dataStr);
            boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
            Log.i(TAG, "onMyResume  flag= " + flag);
            if (flag) {
                ptr_headline.setRefreshing(true);
            }
            // This reloads the cached first page through setNews, only while no later page is
            // shown, so the cached items are never appended to the list.
            String json = CacheUtils.getString("newslist" + tag, "0");
            if (!json.equals("0") && PAGE < 1) {
                setNews(json, false);
            }
        }
    }

}
