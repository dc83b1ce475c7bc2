/*
 * Shows a draft article's page in a WebView and turns the title bar's right-hand buttons into
 * actions that depend on the article's server status. initViewData reads the draft from the
 * intent, asks the server for the status, fills in the button labels and loads the draft URL. The
 * click handlers compare the label text to decide what to do. Depending on the label, a click
 * shares the article, opens the editor with the full detail, or posts a new status. A status post
 * also marks the result OK and leaves the screen two seconds later.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.entity.ArticleDetailEntity;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.me.activity.LoginActivity;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;

public class OriginalArticlePreviewActivity extends SimpleBaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    /**
     * Draft passed in under the "data" extra; its id keys every request and its URL is loaded on
     * creation and again on every resume.
     */
    private DraftResult draft;
    /**
     * When false, all three title-bar buttons are blanked and no status request is made.
     */
    private boolean showTitleRight = true;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_editor_preview);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            draft = (DraftResult) intent.getSerializableExtra("data");
            showTitleRight = intent.getBooleanExtra("showTitleRight", true);
        }
        // Button labels come only from the async status reply, so the buttons stay unlabelled
        // until it arrives, and stay that way if the request fails because onFailure is empty.
        if (showTitleRight) {
            HashMap<String, String> prame = new HashMap<>(4);
            prame.put("id", draft.getId());
            ApiClient.request(OriginalArticlePreviewActivity.this, ApiFactory.create(EditorApi.class).
                            getArticleStatus(prame),
                    new RxModelSubscriber<ArticleStatus>() {
                        @Override
                        protected void onSuccess(ArticleStatus data) {
                            // Status 1 gives share plus edit; status 3 gives edit, plus approve
                            // and refuse for users whose info reports isNewsChecker(); status 10
                            // and any other value give edit alone.
                            switch (data.getStatus()) {
                                case 1:
                                    titleBar.setRightText("分享");
                                    titleBar.setSubRightText("编辑");
                                    break;
                                case 3:
                                    if (UserHelper.getUserInfo().isNewsChecker()) {
                                        titleBar.setRightText("编辑");
                                        titleBar.setSubRightText("审核通过");
                                        titleBar.setThirdRightText("审核拒绝");
                                    } else {
                                        titleBar.setRightText("编辑");
                                    }
                                    break;
                                case 10:
                                default:
                                    titleBar.setRightText("编辑");
                                    break;
                            }
                        }

                        @Override
                        protected void onFailure(int error, String msg) {
                        }
                    });
        } else {
            // The third button is set only in the checker branch of status 3, so onThirdRightClick
            // can open the refuse dialog only after that branch has labelled it.
            titleBar.setRightText("");
            titleBar.setSubRightText("");
            titleBar.setThirdRightText("");
        }
        WebUtils.setWebSettings(mWebView);
        mWebView.loadUrl(draft.getUrl());
        // Every page load goes through MyWebViewClient, which drives the title bar's loading
        // indicator.
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Builds a 300dp-wide dialog for entering a refusal reason and posts status 4 with the trimmed
     * text.
     */
    private void showRefuseDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout
                .dialog_editor_refuse);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dp2px(300);
        window.setAttributes(params);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        final TextView tvSure = dialog.findViewById(R.id.tv_sure);
        final EditText etReason = dialog.findViewById(R.id.et_reason);
        // Confirm starts disabled and the watcher enables it only while the field holds at least
        // one character. This keeps an empty reason out of the request, although text made only of
        // spaces still passes and is trimmed to "".
        tvSure.setEnabled(false);
        etReason.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                tvSure.setEnabled(s.length() > 0);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.hideSoftKeyboard(OriginalArticlePreviewActivity.this);
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.hideSoftKeyboard(OriginalArticlePreviewActivity.this);
                String reason = etReason.getText().toString().trim();
                doSetArticleStatus(4, reason);
                dialog.dismiss();
            }
        });
        // Hiding the keyboard on dismiss also covers closing the dialog by back press or outside
        // tap, which bypass both button handlers.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UiHelper.hideSoftKeyboard2(OriginalArticlePreviewActivity.this);
            }
        });
        // The keyboard is raised for the reason field right after the dialog is built.
        UiHelper.showSoftKeyboard(etReason);
    }

    /**
     * Logged-out users are sent to LoginActivity. Logged-in users without the editor flag get a
     * toast. Editors fetch the full article detail and pass it to EditorStep1Activity.
     */
    private void doEditTask() {
        if (UserHelper.isLogin()) {
            if (UserHelper.getUserInfo().isEditor()) {
                HashMap<String, String> prame = new HashMap<>(8);
                prame.put("id", draft.getId());
                ApiClient.request(OriginalArticlePreviewActivity.this, ApiFactory.create(EditorApi.class).
                                getArticleDetail(prame),
                        new RxModelSubscriber<ArticleDetailEntity>() {
                            @Override
                            protected void onSuccess(ArticleDetailEntity data) {
                                Intent intent = new Intent(context, EditorStep1Activity.class);
                                intent.putExtra("data", data);
                                // Nothing in this class overrides onActivityResult. Whatever the
                                // editor changed shows up through onResume, which reloads the
                                // draft URL.
                                startActivityForResult(intent, 4132);
                            }

                            @Override
                            protected void onFailure(int error, String msg) {
                            }
                        });
            } else {
                ToastUtils.showShort("没有相关权限");
            }
        } else {
            startActivity(new Intent(OriginalArticlePreviewActivity
                    .this,
                    LoginActivity.class));
        }
    }

    /**
     * Sends the new status with the draft id and reason. Approval passes status 1 with an empty
     * reason, and refusal passes status 4.
     */
    private void doSetArticleStatus(final int status, String reason) {
        HashMap<String, String> prame = new HashMap<>(8);
        prame.put("status", status + "");
        prame.put("id", draft.getId());
        prame.put("reason", reason);
        ApiClient.requestResult(ApiFactory.create(EditorApi.class).
                updateOriginalArticleStatus(prame), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // Only statuses 1 and 4 show a confirmation dialog. Any other status skips it but
                // still sets the result and closes.
                switch (status) {
                    case 1:
                        DialogHelper.showToastDialog(OriginalArticlePreviewActivity.this.context,
                                "已 通 过 审 核");
                        break;
                    case 4:
                        DialogHelper.showToastDialog(OriginalArticlePreviewActivity.this.context,
                                "已 拒 绝 审 核");
                        break;
                }

                // RESULT_OK is set before the delayed exit, so the caller sees it whenever the
                // activity finishes.
                setResult(RESULT_OK);
                // The two-second delay leaves time for the confirmation dialog. Because it calls
                // the overridden onBackPressed, a WebView with history steps back one page instead
                // of closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 2000);
            }

            @Override
            protected void onFailure(int error, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected void onRightClick() {
        // The action is chosen by comparing the displayed label. Changing a label string in
        // initViewData without changing it here silently disables that action.
        if (TextUtils.equals("分享", titleBar.getTvRight().getText())) {
            if (draft != null) {
                // The "1" passed with the draft id is sent as is to the share-info request.
                ApiRequestUtils.requestShareInfoTask(context, draft.getId(), "1",
                        new OnResultDataListener<ShareInfoBean>() {
                            @Override
                            public void onSuccess(ShareInfoBean data) {
                                DialogHelper.showShareDialog(context, data, true);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
            }
        } else if (TextUtils.equals("编辑", titleBar.getTvRight().getText())) {
            doEditTask();
        }
    }

    @Override
    protected void onSubRightClick() {
        // The sub button carries edit for status 1 and approve for a checker on status 3.
        if (TextUtils.equals("编辑", titleBar.getTvSubRight().getText())) {
            doEditTask();
        } else if (TextUtils.equals("审核通过", titleBar.getTvSubRight().getText())) {
            doSetArticleStatus(1, "");
        }
    }

    @Override
    protected void onThirdRightClick() {
        showRefuseDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after initViewData has already
        // loaded the same URL.
        mWebView.loadUrl(draft.getUrl());
    }

    @Override
    public void onBackPressed() {
        // Back navigates the WebView's own history first and leaves the activity only when there
        // is nowhere to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            titleBar.startLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            titleBar.finishLoading();
        }

        /**
         * Returning true means the WebView never handles a link itself. tel: links go to the phone
         * handler, links starting with "http" (which covers https) are reloaded into this view,
         * and any other scheme is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
            // Any SSL error cancels that load, so certificate problems never proceed to show
            // content.
            handler.cancel();
        }
    }
}
