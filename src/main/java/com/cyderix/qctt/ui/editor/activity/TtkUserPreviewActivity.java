/*
 * Shows one submitted account application for review and lets the reviewer approve or reject it.
 * initViewData reads a DraftResult from the launching Intent, sets the title-bar actions from its
 * status, then fetches TtkUserInfo by the draft id. The success callback stores that result in
 * userInfo and fills every view. Image taps, the label picker and the status update all read that
 * shared userInfo. The status update posts the chosen status with the comma-joined label names and
 * closes the screen two seconds after success.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.activity.PictureBrowserActivity;
import com.cyderix.qctt.ui.app.listener.OnCommonCallbackListener;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.adapter.ReasonListAdapter;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.TtkUserInfo;
import com.cyderix.qctt.ui.editor.entity.TtkUserLabel;
import com.cyderix.qctt.ui.widget.span.LinkMovementClickMethod;
import com.cyderix.qctt.ui.widget.span.SubClickableSpan;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for one application; views are bound by ButterKnife through SimpleBaseActivity, which
 * calls onActivityCreated, initViewData and setListener and routes clicks of registered views to
 * onClickEvent.
 */
public class TtkUserPreviewActivity extends SimpleBaseActivity {
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_reason_close)
    TextView mTvReasonClosed;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_request_time)
    TextView mTvRequestTime;
    @BindView(R.id.tv_property)
    TextView mTvProperty;
    @BindView(R.id.tv_type1)
    TextView mTvType1;
    @BindView(R.id.tv_type2)
    TextView mTvType2;
    @BindView(R.id.tv_type3)
    TextView mTvType3;
    @BindView(R.id.layout_label)
    LinearLayout mLayoutLabel;
    @BindView(R.id.tv_no_label)
    TextView mTvNoLabel;
    @BindView(R.id.tv_register_time)
    TextView mTvRegisterTime;
    @BindView(R.id.tv_region)
    TextView mTvRegion;
    @BindView(R.id.tv_operate_name)
    TextView mTvOperateName;
    @BindView(R.id.tv_operate_wechat)
    TextView mTvOperateWechat;
    @BindView(R.id.tv_operate_mail)
    TextView mTvOperateMail;
    @BindView(R.id.tv_operate_tel)
    TextView mTvOperateTel;
    @BindView(R.id.tv_operate_id)
    TextView mTvOperateId;
    @BindView(R.id.layout_id_card)
    LinearLayout mLayoutIdCard;
    @BindView(R.id.tv_no_submit)
    TextView mTvNoSubmit;
    @BindView(R.id.tv_data)
    TextView mTvData;
    @BindView(R.id.iv_id_card1)
    ImageView mIvIdCard1;
    @BindView(R.id.iv_id_card2)
    ImageView mIvIdCard2;
    @BindView(R.id.iv_id_card3)
    ImageView mIvIdCard3;
    @BindView(R.id.iv_shot_verify)
    ImageView mIvShotVerify;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.layout_reason)
    LinearLayout mLayoutReason;
    @BindView(R.id.iv_user_head)
    ImageView mIvUserHead;
    @BindView(R.id.tv_no_submit_licence)
    TextView mTvNoSubmitLicence;
    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Set once from the "data" Intent extra; its id keys both the detail request and the status
     * update, and its status picks the title-bar actions.
     */
    private DraftResult draftResult;
    /**
     * Null until the detail request succeeds; click handlers check it, and the label dialog edits
     * its lists in place.
     */
    private TtkUserInfo userInfo;
    @BindView(R.id.iv_license)
    ImageView mIvLicense;
    @BindView(R.id.tv_choose_type)
    TextView mTvChooseType;
    @BindView(R.id.layout_business)
    LinearLayout mLayoutBusiness;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_user_preview);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) draftResult = (DraftResult) intent.getSerializableExtra("data");
        switch (draftResult.getStatus()) {
            case 3:
                titleBar.setRightText("审核通过");
                titleBar.setSubRightText("审核拒绝");
                mTvChooseType.setVisibility(View.VISIBLE);
                break;
            case 4:
                titleBar.setRightText("审核通过");
                break;
            default:
                mTvChooseType.setVisibility(View.GONE);
                break;
        }
        // Screen content comes entirely from this request; until it succeeds, image taps and label
        // editing do nothing because userInfo is null.
        requestTtkUserInfoTask();
    }

    @Override
    protected void setListener() {
        mIvUserHead.setOnClickListener(this);
        mIvIdCard1.setOnClickListener(this);
        mIvIdCard2.setOnClickListener(this);
        mIvIdCard3.setOnClickListener(this);
        mIvShotVerify.setOnClickListener(this);
        mIvLicense.setOnClickListener(this);
        mTvReason.setOnClickListener(this);
        mTvReasonClosed.setOnClickListener(this);
        mTvChooseType.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_user_head:
            case R.id.iv_id_card1:
            case R.id.iv_id_card2:
            case R.id.iv_id_card3:
            case R.id.iv_shot_verify:
            case R.id.iv_license:
                // The avatar keeps index 0; other positions assume the list order built below with
                // every image present. For example, a self-media user (media type 1) with two ID
                // images, a body image and a verify image gives [avatar, id1, id2, body, verify],
                // so the verify shot opens at 4. Any other media type with a licence gives
                // [avatar, licence, verify], so it opens at 2.
                int index = 0;
                switch (v.getId()) {
                    case R.id.iv_id_card1:
                    case R.id.iv_license:
                        index = 1;
                        break;
                    case R.id.iv_id_card2:
                        index = 2;
                        break;
                    case R.id.iv_id_card3:
                        index = 3;
                        break;
                    case R.id.iv_shot_verify:
                        index = userInfo != null && userInfo.getMediaType() == 1 ? 4 : 2;
                        break;
                }
                if (userInfo != null) {
                    // Order is avatar, then ID images and the body image for media type 1 or the
                    // licence otherwise, then the verify image; empty strings are skipped.
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(userInfo.getAvatar());
                    if (userInfo.getMediaType() == 1) {
                        if (userInfo.getIdCardImg() != null) {
                            for (int i = 0; i < userInfo.getIdCardImg().length; i++) {
                                imgList.add(userInfo.getIdCardImg()[i]);
                            }
                        }
                        if (!TextUtils.isEmpty(userInfo.getBodyImg()))
                            imgList.add(userInfo.getBodyImg());
                    } else {
                        if (!TextUtils.isEmpty(userInfo.getLicence()))
                            imgList.add(userInfo.getLicence());
                    }
                    if (!TextUtils.isEmpty(userInfo.getVerifyImg()))
                        imgList.add(userInfo.getVerifyImg());
                    Intent intent = new Intent(context, PictureBrowserActivity.class);
                    intent.putExtra("picList", imgList);
                    intent.putExtra("currentIndex", index);
                    startActivity(intent);
                }
                break;
            case R.id.tv_reason:
                mLayoutReason.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_reason_close:
                mLayoutReason.setVisibility(View.GONE);
                break;
            case R.id.tv_choose_type:
                // Clears every selection flag first, so that only labels the user already holds
                // start out checked; the match uses List.contains, which relies on TtkUserLabel
                // equality.
                if (userInfo != null) {
                    for (int i = 0; i < userInfo.getLabelList().size(); i++) {
                        userInfo.getLabelList().get(i).setSelect(false);
                    }
                    for (int i = 0; i < userInfo.getLabelList().size(); i++) {
                        if (userInfo.getUserLabel().contains(userInfo.getLabelList().get(i))) {
                            userInfo.getLabelList().get(i).setSelect(true);
                        }
                    }
                    // On confirm, the user's labels are rebuilt from the checked entries in
                    // labelList order, and the label row is redrawn; nothing is sent until approve
                    // or reject.
                    DialogHelper.showTtkLabelDialog(context, userInfo.getLabelList(), new OnCommonCallbackListener() {
                        @Override
                        public void callback() {
                            // Clearing before re-adding makes the picker's state the only source
                            // of the new selection, with no duplicates left from earlier.
                            userInfo.getUserLabel().clear();
                            for (int i = 0; i < userInfo.getLabelList().size(); i++) {
                                if (userInfo.getLabelList().get(i).isSelect()) {
                                    userInfo.getUserLabel().add(userInfo.getLabelList().get(i));
                                }
                            }
                            setLabelInfo(userInfo);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The loading flag on the subscriber shows progress during the request; a failed request
     * leaves the views as they were.
     */
    private void requestTtkUserInfoTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", draftResult.getId());
        ApiClient.request(this, ApiFactory.create(EditorApi.class).getTtkUserInfo(params),
                new RxModelSubscriber<TtkUserInfo>(context, true) {
                    @Override
                    protected void onSuccess(TtkUserInfo result) {
                        // Stored first so that handlers triggered later see the same object that
                        // fills the views.
                        userInfo = result;
                        ImageLoadHelper.loadCircleHeadImage(context, result.getAvatar(), mIvUserHead);
                        mTvNickName.setText(result.getNickname());
                        mTvRequestTime.setText(result.getApplyTime());
                        mTvProperty.setText(result.getMediaType() == 1 ? "自媒体" : "媒体");
                        mTvIntro.setText(UiHelper.fromHtml(result.getDescription()));
                        // Fields that read back as the not-filled placeholder stay unselectable;
                        // real values become selectable so reviewers can copy them. The check runs
                        // on the text after UiHelper.fromHtml.
                        if (!TextUtils.equals(mTvIntro.getText(), "未填写"))
                            mTvIntro.setTextIsSelectable(true);

                        setLabelInfo(result);

                        mTvUserName.setText(result.getUsername());
                        mTvUserName.setTextIsSelectable(true);
                        mTvRegisterTime.setText(result.getCreatedTime());
                        mTvRegion.setText(UiHelper.fromHtml(result.getRegion()));
                        if (!TextUtils.equals(mTvRegion.getText(), "未填写"))
                            mTvRegion.setTextIsSelectable(true);
                        mTvOperateName.setText(result.getRealname());
                        mTvOperateName.setTextIsSelectable(true);
                        mTvOperateWechat.setText(UiHelper.fromHtml(result.getWechat()));
                        if (!TextUtils.equals(mTvOperateWechat.getText(), "未填写"))
                            mTvOperateWechat.setTextIsSelectable(true);
                        mTvOperateMail.setText(UiHelper.fromHtml(result.getEmail()));
                        if (!TextUtils.equals(mTvOperateMail.getText(), "未填写"))
                            mTvOperateMail.setTextIsSelectable(true);
                        mTvOperateTel.setText(UiHelper.fromHtml(result.getPhone()));
                        if (!TextUtils.equals(mTvOperateTel.getText(), "未填写"))
                            mTvOperateTel.setTextIsSelectable(true);
                        mTvOperateId.setText(UiHelper.fromHtml(result.getIdCardNumber()));
                        if (!TextUtils.equals(mTvOperateId.getText(), "未填写"))
                            mTvOperateId.setTextIsSelectable(true);
                        // ID card images show only for media type 1, with the first and second
                        // entries of the ID image array and then the body image.
                        if (result.getMediaType() == 1) {
                            mLayoutIdCard.setVisibility(View.VISIBLE);
                            ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(result.getIdCardImg()), mIvIdCard1);
                            ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getSecondPicUrl(result.getIdCardImg()), mIvIdCard2);
                            ImageLoadHelper.loadSmallCornerImage(context, result.getBodyImg(), mIvIdCard3);
                        } else {
                            mLayoutIdCard.setVisibility(View.GONE);
                        }
                        // The licence image or its "not submitted" text shows based only on
                        // whether a licence URL is present, whatever the media type.
                        if (!TextUtils.isEmpty(result.getLicence())) {
                            mTvNoSubmitLicence.setVisibility(View.GONE);
                            mIvLicense.setVisibility(View.VISIBLE);
                            ImageLoadHelper.loadSmallCornerImage(context, result.getLicence(), mIvLicense);
                        } else {
                            mTvNoSubmitLicence.setVisibility(View.VISIBLE);
                            mIvLicense.setVisibility(View.GONE);
                        }
                        // The placeholder is shown in grey as plain text; any other aux text is
                        // scanned for web addresses, and each match is made clickable.
                        if (TextUtils.equals("未填写", result.getAuxInfo())) {
                            mTvData.setText(result.getAuxInfo());
                            mTvData.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                        } else {
                            //匹配网址
                            Pattern pattern = Pattern.compile("(http://|ftp://|https://|www){0,1}[^\u4E00-\u9FA5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4E00-\u9FA5\\s]*");
                            Matcher matcher = pattern.matcher(result.getAuxInfo());
                            SpannableString spannableString = new SpannableString(result.getAuxInfo());
                            while (matcher.find()) {
                                System.out.print("start:" + matcher.start());
                                System.out.print("end:" + matcher.end());
                                System.out.println(matcher.group(0));
                                System.out.println(result.getAuxInfo());
                                String url = matcher.group(0);
                                // Each match gets its own click span built from the matched text;
                                // on tap, the span's getText() opens the in-app web view with
                                // sharing off.
                                spannableString.setSpan(new SubClickableSpan(url) {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(context, CommonWebViewActivity.class);
                                        intent.putExtra("url", getText());
                                        intent.putExtra("showShare", false);
                                        startActivity(intent);
                                    }
                                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Colour span over the same start and end as the click span, so
                                // the linked text looks distinct.
                                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_blue)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            mTvData.setText(spannableString);
                            //设置可点击状态
                            mTvData.setMovementMethod(LinkMovementClickMethod.getInstance());
                        }
                        // The reason link shows only when the list is non-empty; a null or empty
                        // list hides it.
                        if (result.getReason() != null && result.getReason().size() > 0) {
                            mTvReason.setVisibility(View.VISIBLE);

                            ReasonListAdapter adapter = new ReasonListAdapter(context, result.getReason());
                            mListView.setAdapter(adapter);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                            // Up to three reasons wrap their content; four or more get a fixed
                            // 275dp height, so the list scrolls inside that box instead of
                            // growing.
                            if (result.getReason().size() < 4) {
                                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            } else {
                                params.height = DisplayUtils.dp2px(275);
                            }
                            mListView.setLayoutParams(params);
                        } else {
                            mTvReason.setVisibility(View.GONE);
                        }
                        // The verify image or its "not submitted" text is chosen by whether a
                        // verify URL is present.
                        if (!TextUtils.isEmpty(result.getVerifyImg())) {
                            mIvShotVerify.setVisibility(View.VISIBLE);
                            mTvNoSubmit.setVisibility(View.GONE);
                            ImageLoadHelper.loadSmallCornerImage(context, result.getVerifyImg(), mIvShotVerify);
                        } else {
                            mIvShotVerify.setVisibility(View.GONE);
                            mTvNoSubmit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFailure(int failure, String msg) {
                    }
                });
    }

    /**
     * Public because the label dialog callback also calls it after edits; a null or empty label
     * list shows the "no label" text instead.
     */
    public void setLabelInfo(TtkUserInfo result) {
        if (result.getUserLabel() != null && result.getUserLabel().size() > 0) {
            mLayoutLabel.setVisibility(View.VISIBLE);
            mTvNoLabel.setVisibility(View.GONE);

            // Only the first three labels are displayed; the first slot is always filled here, and
            // slots two and three are hidden when the list is shorter.
            List<TtkUserLabel> numList = result.getUserLabel();
            mTvType1.setText(numList.get(0).getName());
            if (numList.size() > 1) {
                mTvType2.setVisibility(View.VISIBLE);
                mTvType2.setText(numList.get(1).getName());
            } else {
                mTvType2.setVisibility(View.GONE);
            }
            if (numList.size() > 2) {
                mTvType3.setVisibility(View.VISIBLE);
                mTvType3.setText(numList.get(2).getName());
            } else {
                mTvType3.setVisibility(View.GONE);
            }
        } else {
            mLayoutLabel.setVisibility(View.GONE);
            mTvNoLabel.setVisibility(View.VISIBLE);
        }
    }

    private void showRefuseInputDialog() {
        // Dialog width is forced to 300dp after it is shown by setting the window attributes.
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_refuse);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.dp2px(300);
        window.setAttributes(layoutParams);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        final EditText etReason = (EditText) dialog.findViewById(R.id.et_reason);

        // Confirm stays disabled until the reason field has at least one character, so a rejection
        // cannot be sent from an untouched field.
        tvSure.setEnabled(false);
        etReason.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                tvSure.setEnabled(editable.length() > 0);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.hideSoftKeyboard(TtkUserPreviewActivity.this);
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.hideSoftKeyboard(TtkUserPreviewActivity.this);
                String reason = etReason.getText().toString().trim();
                // Status 4 is the rejection value; the text is trimmed before sending.
                doUpdateUserStatus(4, reason);
                dialog.dismiss();
            }
        });
        // Whichever way the dialog closes, the keyboard is hidden again, in addition to the
        // explicit hides on each button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UiHelper.hideSoftKeyboard2(TtkUserPreviewActivity.this);
            }
        });
        // Opens the keyboard on the reason field so the reviewer can type at once.
        UiHelper.showSoftKeyboard(etReason);
    }

    /**
     * Sends the draft id, the fixed type "3", the status and the reason. Status 1 comes from
     * approve with an empty reason, and 4 from reject. userInfo must already be loaded.
     */
    private void doUpdateUserStatus(final int status, String reason) {
        HashMap<String, String> params = new HashMap<>(8);
        params.put("id", draftResult.getId());
        params.put("type", "3");
        params.put("status", status + "");
        params.put("reason", reason);
        // Label names are joined with commas and the trailing comma is cut: ["A","B"] builds
        // "A,B," and then "A,B". An empty list sends "", and a null list leaves the key out.
        if (userInfo.getUserLabel() != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userInfo.getUserLabel().size(); i++) {
                sb.append(userInfo.getUserLabel().get(i).getName());
                sb.append(",");
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            params.put("userLabel", sb.toString());
        }
        ApiClient.requestResult(ApiFactory.create(EditorApi.class).updateTtkArticleStatus(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        // Only statuses 1 and 4 have a message; the result and delayed close
                        // happen for any status.
                        switch (status) {
                            case 1:
                                DialogHelper.showToastDialog(context, "已 通 过 审 核");
                                break;
                            case 4:
                                DialogHelper.showToastDialog(context, "已 拒 绝 审 核");
                                break;
                        }
                        // RESULT_OK tells the caller that the application changed.
                        setResult(RESULT_OK);
                        // Waits 2000 ms so the confirmation dialog can be seen before the screen
                        // closes through onBackPressed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 2000);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // On failure the server message is shown and the screen stays open, so the
                        // reviewer can retry.
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Override
    protected void onRightClick() {
        // The right text is set to the approve label only for statuses 3 and 4, so this check
        // stops any other status from sending an approval.
        if (TextUtils.equals("审核通过", titleBar.getTvRight().getText())) {
            doUpdateUserStatus(1, "");
        }
    }

    @Override
    protected void onSubRightClick() {
        // The sub-right text is set only for status 3; otherwise tapping it does not open the
        // reject dialog.
        if (TextUtils.equals("审核拒绝", titleBar.getTvSubRight().getText())) {
            showRefuseInputDialog();
        }
    }

}
