/*
 * A form for appealing a nickname or media name, with a contact field, a content field and a
 * character counter. Two text watchers keep the submit button enabled only while both fields hold
 * text, and the content watcher also updates the counter. Clicking submit hides the keyboard and
 * posts the trimmed fields, along with a JSON string of device and app details, to
 * UserApi.feedBack. On success a toast is shown and the screen is closed; on failure only a toast
 * is shown.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flod.loadingbutton.LoadingButton;
import com.google.gson.JsonObject;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;

/**
 * 昵称/媒体名称申述
 */
public class NameAppealActivity extends BaseCustomActivity {

    @BindView(R.id.et_contact)
    ClearAbleEditText mEtContact;
    @BindView(R.id.et_content)
    ClearAbleEditText mEtContent;
    @BindView(R.id.tv_text_count)
    TextView mTvTextCount;
    @BindView(R.id.bt_submit)
    LoadingButton mBtSubmit;

    /**
     * The latest raw text of the content field, overwritten on every change and used only to
     * compute the counter.
     */
    private String inputStr = "";
    /**
     * The limit shown in the counter. The input filter is given twice this value.
     */
    private int maxLength = 200;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_name_appeal);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("昵称/媒体名称申诉");
        // The filter receives maxLength * 2, which is 400 for the default of 200, while the
        // counter at 230 shows a count against 200.
        mEtContent.setFilters(new InputFilter[]{new EnglishCharFilter(maxLength * 2)});
    }

    @Override
    protected void setListener() {
        // Clicks arrive in onClickEvent, which matches on bt_submit.
        mBtSubmit.setOnClickListener(this);
        //输入内容监听
        mEtContact.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = mEtContent.getText().toString().trim();
                // The field being edited is tested by raw length, so spaces count there. The other
                // field is tested after trimming. Both watchers apply the same rule, so the button
                // reflects both fields whichever one changed last.
                mBtSubmit.setEnabled(s.length() > 0 && !TextUtils.isEmpty(content));
            }
        });
        mEtContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                String contact = mEtContact.getText().toString().trim();
                mBtSubmit.setEnabled(s.length() > 0 && !TextUtils.isEmpty(contact));

                inputStr = s.toString();
                // The counter shows the value from StringUtils.getEnglishChatCount followed by
                // "/200".
                mTvTextCount.setText(StringUtils.getEnglishChatCount(inputStr) + "/" + maxLength);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // The keyboard is hidden before the request so it does not cover the result toast.
                UiHelper.hideSoftKeyboard(this);
                doNameAppealTask();
                break;
            default:
                break;
        }
    }

    private void doNameAppealTask() {
        // Both fields are read again and trimmed here, so the values sent have no leading or
        // trailing spaces even though the enable check used the raw text.
        String contact = mEtContact.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();

        JsonObject extraInfo = new JsonObject();
        // Brand and model are joined by a single space. The whole object is sent as one serialized
        // string under other_app_info.
        extraInfo.addProperty("tel_equipment_model", Build.BRAND + " " + Build.MODEL);
        extraInfo.addProperty("tel_sys_version", Build.VERSION.RELEASE);
        extraInfo.addProperty("app_version_num", AppUtils.getVersionName(context));

        //联系方式和申诉内容都是必填
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("content", content);
        paramsMap.put("contact_information", contact);
        paramsMap.put("other_app_info", extraInfo.toString());
        // Goes to the general feedBack endpoint. On success the toast is shown and the screen is
        // closed through onBackPressed; on failure the form stays filled so the user can retry.
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).feedBack(paramsMap), new RxResultSubscriber(context, true) {
            @Override
            protected void onSuccess(int status, String msg) {
                ToastUtils.showShort("提交成功");
                NameAppealActivity.this.onBackPressed();
            }

            @Override
            protected void onFailure(int status, String msg) {
                ToastUtils.showShort("提交失败，请稍后重试！");
            }
        });
    }
}
