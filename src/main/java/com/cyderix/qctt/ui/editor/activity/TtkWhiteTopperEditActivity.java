/*
 * Lets the user add an account to the whitelist or change which content types an existing entry
 * covers, then hands the saved entry back to the caller. The intent's "type" extra picks add or
 * edit mode. In edit mode a WhiteTopper is read from the "data" extra, and its name (locked) and
 * type code fill the form. Every change to the name or either check box re-runs
 * changeSubmitButtonStatus. Submit posts to the add or edit endpoint; on success it returns the
 * entry plus the page type through setResult and closes, and on failure it shows the server's
 * message.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.entity.WhiteTopper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号白名单添加编辑页
 */
public class TtkWhiteTopperEditActivity extends BaseCustomActivity {

    @BindView(R.id.et_ttk_name)
    EditText mEtTtkName;
    @BindView(R.id.cb_article)
    CheckBox mCbArticle;
    @BindView(R.id.cb_video)
    CheckBox mCbVideo;
    @BindView(R.id.bt_submit)
    LoadingButton mBtSubmit;

    /**
     * 添加
     */
    public static final int PAGE_TYPE_ADD = 0;
    /**
     * 编辑
     */
    public static final int PAGE_TYPE_EDIT = 1;
    /**
     * Add or edit mode, taken from the intent's "type" extra; it decides which endpoint submit
     * calls and is echoed back in the result so the list page knows whether to insert or update.
     */
    int pageType;
    /**
     * Entry being edited, read from the "data" extra. It stays null in add mode; the edit submit
     * reads its id and updates its type in place.
     */
    private WhiteTopper entity;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_white_topper_edit);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // A missing extra means add mode, which is how the list page's add button opens this
        // screen without any extras.
        pageType = getIntent().getIntExtra("type", PAGE_TYPE_ADD);
        if (pageType == PAGE_TYPE_ADD) {
            titleBar.setTitle("添加");
        } else {
            titleBar.setTitle("编辑");
            entity = (WhiteTopper) getIntent().getSerializableExtra("data");
            if (entity != null) {
                mEtTtkName.setText(entity.getNickname());
                // The name is locked in edit mode, so only the content type can change.
                mEtTtkName.setEnabled(false);
                // Type code: 1 is article only, 2 is video only, 3 is both; any other value leaves
                // the boxes as the layout set them.
                switch (entity.getType()) {
                    case 1:
                        mCbArticle.setChecked(true);
                        mCbVideo.setChecked(false);
                        break;
                    case 2:
                        mCbArticle.setChecked(false);
                        mCbVideo.setChecked(true);
                        break;
                    case 3:
                        mCbArticle.setChecked(true);
                        mCbVideo.setChecked(true);
                        break;

                    default:
                }
            }
        }
        // Sets the initial button state from the prefilled or empty fields.
        changeSubmitButtonStatus();
    }

    @Override
    protected void setListener() {
        mBtSubmit.setOnClickListener(this);
        // Each of these three listeners re-evaluates the submit rule, so the button follows every
        // edit of the name and both boxes.
        mEtTtkName.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                changeSubmitButtonStatus();
            }
        });
        mCbArticle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeSubmitButtonStatus();
            }
        });
        mCbVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeSubmitButtonStatus();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                if (pageType == PAGE_TYPE_ADD) {
                    doAddSubmitTask();
                } else {
                    doEditSubmitTask();
                }
                break;
            default:
        }
    }

    /**
     * Enables submit only when the trimmed name is non-empty and at least one box is checked; for
     * example, a name of two spaces with both boxes checked stays disabled.
     */
    private void changeSubmitButtonStatus() {
        String ttkName = mEtTtkName.getText().toString().trim();
        if (!TextUtils.isEmpty(ttkName) && (mCbArticle.isChecked() || mCbVideo.isChecked())) {
            mBtSubmit.setEnabled(true);
        } else {
            mBtSubmit.setEnabled(false);
        }
    }

    /**
     * 提交添加任务
     */
    private void doAddSubmitTask() {
        String ttkName = mEtTtkName.getText().toString().trim();
        // Encodes the boxes by starting at 2: both checked gives 3, article alone gives 1, and
        // otherwise it stays 2, which with submit enabled means video alone.
        int type = 2;
        if (mCbArticle.isChecked() && mCbVideo.isChecked()) {
            type = 3;
        } else if (mCbArticle.isChecked()) {
            type = 1;
        }
        Map<String, String> params = new HashMap<>(16);
        params.put("nickname", ttkName);
        params.put("type", "" + type);

        // Puts the button into its loading state; both callbacks call complete() to end it.
        mBtSubmit.start();
        ApiClient.request(this, ApiFactory.create(EditorApi.class).whiteTopperAdd(params), new RxModelSubscriber<WhiteTopper>() {
            @Override
            protected void onSuccess(WhiteTopper whiteTopper) {
                mBtSubmit.complete();
                Intent intent = new Intent();
                intent.putExtra("data", whiteTopper);
                intent.putExtra("type", pageType);
                // The list page reads "data" and "type" from this result; in add mode it inserts
                // the returned entry at the top.
                setResult(RESULT_OK, intent);
                onBackPressed();
            }

            @Override
            protected void onFailure(int code, String message) {
                mBtSubmit.complete();
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 提交编辑任务
     */
    private void doEditSubmitTask() {
        String ttkName = mEtTtkName.getText().toString().trim();
        // Same 1/2/3 encoding as the add task.
        int type = 2;
        if (mCbArticle.isChecked() && mCbVideo.isChecked()) {
            type = 3;
        } else if (mCbArticle.isChecked()) {
            type = 1;
        }
        Map<String, String> params = new HashMap<>(16);
        params.put("nickname", ttkName);
        params.put("id", entity.getId());
        params.put("type", "" + type);

        // Copied into a final local so the callback can apply the new type to entity, because this
        // endpoint returns only a code and message, not an updated entry.
        final int curType = type;
        mBtSubmit.start();
        ApiClient.requestResult(this, ApiFactory.create(EditorApi.class).whiteTopperEdit(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                mBtSubmit.complete();
                entity.setType(curType);
                Intent intent = new Intent();
                // Returns the same entry with its new type; the list page matches it by user id
                // and copies the type across.
                intent.putExtra("data", entity);
                intent.putExtra("type", pageType);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }

            @Override
            protected void onFailure(int code, String message) {
                mBtSubmit.complete();
                ToastUtils.showShort(message);
            }
        });
    }
}
