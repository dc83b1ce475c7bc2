/*
 * Shows a list's placeholder states inside a FrameLayout inflated from view_empty: a loading area
 * chosen by style, an empty or offline message with an icon, a network-error panel with settings
 * and retry controls, and a short "all loaded" footer. showEmptyStatus stores the bean, then
 * chooses which child is visible and how tall the root is. Full-page states use targetHeight minus
 * headerHeight, the footer uses 54dp, and the hidden state uses one pixel. Changing either height
 * re-applies the stored status. Retry taps reach the listener set by onRefreshListener, which asks
 * CustomRefreshLayout to refresh only while the bean says ERROR.
 */
package com.cyderix.qctt.ui.widget.refresh;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

public class EmptyView extends FrameLayout {

    private static String TAG = CustomRefreshLayout.TAG;

    /**
     * The last bean shown. setTargetHeight and setHeaderHeight re-show it, and the footer reads
     * its finish text.
     */
    private EmptyBean mEmptyBean;

    /**
     * Starts at the screen height until a measured list height is given.
     */
    private int targetHeight;
    private int headerHeight;

    private LinearLayout mLayoutRoot;

    //加载中
    private LinearLayout mLayoutLoading;

    //空数据状态
    private TextView mTvEmpty;

    //数据加载失败，请检查网络
    private RelativeLayout mLayoutNetError;
    private TextView mTvSetNet;
    private ImageView mIvRefresh;

    //全部加载完成
    private TextView mTvShowAll;
    private LinearLayout mLayoutFinish;

    /**
     * Style names for the loading area, taken from the EmptyView XML attribute or passed to
     * setLoadingStyle.
     */
    public static final String STYLE_PLACE_HOLDER = "holder";
    public static final String STYLE_PLACE_HOLDER_VIDEO = "holder_video";
    public static final String STYLE_PLACE_HOLDER_VIDEO_SHORT = "holder_video_short";
    public static final String STYLE_PLACE_HOLDER_BANNER = "holder_banner";
    public static final String STYLE_EMPTY = "empty";
    public static final String STYLE_LOADING = "loading";

    private String style = STYLE_LOADING;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.EmptyView);
        // Reads index 0 of the EmptyView styleable; a missing attribute gives null, which initView
        // replaces with STYLE_LOADING.
        style = a.getString(0);
        a.recycle();
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.EmptyView);
        style = a.getString(0);
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        targetHeight = DisplayUtils.getScreenHeight();

        inflate(context, R.layout.view_empty, this);
        mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);

        mLayoutLoading = (LinearLayout) findViewById(R.id.layout_loading);

        mTvEmpty = (TextView) findViewById(R.id.tv_empty);

        mLayoutNetError = (RelativeLayout) findViewById(R.id.layout_net_error);
        mTvSetNet = (TextView) findViewById(R.id.tv_set_net);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);

        mTvShowAll = (TextView) findViewById(R.id.tv_show_all);
        mLayoutFinish = (LinearLayout) findViewById(R.id.layout_foot_hint);

        //设置网络
        mTvSetNet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // Opens the system settings screen using the view's context.
                context.startActivity(intent);
            }
        });

        //重新加载
        mIvRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks the EmptyView itself, so the retry icon runs the same listener that
                // onRefreshListener sets.
                performClick();
            }
        });

        // Null must be replaced before the string switch, which throws on null.
        if (style == null) {
            style = STYLE_LOADING;
        }

        setLoadingStyle(style);
    }

    public EmptyView setLoadingStyle(String style) {
        // Each known style replaces the loading area's children with one placeholder layout; an
        // unknown name leaves the current content. Returns this so calls can be chained.
        switch (style) {

            case STYLE_PLACE_HOLDER:
                mLayoutLoading.removeAllViews();
                View view_empty = View.inflate(getContext(), R.layout.view_empty_place_holder, null);
                mLayoutLoading.addView(view_empty);
                break;

            case STYLE_PLACE_HOLDER_VIDEO:
                mLayoutLoading.removeAllViews();
                View view_video = View.inflate(getContext(), R.layout.view_empty_place_holder_video, null);
                mLayoutLoading.addView(view_video);
                break;

            case STYLE_PLACE_HOLDER_VIDEO_SHORT:
                mLayoutLoading.removeAllViews();
                View video_short = View.inflate(getContext(), R.layout.view_empty_place_holder_video_short, null);
                mLayoutLoading.addView(video_short);
                break;

            case STYLE_PLACE_HOLDER_BANNER:
                mLayoutLoading.removeAllViews();
                View view_banner = View.inflate(getContext(), R.layout.view_empty_place_holder_banner, null);
                mLayoutLoading.addView(view_banner);
                break;

            case STYLE_EMPTY:
                mLayoutLoading.removeAllViews();
                View view = View.inflate(getContext(), R.layout.view_empty_loading_empty, null);
                mLayoutLoading.addView(view);
                break;

            case STYLE_LOADING:
                mLayoutLoading.removeAllViews();
                View view_loading = View.inflate(getContext(), R.layout.view_empty_loading, null);
                mLayoutLoading.addView(view_loading);
                break;

            default:
                break;
        }
        return this;
    }

    /**
     * Sets the height of the inner root, not of this FrameLayout.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mLayoutRoot.getLayoutParams();
        layoutParams.height = height;
        mLayoutRoot.setLayoutParams(layoutParams);
    }

    /**
     * This view becomes visible for every status, including GONE, which only shrinks the content
     * to one pixel.
     */
    public void showEmptyStatus(EmptyBean emptyBean) {
        this.mEmptyBean = emptyBean;
        EmptyBean.Status status = emptyBean.getStatus();
        //显示布局
        setVisibility(View.VISIBLE);
        switch (status) {
            case GONE:
                showGone();
                break;
            case LOADING:
                showLoading();
                break;
            case EMPTY:
                showEmpty(emptyBean);
                break;
            case ERROR:
                showError();
                break;
            case FINISH:
                showFinish();
                break;
            case OFFLINE:
                showOffline(emptyBean);
                break;
            default:
                showLoading();
                break;
        }
    }

    private void showFinish() {
        // The footer height is fixed at 54dp, whatever targetHeight is.
        setHeight(DisplayUtils.dp2px(54));

        // Null or empty finish text clears the label.
        if (!TextUtils.isEmpty(mEmptyBean.getFinishDesc())) {
            mTvShowAll.setText(mEmptyBean.getFinishDesc());
        } else {
            mTvShowAll.setText("");
        }
        mLayoutFinish.setVisibility(View.VISIBLE);

        mLayoutLoading.setVisibility(View.GONE);

        mTvEmpty.setVisibility(View.GONE);

        mLayoutNetError.setVisibility(View.GONE);
    }

    /**
     * Same layout as EMPTY but with its own default text. The bean's text and icon override the
     * defaults, and icon 0 means use the default.
     */
    private void showOffline(EmptyBean emptyBean) {
        setHeight(targetHeight - headerHeight);
        mLayoutLoading.setVisibility(View.GONE);

        mTvEmpty.setVisibility(View.VISIBLE);

        mLayoutNetError.setVisibility(View.GONE);

        mLayoutFinish.setVisibility(View.GONE);

        String desc = emptyBean.getEmptyDesc();
        if (TextUtils.isEmpty(desc)) {
            desc = "该内容已不存在";
        }
        mTvEmpty.setText(desc);

        int emptyRes = emptyBean.getEmptyRes();
        if (emptyRes == 0) {
            emptyRes = R.mipmap.empty_no_data;
        }
        UiHelper.addDrawableTop(mTvEmpty.getContext(), mTvEmpty, emptyRes);
    }

    private void showGone() {
        // The root shrinks to one pixel and every state child is hidden.
        setHeight(1);
        mLayoutLoading.setVisibility(View.GONE);

        mTvEmpty.setVisibility(View.GONE);

        mLayoutNetError.setVisibility(View.GONE);

        mLayoutFinish.setVisibility(View.GONE);
    }

    private void showError() {
        // Full-page height: a target of 1920 with a header of 200 gives 1720.
        setHeight(targetHeight - headerHeight);
        mLayoutLoading.setVisibility(View.GONE);

        mTvEmpty.setVisibility(View.GONE);

        mLayoutNetError.setVisibility(View.VISIBLE);

        mLayoutFinish.setVisibility(View.GONE);
    }

    private void showEmpty(EmptyBean emptyBean) {
        setHeight(targetHeight - headerHeight);
        mLayoutLoading.setVisibility(View.GONE);

        mTvEmpty.setVisibility(View.VISIBLE);

        mLayoutNetError.setVisibility(View.GONE);

        mLayoutFinish.setVisibility(View.GONE);

        // An empty description or an icon of 0 falls back to the defaults.
        String desc = emptyBean.getEmptyDesc();
        if (TextUtils.isEmpty(desc)) {
            desc = "暂无数据";
        }
        mTvEmpty.setText(desc);

        int emptyRes = emptyBean.getEmptyRes();
        if (emptyRes == 0) {
            emptyRes = R.mipmap.empty_no_data;
        }
        UiHelper.addDrawableTop(mTvEmpty.getContext(), mTvEmpty, emptyRes);
    }

    /**
     * Public, so callers can force the loading state without a bean; mEmptyBean is left unchanged.
     */
    public void showLoading() {
        setHeight(targetHeight - headerHeight);
        mTvEmpty.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        mLayoutNetError.setVisibility(View.GONE);
        mLayoutFinish.setVisibility(View.GONE);
    }

    /**
     * The bean's status is read at click time, so the same listener retries only while the shared
     * bean is ERROR, by starting a pull refresh.
     */
    public void onRefreshListener(CustomRefreshLayout customRefreshLayout, EmptyBean bean) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getStatus() == EmptyBean.Status.ERROR) {
                    customRefreshLayout.autoRefresh();
                }
            }
        });
    }

    /**
     * Re-applies the last status so the new height takes effect; before any status is shown, only
     * the value is stored.
     */
    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
        if (mEmptyBean != null)
            showEmptyStatus(mEmptyBean);
    }

    public void setHeaderHeight(int headerHeight) {
        // Re-applies the last status just as setTargetHeight does.
        this.headerHeight = headerHeight;
        if (mEmptyBean != null)
            showEmptyStatus(mEmptyBean);
    }

}
