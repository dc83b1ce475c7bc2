/*
 * A live-stream panel that loads the viewer questions for one live session, shows them in a list
 * and lets the user send new ones. Every constructor inflates a shared dialog layout and places
 * the question layout inside a BaseLiveDialog. They also start a handler loop that reloads the
 * list once a minute. setLiveId supplies the session id that both requests use, and each
 * successful send triggers a reload. Tapping the prompt text opens a bottom dialog with a
 * TEditText; sending, or the input connection closing, dismisses it, and onDestroy ends the
 * refresh loop.
 */
package com.cyderix.qctt.ui.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.live.adapter.QuestionAdapter;
import com.cyderix.qctt.ui.live.entity.LiveQuestionEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveQuestionView extends LiveFrameView {

    /**
     * Container that switches between loading, content and error states and hosts the inflated
     * question layout.
     */
    private BaseLiveDialog mLiveDialog;
    private RecyclerView mRecyclerView;
    private String liveId;
    private TextView mTvContent;
    /**
     * Bottom send dialog, built anew on every tap of the prompt text.
     */
    private Dialog mDialog;
    private Context context;

    public LiveQuestionView(@NonNull Context context) {
        super(context);
        initContext(context);
    }

    public LiveQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public LiveQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * Forwards to the inner dialog, which is always set here because every constructor runs
     * initContext before returning.
     */
    @Override
    public void setCloseDialogListener(BaseLiveDialog.CloseDialogListener closeDialogListener) {
        mLiveDialog.setCloseDialogListener(closeDialogListener);
    }

    /**
     * Order matters: the shared layout must be inflated into this view before live_dialog can be
     * found, and the question layout is inflated detached and only attached through
     * setContentView.
     */
    private void initContext(Context context) {
        this.context = context;
        inflate(context, R.layout.dialog_live_common, this);
        mLiveDialog = findViewById(R.id.live_dialog);
        mLiveDialog.showLoading();
        View view = View.inflate(context, R.layout.view_live_question, null);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_live_chat_send);
                // ADJUST_NOTHING stops the dialog window from resizing or panning when the
                // keyboard appears.
                mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                final TEditText mEditContent = (TEditText) mDialog.findViewById(R.id.et_dialog_comment_text);
                // Input is capped at 140 characters, so extra typed or pasted text is dropped.
                mEditContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
                mEditContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            sendQuestion(mEditContent);
                            mDialog.dismiss();
                        }
                        // Returning true consumes every editor action, including those that are
                        // not a send.
                        return true;
                    }
                });
                // The wrapped input connection calls this when the connection closes or composing
                // text is finished, so the dialog is also dismissed then.
                mEditContent.setCloseInputListener(new TInputConnection.CloseInputListener() {
                    @Override
                    public void closeInputMethod() {
                        mDialog.dismiss();
                    }
                });
                // Hiding the keyboard on dismiss covers every path that closes the dialog, not
                // just sending.
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UiHelper.hideSoftKeyboard(context, mEditContent);
                    }
                });
                UiHelper.showSoftKeyboard(mEditContent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mLiveDialog.setContentView(view);
        // The error state's retry shows loading again and repeats the list request.
        mLiveDialog.setExitListener(new BaseLiveDialog.ExitListener() {
            @Override
            public void onNetError() {
                mLiveDialog.showLoading();
                getQuestionList();
            }
        });
        // The handler field is already set here, because field initializers run before the
        // constructor body; the first refresh comes one minute after construction.
        handler.sendEmptyMessageDelayed(1, 60 * 1000);
    }

    /**
     * Loads at once with the new id instead of waiting for the next timer tick.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
        getQuestionList();
    }

    private void sendQuestion(final EditText mEditContent) {
        Map<String, String> params = new HashMap<>(16);
        // The text is sent exactly as typed, without trimming, and may be empty.
        params.put("question", mEditContent.getText().toString());
        params.put("liveId", liveId);
        ApiClient.requestResult(ApiFactory.create(LiveApi.class).sendLiveQuestion(params), new RxResultSubscriber() {
            @Override protected void onSuccess(int code, String message) {
                getQuestionList();
                ToastUtils.showShort("发送成功");
            }

            @Override protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    private void getQuestionList() {
        Map<String, String> params = new HashMap<>(8);
        params.put("liveId", liveId);
        ApiClient.request(ApiFactory.create(LiveApi.class).getQuestionList(params), new RxModelSubscriber<List<LiveQuestionEntity>>() {
            // Content is shown on any success; a null or empty list leaves whatever adapter was
            // set earlier.
            @Override protected void onSuccess(List<LiveQuestionEntity> liveQuestionEntities) {
                mLiveDialog.showContent();
                if (liveQuestionEntities != null && liveQuestionEntities.size() > 0) {
                    // A fresh adapter is built each time, then the list scrolls to the last item;
                    // for example, 5 questions scroll to position 4.
                    QuestionAdapter questionAdapter = new QuestionAdapter(context, liveQuestionEntities);
                    mRecyclerView.setAdapter(questionAdapter);
                    mRecyclerView.scrollToPosition(questionAdapter.getItemCount() - 1);
                }
            }

            // The error status offers a retry that runs through onNetError.
            @Override protected void onFailure(int e, String message) {
                mLiveDialog.showErrorStatus();
            }
        });
    }

    // Refreshes the question list every minute
    private Handler handler = new Handler() {
        // Only message 1 acts: it reloads and then re-posts itself, so the loop runs until
        // onDestroy clears the queue.
        @Override public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getQuestionList();
                sendEmptyMessageDelayed(1, 60 * 1000);
            }
            super.handleMessage(msg);
        }
    };

    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, which stops the minute
            // refresh.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
