/*
 * Builds a ranking list with a title header and a share-date footer, loads one page of ranking
 * data, and lets the user share the whole list as a long image. initViewData reads type, rankType
 * and month from the intent, sets the header title from rankType, attaches the adapter and
 * requests the data. When the share menu reports a platform, the activity stores it, requests
 * external storage permission, and then passes the list view and mHandler to
 * ImageUtils.saveLongImageFile. The handler acts on the result code it receives: 200 shares the
 * saved image path on the stored platform, 300 shows an image-too-long dialog and 400 shows a
 * failure toast.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.home.adapter.TtkRankingShareAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorRankEntity;
import com.cyderix.qctt.ui.home.entity.AuthorRankPager;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.ShareLongImageMenu;
import com.cyderix.qctt.ui.widget.share.listener.LongImageShareItemClickImpl;
import com.cyderix.qctt.ui.widget.share.listener.OnGetShareIndexListener;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TtkRankListShareActivity extends SimpleBaseActivity {
    @BindView(R.id.listView)
    ListView mListView;

    private List<AuthorRankEntity> dataList = new ArrayList<>();
    private TtkRankingShareAdapter mAdapter;

    /**
     * Set in the share menu callback and read later in mHandler, after the image has been saved,
     * so it must be stored before saving starts.
     */
    private int platform;
    /**
     * Sent with the request, passed to the adapter, and decides whether the month header gets text
     * (only when 1).
     */
    private int type;
    /**
     * Values 1 to 4 pick the header title; any other value leaves the layout's text.
     */
    private int rankType;
    private ShareLongImageMenu mShareView;
    /**
     * Optional; sent with the request only when it is non-empty.
     */
    private String month;
    private TextView tvTitle;
    private TextView tvMonth;
    // Receives the result codes posted by ImageUtils.saveLongImageFile
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    mAdapter.notifyDataSetChanged();
                    String path = (String) msg.obj;
                    // A null or empty path skips sharing without any message.
                    if (!TextUtils.isEmpty(path)) {
                        ShareInfoBean shareInfoBean = new ShareInfoBean();
                        shareInfoBean.setImagePath(path);
                        new LongImageShareItemClickImpl(context, shareInfoBean).onItemClick(platform);
                    }
                    break;
                case 300:
                    DialogUtils.showImageTooLongDialog(context);
                    break;
                case 400:
                    ToastUtils.showShort("截图失败请退出重试");
                    break;
            }
        }
    };

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_rank_list_share);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("长图分享");
        Intent intent = getIntent();
        // Missing extras default to 0, so the month header stays empty and no rank title is set.
        type = intent.getIntExtra("type", 0);
        rankType = intent.getIntExtra("rankType", 0);
        month = intent.getStringExtra("month");
        mShareView = (ShareLongImageMenu) findViewById(R.id.mShareView);

        View headerView = View.inflate(context, R.layout.header_ttk_rank_share, null);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvMonth = (TextView) headerView.findViewById(R.id.tv_month);

        View footerView = View.inflate(context, R.layout.footer_ttk_rank_share, null);
        TextView tvShareDate = (TextView) footerView.findViewById(R.id.tv_share_date);
        // The date is taken once, when the screen opens, not when the user shares.
        tvShareDate.setText("分享于" + DateTimeUtil.getCurrentDatePoint());

        switch (rankType){
            case 1:
                tvTitle.setText("图文类");
                break;
            case 2:
                tvTitle.setText("视频类");
                break;
            case 3:
                tvTitle.setText("综合类");
                break;
            case 4:
                tvTitle.setText("新能源类");
                break;
            default:
                break;
        }
        mAdapter = new TtkRankingShareAdapter(context, dataList, type);
        mListView.setAdapter(mAdapter);
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);
        requestDataListTask();

        mShareView.initData(new OnGetShareIndexListener() {
            @Override
            public void onGetPosition(final int platform) {
                // Stored on the activity because the handler runs later and cannot see this
                // callback's parameter.
                TtkRankListShareActivity.this.platform = platform;
                PermissionHelper.requestExternalPermissions(TtkRankListShareActivity.this, new OnTipsPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (platform == 4) {
                            ImageUtils.saveLongImageFile(mListView, mHandler, true);
                        } else {
                            ImageUtils.saveLongImageFile(mListView, mHandler, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only page 1 is requested; this screen does no paging.
     */
    protected void requestDataListTask() {
        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("page", "1");
        // The map holds strings, so the ints are sent in their decimal text form.
        paramsMap.put("type", type + "");
        paramsMap.put("rankType", rankType + "");
        if (!TextUtils.isEmpty(month)) {
            paramsMap.put("month", month);
        }

        ApiClient.request(this, ApiFactory.create(HomeApi.class).getTtkRankList(paramsMap),
                new RxModelSubscriber<AuthorRankPager<AuthorRankEntity>>() {


                    @Override
                    protected void onSuccess(AuthorRankPager<AuthorRankEntity> mData) {
                        if (type == 1){
                            // For example, a month text M and 10 entries give "M排行榜TOP10", and the
                            // bold span runs from the first "TOP" to the end, covering "TOP10".
                            String content = mData.getMonth()+"排行榜TOP"+mData.getList().size();
                            Spannable s = new SpannableString(content);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            s.setSpan(boldSpan, content.indexOf("TOP"), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvMonth.setText(s);
                        }else {
                            // Any other type clears the month line instead of leaving older text.
                            tvMonth.setText("");
                        }
                        // The list is replaced as a whole, and the adapter is notified so the new
                        // rows are drawn.
                        dataList.clear();
                        dataList.addAll(mData.getList());
                        mAdapter.notifyDataSetChanged();
                    }

                    // Failures are ignored, so the list keeps whatever it held before, which is
                    // empty on first load.
                    @Override
                    protected void onFailure(int errorCode, final String errorMsg) {

                    }
                });
    }
}
