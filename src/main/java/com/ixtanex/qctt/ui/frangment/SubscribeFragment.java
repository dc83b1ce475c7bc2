/*
 * Shows a subscribe screen: a grid of tags above a pull-to-refresh list of subscribable rows, plus
 * a keyword search box. initData fetches the tags from /News/getBrandClass, and a successful reply
 * selects the first tag and loads page 1 of /News/getClassBrandList by that tag. Tapping a tag or
 * submitting a search resets PAGE to 1 and reloads. isHotTemsFlag decides whether the request
 * carries tag_id or key_word, and pull-down and pull-up reuse that mode to reload page 1 or fetch
 * the next page. Each reply replaces or extends mySubscribeList, which setSubscribeList hands to
 * the list adapter, and a row's subscribe button posts to /News/followBrand.
 */
package com.ixtanex.qctt.ui.frangment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.callback.UpdateListeren;
import com.ixtanex.qctt.model.BrandTermEntity;
import com.ixtanex.qctt.model.BrandTermInfo;
import com.ixtanex.qctt.model.MySubscribeBean;
import com.ixtanex.qctt.model.MySubscribeBean.SubscribeData;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.MySubscribeAdapter;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

/** 
 * 订阅页面
 */
public class SubscribeFragment extends BaseFragment implements
        OnRefreshListener2<ListView> {

    /**
     * Used only as the log tag in FinishRefresh.onPostExecute.
     */
    private String TAG = getClass().getName().toString();

    private PullToRefreshListView ptr_attention;

    private ImageView iv_top;

    private RelativeLayout layout_search_head;
    private RelativeLayout layout_seach_hint;
    private LinearLayout layout_seach_edt;

    private EditText et_seach;
    private Button btn_search;
    private MyGridView myGridView;
    private FrameLayout layout_search;
    private LinearLayout view_list_top;
    private ImageView iv_search;
    private TextView tv_hot_terms;
    private ImageView iv_hint;

    /**
     * One-based page number sent as "page". It is reset to 1 for a new query or pull-down and
     * incremented on pull-up. A failed request above page 1 decrements it, so a failed pull-up
     * from 2 to 3 leaves it at 2 again.
     */
    private int PAGE = 1;
    private MySubscribeAdapter mySubscribeAdapter;
    /**
     * Rows shown in the list. It stays null until the first successful list reply, is replaced by
     * a page-1 reply and is appended to for later pages.
     */
    private List<SubscribeData> mySubscribeList;
    private List<BrandTermInfo> brandTermInfoList;
    private BrandAdapter brandAdapter;

    /**
     * Id of the selected tag, sent as tag_id while isHotTemsFlag is true.
     */
    private String tagId;
    /**
     * Last search text, sent as key_word while isHotTemsFlag is false.
     */
    private String keyWord;
    /**
     * Grid position of the highlighted tag. BrandAdapter.getView reads it to pick each cell's
     * style, and the tag click listener uses it to restyle the previously selected cell.
     */
    private int preSelTermPos = 0;

    public SubscribeFragment() {
    }

    public static SubscribeFragment getInstance() {
        return new SubscribeFragment();
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.subscribe_fragment, null);
        ptr_attention = (PullToRefreshListView) view
                .findViewById(R.id.ptr_attention);
        iv_hint = (ImageView) view.findViewById(R.id.iv_hint);
        iv_top = (ImageView) view.findViewById(R.id.iv_top);

        View headView = View.inflate(mActivity, R.layout.view_subscribe_head,
                null);
        // Header views come before adapter items in a ListView, so positions the ListView reports,
        // such as getLastVisiblePosition, count this header as position 0.
        ptr_attention.getRefreshableView().addHeaderView(headView, null, true);

        layout_search_head = (RelativeLayout) view
                .findViewById(R.id.layout_search_head);
        layout_seach_hint = (RelativeLayout) view
                .findViewById(R.id.layout_seach_hint);
        layout_seach_edt = (LinearLayout) view
                .findViewById(R.id.layout_seach_edt);
        et_seach = (EditText) view.findViewById(R.id.et_seach);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        myGridView = (MyGridView) view.findViewById(R.id.myGridView);
        layout_search = (FrameLayout) view.findViewById(R.id.layout_search);
        view_list_top = (LinearLayout) view.findViewById(R.id.view_list_top);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        tv_hot_terms = (TextView) view.findViewById(R.id.tv_hot_terms);

        return view;
    }

    @Override
    public void initData() {
        ptr_attention.setOnRefreshListener(this);
        // BOTH enables both pull-down and pull-up. setgetClassBrandData drops to
        // PULL_DOWN_TO_REFRESH on a "401" reply and restores BOTH on success.
        ptr_attention.setMode(Mode.BOTH);
        ptr_attention.setOnScrollListener(onScrollListener);

        layout_seach_hint.setOnClickListener(onClickListener);
        iv_top.setOnClickListener(onClickListener);
        iv_search.setOnClickListener(onClickListener);
        et_seach.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action runs a search and consumes the event. Any
                // other action returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(true);
                    flag = true;
                }
                return flag;
            }
        });

        // Resets selection and keyword, then calls setSubscribeList before any data arrives so the
        // adapter exists with the current list. The tag request then triggers the first list load.
        preSelTermPos = 0;
        keyWord = "";
        setSubscribeList();
        getBrandTerm(false);
    }

    /**
     * 列表中订阅按钮的点击监听
     */
    private UpdateListeren mycallBack = new UpdateListeren() {

        @Override
        public void onClick(int positon, View view) {
            // Only logged-in users can subscribe. The click position indexes mySubscribeList
            // directly.
            if (UserInfoHelper.isLogin()) {
                // 已登录
                SubscribeData bean = mySubscribeList.get(positon);
                String tag_id = bean.id;
                String type = bean.type;
                // A request is sent only when the row's follow field is exactly "0". A blank value
                // or any other value does nothing.
                if (!StringUtils.isBlank(bean.follow)
                        && bean.follow.equals("0")) {
                    addAttention(view, tag_id, type);
                }
            }
        }
    };

    private void setSubscribeList() {
        ptr_attention.setVisibility(View.VISIBLE);

        // The first call creates the adapter bound to the current list, and later calls reuse it.
        if (mySubscribeAdapter == null) {
            mySubscribeAdapter = new MySubscribeAdapter(mActivity,
                    mySubscribeList, mycallBack);
            ptr_attention.setAdapter(mySubscribeAdapter);
        } else {
            // The adapter must be given the current list reference before the notify call, because
            // setgetClassBrandData swaps mySubscribeList for a new object on every successful
            // first-page response.
            mySubscribeAdapter.setSubscribeList(mySubscribeList);
            mySubscribeAdapter.notifyDataSetChanged();
        }
    }

    private void setBrandList() {
        // Uses the same create-once, then update-and-notify pattern as setSubscribeList, for the
        // tag grid.
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter(mActivity, brandTermInfoList,
                    brandAdapterListener);
            myGridView.setAdapter(brandAdapter);
        } else {
            brandAdapter.setListData(brandTermInfoList);
            brandAdapter.notifyDataSetChanged();
        }
    }

    private void search(boolean showflag) {
        // A blank entry, as judged by StringUtils.isBlank, only shows a toast and sends nothing.
        keyWord = et_seach.getText().toString();
        if (StringUtils.isBlank(keyWord)) {
            QcttGlobal.showToast(mActivity, "搜索内容不能为空！");
        } else {
            InputMethodManager imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_seach.getWindowToken(), 0);
            // A new search always starts from page 1 and shows the loading dialog.
            PAGE = 1;
            // Clearing the flag makes later pull-down and pull-up keep querying by key_word until
            // a tag is tapped or the tags reload.
            isHotTemsFlag = false;
            getClassBrandList(true, isHotTemsFlag);
        }
    }

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.layout_seach_hint: {
                // Swaps the hint bar for the edit box and asks for the soft keyboard.
                layout_seach_hint.setVisibility(View.INVISIBLE);
                layout_seach_edt.setVisibility(View.VISIBLE);
                InputMethodManager inputManager = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 2 is the value of InputMethodManager.SHOW_FORCED.
                inputManager.showSoftInput(et_seach, 2);
                et_seach.setSelected(true);
            }
                break;
            case R.id.iv_search: {
                search(true);
            }
                break;
            case R.id.iv_top: {
                // Position 0 is the header view, so this jumps to the very top of the list.
                ptr_attention.getRefreshableView().setSelection(0);
            }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 加载对话框取消时关闭对话框
     */
    private OnCancelListener onCancelListener = new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling only closes the dialog. The request keeps running and its callbacks still
            // update the list.
            DialogUtils.dismiss();
        }
    };

    /**
     * 车型适配器監聽
     */
    BrandAdapterListener brandAdapterListener = new BrandAdapterListener() {

        @Override
        public void onClick(int position, View view) {
            // A tap on the tag that is already selected is ignored, so it does not reload.
            if (preSelTermPos != position) {
                // 恢复上次勾选的车型
                TextView selBeforeview = (TextView) myGridView
                        .getChildAt(preSelTermPos);
                // Restores the previous cell's unselected style to match getView: red on an
                // outline background for position 0, gold-gray for the others.
                if (preSelTermPos == 0) {
                    selBeforeview.setBackgroundResource(R.drawable.recikong);
                    selBeforeview.setTextColor(getResources().getColor(
                            R.color.red));
                } else {
                    selBeforeview.setBackgroundResource(R.drawable.huichexikong);
                    selBeforeview.setTextColor(getResources().getColor(
                            R.color.gold_gray));
                }

                // 当前选择的车型修改选中的颜色
                preSelTermPos = position;
                tagId = brandTermInfoList.get(position).id;
                TextView selview = (TextView) view;
                if (position == 0) {
                    // 第一个为热词
                    selview.setBackgroundResource(R.drawable.recishi);
                    selview.setTextColor(getResources().getColor(R.color.white));
                } else {
                    selview.setBackgroundResource(R.drawable.chexishi);
                    selview.setTextColor(getResources().getColor(R.color.white));
                }
                // Empties the current rows before the page-1 request for the new tag.
                if (mySubscribeList != null) {
                    mySubscribeList.clear();
                }
                PAGE = 1;
                // Switches to tag mode, so the request and later pulls send tag_id rather than
                // key_word.
                isHotTemsFlag = true;
                // The heading shows the name of the selected tag.
                tv_hot_terms.setText(brandTermInfoList.get(position).name);
                getClassBrandList(true, isHotTemsFlag);
            }
        }

    };

    /**
     * Passes a grid cell click to the fragment with the adapter position and the clicked TextView.
     */
    public interface BrandAdapterListener {
        public void onClick(int position, View view);
    }

    /**
     * 车型品牌适配器
     */
    public class BrandAdapter extends BaseAdapter {

        private Context mContext;
        private List<BrandTermInfo> mDatas;
        private BrandAdapterListener brandAdapterListener;

        public BrandAdapter(Context context, List<BrandTermInfo> mDatas,
                BrandAdapterListener brandAdapterListener) {
            mContext = context;
            this.mDatas = mDatas;
            this.brandAdapterListener = brandAdapterListener;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
         */
        public void setListData(List<BrandTermInfo> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            // A null list shows zero cells.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses cells through the ViewHolder and picks the selected or unselected style from
         * preSelTermPos. Position 0 uses its own red scheme.
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            View view;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mActivity, R.layout.item_subscribe_term,
                        null);

                holder.tv_term_name = (TextView) view
                        .findViewById(R.id.tv_term_name);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The name is read from the fragment's brandTermInfoList, and a blank name is shown as
            // empty text.
            String name = brandTermInfoList.get(position).name;
            name = StringUtils.isBlank(name) ? "" : name;
            if (position == 0) {
                // 第一个为热词
                if (preSelTermPos == position) {
                    holder.tv_term_name.setBackgroundResource(R.drawable.recishi);
                    holder.tv_term_name.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    holder.tv_term_name.setBackgroundResource(R.drawable.recikong);
                    holder.tv_term_name.setTextColor(getResources().getColor(
                            R.color.red));
                }
            } else {
                // 其他车型
                if (preSelTermPos == position) {
                    holder.tv_term_name
                            .setBackgroundResource(R.drawable.chexishi);
                    holder.tv_term_name.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    holder.tv_term_name
                            .setBackgroundResource(R.drawable.huichexikong);
                    holder.tv_term_name.setTextColor(getResources().getColor(
                            R.color.gold_gray));
                }
            }
            holder.tv_term_name.setText(name);
            // The listener is rebound on every bind, so a recycled cell reports its current
            // position rather than the one it was first inflated for.
            holder.tv_term_name.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    brandAdapterListener.onClick(position, holder.tv_term_name);
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView tv_term_name;
        }
    }

    /**
     * When true, list requests send tag_id; when false they send key_word. It starts true.
     */
    private boolean isHotTemsFlag = true;

    private OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Checked only when scrolling stops. The back-to-top button shows once the last
                // visible position, counting the header, exceeds 16: at 17 it shows, at 16 it
                // hides.
                if (ptr_attention.getRefreshableView().getLastVisiblePosition() > 16) {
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

        // Intentionally empty; the interface requires it, but only the idle state is used.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 获取车型标签
     */
    private void getBrandTerm(boolean showflag) {
        if (QcttGlobal.isNetworkAvailable(mActivity)) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The request carries no parameters. Failures are ignored, so the tags and list keep
            // their previous state.
            QcttHttpClient.post("/News/getBrandClass", params,
                    new TypeStringHttpHandler() {
                        @Override
                        public void onFailure(String code, String message) {
                        }

                        @Override
                        public void onSuccess(String result) {
                            setBrandData(result);
                        }
                    });
            // Ends any refresh indicator after about one second, independent of when the reply
            // arrives.
            new FinishRefresh().execute();
        } else {
            QcttGlobal.showToast(mActivity,
                    getResources().getString(R.string.networkerror));
        }
    }

    /**
     * 处理车型
     * 
     * @param info
     */
    private void setBrandData(String info) {
        // This code treats a statusCode of "400" as success. Any other reply leaves the screen
        // untouched.
        boolean flag = JsonJudger.JsonJudger(info, "statusCode", "400");
        if (flag) {
            Gson gson = new Gson();
            // 成功
            BrandTermEntity model = gson.fromJson(info, BrandTermEntity.class);
            // A non-empty list shows the search and list areas. A null or empty list hides them
            // and shows iv_hint instead.
            brandTermInfoList = model.data;
            if (brandTermInfoList != null && brandTermInfoList.size() > 0) {
                // 存在车型
                iv_hint.setVisibility(View.GONE);
                ptr_attention.setVisibility(View.VISIBLE);
                layout_search_head.setVisibility(View.VISIBLE);
                layout_search.setVisibility(View.VISIBLE);
                view_list_top.setVisibility(View.VISIBLE);

                // 车型标签
                tagId = brandTermInfoList.get(0).id;
                preSelTermPos = 0;
                setBrandList();

                // 获取真正的数据
                isHotTemsFlag = true;
                getClassBrandList(true, isHotTemsFlag);
            } else {
                // 不存在汽车品牌时
                iv_hint.setVisibility(View.VISIBLE);
                ptr_attention.setVisibility(View.GONE);
                layout_search_head.setVisibility(View.GONE);
                layout_search.setVisibility(View.GONE);
                view_list_top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按车型标签或关键词获取订阅列表
     */
    private void getClassBrandList(boolean showflag, boolean isHotTem) {
        // Without a network connection, only a toast is shown and PAGE is left as the caller set
        // it.
        if (QcttGlobal.isNetworkAvailable(mActivity)) {
            // Pull refreshes pass false because the pull indicator already shows progress; tag
            // taps and searches pass true.
            if (showflag) {
                DialogUtils.showLoadingMessage(mActivity, "正在加载...", true,
                        onCancelListener);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            if (isHotTem) {
                // 车型
                params.put("tag_id", tagId);
            } else {
                // 关键词搜索
                params.put("key_word", keyWord);
            }
            params.put("page", PAGE + "");
            QcttHttpClient.post("/News/getClassBrandList", params,
                    new TypeStringHttpHandler() {
                        @Override
                        public void onFailure(String code, String message) {
                            // Closes the dialog and stops the pull indicator, then undoes a
                            // pull-up's increment.
                            DialogUtils.dismiss();
                            ptr_attention.onRefreshComplete();
                            if (PAGE > 1) {
                                PAGE--;
                            }
                            // Shows the server's message, or the generic network error string when
                            // the message is blank.
                            QcttGlobal.showToast(mActivity, StringUtils.isBlank(message)
                                    ? getResources().getString(R.string.networkerror) : message);
                        }

                        @Override
                        public void onSuccess(String result) {
                            DialogUtils.dismiss();
                            ptr_attention.onRefreshComplete();
                            setgetClassBrandData(result);
                        }
                    });
        } else {
            QcttGlobal.showToast(mActivity,
                    getResources().getString(R.string.networkerror));
        }
    }

    /**
     * 处理订阅列表
     * 
     * @param info
     */
    private void setgetClassBrandData(String info) {
        // "400" means success, as in setBrandData.
        boolean flag = JsonJudger.JsonJudger(info, "statusCode", "400");
        if (flag) {
            // Restores pull-up in case an earlier "401" reply turned it off.
            ptr_attention.setMode(Mode.BOTH);
            Gson gson = new Gson();
            // 成功
            MySubscribeBean model = gson
                    .fromJson(info, MySubscribeBean.class);
            // A first-page response replaces the field with the parsed list; later pages are
            // appended to it. setSubscribeList then hands the reference to the adapter.
            if (PAGE == 1 || mySubscribeList == null) {
                mySubscribeList = model.data;
            } else if (model.data != null) {
                mySubscribeList.addAll(model.data);
            }
        } else {
            // A "401" reply empties the list only on page 1 and disables pull-up, so no further
            // pages can be requested until a success restores BOTH. Other statuses leave the rows
            // as they were.
            if (JsonJudger.JsonJudger(info, "statusCode", "401")) {
                if (PAGE == 1 && mySubscribeList != null) {
                    mySubscribeList.clear();
                }
                ptr_attention.setMode(Mode.PULL_DOWN_TO_REFRESH);
            }
        }
        // Runs in every case, so the adapter always gets the current list reference after a reply.
        setSubscribeList();
    }

    /**
     * 订阅车系或车型
     */
    private void addAttention(final View view, String tag_id, String type) {
        if (QcttGlobal.isNetworkAvailable(mActivity)) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Sends the row's id and type, with class_type fixed at "1".
            params.put("tag_id", tag_id);
            params.put("class_type", "1");
            params.put("type", type);
            QcttHttpClient.post("/News/followBrand", params,
                    new TypeStringHttpHandler() {
                        @Override
                        public void onFailure(String code, String message) {
                        }

                        @Override
                        public void onSuccess(String result) {
                            boolean flag = JsonJudger.JsonJudger(result,
                                    "statusCode", "400");
                            // On a "400" reply, the tapped ImageView switches to the subscribed
                            // image. Failures change nothing.
                            if (flag) {
                                // 成功
                                ((ImageView) view)
                                        .setImageResource(R.drawable.subscribe_yidingyue);
                            }

                        }
                    });
            // Clears any pull indicator after about one second, as in getBrandTerm.
            new FinishRefresh().execute();
        } else {
            QcttGlobal.showToast(mActivity,
                    getResources().getString(R.string.networkerror));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads page 1 in the current tag or keyword mode, without the loading dialog.
        PAGE = 1;
        getClassBrandList(false, isHotTemsFlag);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request. The failure handler rolls it back.
        PAGE++;
        getClassBrandList(false, isHotTemsFlag);
    }

    /**
     * Sleeps about one second on a background thread, then calls onRefreshComplete on the UI
     * thread in onPostExecute. An interruption only prints the stack trace, and the task still
     * completes.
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
            Log.i(TAG, "FinishRefresh  onPostExecute ");
            ptr_attention.onRefreshComplete();
        }

    }

}
