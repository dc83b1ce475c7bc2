/*
 * Edits either the user's nickname or profile text, chosen by the "type" extra, and sends the
 * change to the server. initViewData reads the type and the remaining edit count from the intent,
 * then sets the title, hint, length filter, counter and initial text. The text watcher added in
 * setListener keeps inputStr, the counter label and the submit button's enabled state up to date.
 * A submit click hides the keyboard and posts the trimmed text under "nickname" or "description".
 * On success the cached user info is updated and saved, and the screen closes.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;

/**
 * @des 个人信息修改页面----目前只修改用户名和个人简介
 */
public class ModifyInfoActivity extends BaseCustomActivity {
    /**
     * These four fields are filled by ModifyInfoActivity_ViewBinding and set to null by its
     * unbind.
     */
    @BindView(R.id.et_input)
    ClearAbleEditText mEtInput;
    @BindView(R.id.tv_text_count)
    TextView mTvTextCount;
    @BindView(R.id.tv_modify_count)
    TextView mTvModifyCount;
    @BindView(R.id.bt_submit)
    LoadingButton mBtSubmit;
    /**
     * 页面类型 ：修改用户名、修改个人简介
     */
    public static final int NICK_NAME = 0, PROFILE = 1;
    /**
     * 页面类型
     */
    private int pageType;
    /**
     * 字符串
     */
    private String inputStr = "";
    //输入最大长度
    private int maxLength = 10;
    /**
     * 修改次数
     */
    private int modifyCount;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_personal_modify);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no intent, both values stay 0: the nickname page is shown with no edits left, so
        // the button starts disabled.
        if (intent != null) {
            //获取页面类型
            pageType = intent.getIntExtra("type", 0);
            //获取用户可修改次数
            modifyCount = intent.getIntExtra("count", 0);
        }
        // The button is enabled only when at least one edit remains. For example, a count of 0
        // leaves it off, and the watcher below keeps it off.
        mBtSubmit.setEnabled(modifyCount > 0 ? true : false);
        //判断可修改次数
        if (modifyCount == Integer.MAX_VALUE) {
            // Integer.MAX_VALUE counts as unlimited here, so the "edits left this month" label is
            // hidden instead of showing that number.
            mTvModifyCount.setVisibility(View.GONE);
        }
        switch (pageType) {
            case NICK_NAME:
                titleBar.setTitle("编辑昵称");
                mEtInput.setHint("请输入昵称,最多10个字符");
                mEtInput.setShowClear(true);
                inputStr = UserHelper.getUserName();
                // The filter gets twice maxLength (20 here, 200 on the profile page), while the
                // counter shows maxLength itself as its limit.
                mEtInput.setFilters(new InputFilter[]{new EnglishCharFilter(maxLength * 2)});
                mTvModifyCount.setText("这个月可修改" + modifyCount + "次昵称");
                break;
            case PROFILE:
                UserInfoEntity profileEntity = UserHelper.getUserInfo();
                titleBar.setTitle("编辑简介");
                mEtInput.setShowClear(false);
                mEtInput.setHint("编辑个人简介，让更多人了解你吧~");
                inputStr = profileEntity.getProfile();
                // Set before the filter and counter lines that follow, so both use 100 on the
                // profile page rather than the default 10.
                maxLength = 100;
                mEtInput.setMaxLines(5);
                mEtInput.setFilters(new InputFilter[]{new EnglishCharFilter(maxLength * 2)});
                mTvModifyCount.setText("这个月可修改" + modifyCount + "次简介");
                break;
        }
        if (!TextUtils.isEmpty(inputStr)) {
            mEtInput.setText(inputStr);
            // The cursor moves to the end only when the count is within maxLength. For example, a
            // count of 12 against 10 leaves the cursor where setText puts it.
            if (StringUtils.getEnglishChatCount(inputStr) <= maxLength) {
                mEtInput.setSelection(inputStr.length());
            }
            // Shows the count over the limit, for example "8/10".
            mTvTextCount.setText(StringUtils.getEnglishChatCount(inputStr) + "/" + maxLength);
        } else {
            mTvTextCount.setText("0/" + maxLength);
        }
        UiHelper.showSoftKeyboard(mEtInput);
    }

    @Override
    protected void setListener() {
        mBtSubmit.setOnClickListener(this);
        mEtInput.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Enables the button only when edits remain and the raw text is not empty. Text
                // made only of spaces still enables it; doUpdateUserInfoTask trims it and rejects
                // it.
                if (modifyCount > 0) {
                    mBtSubmit.setEnabled(editable.length() > 0 ? true : false);
                } else {
                    mBtSubmit.setEnabled(false);
                }
                // Updates the field. The submit path reads the EditText again and does not use
                // this value.
                inputStr = editable.toString();
                mTvTextCount.setText(StringUtils.getEnglishChatCount(inputStr) + "/" + maxLength);
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                UiHelper.hideSoftKeyboard(ModifyInfoActivity.this);
                doUpdateUserInfoTask();
                break;
        }
    }

    /**
     * 修改用户资料
     */
    private void doUpdateUserInfoTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // This local shadows the inputStr field. It is final so the callback below can use the
        // same trimmed text.
        final String inputStr = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.showShort("修改内容不能为空");
            return;
        }
        // Any page type other than NICK_NAME sends the text as "description".
        if (pageType == NICK_NAME) {
            params.put("nickname", inputStr);
        } else {
            params.put("description", inputStr);
        }
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).editUserInfo(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String message) {
                        ToastUtils.showShort(message);
                        // The cached user info changes only after the server accepts the edit. It
                        // is saved before the screen closes.
                        UserInfoEntity userEntity = UserHelper.getUserInfo();
                        if (pageType == NICK_NAME) {
                            userEntity.setUserName(inputStr);
                        } else {
                            userEntity.setProfile(inputStr);
                        }
                        UserHelper.saveUserInfo(userEntity);
                        ModifyInfoActivity.this.onBackPressed();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Falls back to a fixed failure text when the server sends no message.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showShort("修改失败!");
                        } else {
                            ToastUtils.showShort(message);
                        }
                    }
                });
    }

}
