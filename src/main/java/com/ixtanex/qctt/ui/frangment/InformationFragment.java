/*
 * Runs the news tab screen: a horizontal strip of column tabs above a LazyViewPager that holds one
 * child fragment per column. The column list (infoList) is read first from the JSON cached under
 * "main_top_select_column" and then fetched by a POST to /Users/getUserChannelInfo. setTopColumns
 * parses the reply, decides whether to rebuild, caches the list again and calls initShowView,
 * which rebuilds the fragment list, titles, adapter and tab views. A tab tap moves the pager, and
 * the pager's page listener scrolls and restyles the strip, so the two stay in step. With a
 * holiday theme and the cached isShowFlower flag, it also plays fireworks or a falling-flower
 * animation, and for logged-in users it posts a reward request and flashes the gold gained.
 */
package com.ixtanex.qctt.ui.frangment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.factory.FragmentFactory;
import com.ixtanex.qctt.firework.FireWorkView;
import com.ixtanex.qctt.model.GoldScoreBean;
import com.ixtanex.qctt.model.TopColumnBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeModelHttpHandler;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.activity.MainActivity;
import com.ixtanex.qctt.ui.activity.MainAddActivity;
import com.ixtanex.qctt.ui.adapters.InformationFragmentAdapter;
import com.ixtanex.qctt.ui.view.ColumnHorizontalScrollView;
import com.ixtanex.qctt.ui.view.FlowerView;
import com.ixtanex.qctt.ui.view.LazyViewPager;
import com.ixtanex.qctt.ui.view.SnowView;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DeviceUtil;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
 * The title bar and the add icon both use this class as their click listener; mActivity, used
 * throughout, is inherited from BaseFragment.
 */
public class InformationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The runtime class name serves as the log tag and as the page name reported to MobclickAgent
     * in onResume and onPause.
     */
    private final String TAG = getClass().getName();
    private RelativeLayout infomation_title;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;//栏目的容器
    public ImageView shade_left;
    public ImageView shade_right;
    private RelativeLayout rl_column;
    private LazyViewPager vp_informaition_main;
    private ImageView infomation_title_search;
    private ImageView infomation_title_bg;
    private ImageView ivNetError;

    // 屏幕宽度
    private int mScreenWidth = 0;
    // Item宽度
    private int mItemWidth = 0;
    //存放frangment
    private List<BaseFragment> myFragmentList = new ArrayList<BaseFragment>();
    private List<CharSequence> mTitleList = new ArrayList<CharSequence>();//标题
    /**
     * Created once by initShowView; later rebuilds only swap new lists into it and call
     * notifyDataSetChanged.
     */
    private InformationFragmentAdapter vpAdapter;

    private SnowView snow = null;
    /**
     * Overwritten in initData with MainActivity's stored position and in selectTab on every page
     * change, so it follows the page last selected.
     */
    private int columnSelectIndex = 0;// 当前选中的栏目
    /**
     * Set only by the constructors and setSelectColumn when given a position of 0 or more;
     * setTopColumnInfo reads a value of 0 as a plain first load and then also refreshes from the
     * server.
     */
    private int changePos = 0;
    /**
     * After initShowView, entry i matches tab view i in mRadioGroup_content, pager page i and
     * myFragmentList entry i. It stays null until the cache or the server supplies a list.
     */
    private List<TopColumnBean.TopColumnData> infoList;
    private Gson gson;
    /**
     * Cleared right after its first use in setTopColumnInfo, so a later retry takes the normal
     * cached path.
     */
    private boolean isAfterLogin;//设计登录后，传递参数判断是否登录后，加载栏目信息。

    //节日皮肤
    private FlowerView mFlowerView;
    /**
     * Holds the theme image only long enough to capture it as a bitmap for the flower view, then
     * is hidden.
     */
    private ImageView iv_snow;
    /**
     * Created in showMyFlower and cancelled in onDestroy.
     */
    private Timer myTimer;
    private TimerTask mTask;
    /**
     * The Timer calls back on its own thread. Posting through this Handler, built on the
     * fragment's thread, moves each redraw onto that thread. dispatchMessage is overridden, so
     * every message, whatever its what value, redraws the flower view.
     */
    private Handler flowermHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            mFlowerView.inva();
        }
    };

    /**
     * Loaded from the cache in initView. The firework branch clears it 20 seconds after starting,
     * and onMyResumeOrPause restarts fireworks only while it is still true.
     */
    private boolean isShowFlower;
    private RefreshHandler mRedrawHandler = new RefreshHandler();
    private FireWorkView fireWorkView;

    //记录上一次点击的位置
    private int prePoint;//上一个点击Tab位置

    /**
     * With this constructor the selected column comes only from initData or setSelectColumn.
     */
    public InformationFragment() {
    }

    /**
     * A negative selPos leaves both indices at 0. Any other value sets both, and a nonzero
     * changePos makes setTopColumnInfo show cached columns without a server refresh.
     */
    public InformationFragment(int selPos) {
        if (selPos > -1) {
            columnSelectIndex = selPos;
            changePos = selPos;
        }
    }

    /**
     * When isAfterLogin is true and a cached list exists, setTopColumnInfo fetches from the server
     * instead of drawing the cached tabs first.
     */
    public InformationFragment(int selPos, boolean isAfterLogin) {
        if (selPos > -1) {
            columnSelectIndex = selPos;
            changePos = selPos;
        }
        this.isAfterLogin = isAfterLogin;
    }

    private TextView tv_score_hint;
    private Animation animation;

    /**
     * Binds the views, picks the holiday effect and wires the retry image. gson is created here
     * because setTopColumns parses responses with it.
     */
    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.information_fragment, null);
        RelativeLayout layout_infomaition_main = (RelativeLayout) view.findViewById(R.id.layout_infomaition_main);
        iv_snow = (ImageView) view.findViewById(R.id.iv_snow);
        infomation_title_bg = (ImageView) view.findViewById(R.id.infomation_title_bg);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        rl_column = (RelativeLayout) view.findViewById(R.id.layout_column);
        vp_informaition_main = (LazyViewPager) view.findViewById(R.id.vp_informaition_main);
        infomation_title = (RelativeLayout) view.findViewById(R.id.infomation_title);
        infomation_title_search = (ImageView) view.findViewById(R.id.infomation_title_search);

        // Loaded once and replayed by every score hint.
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.score_anim);

        // The effect needs the cached flag, the theme switch, theme info and a show_style. A
        // show_style of "1" gives fireworks; any other value gives flowers or snow.
        isShowFlower = CacheUtils.getBoolean("isShowFlower", false);
        if (isShowFlower && QcttGlobal.isNetColor && QcttGlobal.holidayThemeInfo != null && QcttGlobal.holidayThemeInfo.show_style != null) {
            if (QcttGlobal.holidayThemeInfo.show_style.equals("1")) {//礼花
                fireWorkView = new FireWorkView(mActivity, "", 0);
                layout_infomaition_main.addView(fireWorkView);
                // After 20000 ms (20 s) the fireworks stop and the flag is cleared in memory and
                // in the cache, so later screens skip the effect until the flag is set again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowFlower = false;
                        CacheUtils.putBoolean("isShowFlower", false);
                        if (fireWorkView != null && fireWorkView.isRunning()) {
                            fireWorkView.setRunning(false);
                        }
                    }
                }, 20000);
            } else {//飞花或雪
                // mFlowerView is bound only in this branch. showMyFlower and flowermHandler use
                // it, and they run only after setSnowView's image load completes.
                mFlowerView = (FlowerView) view.findViewById(R.id.flowerview);
                setSnowView();
            }
        }
        tv_score_hint = (TextView) view.findViewById(R.id.tv_score_hint);
        // Each view creation for a logged-in user posts a reward with type "1", score "10", gold
        // flag "1" and gold "5", per setReward's parameters.
        if (UserInfoHelper.isLogin()) {
            setReward("1", "10", "1", "5");
        }

        gson = new Gson();
        ivNetError = (ImageView) view.findViewById(R.id.iv_neterror);
        // The retry image reruns the same cache-or-server column load used at startup.
        ivNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setTopColumnInfo();
            }
        });
        return view;
    }

    @Override
    public void initData(FragmentManager fragmentManager) {
        // Replaces any position given to a constructor with the one MainActivity reports, then
        // loads the columns. The cast requires the host to be MainActivity.
        super.initData(fragmentManager);
        MainActivity mainActivity = (MainActivity) getActivity();
        columnSelectIndex = mainActivity.getInforationCurShowPos();
        setTopColumnInfo();
    }

    private void showMyFlower(Bitmap bitmap) {
        // The flower view gets the screen size and density, loads the bitmap as its sprite and
        // adds its rects before the timer starts ticking.
        int screenWidth = mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = mActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        DisplayMetrics dis = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dis);
        float density = dis.density;
        mFlowerView.setWH(screenWidth, screenHeight, density);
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
        // The first tick comes after 3000 ms, then one every 10 ms, about 100 redraw requests a
        // second, each an empty Message sent to flowermHandler.
        myTimer.schedule(mTask, 3000, 10);
    }

    private void setSnowView() {
        // Shows the theme image in iv_snow through ImageLoader. On success it waits for the next
        // pre-draw so the view holds the drawn image, captures its drawing cache, scales it to
        // 50x50 and starts the flower animation. On failure or cancel iv_snow stays visible and no
        // animation runs.
        iv_snow.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.show_image, iv_snow, BaseApplication.options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iv_snow.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the capture runs once, not on every
                        // later frame; returning true lets the current frame draw.
                        iv_snow.getViewTreeObserver().removeOnPreDrawListener(this);
                        iv_snow.buildDrawingCache();
                        Bitmap bitmapsnows = iv_snow.getDrawingCache();
                        Bitmap tmp = resizeImage(bitmapsnows, 50, 50);
                        showMyFlower(tmp);
                        // Once the animation is running, the flower view replaces the helper image
                        // on screen.
                        mFlowerView.setVisibility(View.VISIBLE);
                        iv_snow.setVisibility(View.GONE);
                        return true;
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    //图片缩放
    public Bitmap resizeImage(Bitmap mBitmap, int w, int h) {
        Bitmap BitmapOrg = mBitmap;
        Bitmap tmp;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        // Each axis is scaled on its own, so the aspect ratio is not kept. For example, a 200x100
        // source with w=h=50 gives scaleWidth 0.25 and scaleHeight 0.5, for a 50x50 result. The
        // float cast avoids integer division, which would give 0 here.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Copies the whole source rectangle through the matrix; the true argument turns on
        // filtering for smoother scaling.
        tmp = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height,
                matrix, true);

        return tmp;
    }

    public void updateSnow() {
        snow.addRandomSnow();
        mRedrawHandler.sleep(1000);
    }

    /**
     * 初始化栏目项
     */
    private void initShowView(boolean isReresh) {
        // Returns without touching the UI when the caller says no rebuild is needed, or before
        // initView has bound the views.
        if (!isReresh || ivNetError == null)
            return;
        ivNetError.setVisibility(View.GONE);
        // With the holiday theme, the title bar shows the theme's navigation image and a white add
        // icon; otherwise it uses the plain bar colour and a black icon.
        if (QcttGlobal.isNetColor) {
            ImageLoader.getInstance().displayImage(QcttGlobal.holidayThemeInfo.navigation_image, infomation_title_bg, BaseApplication.options);
            infomation_title_search.setImageResource(R.drawable.tianjia_white);
        } else {
            infomation_title_bg.setBackgroundColor(mActivity.getResources().getColor(R.color.title_bar_bg));
            infomation_title_search.setImageResource(R.drawable.tianjia_black);
        }
        if (infoList != null) {
            // Both lists are cleared first so a rebuild replaces the old columns instead of
            // appending to them.
            myFragmentList.clear();
            mTitleList.clear();
            int count = infoList.size();//分类添加的个数
            for (int i = 0; i < count; i++) {
                // FragmentFactory picks each page from the column's type and term_id, keeping page
                // order equal to infoList order.
                myFragmentList.add(FragmentFactory.createCommonFragment(infoList.get(i).type, infoList.get(i).term_id));//保存
                mTitleList.add(infoList.get(i).name);
            }
            // The first build attaches a new adapter. Later builds feed the same list objects back
            // into the existing adapter and notify it.
            if (vpAdapter == null) {
                vpAdapter = new InformationFragmentAdapter(this, myFragmentList, infoList, mTitleList);
                vp_informaition_main.setAdapter(vpAdapter);
            } else {
                vpAdapter.setFragmentList(myFragmentList, infoList, mTitleList);
                vpAdapter.notifyDataSetChanged();
            }

            // The tab strip is rebuilt with the same count as the pages, then the stored selection
            // is applied to both. The two branches differ only in using the literal 0.
            initTopColumn(count);
            if (columnSelectIndex != 0) {
                vp_informaition_main.setCurrentItem(columnSelectIndex);
                setSelectColumnColor(columnSelectIndex);
            } else {
                vp_informaition_main.setCurrentItem(0);
                setSelectColumnColor(0);
            }
            // prePoint is taken from the pager itself, so onMyResumeOrPause addresses the page
            // actually shown.
            prePoint = vp_informaition_main.getCurrentItem();
            vp_informaition_main.setOnPageChangeListener(onPageChangeListener);
            // Both views route to onClick, which acts only on the add icon's id.
            infomation_title_search.setOnClickListener(this);
            infomation_title.setOnClickListener(this);
        }
    }


    /**
     * 初始化栏目
     */
    private void initTopColumn(int count) {
        // The strip width is the screen width less PictureUtils.dip2px(45), and an item is a fifth
        // of that. For example, a strip width of 945 gives an item width of 189.
        mScreenWidth = DeviceUtil.getScreenWidth(mActivity) - PictureUtils.dip2px(45);
        mItemWidth = mScreenWidth / 5;  //一个item宽度
        // Old tabs are removed so repeated rebuilds don't stack duplicates.
        mRadioGroup_content.removeAllViews();

        //设置参数
        mColumnHorizontalScrollView.setParam(mActivity, mScreenWidth, mRadioGroup_content, shade_left, shade_right, infomation_title_search, rl_column);
        for (int i = 0; i < count; i++) {
            View view = View.inflate(mActivity, R.layout.item_navigation_tab, null);
            TextView tv_each_title = (TextView) view.findViewById(R.id.tv_each_title);
            View view_split = view.findViewById(R.id.view_split);

            // A type "3" column is retitled with the user's selected province. The name is written
            // into infoList, so the list cached afterwards carries it.
            if (infoList.get(i).type.equals("3") && UserInfoHelper.isSelProvince()) {
                String title = UserInfoHelper.getSelProvince();
                infoList.get(i).name = title;
            }

            tv_each_title.setText(infoList.get(i).name);
            //动态设置节日背景
            if (QcttGlobal.isNetColor) {
                tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_title_color_valid);
            } else {
                tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.all_main_tv_color));
            }

            // The split line starts GONE; setSelectColumnColor later switches it to VISIBLE or
            // INVISIBLE.
            view_split.setVisibility(View.GONE);

            // Finds the tapped tab by reference among all children. It styles that tab as selected
            // (20 sp, select colour, split line shown) and all others plain (18 sp, split hidden),
            // then moves the pager to the tapped index. Each tab root must be a RelativeLayout
            // with the title at child 0 and the split line at child 1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        RelativeLayout localView = (RelativeLayout) mRadioGroup_content.getChildAt(i);
                        TextView tv_each_title = (TextView) localView.getChildAt(0);
                        View view_split = localView.getChildAt(1);

                        if (localView != v) {
                            if (QcttGlobal.isNetColor) {
                                tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_title_color_valid);
                            } else {
                                tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.all_main_tv_color));
                            }
                            tv_each_title.setTextSize(18);
                            view_split.setVisibility(View.INVISIBLE);
                        } else {
                            tv_each_title.setTextSize(20);
                            if (QcttGlobal.isNetColor) {
                                tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_select_color_valid);
                                view_split.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_select_color_valid);
                            } else {
                                tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.all_main_tv_sel_color));
                                view_split.setBackgroundColor(mActivity.getResources().getColor(R.color.all_main_tv_sel_color));
                            }
                            view_split.setVisibility(View.VISIBLE);
                            vp_informaition_main.setCurrentItem(i);
                        }
                    }
                }
            });
            // Inserting at index i keeps container order equal to infoList order, which the
            // index-based lookups elsewhere depend on.
            mRadioGroup_content.addView(view, i);
        }
    }

    /**
     * 设置精选栏目选中中颜色
     */
    private void setSelectColumnColor(int pos) {
        // Applies the same styling as a tap, but by index. A pos outside the child range leaves
        // every tab plain.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            RelativeLayout checkView = (RelativeLayout) mRadioGroup_content.getChildAt(j);
            TextView tv_each_title = (TextView) checkView.getChildAt(0);
            View view_split = checkView.getChildAt(1);
            if (j == pos) {
                if (QcttGlobal.isNetColor) {
                    tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_select_color_valid);
                    view_split.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_select_color_valid);
                } else {
                    tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.all_main_tv_sel_color));
                    view_split.setBackgroundColor(mActivity.getResources().getColor(R.color.all_main_tv_sel_color));
                }
                tv_each_title.setTextSize(20);
                view_split.setVisibility(View.VISIBLE);
            } else {
                tv_each_title.setTextSize(18);
                view_split.setVisibility(View.INVISIBLE);
                if (QcttGlobal.isNetColor) {
                    tv_each_title.setTextColor(QcttGlobal.holidayThemeInfo.navigation_title_color_valid);
                } else {
                    tv_each_title.setTextColor(mActivity.getResources().getColor(R.color.all_main_tv_color));
                }
            }
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Stores the index, then scrolls so the chosen tab's centre lands mid-strip. For example,
        // left 400, width 120 and mScreenWidth 900 give 60 + 400 - 450 = 10. This relies on the
        // tabs being laid out; before layout, width and left read 0.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int measuredWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            int newScrollX = measuredWidth / 2 + left - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(newScrollX, 0);
        }
        setSelectColumnColor(tab_postion);

    }

    private void setTopColumnInfo() {
        // A cached value of "0", the default, means no list was ever stored, so only the server
        // can supply one.
        String topSelCoulumns = CacheUtils.getString("main_top_select_column", "0");
        if (topSelCoulumns.equals("0")) {//没有缓存时，获取频道
            getTopColunmInfo(true);
        } else {
            //有缓存，首次从缓存中加载，频道信息
            Type tp = new TypeToken<List<TopColumnBean.TopColumnData>>() {
            }.getType();
            // The cached JSON is parsed into infoList before either branch, so isEqual and the
            // redraw below have a previous list to work with.
            infoList = (List<TopColumnBean.TopColumnData>) JsonUtils.Gson2Object(topSelCoulumns, tp);

            if (isAfterLogin) {
                isAfterLogin = false;
                getTopColunmInfo(true);
            } else {
                // On a plain first load, the cached tabs are drawn immediately while a server
                // fetch runs. That fetch passes refresh true, so its reply rebuilds the tabs
                // again.
                if (changePos == 0) {//说明不是重新加载
                    getTopColunmInfo(true);
                }
                initShowView(true);
            }
        }
    }

    private void setTopColumns(String response, boolean isAutoReresh) {
        //获取频道号成功
        boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
        if (judger) {
            Log.i("lxm",response);
            TopColumnBean topColumnBean = gson.fromJson(response, TopColumnBean.class);
            List<TopColumnBean.TopColumnData> tempList = topColumnBean.data;
            if (tempList != null) {
                // With a refresh request the rebuild is unconditional. Otherwise local columns get
                // the province name and isEqual decides, which assumes infoList still holds the
                // previous list.
                if (isAutoReresh) {
                    isAutoReresh = true;
                } else {
                    int tempCount = tempList.size();
                    for (int index = 0; index < tempCount; index++) {
                        String type = tempList.get(index).type;
                        if (!StringUtils.isBlank(type)) {
                            if (type.equals("3")) {//本地栏目
                                tempList.get(index).name = UserInfoHelper.getSelProvince();
                            }
                        }
                    }
                    isAutoReresh = isEqual(tempList);//频道变化判断
                }
                // The new list replaces infoList and is cached as JSON even when the tabs are not
                // rebuilt.
                infoList = tempList;
                initShowView(isAutoReresh);
                String selInfo = JsonUtils.Object2Json(infoList);
                CacheUtils.putString("main_top_select_column", selInfo);
            }
        } else {//请求失败
            // With no cache the retry image is shown. With a cache and a refresh request, the
            // cached infoList is drawn instead.
            if (CacheUtils.getString("main_top_select_column", "0").equals("0")) {//首次加载无网，第一显示重新加载界面
                ivNetError.setVisibility(View.VISIBLE);
            } else {
                if (isAutoReresh)
                    initShowView(isAutoReresh);
            }
        }
    }

    /**
     * 判断两个list里面的内容是否相等
     *
     * @param newList
     * @return 频道有变化时为true
     */
    private boolean isEqual(List<TopColumnBean.TopColumnData> newList) {
        // Returns true when the lists differ: different sizes, or some index where either name is
        // blank or the names are unequal. Only names are compared. Old [A,B] with new [A,C] gives
        // true at m=1; [A,B] against [A,B] gives false.
        boolean isNeedCheck = false;
        int newSize = newList.size();
        int oldSize = infoList.size();
        if (newSize == oldSize) {
            for (int m = 0; m < newSize; m++) {
                String oldName = infoList.get(m).name;
                String newNamge = newList.get(m).name;
                if (StringUtils.isBlank(oldName) || StringUtils.isBlank(newNamge) || !oldName.equals(newNamge)) {
                    isNeedCheck = true;
                    break;
                }
            }
        } else {//频道变化
            isNeedCheck = true;
        }
        return isNeedCheck;
    }

    /**
     * 获取用户选择的频道号
     */
    private void getTopColunmInfo(final boolean isRefresh) {
        // Posts with an empty parameter map; both outcomes go to setTopColumns with the caller's
        // refresh flag.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        QcttHttpClient.post("/Users/getUserChannelInfo", hashMap, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure the string "0" is handed to setTopColumns in place of a response
                // body.
                setTopColumns("0", isRefresh);
            }

            @Override
            public void onSuccess(String result) {
                setTopColumns(result, isRefresh);
            }
        });
    }

    //设置显示某一栏目
    public void setSelectColumn(int pos) {
        // A negative pos keeps the previous selection but still applies it to the pager. The pager
        // is null until initView has run.
        if (pos > -1) {
            columnSelectIndex = pos;
            changePos = pos;
        }

        if (vp_informaition_main != null) {
            vp_informaition_main.setCurrentItem(columnSelectIndex);
        }
    }

    public int getSelCoulumn() {
        return columnSelectIndex;
    }

    //切换到类型为2的栏目
    public void SetSelTabName(String tabName) {
        // The tabName argument is not read. It selects the first column of type "2", or page 0 if
        // there is none, and needs infoList to be loaded.
        int size = infoList.size();
        int selPos = 0;
        for (int i = 0; i < size; i++) {
            if (infoList.get(i).type.equals("2")) {
                selPos = i;
                break;
            }
        }
        vp_informaition_main.setCurrentItem(selPos);
    }

    @Override
    public void onClick(View v) {
        // Only the add icon reacts: it opens MainAddActivity with request code 201. Other ids,
        // including the registered title bar, do nothing.
        switch (v.getId()) {
            case R.id.infomation_title_search:
                Intent intent = new Intent(mActivity, MainAddActivity.class);
                startActivityForResult(intent, 201);
                break;
        }
    }

    /**
     * Swipes update prePoint and run selectTab, keeping the strip's scroll and highlight in step
     * with the page.
     */
    private LazyViewPager.OnPageChangeListener onPageChangeListener = new LazyViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.i(TAG, "onPageSelected  ********position= " + position);
            prePoint = position;
            selectTab(position);
        }
    };

    /**
     * 与Activity解除关联时，清空子FragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the framework Fragment's private mChildFragmentManager field to null by reflection
        // after detaching. If the field is missing or inaccessible, the checked exception is
        // rethrown as a RuntimeException.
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
    public void onResume() {
        super.onResume();
        // Starts the MobclickAgent page timer, which onPause ends, then reapplies the selected
        // province to the local column's title.
        MobclickAgent.onPageStart(TAG); // 统计页面
        changeLocalColumnNameOnly();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 本页面相关的onMyResume和onMyPause
     */
    public void onMyResumeOrPause(boolean isResume) {
        // The column type at prePoint selects which fragment class to cast to at the same index,
        // relying on initShowView's alignment. Integer.valueOf throws on a non-numeric type. Types
        // 0 and 4 get both resume and pause, types 1 and 2 only resume, and other types nothing.
        if (infoList != null) {
            String type = infoList.get(prePoint).type;
            int typeNum = Integer.valueOf(type);

            if (myFragmentList != null && myFragmentList.size() > 0) {
                switch (typeNum) {
                    case 0://头条
                        InformationHeadLineFragment fregment = (InformationHeadLineFragment) myFragmentList.get(prePoint);
                        if (isResume) {
                            fregment.onMyResume();
                        } else {
                            fregment.onMyPause();
                        }
                        break;
                    case 1://普通新闻栏目
                        InformationCommonFragment commonFragment = (InformationCommonFragment) myFragmentList.get(prePoint);
                        if (isResume) {
                            commonFragment.onMyResume();
                        }
                        break;
                    case 2://tt快 ，需要onResume
                        InformationTTKFragment ttkFragment = (InformationTTKFragment) myFragmentList.get(prePoint);
                        if (isResume) {
                            ttkFragment.onMyResume();
                        }
                        break;
                    case 4://视频 ，需要onResume
                        InfomationVideoFragment infomationVideoFragment = (InfomationVideoFragment) myFragmentList.get(prePoint);
                        if (isResume) {
                            infomationVideoFragment.onMyResume();
                        } else {
                            infomationVideoFragment.onMyPause();
                        }
                        break;
                }
            }
        }

        // Fireworks restart on resume only while isShowFlower is still true, that is, before the
        // 20-second runnable in initView clears it.
        if (isResume) {
            if (fireWorkView != null && !fireWorkView.isRunning() && isShowFlower) {
                fireWorkView.setRunning(true);
                fireWorkView.startFlower();
            }
        } else {
            if (fireWorkView != null && fireWorkView.isRunning()) {
                fireWorkView.setRunning(false);
            }
        }
    }

    /**
     * 判断本届面是否显示在前台
     */
    public boolean isParentShown() {
        // Returns true only when MainActivity reports its main position as 0; the cast requires
        // that host.
        boolean flag = false;
        int pos = -1;
        MainActivity mainActivity = (MainActivity) getActivity();
        pos = mainActivity.getMainCurShowPos();
        if (pos == 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 积分获取
     *
     * @param type              积分获取方式
     * @param score             可增加的积分
     * @param isAddGoldCoin     是否增加金币
     * @param goldScoreMyActive 增加的金币数
     */
    private void setReward(String type, String score, String isAddGoldCoin, String goldScoreMyActive) {
        // Posts the four values under these keys. On success, gold is parsed as an int and shown
        // as "+gold" when positive, so "5" shows "+5". "0", a blank value or a non-numeric value
        // shows nothing, and parse errors are swallowed.
        HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("type", type);
        upParamsMap.put("score", score);
        upParamsMap.put("isAddGoldCoin", isAddGoldCoin);
        upParamsMap.put("goldScore", goldScoreMyActive);
        QcttHttpClient.post("/Integralmall/setReward", upParamsMap, new TypeModelHttpHandler<GoldScoreBean>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(GoldScoreBean data) {
                if (data != null && !StringUtils.isBlank(data.gold)) {
                    try {
                        int score = Integer.valueOf(data.gold);
                        if (score > 0) {
                            String hintInfo = "+" + data.gold;
                            showScoreHint(hintInfo);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    private void showScoreHint(String info) {
        // Shows the text, starts score_anim on it and hides the view 500 ms later; the null check
        // guards the delayed run.
        tv_score_hint.setText(info);
        tv_score_hint.setVisibility(View.VISIBLE);
        tv_score_hint.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv_score_hint != null)
                    tv_score_hint.setVisibility(View.GONE);
            }
        }, 500);
    }

    /***
     * 只修改频道名称
     */
    public void changeLocalColumnNameOnly() {
        // Writes the province into the first type "3" column and re-caches the whole list, even
        // when no such column exists. It updates that tab's title only if the tab has been built.
        // The analytics-side onResume calls this, so it must not reload data.
        if (infoList != null) {
            int tabCount = infoList.size();
            int localPos = -1;
            if (UserInfoHelper.isSelProvince()) {
                String selProvince = UserInfoHelper.getSelProvince();
                for (int i = 0; i < tabCount; i++) {
                    String type = infoList.get(i).type;
                    if (!StringUtils.isBlank(type)) {
                        if (type.equals("3")) {
                            localPos = i;
                            infoList.get(i).name = selProvince;
                            break;
                        }
                    }
                }
                String selInfo = JsonUtils.Object2Json(infoList);
                CacheUtils.putString("main_top_select_column", selInfo);
                if (localPos != -1 && localPos < mRadioGroup_content.getChildCount()) {
                    View mChild = mRadioGroup_content.getChildAt(localPos);//本地栏目的Tab
                    RelativeLayout nv = (RelativeLayout) mChild;
                    TextView tv_each_title = (TextView) nv.getChildAt(0);//Tab的标题
                    tv_each_title.setText(selProvince);
                }
            }
        }

    }

    /***
     * 如果当前是本地栏目，需要改变栏目名字以及定位信息
     */
    public void changeLocalColumnName() {
        // Like changeLocalColumnNameOnly but without the cache write. It also asks the fragment at
        // that index to reload through getNewLocalInfo, which needs type "3" pages to be
        // InformationLocalFragment instances.
        if (infoList != null) {
            int tabCount = infoList.size();
            int localPos = -1;
            if (UserInfoHelper.isSelProvince()) {
                String selProvince = UserInfoHelper.getSelProvince();
                for (int i = 0; i < tabCount; i++) {
                    String type = infoList.get(i).type;
                    if (!StringUtils.isBlank(type)) {
                        if (type.equals("3")) {
                            localPos = i;
                            infoList.get(i).name = selProvince;
                            break;
                        }
                    }
                }

                if (localPos != -1) {
                    if (localPos < mRadioGroup_content.getChildCount()) {
                        View mChild = mRadioGroup_content.getChildAt(localPos);//本地栏目的Tab
                        RelativeLayout nv = (RelativeLayout) mChild;
                        TextView tv_each_title = (TextView) nv.getChildAt(0);//Tab的标题
                        tv_each_title.setText(selProvince);
                        InformationLocalFragment localFragment = (InformationLocalFragment) myFragmentList.get(localPos);
                        localFragment.getNewLocalInfo();
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new ticks, and removing queued messages drops redraws already
        // posted, so the flower view is not redrawn after destroy; fireworks are stopped too.
        if (myTimer != null) {
            myTimer.cancel();
        }
        flowermHandler.removeCallbacksAndMessages(null);
        if (fireWorkView != null && fireWorkView.isRunning()) {
            fireWorkView.setRunning(false);
        }
    }

    /**
     * handleMessage redraws and reschedules itself every 100 ms, forming a loop once the first
     * message is sent.
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            snow.invalidate();
            this.sleep(100);
        }

        public void sleep(long delayMillis) {
            // Pending what-0 messages are removed before posting, so at most one scheduled redraw
            // is ever queued.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }
}
