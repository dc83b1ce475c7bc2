/*
 * Drives a pull-to-refresh list of items fetched page by page from "/PublicTest/publicTestList",
 * with a carousel header fed by "/PublicTest/getFocus" and a label popup fed by
 * "/PublicTest/labellist". The chosen label ids are joined into markPostStr, which the pull-down
 * and pull-up handlers reuse so paging keeps the filter. PAGE, focusListdata and the CacheUtils
 * keys "focusListData", "focustopData" and "markColumns" are shared across these paths, with "0"
 * meaning nothing cached. initView must run before initData, which uses the views it finds. The
 * send button opens the composer directly for a logged-in user and through a login dialog
 * otherwise.
 */
package com.ixtanex.qctt.ui.frangment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.FocusListBean;
import com.ixtanex.qctt.model.FocusListBean.FocusData;
import com.ixtanex.qctt.model.MarkColumnBean;
import com.ixtanex.qctt.model.MarkColumnBean.MarkColumnData;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.activity.MainActivity;
import com.ixtanex.qctt.ui.activity.SendoutTemplateActivity;
import com.ixtanex.qctt.ui.adapters.FocusListAdapter;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.util.AndToolUtils;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注界面
 */
public class FocusFragment extends BaseFragment implements
        OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Carousel inside the list header; started and stopped by onResume, onPause and
     * onMyResumeOrPause, and stopped after loading unless the fragment is resumed and shown.
     */
    private CycleViewPagerView cycleViewPageView;

    private ImageView iv_bianji;//编辑图
    private LinearLayout ll_images;
    private FocusListAdapter focusListAdapter;
    private FocusListBean focusListBean;
    private List<FocusData> focusListdata;
    private Activity mContext;
    private PullToRefreshListView ptr_focus;
    /**
     * Current 1-based page. Pull-up advances it before the request, and a failed or non-"400"
     * reply steps it back, so it stays at the last page actually loaded. setFocusListData reads it
     * to choose between replacing and appending.
     */
    private int PAGE = 1;
    private ListView lv_focusList;
    private ImageView tv_send_evaluating;
    private GridView gridView;
    /**
     * Cached JSON of the first unfiltered page, or "0" when none has been stored.
     */
    private String focusListData = "0";
    private List<FocusBean.FocusList> focusList;
    /**
     * Cleared in onResume, so onMyResumeOrPause cannot start the carousel before the first resume.
     */
    boolean isFirstLoad = true; // 第一次加载数据标记

    private MyAdapter myAdapter;
    private ImageView iv_top;
    private LinearLayout layout_empty;
    /**
     * A reply shorter than this ends paging: 9 items switch the list to pull-down only, while 15
     * keep both directions.
     */
    private int PAGE_SIZE = 15;
    private PopupWindow popupWindow;
    private String TAG = "focusFrament";

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_focus, null);
        // These buttons belong to the parent fragment's layout, so this fragment must be a child
        // whose parent view already exists when initView runs.
        iv_bianji = (ImageView) getParentFragment().getView().findViewById(R.id.iv_bianji);
        iv_bianji.setVisibility(View.VISIBLE);
        iv_bianji.setOnClickListener(this);
        tv_send_evaluating = (ImageView) getParentFragment().getView().findViewById(R.id.tv_send_evaluating);
        tv_send_evaluating.setVisibility(View.VISIBLE);
        tv_send_evaluating.setOnClickListener(this);
        ptr_focus = (PullToRefreshListView) view.findViewById(R.id.ptr_focus);
        lv_focusList = ptr_focus.getRefreshableView();
        iv_top = (ImageView) view.findViewById(R.id.iv_top);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);

        View headView = View.inflate(mActivity, R.layout.toppic_infomation, null);
        cycleViewPageView = (CycleViewPagerView) headView.findViewById(R.id.test_viewpager_content);
        ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
        // The header shifts list positions by getHeaderViewsCount(), which onItemClick subtracts.
        lv_focusList.addHeaderView(headView);
        ll_images.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mContext = mActivity;
        focusListdata = new ArrayList<>();
        ptr_focus.setOnRefreshListener(this);
        ptr_focus.setMode(Mode.BOTH);
        ptr_focus.setOnScrollListener(onScrollListener);
        // Resets the cached label list to "0", so the first tap on the edit button after initData
        // fetches the labels again.
        CacheUtils.putString("markColumns", "0");
        // Shows the cached first page at once, before any network reply; PAGE is still 1, so the
        // cache replaces the list.
        focusListData = CacheUtils.getString("focusListData", "0");
        if (!focusListData.equals("0")) {
            setFocusListData(focusListData);
        }
        // When offline, only a toast appears. The cached list stays, but the carousel is not
        // loaded, even from its cache.
        if (!QcttGlobal.isNetworkAvailable(mActivity)) {
            QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
        } else {
            getFocusListData(PAGE, "");
            initFocus();
        }
        layout_empty.setOnClickListener(this);
        //给listView中的对象设置Item点击事件
        lv_focusList.setOnItemClickListener(onItemClickListener);
        // Attaches the adapter even when the list is still empty, so later replies only need
        // setList and notifyDataSetChanged.
        setFocusList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_empty:
                // The empty view reloads page 1 with no label, whatever filter was chosen before.
                PAGE = 1;
                getFocusListData(PAGE, "");
                break;
            case R.id.iv_bianji:
                // 点击标签
                setMarkColumnInfo();
                break;
            case R.id.tv_send_evaluating:
                dealWithSendout();
                break;
        }
    }

    private void dealWithSendout() {
        // A logged-out user gets the login dialog with blank share fields; loginListener opens the
        // composer after a successful login.
        if (!UserInfoHelper.isLogin()) {
            //需要登录，弹窗
            String title="";
            ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
            shareLoginInfo.picUrl = "";
            shareLoginInfo.shareUrl = "";
            shareLoginInfo.title = title;
            ShowShareLogionDialog.showLoginDialog(mActivity, shareLoginInfo,loginListener);
        }else {
            //不需要登录
            Intent intentSend = new Intent(mActivity, SendoutTemplateActivity.class);
            startActivity(intentSend);
        }
    }

    private ShareLoginDialogListener loginListener=new ShareLoginDialogListener() {
        @Override
        public void onSucess(Platform selPlatform, int loginType) {
            //登录成功
            ShowShareLogionDialog.dismiss();
            // Only loginType 0 continues to the composer; other types just close the dialog.
            if (loginType==0) {//登录成功直接转跳
                Intent intentSend = new Intent(mActivity, SendoutTemplateActivity.class);
                mActivity.startActivity(intentSend);
            }
        }

        @Override
        public void onFail(Platform selPlatform, int loginType) {
            ShowShareLogionDialog.dismiss();
        }
    };

    private void initFocus() {
        // The cached carousel JSON is used when present and is not refreshed here; only pull-down
        // calls getFocusTopData again.
        String focus = CacheUtils.getString("focustopData", "0");
        if (focus.equals("0")) {
            getFocusTopData();
        } else {
            setFocusTopData(focus);
        }
    }

    /**
     * 获取关注数据
     */
    private void getFocusTopData() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The carousel request is scoped by the province held in BaseApplication.
        hashMap.put("region", BaseApplication.province);
        QcttHttpClient.post("/PublicTest/getFocus", hashMap, new TypeStringHttpHandler() {

            @Override
            public void onSuccess(String result) {
                // A statusCode of "400" is the success case for this API; only then is the reply
                // cached and shown.
                boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                if (judger) {
                    DialogUtils.dismiss();
                    CacheUtils.putString("focustopData", result);
                    setFocusTopData(result);
                } else {
                    // "401" hides the carousel; any other code only closes the progress dialog.
                    if (JsonJudger.JsonJudger(result, "statusCode", "401")) {//设置无数据
                        if (cycleViewPageView != null) {
                            cycleViewPageView.setVisible(false);
                        }
                    }
                    DialogUtils.dismiss();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogUtils.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstLoad = false;
        MobclickAgent.onPageStart("FocusFrangment"); //统计页面
        // Restarts the carousel only when the main activity shows position 1 and carousel data has
        // been parsed.
        if (isGradParShown() && focusList != null && cycleViewPageView != null) {
            cycleViewPageView.beginLopper();
        }
    }

    private boolean isGradParShown() {
        boolean isCuShow = false;
        // Casts the host to MainActivity, so this fragment must be hosted there. The result is
        // true only when getMainCurShowPos() is 1.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.getMainCurShowPos() == 1) {
            isCuShow = true;
        }
        return isCuShow;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FocusFrangment"); //统计页面
        if (cycleViewPageView != null) {
            cycleViewPageView.stopLopper();
        }
    }

    /**
     * Starts or stops the carousel when visibility changes without lifecycle callbacks. A start
     * request is ignored until the first onResume has run.
     */
    public void onMyResumeOrPause(boolean isResume) {
        if (isResume) {
            if (!isFirstLoad && cycleViewPageView != null) {
                cycleViewPageView.beginLopper();
            }
        } else {
            if (cycleViewPageView != null) {
                cycleViewPageView.stopLopper();
            }
        }
    }

    /**
     * Shows the carousel only for a non-empty list, then hands the list to it either way.
     */
    private void setCycleView() {
        if (focusList != null && focusList.size() > 0) {
            cycleViewPageView.setVisible(true);
        } else {
            cycleViewPageView.setVisible(false);
        }
        cycleViewPageView.initData(focusList);
    }

    private void setFocusTopData(String response) {
        Gson gson = new Gson();
        // Parses with Gson and reads data.focusList. An empty or null list only hides the carousel
        // and leaves its previous pages in place.
        FocusBean focusBean = gson.fromJson(response, FocusBean.class);
        focusList = focusBean.data.focusList;
        if (focusList == null || focusList.size() == 0) {
            cycleViewPageView.setVisible(false);
        } else {
            setCycleView();
            // initData starts the carousel; it turns only while resumed and shown, as onResume and
            // onMyResumeOrPause start it.
            if (!isResumed() || !isGradParShown()) {
                cycleViewPageView.stopLopper();
            }
        }
    }

    private void getFocusListData(final int page, final String label) {
        // The label is a comma-joined id list and is sent only when not blank. Only the unfiltered
        // first page is written to the cache.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        if (!StringUtils.isBlank(label)) {
            params.put("label", label);
        }
        QcttHttpClient.post("/PublicTest/publicTestList", params, new TypeStringHttpHandler() {

            @Override
            public void onSuccess(String result) {
                boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                // Ends the refresh spinner in both branches, so the list never stays stuck in
                // refreshing state.
                ptr_focus.onRefreshComplete();
                if (judger) {
                    DialogUtils.dismiss();
                    if (page == 1 && StringUtils.isBlank(label)) {
                        CacheUtils.putString("focusListData", result);
                    }
                    setFocusListData(result);
                } else {
                    if (JsonJudger.JsonJudger(result, "statusCode", "401")) {//设置无数据
                        // Checks the field PAGE, which pull-up has already advanced. On page 1,
                        // "401" empties the list and shows the empty view; on later pages it only
                        // disables pull-up.
                        if (PAGE == 1) {
                            if (focusListdata != null) {//集合不为空
                                focusListdata.clear();
                                layout_empty.setVisibility(View.VISIBLE);
                                ptr_focus.setMode(Mode.PULL_FROM_START);
                                setFocusList();
                            }
                        }else {
                            ptr_focus.setMode(Mode.PULL_FROM_START);
                        }
                    }
                    // Rolls the page back so the next pull-up asks for the same page again.
                    // Example: PAGE 3 gets "401" and returns to 2.
                    if (PAGE != 1) {
                        PAGE--;
                    }
                    DialogUtils.dismiss();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ptr_focus.onRefreshComplete();
                // A network failure rolls the page back the same way but leaves the list and the
                // pull mode as they were.
                if (PAGE != 1) {
                    PAGE--;
                }
            }
        });
    }

    private void setFocusListData(String resultFService) {
        // Parses with JsonUtils and sets the pull mode from the page size before merging, so a
        // short page ends paging.
        focusListBean = JsonUtils.parser(resultFService, FocusListBean.class);
        List<FocusData> tempList = focusListBean.data.list;
        int size = tempList.size();
        if (size < PAGE_SIZE) {
            ptr_focus.setMode(Mode.PULL_DOWN_TO_REFRESH);//设置不进行上拉操作
        } else {
            ptr_focus.setMode(Mode.BOTH);
        }
        if (PAGE == 1) {
            // On page 1 the parsed list itself becomes the backing list, which setFocusList passes
            // to the adapter.
            focusListdata = tempList;
        } else {
            if (tempList != null) {
                focusListdata.addAll(tempList);
            }
        }
        setFocusList();
    }

    private void setFocusList() {
        // The empty view is only hidden here; it is shown solely by the "401" branch of
        // getFocusListData.
        if (focusListdata != null && focusListdata.size() > 0) {
            layout_empty.setVisibility(View.GONE);
        }
        // The adapter is created once; later calls swap in the current list and refresh it.
        if (focusListAdapter == null) {
            focusListAdapter = new FocusListAdapter(mActivity, focusListdata);
            lv_focusList.setAdapter(focusListAdapter);
        } else {
            focusListAdapter.setList(focusListdata);
            focusListAdapter.notifyDataSetChanged();
        }
    }

    private void setMarkColumnInfo() {
        // Uses the cached label JSON when present and otherwise fetches it; the popup opens either
        // way.
        String markColumns = CacheUtils.getString("markColumns", "0");
        if (markColumns.equals("0")) {//无数据请求接口
            getMarkColunmInfo(true);
        } else {
            initPopWindow(mContext, iv_bianji, markColumns);
        }
    }

    private void getMarkColunmInfo(final boolean isReresh) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", "");
        // Asks for labels with an empty type. Only a "400" reply is cached and opens the popup;
        // failures do nothing.
        QcttHttpClient.post("/PublicTest/labellist", hashMap, new TypeStringHttpHandler() {

            @Override
            public void onSuccess(String result) {
                boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                if (judger) {
                    CacheUtils.putString("markColumns", result);
                    //弹窗
                    initPopWindow(mContext, iv_bianji, result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Label entries currently shown in the popup grid.
     */
    private List<MarkColumnData> infoList;
    /**
     * Ids of the labels selected in the grid, toggled by each cell and joined when sending.
     */
    private List<String> marklistStr = new ArrayList<String>();
    /**
     * Comma-joined label filter reused by pull-down and pull-up, so paging keeps the chosen
     * labels.
     */
    String markPostStr = "";

    private void initPopWindow(Activity contexts, View view, String json) {
        // Each opening clears the previous selection and filter. If the popup is then closed by an
        // outside tap, later pulls are unfiltered.
        markPostStr = "";
        marklistStr.clear();
        // Local activity captured by the dismiss listener below; it shadows the field of the same
        // name.
        final Activity mContext = contexts;
        MarkColumnBean markColumnBean = JsonUtils.parser(json, MarkColumnBean.class);
        infoList = markColumnBean.data;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow, null);
        TextView tv_popup_send = (TextView) contentView.findViewById(R.id.tv_popup_send);
        TextView tv_popup_title = (TextView) contentView.findViewById(R.id.tv_popup_title);

        //发布按钮的点击事件
        tv_popup_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取标签转字符串代码
                markPostStr = "";
                if (marklistStr.size() > 0) {
                    // Builds a string with a leading comma, then drops the first character.
                    // Example: ids 3 and 7 give ",3,7", then "3,7".
                    for (int i = 0; marklistStr.size() > 0 && i < marklistStr.size(); i++) {
                        markPostStr = markPostStr + "," + marklistStr.get(i);
                    }
                    markPostStr = markPostStr.substring(1, markPostStr.length());
                }
                // 根据标签进行请求数据
                PAGE = 1;
                getFocusListData(PAGE, markPostStr);
                popupWindow.dismiss();
            }
        });
        //标题取消按钮的点击时间
        tv_popup_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空标签
                markPostStr = "";
                marklistStr.clear();
                // Empties the parsed label list shown in the grid. The cached JSON is untouched,
                // so the next opening shows all labels again.
                infoList.clear();
                PAGE=1;
                myAdapter.setList(infoList);
                myAdapter.notifyDataSetChanged();
                // 根据标签进行请求数据
                getFocusListData(PAGE, markPostStr);
                popupWindow.dismiss();
            }
        });
        //初始化一个PopupWindow
        if (popupWindow == null) {
            // The popup is created once and reused, with its content view replaced on each
            // opening.
            popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        } else {
            popupWindow.setContentView(contentView);
        }
        gridView = (GridView) contentView.findViewById(R.id.gv_popup_send);
        // 设置间距
        gridView.setHorizontalSpacing(AndToolUtils.dp2px(mContext, 18));
        gridView.setVerticalSpacing(AndToolUtils.dp2px(mContext, 10));
        // Each opening binds a new adapter to the freshly parsed labels.
        myAdapter = new MyAdapter(infoList);
        gridView.setAdapter(myAdapter);
        ColorDrawable cd = new ColorDrawable();
        popupWindow.setBackgroundDrawable(cd);
        // Dims the host window to 0.7 alpha while the popup is shown; the dismiss listener
        // restores 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mContext.getWindow().setAttributes(lp);
        popupWindow.update();
        // 设置点击外边可以消失
        popupWindow.setFocusable(true);
        // 设置点击外部可以消失
        popupWindow.setOutsideTouchable(true);
        // 关闭时恢复窗口透明度
        popupWindow.setOnDismissListener(new
                                                 PopupWindow.OnDismissListener() {

                                                     @Override
                                                     public void onDismiss() {
                                                         WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                                                         lp.alpha = 1f;
                                                         mContext.getWindow().setAttributes(lp);
                                                     }
                                                 });
        // Anchors the popup below the edit button passed in as view.
        popupWindow.showAsDropDown(view);

    }

    //给listView中的对象设置Item点击事件
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the list position to a data index. Example: with one header, position 1
            // maps to index 0, and taps on the header give a negative index and return early.
            int realPos = position - lv_focusList.getHeaderViewsCount();
            if (realPos < 0 || focusListdata == null || realPos >= focusListdata.size()) {
                return;
            }

            /**跳转到对应的界面*/
            ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
            // The item id serves both as the resource location and as the id of the jump target.
            articleJumpInfo.resourceLoc = focusListdata.get(realPos).id;
            articleJumpInfo.jumpType = focusListdata.get(realPos).jumpType;
            articleJumpInfo.title = focusListdata.get(realPos).title;
            articleJumpInfo.picUrl = focusListdata.get(realPos).pic;
            articleJumpInfo.is_essence = focusListdata.get(realPos).is_essence;
            articleJumpInfo.id = focusListdata.get(realPos).id;
            // JumpTypeAddOtherDao chooses the target screen from jumpType.
            JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
        }
    };

    /**
     * ListView滚动监听
     */
    private OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    break;

                case SCROLL_STATE_IDLE:
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refetches the carousel without its cache and reloads page 1 with the current filter.
        PAGE = 1;
        // 下拉刷新的业务逻辑
        getFocusTopData();
        getFocusListData(PAGE, markPostStr);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载的业务逻辑
        PAGE++;
        getFocusListData(PAGE, markPostStr);
    }

    /**
     * 标签的展示框
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Labels shown in the grid; setList swaps the list and the caller must then notify.
         */
        private List<MarkColumnData> infoList;

        public MyAdapter(List<MarkColumnData> infoList) {
            this.infoList = infoList;
        }

        public void setList(List<MarkColumnData> infoList) {
            this.infoList = infoList;
        }

        @Override
        public int getCount() {
            return infoList == null ? 0 : infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a cell only when none is recycled, keeping its TextView in a ViewHolder
            // tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.view_popup_item, null);
                viewHolder.tv_item_popup = (TextView) convertView.findViewById(R.id.tv_item_popup);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rebinds the listener on every call because a recycled cell may now stand for a
            // different position. A tap toggles the label id in marklistStr together with the
            // selected state.
            viewHolder.tv_item_popup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.isSelected()) {
                        if (marklistStr.contains(infoList.get(position).id)) {
                            marklistStr.remove(infoList.get(position).id);
                        }
                        view.setSelected(false);
                    } else {
                        marklistStr.add(infoList.get(position).id);
                        view.setSelected(true);
                    }
                }
            });
            // Restores the selected state from marklistStr, so a recycled cell matches the current
            // selection.
            for (int i = 0; i < infoList.size(); i++) {
                if (marklistStr.contains(infoList.get(position).id)) {
                    viewHolder.tv_item_popup.setSelected(true);
                } else {
                    viewHolder.tv_item_popup.setSelected(false);
                }
            }
            viewHolder.tv_item_popup.setText(infoList.get(position).title);
            return convertView;
        }
    }

    /**
     * view容器
     */
    class ViewHolder {
        /**
         * Label text view of one grid cell, cached to avoid repeated findViewById calls.
         */
        TextView tv_item_popup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
