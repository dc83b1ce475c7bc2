/*
 * Previews a draft article's page in a WebView and lets an editor approve it, reject it with
 * reasons, or toggle its home and recommend flags from the title bar buttons. The draft's status,
 * read from the launching intent, decides which labels the three title bar slots get. The click
 * handlers route actions by comparing each slot's current label text, so labels and handlers must
 * stay in step. Approve and reject both go through doUpdateArticleStatus, which shows a dialog,
 * sets RESULT_OK and backs out after two seconds. The recommend popup calls doRecommendArticle,
 * which is guarded by isLoading and writes the new flags back into draftResult so later taps
 * toggle from the updated state.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.adapter.RefuseListAdapter;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.RefuseReason;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TtkArticlePreviewActivity extends SimpleBaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * Draft being previewed, taken from the "data" extra. Its home and recommend flags are
     * overwritten after each successful recommend request.
     */
    private DraftResult draftResult;
    /**
     * Preset rejection reasons filled once in initViewData. The same objects are shared by the
     * grid adapter and the dialog listeners, and their select flags are reset each time the dialog
     * opens.
     */
    private List<RefuseReason> refuseList = new ArrayList<>();
    /**
     * True while a recommend request is in flight; both callbacks clear it so a failed request
     * does not block later taps.
     */
    private boolean isLoading;

    @Override protected void onActivityCreated() {
        setContentView(R.layout.activity_editor_preview);
    }

    @Override protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            draftResult = (DraftResult) intent.getSerializableExtra("data");
        }
        // Status picks the title bar labels: 3 fills all three slots (approve, reject, more), 1 or
        // 10 only the right slot with "more", and 4 puts approve right and "more" in the second
        // slot. Any other status sets no label here.
        int status = draftResult.getStatus();
        switch (status) {
            case 3: {
                titleBar.setRightText("审核通过");
                titleBar.setSubRightText("审核拒绝");
                titleBar.setThirdRightText("更多");
            }
            break;
            case 1:
            case 10: {
                titleBar.setRightText("更多");
            }
            break;
            case 4: {
                titleBar.setRightText("审核通过");
                titleBar.setSubRightText("更多");
            }
            break;
        }

        //处理页面跳转
        WebUtils.setWebSettings(mWebView);
        mWebView.loadUrl(draftResult.getUrl());
        // The client drives the title bar loading indicator from page start and finish, and
        // decides how links inside the page are opened.
        mWebView.setWebViewClient(new MyWebViewClient());

        //审核拒绝理由
        refuseList.add(new RefuseReason("图片无法显示", false));
        refuseList.add(new RefuseReason("标题夸大", false));
        refuseList.add(new RefuseReason("稿件重复", false));
        refuseList.add(new RefuseReason("疑似软文", false));
        refuseList.add(new RefuseReason("质量欠佳", false));
        refuseList.add(new RefuseReason("不适合收录", false));
        refuseList.add(new RefuseReason("疑似广告", false));
    }

    private void showRefuseDialog() {
        // The width is forced to 300 dp on the dialog's window after it is created.
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_ttk_refuse);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DisplayUtils.dp2px(300);
        window.setAttributes(attributes);

        //reason
        final EditText etReason = dialog.findViewById(R.id.et_reason);
        final TextView tvCount = dialog.findViewById(R.id.tv_count);
        final TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        final TextView tvSure = dialog.findViewById(R.id.tv_sure);

        InputFilter[] filters = {new EnglishCharFilter(60)};
        etReason.setFilters(filters);
        // Sure is enabled when at least one preset is selected or the trimmed typed text is
        // non-empty; the titles are concatenated only to test for emptiness.
        etReason.addTextChangedListener(new OnTextChangeListener() {
            @Override public void afterTextChanged(Editable editable) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < refuseList.size(); i++) {
                    if (refuseList.get(i).isSelect()) {
                        String title = refuseList.get(i).getTitle();
                        sb.append(title);
                    }
                }
                tvSure.setEnabled(!(TextUtils.isEmpty(sb.toString()) && TextUtils.isEmpty(etReason.getText().toString().trim())));

                // The counter counts the raw, untrimmed text with StringUtils and always shows it
                // against 30.
                tvCount.setText(StringUtils.getEnglishChatCount(editable.toString()) + "/30");
            }
        });

        //refuse list
        GridView gridView = dialog.findViewById(R.id.gridView);
        // The list is reused across dialog openings, so earlier selections are cleared before the
        // adapter binds it.
        for (int i = 0; i < refuseList.size(); i++) {
            refuseList.get(i).setSelect(false);
        }
        final RefuseListAdapter adapter = new RefuseListAdapter(context, refuseList);
        gridView.setAdapter(adapter);
        // Starts disabled because nothing is selected and the field is empty at this point.
        tvSure.setEnabled(false);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes refuseList directly because the adapter was built from that
                // same list.
                RefuseReason refuseReason = refuseList.get(i);
                boolean select = refuseReason.isSelect();
                refuseReason.setSelect(!select);
                adapter.notifyDataSetChanged();

                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < refuseList.size(); j++) {
                    if (refuseList.get(j).isSelect()) {
                        String title = refuseList.get(j).getTitle();
                        sb.append(title);
                    }
                }
                // Same enable rule as the text watcher, rechecked here because a tap can clear the
                // last selected preset while the field is empty.
                tvSure.setEnabled(!(TextUtils.isEmpty(sb.toString()) && TextUtils.isEmpty(etReason.getText().toString().trim())));
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Builds the reason as each selected title followed by a comma, then the trimmed
                // typed text. Selecting presets A and B and typing x gives "A,B,x"; with no typed
                // text it stays "A,B,".
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < refuseList.size(); j++) {
                    if (refuseList.get(j).isSelect()) {
                        String title = refuseList.get(j).getTitle();
                        sb.append(title).append(",");
                    }
                }

                String reasonText = etReason.getText().toString().trim();
                if (!TextUtils.isEmpty(reasonText)) {
                    sb.append(reasonText);
                }

                // Status 4 is the rejection code, matching the rejection message in
                // doUpdateArticleStatus.
                doUpdateArticleStatus(4, sb.toString());
                dialog.dismiss();
            }
        });
    }

    private void doUpdateArticleStatus(final int status, String reason) {
        // Sends the new status, the draft id, a fixed type of "1" and the reason, which is empty
        // for approvals.
        HashMap<String, String> map = new HashMap<>(8);
        map.put("status", "" + status);
        map.put("id", draftResult.getId());
        map.put("type", "1");
        map.put("reason", reason);

        ApiClient.requestResult(ApiFactory.create(EditorApi.class).updateTtkArticleStatus(map), new RxResultSubscriber() {
            @Override protected void onSuccess(int code, String message) {

                // Only codes 1 and 4 show a confirmation dialog; any other status still sets the
                // result and leaves.
                switch (status) {
                    case 1: {
                        DialogHelper.showToastDialog(context, "已 通 过 审 核");
                    }
                    break;
                    case 4: {
                        DialogHelper.showToastDialog(context, "已 拒 绝 审 核");
                    }
                    break;
                }
                setResult(RESULT_OK);
                // The 2000 ms delay lets the confirmation show before leaving. onBackPressed first
                // steps back through WebView history if it can, so it may not finish the activity
                // on the first call.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        onBackPressed();
                    }
                }, 2000);
            }

            @Override protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });

    }

    /**
     * The type is the title bar slot that was tapped. 0 uses the right-aligned layout with a 15 dp
     * offset, 1 uses 28 dp and 2 uses 95 dp, measured from the right edge because of
     * Gravity.RIGHT.
     */
    private void showRecommendPopup(int type) {
        int isToHome = draftResult.getIsToHome();
        int isRecommend = draftResult.getIsRecommend();

        View popupView;
        if (type == 0) {
            popupView = LayoutInflater.from(this).inflate(R.layout.popup_article_recommond_right, null);
        } else {
            popupView = LayoutInflater.from(this).inflate(R.layout.popup_article_recommond, null);
        }

        TextView tvHome = popupView.findViewById(R.id.tv_home);
        TextView tvRecommend = popupView.findViewById(R.id.tv_recommend);

        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        popupWindow.setOutsideTouchable(true);

        int offset = DisplayUtils.dp2px(15);
        switch (type) {
            case 0:
                offset = DisplayUtils.dp2px(15);
                break;
            case 1:
                offset = DisplayUtils.dp2px(28);
                break;
            case 2:
                offset = DisplayUtils.dp2px(95);
                break;
        }

        View parent = getWindow().getDecorView();
        // The y offset places the popup just below the status bar plus the title bar.
        popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, offset, getResources().getDimensionPixelSize(R.dimen.status_bar_height) + getResources()
                .getDimensionPixelSize(R.dimen.title_bar_height));

        // The selected states mirror the draft's current flags, where 1 means on.
        if (isToHome == 1) {
            tvHome.setSelected(true);
        } else {
            tvHome.setSelected(false);
        }

        if (isRecommend == 1) {
            tvRecommend.setSelected(true);
        } else {
            tvRecommend.setSelected(false);
        }

        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The flags are reread from draftResult rather than the method's locals, because a
                // toggle made earlier in the same popup may have changed them. For example,
                // isToHome 1 sends 0 with isRecommend unchanged.
                int isToHome = draftResult.getIsToHome();
                int isRecommend = draftResult.getIsRecommend();
                doRecommendArticle(tvHome, isToHome == 1 ? 0 : 1, isRecommend);
            }
        });

        tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                int isToHome = draftResult.getIsToHome();
                int isRecommend = draftResult.getIsRecommend();
                doRecommendArticle(tvRecommend, isToHome, isRecommend == 1 ? 0 : 1);
            }
        });
    }

    private void doRecommendArticle(final TextView textView, final int isToHome, final int isRecommend) {
        HashMap<String, String> map = new HashMap<>(8);
        map.put("id", draftResult.getId());
        map.put("isRecommend", "" + isRecommend);
        map.put("isToHome", "" + isToHome);

        // A second tap during a request only shows a please-wait toast. The map built above is
        // then discarded.
        if (isLoading) {
            ToastUtils.showShort("加载中，请稍后...");
            return;
        }

        isLoading = true;
        ApiClient.requestResult(ApiFactory.create(EditorApi.class).newsRecommend(map), new RxResultSubscriber() {
            @Override protected void onSuccess(int code, String message) {
                // The flags are written back so the next toggle computes from the new state. The
                // view flips its own selection instead of being set from the value sent.
                draftResult.setIsRecommend(isRecommend);
                draftResult.setIsToHome(isToHome);
                textView.setSelected(!textView.isSelected());
                setResult(RESULT_OK);
                isLoading = false;
            }

            @Override protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
                isLoading = false;
            }
        });
    }

    @Override protected void onRightClick() {
        // Actions are chosen by comparing the label text, not by status, so these strings must
        // match those set in initViewData.
        if (TextUtils.equals("更多", titleBar.getTvRight().getText())) {
            //推荐
            showRecommendPopup(0);
        } else if (TextUtils.equals("审核通过", titleBar.getTvRight().getText())) {
            // Approval sends status 1 with an empty reason.
            doUpdateArticleStatus(1, "");
        }
    }

    @Override protected void onSubRightClick() {
        if (TextUtils.equals("更多", titleBar.getTvSubRight().getText())) {
            //推荐
            showRecommendPopup(1);
        } else if (TextUtils.equals("审核拒绝", titleBar.getTvSubRight().getText())) {
            //显示拒绝理由弹窗
            showRefuseDialog();
        }
    }

    /**
     * The third slot is labelled only for status 3, where it always reads "more".
     */
    @Override protected void onThirdRightClick() {
        if (TextUtils.equals("更多", titleBar.getTvThirdRight().getText())) {
            //推荐
            showRecommendPopup(2);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            titleBar.startLoading();
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            titleBar.finishLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true, so the WebView never follows a link on its own. Tel links go to the
            // dialer, links starting with "http" load in this view, and anything else is dropped.
            if (StringUtils.isTelUrl(url)) {
                UiHelper.callPhoneUrl(context, url);
            } else if (url.startsWith("http")) {
                view.loadUrl(url);
            }
            LogUtils.d(TAG, url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error cancels that load instead of proceeding.
            handler.cancel();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The draft URL is reloaded every time the activity resumes, so returning from another
        // screen shows the page fresh.
        mWebView.loadUrl(draftResult.getUrl());
    }

    @Override public void onBackPressed() {
        // Back steps through WebView history before falling through to the normal back action.
        if (mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }
}
