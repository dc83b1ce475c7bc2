/*
 * Lets the user manage news channels on one screen. The screen has a draggable grid of selected
 * channels, a grid of unselected ones, a list of column tabs and a search box. At start the screen
 * loads the column tabs and the full channel list. Each comes from CacheUtils when cached and
 * otherwise from QcttHttpClient, and each result reaches the UI as an mHandler message.
 * initSelChannel splits the full list into selected and unselected channels, using the cached
 * selection. A tap moves a channel between the grids with a flying bitmap, guarded by isMove, and
 * saveChannel stores the selection and sets result 202 before the screen closes.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.MoreColumnBean;
import com.ixtanex.qctt.model.TopColumnBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.ChannelUnselAdapter;
import com.ixtanex.qctt.ui.adapters.DragAdapter;
import com.ixtanex.qctt.ui.adapters.InfomationTabAdapter;
import com.ixtanex.qctt.ui.view.DragGrid;
import com.ixtanex.qctt.ui.viewholder.DragGridCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainMoreInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler. COLUMNLIST carries the column JSON for the tab list,
     * COLUMN_TOTAL_LIST carries the full channel JSON for the two grids, and NET_ERROR shows the
     * retry image.
     */
    public static final int COLUMNLIST = 101;
    public static final int NET_ERROR = 102;
    public static final int COLUMN_TOTAL_LIST = 104;
    /**
     * Made visible on NET_ERROR and hidden by either data message; tapping it runs both loads
     * again through onClick.
     */
    private ImageView ivNeterror;
    private EditText etSeachInfo;
    private Button btnSearch;
    private Context context;
    /**
     * Created in initData; the handler and initSelChannel both parse with it.
     */
    private Gson gson;
    private ScrollView scrollView;
    private ListView lv_tab_title;//新闻栏目数据源

    private RelativeLayout infomation_title;
    private TextView tv_title;

    private TextView tv_finish;
    /**
     * Holds the selected channels; whether its DragAdapter's isEdit is set decides if a tap opens
     * a channel or moves it out.
     */
    private DragGrid userGridView;
    /**
     * Holds the unselected channels; a tap here always starts a move into the selected grid.
     */
    private GridView otherGridView;
    private DragAdapter userAdapter;
    private ChannelUnselAdapter otherAdapter;

    private ImageView login_go_back;
    /**
     * Shared by the click listener, the delayed runnables and MoveAnim; it is true from the start
     * of a move until both adapters are settled.
     */
    boolean isMove = false;
    /**
     * Set by a drag exchange or by any finished move, and never cleared; saveChannel writes the
     * cache only when it is true and reports it in the result.
     */
    private boolean changeChannels = false;//频道是否发生变化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_more_info);
        // initView must run first, because initData and the handler callbacks use the views it
        // binds.
        initView();
        initData();
    }


    private void initView() {
        infomation_title = (RelativeLayout) findViewById(R.id.infomation_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        userGridView = (DragGrid) findViewById(R.id.drag_grid_view_sel);
        otherGridView = (GridView) findViewById(R.id.gridview_unsel);
        lv_tab_title = (ListView) findViewById(R.id.lv_tab_title);
        login_go_back = (ImageView) findViewById(R.id.login_go_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        btnSearch = (Button) findViewById(R.id.btn_search);
        etSeachInfo = (EditText) findViewById(R.id.et_seach);
        login_go_back.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        ivNeterror = (ImageView) findViewById(R.id.iv_neterror);
        ivNeterror.setOnClickListener(this);
        // The title bar takes its colors from QcttGlobal.holidayThemeInfo when
        // QcttGlobal.isNetColor is set, and from the app's color resources otherwise.
        if (QcttGlobal.isNetColor) {
            infomation_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            infomation_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
            tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
        }
    }

    private void initData() {
        tv_finish.setOnClickListener(this);
        gson = new Gson();
        // Even a cached result is delivered through a queued mHandler message, so the grid
        // adapters are only set after onCreate has returned.
        getTopTotalInfo();
        getColumns();
        // A reorder inside the selected grid only marks the selection as changed; the two
        // positions are not used here.
        userGridView.setonExchangelistenter(new DragGrid.Exchangelistenter() {

            @Override
            public void exchange(int dragPostion, int dropPostion) {
                changeChannels = true;//频道排序发生了变化
            }
        });

        otherGridView.setOnItemClickListener(onItemClickListener);
        userGridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * One listener serves both grids, and parent.getId() tells which grid was tapped.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // A tap is ignored while a move runs. isMove is set when a move is started and
            // cleared in onAnimationEnd, or when the move completes without animation, so two
            // moves can never overlap and leave the adapters half updated.
            if (isMove) {
                return;
            }

            switch (parent.getId()) {

                case R.id.drag_grid_view_sel:
                    // 非编辑状态下，跳转
                    if (userAdapter != null && !userAdapter.isEdit) {
                        saveChannel(position);
                        finish();
                    } else {
                        final TopColumnBean.TopColumnData selCurData = userAdapter.getItem(position);
                        // Items whose is_delete is 0 or 1 are fixed in the selected grid, so only
                        // items with other values can be moved out.
                        if (selCurData.is_delete == 0 || selCurData.is_delete == 1) {
                            QcttGlobal.showToast(context, "此项不能删除!");
                            return;
                        }
                        // getView snapshots the tapped cell into a bitmap ImageView, and MoveAnim
                        // flies that image across the window.
                        final ImageView moveImageView = getView(view);
                        if (moveImageView != null) {
                            RelativeLayout newTextView = (RelativeLayout)view;
                            final int[] startLocation = new int[2];
                            newTextView.getLocationInWindow(startLocation);
                            final TopColumnBean.TopColumnData channel = ((DragAdapter)parent.getAdapter()).getItem(position);
                            // The target adapter is switched to hidden before the channel is
                            // appended. Either onAnimationEnd or the catch block below switches it
                            // back and refreshes it.
                            otherAdapter.setVisible(false);
                            // 添加到最后一个
                            otherAdapter.addItem(channel);
                            isMove = true;
                            // The 50 ms delay lets the grid lay out the item just added to the
                            // other adapter, so that the last visible child exists before its
                            // position is read. If it still does not exist, the move is
                            // completed without animation.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        int[] endLocation = new int[2];
                                        // 获取终点的坐标
                                        otherGridView.getChildAt(otherGridView.getLastVisiblePosition() - otherGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);
                                        MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                        // setRemove only marks the position; the channel leaves
                                        // the selected list later, when remove() is called.
                                        userAdapter.setRemove(position);
                                    } catch (Exception localException) {
                                        // Reached when the end point cannot be read, for example
                                        // when getChildAt returns null. The move then finishes at
                                        // once with the same adapter updates as onAnimationEnd,
                                        // but without the flight.
                                        changeChannels = true;
                                        otherAdapter.setVisible(true);
                                        otherAdapter.notifyDataSetChanged();
                                        userAdapter.setRemove(position);
                                        userAdapter.remove();
                                        isMove = false;
                                    }
                                }
                            }, 50L);
                        }
                    }
                    break;
                case R.id.gridview_unsel:
                    // Mirror of the branch above, moving a channel from unselected to selected.
                    // This side has no edit-mode check and no is_delete check.
                    final ImageView omoveImageView = getView(view);
                    if (omoveImageView != null) {
                        final TextView newTextView = (TextView)view;
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        final TopColumnBean.TopColumnData channel = ((ChannelUnselAdapter)parent.getAdapter()).getItem(position);
                        userAdapter.setVisible(false);
                        // 添加到最后一个
                        userAdapter.addItem(channel);
                        isMove = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    // 获取终点的坐标
                                    userGridView.getChildAt(userGridView.getLastVisiblePosition() - userGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);
                                    MoveAnim(omoveImageView, startLocation, endLocation, channel, otherGridView);
                                    // The unselected item is only marked here;
                                    // otherAdapter.remove() drops it when the animation ends.
                                    otherAdapter.setRemove(position);
                                } catch (Exception localException) {
                                    changeChannels = true;
                                    userAdapter.setVisible(true);
                                    userAdapter.notifyDataSetChanged();
                                    otherAdapter.setRemove(position);
                                    otherAdapter.remove();
                                    isMove = false;
                                }
                            }
                        }, 50L);
                    }
                    break;
            }
        }
    };
    /**
     * Passed to DragAdapter in initSelChannel. showFlag true shows tv_finish, and false hides it
     * with INVISIBLE, which keeps its layout space.
     */
    private DragGridCallBack dragGridCallBack = new DragGridCallBack() {
        @Override
        public void dealWithClick(boolean showFlag) {
            if (showFlag) {
                tv_finish.setVisibility(View.VISIBLE);
            } else {
                tv_finish.setVisibility(View.INVISIBLE);
            }

        }
    };

    /**
     * Flies a bitmap copy over the window, then commits the move in the adapters. clickGridView is
     * the source grid; it decides which adapter is revealed and which one drops its marked item.
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final TopColumnBean.TopColumnData moveChannel,
                          final GridView clickGridView) {
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The copy is placed inside a full-window LinearLayout added to the decor view, and its
        // margins are set from initLocation.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);// 动画时间
        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);

        // The listener is attached after startAnimation, which still works because the animation
        // only begins on the next drawn frame.
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flying copy and its container are removed here. Both branches then show the
                // hidden target item and drop the source item that setRemove marked.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // 判断点击的是否为已选频道的GridView
                if (clickGridView instanceof DragGrid) {
                    changeChannels = true;//频道排序发生了变化
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    changeChannels = true;//频道排序发生了变化
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // Cleared only after both adapters are updated, so the next tap sees consistent
                // lists.
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // Adds a full-size LinearLayout on top of the window's decor view. onAnimationEnd removes
        // it again, so each animated move adds and removes one layer.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // destroyDrawingCache first forces a fresh capture of the cell, and the cache is enabled
        // only long enough to build the bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                // Leaving edit mode clears the adapter's edit state and redraws it, and the button
                // is then hidden in every case.
                if (userGridView != null) {
                    DragAdapter myAdapter = (DragAdapter) userGridView.getAdapter();
                    if (myAdapter.getEditState()) {
                        myAdapter.setEditState(false);
                        myAdapter.notifyDataSetChanged();
                    }
                }
                tv_finish.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_neterror:
                // Retry repeats both loads, and each one again prefers the cache over the network.
                getTopTotalInfo();
                getColumns();
                break;
            case R.id.login_go_back:
                // The back arrow reports position 0 as the selected column.
                saveChannel(0);
                finish();
                break;
            case R.id.btn_search:
                // The search text is trimmed, and blank text only shows a toast. Otherwise
                // ContentActivity gets the text as the extra "keywords" and this screen closes
                // without calling saveChannel.
                String content = etSeachInfo.getText().toString().trim();
                if (StringUtils.isBlank(content)) {
                    QcttGlobal.showToast(context, "搜索内容不能为空!");
                } else {
                    hideSoftKeyboard();
                    Intent intent = new Intent(this, ContentActivity.class);
                    intent.putExtra("keywords", content);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void getColumns() {
        // "0" is the sentinel for nothing cached. Any other cached value is shown without a
        // network request.
        String columns = CacheUtils.getString("columns", "0");
        System.out.println("-----------------" + columns);
        if (columns.equals("0") || columns == null) {
            sendColumns();
        } else {
            setColumns(columns);
        }
    }


    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Each message
     * is handled in dispatchMessage before the default dispatch.
     */
    public Handler mHandler = new Handler() {
        private MoreColumnBean moreColumnBean;

        @SuppressWarnings("deprecation")
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case COLUMNLIST:
                    ivNeterror.setVisibility(View.GONE);
                    String column = (String) msg.obj;
                    // The parsed bean is only used to build a new tab adapter, which replaces the
                    // previous one on every COLUMNLIST message.
                    moreColumnBean = gson.fromJson(column, MoreColumnBean.class);
                    InfomationTabAdapter infomationTabAdapter = new InfomationTabAdapter(context, moreColumnBean);
                    lv_tab_title.setAdapter(infomationTabAdapter);
                    break;
                case COLUMN_TOTAL_LIST:
                    ivNeterror.setVisibility(View.GONE);
                    String info = (String) msg.obj;
                    // The full channel JSON rebuilds both grid adapters, so any move still in
                    // progress refers to replaced adapters.
                    initSelChannel(info);
                    break;
                case NET_ERROR:
                    ivNeterror.setVisibility(View.VISIBLE);
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    private void setColumns(String response) {
        // If JsonJudger returns true for this response, the response is shown and cached.
        // Otherwise the cached copy is shown, and NET_ERROR is sent only when the cache holds "0".
        boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
        Message msg = new Message();
        msg.what = COLUMNLIST;
        if (judger) {
            msg.obj = response;
            mHandler.sendMessage(msg);
            CacheUtils.putString("columns", response);
        } else {
            String column = CacheUtils.getString("columns", "0");
            if (column.equals("0")) {
                msg.what = NET_ERROR;
                msg.obj = response;
                mHandler.sendMessage(msg);
            } else {
                msg.obj = column;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Posts with an empty parameter map. Both callbacks end in setColumns, and a failure passes
     * "0".
     */
    private void sendColumns() {
        HashMap<String, String> hashMap = new HashMap<>();
        QcttHttpClient.post("/Column/getColumn", hashMap, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                setColumns("0");
            }

            @Override
            public void onSuccess(String result) {
                Log.i("MainMoreInfoActivity", result);
                setColumns(result);
            }
        });
    }

    /***
     * 返回键按下保存用户最新排序的频道数据
     */
    @Override
    public void onBackPressed() {
        saveChannel(0);
        super.onBackPressed();
    }

    private void getTopTotalInfo() {
        String columns = CacheUtils.getString("top_total_column", "0");
        // With a cached list, the grids are built from it at once (isRefresh true), and a second
        // request only refreshes the cache (isRefresh false). Without a cached list, the request
        // result builds the grids.
        if (columns.equals("0") || columns == null) {
            getTopTotalColumns(true);
        } else {
            setTopTotalColumns(columns, true);
            getTopTotalColumns(false);
        }
    }

    private void getTopTotalColumns(final boolean isRefresh) {
        HashMap<String, String> hashMap = new HashMap<>();

        QcttHttpClient.post("/PublicTest/getTopColumn", hashMap, new TypeStringHttpHandler() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                setTopTotalColumns("0", isRefresh);
            }

            @Override
            public void onSuccess(String result) {
                setTopTotalColumns(result, isRefresh);
            }
        });
    }

    private void setTopTotalColumns(String response, boolean isRefresh) {
        // isRefresh decides only whether a usable result is also sent to the UI; an accepted
        // response is cached either way. NET_ERROR is sent whatever isRefresh is when nothing is
        // cached. For example, with a cache present, a failed background request sends nothing.
        boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
        Message msg = new Message();
        msg.what = COLUMN_TOTAL_LIST;
        if (judger) {
            if (isRefresh) {
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
            CacheUtils.putString("top_total_column", response);
        } else {
            String column = CacheUtils.getString("top_total_column", "0");
            if (column.equals("0")) {
                msg.what = NET_ERROR;
                msg.obj = response;
                mHandler.sendMessage(msg);
            } else if (isRefresh) {
                msg.obj = column;
                mHandler.sendMessage(msg);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void initSelChannel(String info) {

        List<TopColumnBean.TopColumnData> selcolumnList = new ArrayList<TopColumnBean.TopColumnData>();
        List<TopColumnBean.TopColumnData> unSelcolumnList = new ArrayList<TopColumnBean.TopColumnData>();

        // 本地缓存的频道栏目数据
        String topSelCoulumns = CacheUtils.getString("main_top_select_column", "0");
        if (!topSelCoulumns.equals("0")) {
            Type tp = new TypeToken<List<TopColumnBean.TopColumnData>>() {
            }.getType();
            selcolumnList = (List<TopColumnBean.TopColumnData>) JsonUtils.Gson2Object(topSelCoulumns, tp);
        }

        // info must parse into TopColumnBean. A null data list leaves the unselected grid empty.
        TopColumnBean topColumnBean = gson.fromJson(info, TopColumnBean.class);
        List<TopColumnBean.TopColumnData> totalColumnList = topColumnBean.data;

        int selSize = 0;
        if (selcolumnList != null) {
            selSize = selcolumnList.size();
        }

        if (totalColumnList != null) {
            int size = totalColumnList.size();
            for (int m = 0; m < size; ++m) {
                boolean isSel = false;
                String term_id = totalColumnList.get(m).term_id;
                // A nested scan by term_id with an early break, about n times m comparisons for n
                // channels and m selected ones.
                for (int p = 0; p < selSize; ++p) {
                    String sel_term_id = selcolumnList.get(p).term_id;
                    if (sel_term_id.equals(term_id)) {
                        isSel = true;
                        break;
                    }
                }
                if (!isSel) {
                    unSelcolumnList.add(totalColumnList.get(m));
                }
            }
        }
        // New adapters replace any earlier ones, so userAdapter and otherAdapter stay null until
        // the first COLUMN_TOTAL_LIST message arrives.
        userAdapter = new DragAdapter(context, selcolumnList, dragGridCallBack);
        userGridView.setAdapter(userAdapter);

        otherAdapter = new ChannelUnselAdapter(context, unSelcolumnList);
        otherGridView.setAdapter(otherAdapter);
    }

    private void saveChannel(int selPos) {
        // The selected list is written as JSON under "main_top_select_column" only when
        // changeChannels is set. It is written as "0" if the adapter returns no list. Both
        // branches set result 202 with selColumn and isChangeChannels, and the caller decides when
        // to finish.
        if (changeChannels) {
            String selInfo = "0";
            List<TopColumnBean.TopColumnData> selChannelList = userAdapter.getChannnelLst();
            if (selChannelList != null) {
                selInfo = JsonUtils.Object2Json(selChannelList);
            }
            CacheUtils.putString("main_top_select_column", selInfo);
            Intent intent = new Intent();
            intent.putExtra("selColumn", selPos);
            intent.putExtra("isChangeChannels", changeChannels);
            setResult(202, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("selColumn", selPos);
            intent.putExtra("isChangeChannels", changeChannels);
            setResult(202, intent);
        }
    }

    /****
     * 响应返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key saves with position 0 and finishes here, before the key event goes on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveChannel(0);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
