/*
 * Second step of account cancellation. The user picks one reason from a fixed list of eight, and
 * the last entry, the "other, please specify" option, reveals a text box. The next button stays
 * disabled and half transparent until a reason is checked, or until text is typed when the last
 * entry is chosen. On click, the chosen reason goes to UnRegisterVerifyCodeActivity when the user
 * has a phone number. Otherwise it goes straight to the unregister request, which opens
 * UnRegisterSuccessActivity on success.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.me.adapter.UnregisterReasonAdapter;
import com.cyderix.qctt.ui.me.entity.UnregisterReason;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注销用户提醒step2
 */
public class UnRegisterStep2Activity extends SimpleBaseActivity {
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.listView)
    AdjustListView mListView;
    @BindView(R.id.layout_other)
    RelativeLayout mLayoutOther;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_text_num)
    TextView mTvTextNum;

    /**
     * Built in a field initializer; getReasonList reads no fields, so it can run this early. The
     * last entry, index 7, is the free-text option that the rest of the class finds with size() -
     * 1.
     */
    private List<UnregisterReason> dataList = getReasonList();
    private UnregisterReasonAdapter mAdapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_unregister_step2);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("注销帐号");

        mAdapter = new UnregisterReasonAdapter(context, dataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps at most one reason checked: every other row is cleared and the tapped row
                // toggles, so tapping an already checked row unchecks it and disables next.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        dataList.get(i).setChecked(false);
                    } else {
                        UnregisterReason temp = dataList.get(position);
                        temp.setChecked(!temp.isChecked());
                        if (temp.isChecked()) {
                            mTvNext.setEnabled(true);
                            mTvNext.setAlpha(1F);
                        } else {
                            mTvNext.setEnabled(false);
                            mTvNext.setAlpha(0.5F);
                        }
                    }
                }

                if (dataList.get(dataList.size() - 1).isChecked()) {
                    mLayoutOther.setVisibility(View.VISIBLE);
                    // Setting the text fires the watcher added below with an empty string, which
                    // disables next again. Example: tapping row 7 first enables next in the loop,
                    // then this setText("") turns it off until the user types.
                    mEtContent.setText("");
                } else {
                    mLayoutOther.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // This watcher and the counter added in setListener both stay registered and run on every
        // edit.
        mEtContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mTvNext.setEnabled(true);
                    mTvNext.setAlpha(1F);
                } else {
                    mTvNext.setEnabled(false);
                    mTvNext.setAlpha(0.5F);
                }
            }
        });

        // Nothing is checked at start, so next begins disabled and dimmed.
        mTvNext.setEnabled(false);
        mTvNext.setAlpha(0.5F);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvNext.setOnClickListener(this);
        mEtContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: five typed characters show 5/100.
                mTvTextNum.setText(s.length() + "/100");
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        if (v.getId() == R.id.tv_next) {
            String unregisterReason = "";
            // Single selection means at most one row is checked, so the loop yields that row's
            // text, or the trimmed typed text for the last entry. With no row checked, the reason
            // stays empty. Input made only of spaces enables next but trims to an empty reason
            // here.
            for (int i = 0; i < dataList.size(); i++) {
                UnregisterReason temp = dataList.get(i);

                if (temp.isChecked()) {
                    if (i != dataList.size() - 1) {
                        unregisterReason = temp.getText();
                    } else {
                        unregisterReason = mEtContent.getText().toString().trim();
                    }
                }
            }

            // The verify-code screen receives the reason under the extra key data; without a phone
            // number the request is sent from this screen.
            if (UserHelper.hasPhone()) {
                Intent intent = new Intent(context, UnRegisterVerifyCodeActivity.class);
                intent.putExtra("data", unregisterReason);
                startActivityForResult(intent, 4132);
            } else {
                doUnregisterTask(unregisterReason);
            }
        }
    }

    public void doUnregisterTask(String unregisterReason) {
        HashMap<String, String> params = new HashMap<>(16);
        // The server receives the reason under the key reason.
        params.put("reason", unregisterReason);

        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).unregister(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int reqCode, String message) {
                Intent intent = new Intent(context, UnRegisterSuccessActivity.class);
                startActivityForResult(intent, 4132);
            }

            @Override
            protected void onFailure(int reqCode, String message) {
                // Shows the server's message and stays on this screen, so the user can press next
                // again.
                ToastUtils.showShort(message);
            }
        });
    }

    private List<UnregisterReason> getReasonList() {
        List<UnregisterReason> list = new ArrayList<>();
        list.add(new UnregisterReason("需要解绑手机号、邮箱", false));
        list.add(new UnregisterReason("注销后重新注册新账号", false));
        list.add(new UnregisterReason("多余账号，不会再使用", false));
        list.add(new UnregisterReason("考虑到安全和隐私问题", false));
        list.add(new UnregisterReason("账号不是自己注册的", false));
        list.add(new UnregisterReason("感觉内容质量不佳", false));
        list.add(new UnregisterReason("对产品内容形式不感兴趣", false));
        list.add(new UnregisterReason("其他（请注明原因）", false));
        return list;
    }

}
