/*
 * Builds the news home screen: a strip of column tabs above a paged view with one child fragment
 * per column, plus an optional holiday effect and a reward hint. The column list comes from the
 * JSON cached under "main_top_select_column" when present, otherwise from a background POST to the
 * top-column endpoint. Results reach the handler thread through mHandler, whose TOP_COLUMN case
 * runs initShowView to create the fragments and adapter and then initTabColumn to build the tabs.
 * Tab clicks move the pager, and page changes call selectTab, so columnSelectIndex and prePoint
 * follow the visible column. The hosting activity calls onMyResumeOrPause to resume or pause the
 * visible child and the firework effect.
 */
package com.ixtanex.qctt.frangment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.ui.activity.MainActivity;
import com.ixtanex.qctt.ui.activity.MainMoreInfoActivity;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.TopColumnBean;
import com.ixtanex.qctt.factory.FragmentFactory;
import com.ixtanex.qctt.firework.FireWorkView;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.ui.view.ColumnHorizontalScrollView;
import com.ixtanex.qctt.ui.view.FlowerView;
import com.ixtanex.qctt.ui.view.LazyViewPager;
import com.ixtanex.qctt.ui.view.SnowView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明:资讯主页的fragment
 */
public class InfomationFrangment extends BaseFragment implements View.OnClickListener, LazyViewPager.OnPageChangeListener {

    private final String TAG = getClass().getName();
    private RelativeLayout rl_column;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LazyViewPager vp_infomaition_main;
    private LinearLayout infomation_title;
    private ImageView infomation_title_bg;
    private ImageView infomation_title_search;

    private ImageLoader instance;//支持图片浅缓存、磁盘缓存的图片加载类
    /**
     * Screen width in pixels, set in initTabColumn; selectTab uses it to centre the chosen tab.
     */
    private int mScreenWidth = 0;
    private int mItemWidth = 0;

    public ImageView shade_left,shade_right;
    private infomationVpAdapter vpAdapter;
    /**
     * Message codes handled by mHandler; TOP_COLUMN and NET_ERROR are sent from the column-loading
     * path.
     */
    public static final int INFOMATION= 100;
    public static final int TOP_COLUMN = 102;
    public static final int NET_ERROR = 103;
    /**
     * Column list whose order defines the page index, the tab index and the index into
     * myfragmentList; the adapter's getCount returns its size.
     */
    private List<TopColumnBean.TopColumnData> infoList;
    /**
     * Built in initShowView with exactly one fragment per entry of infoList, so the two lists
     * share indexes.
     */
    private List<BaseFragment> myfragmentList;
    public static Boolean ISREFRESH=true;
    private ImageView ivNeterror;

    private FlowerView mFlowerView;
    private Timer myTimer;
    private TimerTask mTask;
    private ImageView iv_snow;

    /**
     * Read from the "isShowFlower" cache entry in initView, and set to false in memory and in the
     * cache 20 seconds after the firework starts.
     */
    private boolean isShowFlower;
    private FireWorkView fireWorkView;

    public boolean shown = true;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so messages sent from the network worker thread are handled there, where views may
     * be touched.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case INFOMATION:
                    vp_infomaition_main.setAdapter(vpAdapter);
                    vp_infomaition_main.setCurrentItem(columnSelectIndex);
                    break;
                // Reached both for freshly loaded and for cached columns; the views are always
                // built from the infoList field, not from msg.obj.
                case TOP_COLUMN:
                    ivNeterror.setVisibility(View.GONE);
                    initShowView();
                    break;
                // Shows the retry image; its click listener in initView calls setTopColumnInfo
                // again.
                case NET_ERROR:
                    ivNeterror.setVisibility(View.VISIBLE);
                    break;
            }
            super.dispatchMessage(msg);
        }
    };


    /**
     * Inflates the layout, binds the views, loads the score animation and configures the shared
     * image loader. It then decides whether to show a holiday effect, sends a reward report for a
     * logged-in user, creates the Gson used by setTopColumns and wires the retry image.
     */
    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.infomation_fragment, null);

        RelativeLayout layout_infomaition_main = (RelativeLayout) view.findViewById(R.id.layout_infomaition_main);

        iv_snow = (ImageView) view.findViewById(R.id.iv_snow);
        infomation_title_bg = (ImageView) view.findViewById(R.id.infomation_title_bg);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView)view. findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
        vp_infomaition_main = (LazyViewPager) view.findViewById(R.id.vp_infomaition_main);
        infomation_title = (LinearLayout) view.findViewById(R.id.infomation_title);
        infomation_title_search = (ImageView) view.findViewById(R.id.infomation_title_search);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        rl_column = (RelativeLayout) view.findViewById(R.id.layout_column);
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.score_anim);
        instance = BaseActivity.instance;
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
        // Defaults to false, so the effect shows only after the flag has been stored as true.
        isShowFlower = CacheUtils.getBoolean("isShowFlower", false);
        // Every condition must hold: the cached flag, the net theme switch, and a theme object
        // with a non-null show_style.
        if (isShowFlower && QcttGlobal.isNetColor && QcttGlobal.holidayThemeInfo != null && QcttGlobal.holidayThemeInfo.show_style != null) {

            // Style "1" uses the firework view added to the root layout; every other style uses
            // the falling-image FlowerView set up by setSnowView.
            if (QcttGlobal.holidayThemeInfo.show_style.equals("1")) {
				fireWorkView = new FireWorkView(mActivity, "", 0);
				layout_infomaition_main.addView(fireWorkView);
                // After 20 000 ms the firework is stopped and the flag is cleared in memory and in
                // the cache, so a restart on resume is skipped from then on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowFlower = false;
                        CacheUtils.putBoolean("isShowFlower", false);
						if (fireWorkView!=null&&fireWorkView.isRunning()){
							fireWorkView.setRunning(false);
						}
                    }
                }, 1000 * 20);
            } else {
                mFlowerView = (FlowerView) view.findViewById(R.id.flowerview);
                setSnowView();
            }
        }

        tv_score_hint = (TextView) view.findViewById(R.id.tv_score_hint);
        //已登录用户上报奖励
        if (!BaseApplication.userID.equals("0")){
            // Per setReward's parameter notes: task type "1", 10 points, add gold coins "1", 5
            // gold.
            setReward("1", "10", "1", "5");
        }
        gson = new Gson();
        //无网络的图片
        ivNeterror = (ImageView) view.findViewById(R.id.iv_neterror);
        ivNeterror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setTopColumnInfo();
            }
        });
        return view;
    }

    /**
     * Passes the screen width, height and density to the flower view, gives it the falling bitmap,
     * then starts a timer whose ticks post messages to flowermHandler so that each redraw runs on
     * the handler's thread instead of the timer thread.
     */
    private void showMyFlower(Bitmap bitmap) {
        int w_screen = mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int h_screen = mActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        DisplayMetrics dis = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dis);
        float de = dis.density;
        mFlowerView.setWH(w_screen, h_screen, de);
        mFlowerView.loadFlower(bitmap);
        mFlowerView.addRect();
        myTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {

                Message msg = new Message();
                flowermHandler.sendMessage(msg);
            }
        };
        // First tick after 3000 ms, then one every 10 ms, about 100 redraw requests per second
        // until onDestroy cancels the timer.
        myTimer.schedule(mTask, 3000, 10);

    }

    /**
     * Each message asks the flower view to redraw; onDestroy removes pending messages so none is
     * handled after the fragment is gone.
     */
    private Handler flowermHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            mFlowerView.inva();
        }
    };
    private SnowView snow = null;
    /**
     * Index of the column to show; set from MainActivity in initData, by setSelcetColumn, and by
     * selectTab on each page change.
     */
    private int columnSelectIndex = 0;


    /**
     * Shows iv_snow and loads the holiday image into it. Once loading completes, a one-shot
     * pre-draw listener waits until the view is ready to draw, captures its drawing cache, scales
     * it to 50 x 50 as the falling shape, starts the flower view and hides iv_snow.
     */
    private void setSnowView() {
        iv_snow.setVisibility(View.VISIBLE);
        instance.displayImage(QcttGlobal.holidayThemeInfo.show_image, iv_snow, BaseActivity.imageLoaderOptions.options_bg, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iv_snow.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // 取已绘制的图片缩放后作为飘落的图案
                                iv_snow.getViewTreeObserver().removeOnPreDrawListener(this);
                                iv_snow.buildDrawingCache();
                                Bitmap bitmapsnows = iv_snow.getDrawingCache();
                                Bitmap tmp = resizeImage(bitmapsnows, 50, 50);
                                showMyFlower(tmp);
                                mFlowerView.setVisibility(View.VISIBLE);
                                iv_snow.setVisibility(View.GONE);

                                // Returning true lets the current frame draw.
                                return true;
                            }
                        });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Scales each axis on its own, so aspect ratio is not kept; for a 200 x 100 bitmap and w = h =
     * 50, scaleWidth = 0.25 and scaleHeight = 0.5, giving 50 x 50. The final true turns on bitmap
     * filtering.
     */
    public Bitmap resizeImage(Bitmap mBitmap, int w, int h) {
        Bitmap BitmapOrg = mBitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
    }

    /**
     * Adds one random snowflake and schedules a redraw in 1000 ms through mRedrawHandler.
     */
    public void updateSnow() {
        snow.addRandomSnow();
        mRedrawHandler.sleep(1000);
    }

    /**
     * Each handled message invalidates the snow view and schedules the next one 100 ms later, so
     * once started the redraws repeat every 100 ms.
     */
    class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            snow.invalidate();// 更新画面
            this.sleep(100);
        }

        public void sleep(long delayMillis) {
            // Dropping any pending message 0 before sending keeps at most one redraw queued.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    };

    private RefreshHandler mRedrawHandler = new RefreshHandler();

    /**
     * Reads the column MainActivity wants shown, then loads the column list; this relies on the
     * host activity being a MainActivity.
     */
    @Override
    public void initData(FragmentManager fragmentManager) {
        super.initData(fragmentManager);


        //获取tab信息
        MainActivity mainActivity = (MainActivity) getActivity();
        columnSelectIndex = mainActivity.getInforationCurShowPos();
        setTopColumnInfo();


    }






    /**
     * Needs infoList to be set. It creates one child fragment per column from its type, position
     * and term_id, attaches the adapter and page listener, registers the title click listeners,
     * then builds the tab strip.
     */
    private void initShowView() {


        myfragmentList = new ArrayList<BaseFragment>();
        for (int i = 0; i < infoList.size(); i++) {
            myfragmentList.add(FragmentFactory.createCommonFragment(infoList.get(i).type, i, infoList.get(i).term_id));
        }

        vpAdapter = new infomationVpAdapter(this);
        vp_infomaition_main.setAdapter(vpAdapter);
        // Page changes reach onPageSelected, which keeps the tabs in step with the pager.
        vp_infomaition_main.setOnPageChangeListener(this);

        //两个点击事件
        infomation_title_search.setOnClickListener(this);
        infomation_title.setOnClickListener(this);

        initTabColumn();
    }






    /**
     * "0" is the default returned when nothing is cached, and only then is the network queried. A
     * cached JSON list is parsed straight into infoList and a TOP_COLUMN message is sent, with no
     * network request here.
     */
    private void setTopColumnInfo() {

        String topSelCoulumns = CacheUtils.getString("main_top_select_column", "0");
        if (topSelCoulumns.equals("0")) {
            getTopColunmInfo(true);
        } else {
            Type tp = new TypeToken<List<TopColumnBean.TopColumnData>>() {
            }.getType();
            infoList = (List) JsonUtils.Gson2Object(topSelCoulumns, tp);
            setSelTopCoulumns(true);
        }


    }

    /**
     * Runs on the network worker thread. When JsonJudger accepts the response with the "400"
     * argument, data becomes infoList and, if not null, is cached as JSON. Otherwise the cache
     * decides between NET_ERROR, when nothing is cached, and a TOP_COLUMN message, when isReresh
     * is true.
     */
    private void setTopColumns(final String response,final boolean isReresh) {

        boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");

        Message msg = new Message();
        msg.what = TOP_COLUMN;
        if (judger) {
            // infoList is assigned on this worker thread and read later by the handler when it
            // builds the views.
            TopColumnBean topColumnBean = gson.fromJson(response, TopColumnBean.class);
            //获取TOP栏目信息
            infoList = topColumnBean.data;
            if (infoList != null) {
                String selInfo = JsonUtils.Object2Json(infoList);
                // The TOP_COLUMN message is sent before the cache write, but the handler reads
                // infoList itself, which is already assigned.
                setSelTopCoulumns(isReresh);
                CacheUtils.putString("main_top_select_column", selInfo);
            }
        } else {
            String column = CacheUtils.getString("main_top_select_column", "0");
            if (column.equals("0")) {
                msg.what = NET_ERROR;
                msg.obj = response;
                mHandler.sendMessage(msg);
            } else {
                if(isReresh){
                    msg.obj = column;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }


    /**
     * Sends TOP_COLUMN only when isReresh is true; with false the data changes but the views are
     * not rebuilt.
     */
    private void setSelTopCoulumns(boolean isReresh){
        //更新头条界面
        Message msg = new Message();
        msg.what = TOP_COLUMN;
        if(isReresh){
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Created in initView, so initView must have run before a network response is parsed.
     */
    private Gson gson;

    /**
     * Index of the last selected page, updated in onPageSelected and used by onMyResumeOrPause; it
     * starts at 0.
     */
    private int prePoint ;//前一个索引的位置
    /**
     * Posts an empty parameter map to the top-column endpoint on a pooled thread and passes the
     * raw response to setTopColumns on that same thread.
     */
    private void getTopColunmInfo(final boolean isReresh) {
        //采用ThreadUtils
        final HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {

            @Override
            public void run() {

                String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Column/getTopColumn",upParamsMap3);
                setTopColumns(json,isReresh);
            }
        });
    }



    /**
     * Themes the title bar, clears and rebuilds one tab per column, selects the first tab and
     * page, and when MainActivity asks for a column change, jumps to columnSelectIndex after a
     * delay. Each tab item is expected to hold its title at child 0 and its underline at child 1.
     */
    private void initTabColumn() {

        if (QcttGlobal.isNetColor) {
            instance.displayImage(QcttGlobal.holidayThemeInfo.navigation_image, infomation_title_bg, BaseActivity.imageLoaderOptions.options_bg);
			infomation_title_search.setImageResource(R.drawable.fenleisousuo_white);
        } else {
            infomation_title_bg.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_bg));
			infomation_title_search.setImageResource(R.drawable.fenleisousuo);
        }
        mScreenWidth = DeviceUtil.getScreenWidth(mActivity);
        // A quarter of the screen width; with 1080 px this gives 270.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度
        // Clearing first keeps a rebuild from adding a second set of tabs.
        mRadioGroup_content.removeAllViews();
        int count = infoList.size();
        mColumnHorizontalScrollView.setParam(mActivity, mScreenWidth, mRadioGroup_content, shade_left, shade_right, infomation_title_search, rl_column);
        for (int i = 0; i < count; i++) {
            View view = View.inflate(mActivity, R.layout.item_navigation_tab, null);
            TextView tv_each_title = (TextView) view.findViewById(R.id.tv_each_title);
            View view_split = view.findViewById(R.id.view_split);
            tv_each_title.setText(infoList.get(i).name);
            if (QcttGlobal.isNetColor) {
                tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_title_color_valid);
            } else {
                tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.black));
            }
            view_split.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //遍历状态
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        RelativeLayout localView = (RelativeLayout) mRadioGroup_content.getChildAt(i);
                        TextView tv_each_title = (TextView) localView.getChildAt(0);
                        View view_split = localView.getChildAt(1);
                        // Views are compared by identity, so the clicked item is found without a
                        // stored index.
                        if (localView != v) {
                            if (QcttGlobal.isNetColor) {
                                tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_title_color_valid);
                            } else {
                                tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.black));
                            }
                            // INVISIBLE rather than GONE keeps the underline's space, so tab
                            // heights do not change on selection.
                            view_split.setVisibility(View.INVISIBLE);
                        } else {
                            if (QcttGlobal.isNetColor) {
                                tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_select_color_valid);
                                view_split.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_select_color_valid);
                            } else {
                                tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.green));
                                view_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
                            }
                            view_split.setVisibility(View.VISIBLE);
                            vp_infomaition_main.setCurrentItem(i);
                        }
                    }
                }
            });
            // Inserting at i keeps each tab's child index equal to its column and page index.
            mRadioGroup_content.addView(view, i);
        }

        vp_infomaition_main.setCurrentItem(0);
        setSelectColumnColor(0);

        //需要切换栏目时，延时跳到相应的栏目
        MainActivity mainActivity  = (MainActivity) getActivity();
        // The jump waits 2000 ms and is skipped when the target is 0 or already shown; any
        // exception is printed and ignored.
        if(mainActivity.getChangeColumn()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(columnSelectIndex != 0){
                            if(vp_infomaition_main.getCurrentItem() != columnSelectIndex){
                                vp_infomaition_main.setCurrentItem(columnSelectIndex);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }

    //外部Activity设置要显示的第几个
    public void setSelcetColumn(int pos){
        // The index is stored even before the pager exists; the null check covers calls made
        // before initView has run, and the stored value is used by the delayed jump in
        // initTabColumn.
        this.columnSelectIndex = pos;
        if(vp_infomaition_main != null){
            vp_infomaition_main.setCurrentItem(columnSelectIndex);
        }
    }

    /**
     * 获取当前选中的编码
     */
    public int getSelCoulumn(){
        return columnSelectIndex;
    }

    /**
     * 栏目头条选中时执行
     * @param tab_postion
     */
    private void selectTab(int tab_postion) {
        // Records the index, scrolls the strip so the chosen tab's centre meets the screen centre,
        // then recolours the tabs. For left = 500, width = 200 and a 1080 px screen, x2 = 500 +
        // 100 - 540 = 60.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            int x2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(x2, 0);
        }
        //判断是否选中
        setSelectColumnColor(tab_postion);
    }

    /**
     * 栏目头条选中时执行
     * @param pos
     */
    private void setSelectColumnColor(int pos){

        // The tab at pos gets the selected colour and a visible underline, every other tab the
        // normal colour and an invisible underline; a pos outside the range leaves every tab
        // unselected.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            RelativeLayout checkView = (RelativeLayout) mRadioGroup_content.getChildAt(j);
            TextView tv_each_title = (TextView) checkView.getChildAt(0);
            View view_split = checkView.getChildAt(1);
            boolean ischeck = false;
            if (j == pos) {
                ischeck = true;
            }
            if (ischeck) {
                if (QcttGlobal.isNetColor) {
                    tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_select_color_valid);
                    view_split.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_select_color_valid);
                } else {
                    tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.green));
                    view_split.setBackgroundColor(mActivity.getResources().getColor(R.color.green));
                }
                view_split.setVisibility(View.VISIBLE);
            } else {
                view_split.setVisibility(View.INVISIBLE);
                if (QcttGlobal.isNetColor) {
                    tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_title_color_valid);
                } else {
                    tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.black));
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search icon has a case here; it opens MainMoreInfoActivity.
        switch (v.getId()) {
            //选择搜索信息
            case R.id.infomation_title_search:
                Intent intent = new Intent(mActivity, MainMoreInfoActivity.class);
                // Started through the activity with request code 201, so the result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 201);
                break;
        }
    }


    /**
     * Pager adapter whose pages come from myfragmentList and are managed by this fragment's child
     * FragmentManager. getCount uses infoList, so both lists must stay the same length.
     */
    private class infomationVpAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        public infomationVpAdapter(Fragment fm) {
            super(fm.getChildFragmentManager());

            this.fragmentManager=fm.getChildFragmentManager();
        }

        @Override
        public Fragment getItem(int arg0) {
            return myfragmentList.get(arg0);
        }


        @Override
        public int getCount() {
            return infoList.size();
        }

        /**
         * Removes every old fragment in one transaction and runs it at once, so the manager drops
         * them before the new list is installed and the pager is told to refresh.
         */
        public void setFragments(List<BaseFragment> fragments){
            if (myfragmentList!=null){
                FragmentTransaction ft=fragmentManager.beginTransaction();
                for (Fragment f:myfragmentList){
                    ft.remove(f);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
            myfragmentList=fragments;
            notifyDataSetChanged();
        }

        /**
         * Only a headline page (type 0) is paused when it leaves the pager. super is not called,
         * so the adapter's own detach step does not run here. A type that is not a number makes
         * Integer.valueOf throw.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            String type=infoList.get(position).type;
            int typeNum = Integer.valueOf(type);
            switch (typeNum) {
                //资讯头条模块
                case 0:
                    Infomation_HeadLineFrangment infomationFrangment = (Infomation_HeadLineFrangment) myfragmentList.get(position);
                    //当头条模块不显示时，其资讯切换不会了
                    infomationFrangment.onMyPause();
                    break;
            }
        }

        /**
         * Resumes the page's fragment by its type (0 headline, 1 common list, 2 TTK) before the
         * base class adds or reattaches it; other type values get no resume call.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Log.i(TAG, "mainActivity instantiateItem +  + +" + position);
            String type = infoList.get(position).type;
            int typeNum = Integer.valueOf(type);
            switch (typeNum) {
                //资讯头条模块
                case 0:
                    Infomation_HeadLineFrangment infomationFrangment = (Infomation_HeadLineFrangment) myfragmentList.get(position);
                    infomationFrangment.onMyResume();
                    break;
                //普通列表模块
                case 1:
                    InfomationCommonFrangment infomationCommonFrangment = (InfomationCommonFrangment) myfragmentList.get(position);
                    infomationCommonFrangment.onMyResume();
                    break;
                //TTK模块
                case 2:
                    Infomation_TTKFrangment infomation_TTKFrangment = (Infomation_TTKFrangment) myfragmentList.get(position);
                    infomation_TTKFrangment.onMyResume();
                    break;
            }

            return super.instantiateItem(container, position);
        }

    }

    /**
     * After the normal detach, reflection sets Fragment's private mChildFragmentManager field to
     * null; a missing field or refused access is rethrown as RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected  ********position= " + position);
        // prePoint must track the visible page because onMyResumeOrPause acts on it.
        prePoint = position;
        //选择tab
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    //自己资讯fragment显示时
    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause, so the page is tracked only while this fragment is
        // resumed.
        MobclickAgent.onPageStart("InfomationFrangment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("InfomationFrangment");//统计页面
    }

    /**
     * Forwards visibility to the fragment at prePoint: a headline fragment is resumed or paused,
     * while common and TTK fragments are only resumed. The firework restarts on resume only while
     * isShowFlower is still true, and any resume or pause leaves it stopped when pausing.
     */
    public void onMyResumeOrPause(boolean isResume) {


        if (infoList != null) {
            String type = infoList.get(prePoint).type;
            int typeNum = Integer.valueOf(type);
            if (myfragmentList != null && myfragmentList.size() > 0) {

                switch (typeNum) {
                    //资讯头条模块
                    case 0:
                        Infomation_HeadLineFrangment fregment = (Infomation_HeadLineFrangment) myfragmentList.get(prePoint);
                        //当头条模块不显示时，其资讯切换不会了

                        if (isResume) {
                            fregment.onMyResume();
                        } else {
                            fregment.onMyPause();
                        }

                        break;
                    //普通列表模块
                    case 1:

                        InfomationCommonFrangment commonFregment = (InfomationCommonFrangment) myfragmentList.get(prePoint);
                        if (isResume) {
                            commonFregment.onMyResume();
                        }

                        break;
                    //TTK模块
                    case 2:
                        Infomation_TTKFrangment ttkFregment = (Infomation_TTKFrangment) myfragmentList.get(prePoint);
                        if (isResume) {
                            ttkFregment.onMyResume();
                        }

                        break;
                }
            }
        }
        if (isResume) {
        	if(fireWorkView!=null&&!fireWorkView.isRunning()&&isShowFlower){
				fireWorkView.setRunning(true);
				fireWorkView.startFlower();
			}
        } else {
			if (fireWorkView!=null&&fireWorkView.isRunning()){
				fireWorkView.setRunning(false);
			}
        }

    }

    //判断MainFrangment是否显示
    public boolean isParentShown() {
        boolean flag = false;
        int pos = -1;
        MainActivity mainActivity = (MainActivity) getActivity();
        pos = mainActivity.getMainCurShowPos();
        if (pos == 0) {

            flag = true;
        }
        return flag;
    }

    private TextView tv_score_hint;
    private Animation animation;

    /*
    *奖励信息上报
    参数：
    type：任务标识
    score : 积分数
    isAddGoldCoin : 是否添加金币
    goldScore : 金币数
*/
    private void setReward(String type, String score, String isAddGoldCoin, String goldScore) {

        //采用ThreadUtils
        final HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("userId", BaseApplication.userID);
        upParamsMap.put("type", type);
        upParamsMap.put("score", score);
        upParamsMap.put("isAddGoldCoin", isAddGoldCoin);
        upParamsMap.put("goldScore", goldScore);


        ThreadUtils.newCachedThreadPool().execute(new Runnable() {

            @Override
            public void run() {

                final String info = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Integralmall/setReward",upParamsMap);

                ThreadUtils.post(new Runnable() {

                    @Override
                    public void run() {
                        boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode","200");
                        if(jsonJudger){
                            GoldScoreBean goldScoreBean = JsonUtils.parser(info, GoldScoreBean.class);
                            //请求金币奖励
                            if(!StringUtils.isBlank(goldScoreBean.gold)){
                                try{
                                    int parseInt = Integer.valueOf(goldScoreBean.gold);
                                    if(parseInt > 0){
                                        String hintInfo = "+"+goldScoreBean.gold;
                                        showScoreHint(hintInfo);
                                    }
                                }catch (Exception e){

                                }
                            }
                        }
                    }
                });
            }
        });


    }

    /**
     * Shows the text, plays the score animation and hides the hint again after 500 ms; the null
     * check guards the delayed hide.
     */
    private void showScoreHint(String info) {
        tv_score_hint.setText(info);
        tv_score_hint.setVisibility(View.VISIBLE);
        tv_score_hint.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv_score_hint != null) {
                    tv_score_hint.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * The timer is cancelled before its pending messages are removed, so no new redraw messages
     * arrive afterwards; a running firework is stopped as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myTimer != null) {
            myTimer.cancel();
        }
        flowermHandler.removeCallbacksAndMessages(null);
		if (fireWorkView!=null&&fireWorkView.isRunning()){
			fireWorkView.setRunning(false);
		}

    }
}
