/*
 * Shows a topic page: a banner image above a list of news items that are grouped into titled
 * sections, with a back button and a share button. The topic picture URL, title and column id
 * arrive as intent extras, and initData styles the title bar from the global theme before starting
 * loading when the device is online. Both network requests post their response body, or "0" on
 * failure, to mHandler, which hands it to setContentList or setTitleImage on the thread that built
 * the activity. Header JSON is cached per column id and read back before any request is made,
 * while list JSON is written to the cache but not read in this class. Tapping the hint image
 * retries the whole load, and tapping a list row turns the row into an ArticleJumpInfo and opens
 * it.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.model.SpecialListBean;
import com.ixtanex.qctt.model.SpecialTitleBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecialActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private ImageView iv_toppic;
    private ListView list_content;
    private ImageView iv_hintImage;

    private String picUrl;
    private String toptitle;
    private String columnId;

    private String shareUrl;

    private TextView tv_title;
    private RelativeLayout rl_share;
    private RelativeLayout rl_back;
    private RelativeLayout contentn_title;

    private AnimationDrawable animationDrawable;
    private ImageView animationIV;

    /**
     * Static, so it is shared by every instance of this activity; each successful list load
     * replaces it with the newly parsed sections.
     */
    public static ArrayList<SpecialListBean.Data> specialDataList;
    private CommonInfoAdapter contentAdapter;
    /**
     * Flattened list of news items that backs the adapter; row i below the banner header shows
     * element i.
     */
    public ArrayList<BrandHomeContenBean.BrandHomeContentData> specialNewsList = new ArrayList<>();

    /**
     * Message codes that mHandler switches on to route each network response to its UI handler.
     */
    public final static int SETCONTENTLIST = 300;
    public final static int SET_TITLE_IMAGE = 301;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = SpecialActivity.this;
        setContentView(R.layout.activity_special);
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        contentn_title = (RelativeLayout) findViewById(R.id.contentn_title);
        iv_hintImage = (ImageView) findViewById(R.id.iv_hintImage);
        list_content = (ListView) findViewById(R.id.list_content);
        animationIV = (ImageView) findViewById(R.id.animationIV);

        View headView = View.inflate(context, R.layout.special_toppic_infomation, null);
        iv_toppic = (ImageView) headView.findViewById(R.id.iv_toppic);
        list_content.addHeaderView(headView);
    }

    private void initData() {
        picUrl = getIntent().getStringExtra("picUrl");
        toptitle = getIntent().getStringExtra("toptitle");
        columnId = getIntent().getStringExtra("columnId");
        // The share link is built once here by appending columnId, and showShareInfo sends it
        // unchanged.
        shareUrl = "http://m.news.example/index/ztlist/id/" + columnId;

        if (toptitle != null) {
            tv_title.setText(toptitle);
        } else {
            tv_title.setText("");
        }

        // When the global flag is set, the title bar takes its colours from the holiday theme;
        // otherwise it uses the app's default colour resources.
        if (QcttGlobal.isNetColor) {
            contentn_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            contentn_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
            tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
        }

        rl_back.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        iv_hintImage.setOnClickListener(this);
        list_content.setOnItemClickListener(onItemClickListener);

        // Offline start: the list is hidden and the hint image shows the network error picture,
        // which the user can tap to run initData again.
        if (!QcttGlobal.isNetworkAvailable(context)) {
            list_content.setVisibility(View.GONE);
            iv_hintImage.setVisibility(View.VISIBLE);
            iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
        } else {
            // The list request starts first so its loading animation is showing; initHeadInfo then
            // sizes the banner and serves it from cache or fetches it.
            getContentList(true);
            initHeadInfo();
        }
    }

    /**
     * The flag controls only whether the frame animation on animationIV is started; setContentList
     * stops and hides that animation on both success and failure.
     */
    private void getContentList(boolean isShowDialog) {

        if (isShowDialog) {
            animationIV.setVisibility(View.VISIBLE);
            animationIV.setImageResource(R.drawable.animation1);
            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
            animationDrawable.start();
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("special_id", columnId);

        // Connectivity is checked again here, so an offline call stops the animation it just
        // started and shows the network error image instead of posting a request.
        if (!QcttGlobal.isNetworkAvailable(context)) {
            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
            animationDrawable.stop();
            animationIV.setVisibility(View.GONE);
            list_content.setVisibility(View.GONE);
            iv_hintImage.setVisibility(View.VISIBLE);
            iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
        } else {
            QcttHttpClient.post("/News/getSpecialList", hashMap, new TypeStringHttpHandler() {

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    // A failed request posts "0" as the body, so the status checks in
                    // setContentList decide which fallback picture is shown.
                    Message message = new Message();
                    message.obj = "0";
                    message.what = SETCONTENTLIST;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onSuccess(String result) {
                    Message message = new Message();
                    message.obj = result;
                    message.what = SETCONTENTLIST;
                    mHandler.sendMessage(message);
                }

            });
        }
    }

    /**
     * Network callbacks only build and post Messages; all view changes happen here, on the thread
     * that created the activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, and then the switch routes the message by its what
            // code.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SETCONTENTLIST:
                    setContentList((String) msg.obj);
                    break;
                case SET_TITLE_IMAGE:
                    setTitleImage((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void setContentList(String json) {

        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.stop();
        animationIV.setVisibility(View.GONE);

        // Only a response whose statusCode matches "400" takes the parse-and-show path; every
        // other body falls through to the picture hints below.
        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            list_content.setVisibility(View.VISIBLE);
            iv_hintImage.setVisibility(View.GONE);
            Gson gson = new Gson();
            SpecialListBean specialListBean = gson.fromJson(json, SpecialListBean.class);
            if (specialDataList == null) {
                specialDataList = specialListBean.data;
                list_content.setAdapter(contentAdapter);
            } else {
                specialDataList.clear();
                specialDataList = specialListBean.data;
            }
            specialNewsList.clear();
            // Flattens the sections: each non-empty section's items are appended in order, and its
            // first item gets the section title in parentTitle. Example: A has 2 items, B has 0
            // and C has 1, giving 3 rows, where row 0 carries title A and row 2 carries title C.
            for (int i = 0; i < specialDataList.size(); i++) {
                ArrayList<BrandHomeContenBean.BrandHomeContentData> subList = specialDataList.get(i).newsList;

                int subSize = subList.size();
                if (subSize > 0) {
                    subList.get(0).parentTitle = specialDataList.get(i).title;
                    specialNewsList.addAll(subList);
                }

            }
            // The first successful load creates the adapter and caches the raw JSON under
            // "speciallist" plus the column id; later loads reuse the adapter and only notify it
            // of the change.
            if (contentAdapter == null) {
                contentAdapter = new CommonInfoAdapter(context, specialNewsList, myCallBack);
                CacheUtils.putString("speciallist" + columnId, json);
                list_content.setAdapter(contentAdapter);
            } else {
                contentAdapter.setNewsSendoutList(specialNewsList);
                contentAdapter.notifyDataSetChanged();
            }
        } else {
            // A "401" status shows the no-topic picture; any other body, including "0" from a
            // failed request, shows the network error picture.
            if (JsonJudger.JsonJudger(json, "statusCode", "401")) {// 数据为空
                list_content.setVisibility(View.GONE);
                iv_hintImage.setVisibility(View.VISIBLE);
                iv_hintImage.setBackgroundResource(R.drawable.meiyouzhuanti);
            } else {
                list_content.setVisibility(View.GONE);
                iv_hintImage.setVisibility(View.VISIBLE);
                iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
            }
        }

    }

    /**
     * Called with both cached and freshly fetched JSON; only a body that passes the "400" check is
     * written to the cache, so a cached header has always passed that check before.
     */
    private void setTitleImage(String json) {
        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (judger) {
            Gson gson = new Gson();
            SpecialTitleBean specialTitleBean = gson.fromJson(json, SpecialTitleBean.class);
            iv_toppic.setScaleType(ImageView.ScaleType.FIT_XY);
            String picUrl = specialTitleBean.data.picurl;

            ImageLoader.getInstance().displayImage(picUrl, iv_toppic, BaseApplication.options);

            CacheUtils.putString("specialhead" + columnId, json);
        } else {
            if (JsonJudger.JsonJudger(json, "statusCode", "401")) {// 数据为空
                // An empty header hides the banner, which leaves the list starting at the first
                // news row.
                iv_toppic.setVisibility(View.GONE);
            } else {
                System.out.println("轮播图error");
            }
        }
    }

    /**
     * 初始化头部信息
     */
    private void initHeadInfo() {

        // 设置比例
        int windowswidth = ScreenUtils.getWindowswidth();
        // The banner height is half the window width, for example 1080 wide gives 540 high, which
        // makes a 2:1 image.
        ViewGroup.LayoutParams layoutParams = iv_toppic.getLayoutParams();
        layoutParams.height = windowswidth / 2;
        iv_toppic.setLayoutParams(layoutParams);

        // "0" is the default meaning nothing is cached; once a header is cached, this activity
        // shows it without requesting it again.
        String json = CacheUtils.getString("specialhead" + columnId, "0");
        if (json.equals("0")) {
            getTitleImage();
        } else {
            setTitleImage(json);
        }
    }

    private void getTitleImage() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("special_id", columnId);

        QcttHttpClient.post("/News/getSpecialHead", hashMap, new TypeStringHttpHandler() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Message message = new Message();
                message.obj = "0";
                message.what = SET_TITLE_IMAGE;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(String result) {
                Message message = new Message();
                message.obj = result;
                message.what = SET_TITLE_IMAGE;
                mHandler.sendMessage(message);
            }

        });
    }

    private CommonInfoCallBack myCallBack = new CommonInfoCallBack() {

        @Override
        public void dealWithClick(int type, int pos, View view, int id) {

        }
    };

    private ShareLoginDialogListener shareLoginListener = new ShareLoginDialogListener() {

        @Override
        public void onSucess(Platform selPlatform, int loginType) {

        }

        @Override
        public void onFail(Platform selPlatform, int loginType) {

        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            // ListView positions count the banner header view, so it is subtracted. Tapping the
            // banner gives realPos -1, and the bounds check below ignores that click.
            int realPos = position - list_content.getHeaderViewsCount();

            if (specialNewsList != null && realPos >= 0 && specialNewsList.size() > realPos) {
                BrandHomeContenBean.BrandHomeContentData tempInfo = specialNewsList.get(realPos);
                ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
                articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
                articleJumpInfo.jumpType = tempInfo.jumpType;
                articleJumpInfo.commentNums = tempInfo.CommuntCount;
                articleJumpInfo.title = tempInfo.title;
                // Only the first picture URL is passed on, and only when the array is present and
                // not empty.
                if (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) {
                    articleJumpInfo.picUrl = tempInfo.picUrlList[0];
                }
                // The jump id reuses resourceLoc, the same value set in the first assignment
                // above.
                articleJumpInfo.id = tempInfo.resourceLoc;

                // The blank check runs first so that a null articleType never reaches equals; type
                // "6" marks the jump as reward type "6".
                if (!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")) {
                    articleJumpInfo.rewardType = "6";
                }

                JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_hintImage:
                // Retry reruns all of initData, which reads the extras again, re-registers the
                // listeners and reloads or shows the offline picture again.
                iv_hintImage.setVisibility(View.GONE);
                initData();
                break;
            case R.id.rl_share:
                // Sharing opens only when online; otherwise a network error toast is shown.
                if (QcttGlobal.isNetworkAvailable(context)) {
                    showShareInfo();
                } else {
                    QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
                }

                break;
            default:
                break;
        }
    }

    /**
     * The share content uses the picture URL and title from the intent, not the banner URL fetched
     * from the header request.
     */
    private void showShareInfo() {
        ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
        shareLoginInfo.picUrl = picUrl;
        shareLoginInfo.shareUrl = shareUrl;
        shareLoginInfo.title = toptitle;
        ShowShareLogionDialog.showShareDialog(context, shareLoginInfo, shareLoginListener);
    }

}
