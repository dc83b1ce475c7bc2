/*
 * Collects the fields for a new live broadcast (title, cover image, anchor name, chat and home
 * switches, car models, top count, channel, special topic and start time) and submits them to
 * LiveApi.addLive when the title bar's right button is tapped. Channel and special lists are
 * fetched from the server on every tap and shown in a wheel picker, and the picked ids are kept in
 * channelId and specialId. The car model list lives in CarCacheHelper: it is emptied on entry and
 * on exit, and re-read in onResume and on save. The cover is picked through a photo dialog, comes
 * back in onActivityResult and is uploaded, and the upload sets coverUrl, which saving requires.
 */
package com.cyderix.qctt.ui.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.community.entity.CommonSpecial;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.live.entity.LiveCarModel;
import com.cyderix.qctt.ui.live.entity.LiveCategory;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreateLiveActivity extends BaseCustomActivity {

    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.tv_word_num)
    TextView mTvWordNum;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.tv_reselect)
    TextView mTvReselect;
    @BindView(R.id.et_anchor)
    EditText mEtAnchor;
    @BindView(R.id.switch_chat)
    SwitchCompat mSwitchChat;
    @BindView(R.id.tv_car_style)
    TextView mTvCarStyle;
    @BindView(R.id.et_max_num)
    EditText mEtMaxNum;

    @BindView(R.id.switch_home)
    SwitchCompat mSwitchHome;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.tv_special)
    TextView mTvSpecial;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    /**
     * Set only after a successful upload. While it is null or empty, saving is refused, and it is
     * one of the three values that decide whether leaving asks for confirmation.
     */
    private String coverUrl;
    /**
     * Stays null until a special is picked, so the save request can carry a null here.
     */
    private String specialId;
    /**
     * Stays null until a channel is picked; it holds the picked category's p_id as a string.
     */
    private String channelId;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_create_live);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("创建直播");
        titleBar.setRightText("保存");
        // The start time defaults to the current minute. onRightClick appends ":00" to this
        // label's text, so whatever is written here must keep the minute-precision format.
        mTvTime.setText(DateTimeUtil.formatTime2mm(new Date()));
        mEtAnchor.setText(UserHelper.getUserName());
        // setFilters replaces the whole filter array, so any length limit declared on this field
        // in the layout no longer applies; EnglishCharFilter(16) is the only filter left.
        mEtAnchor.setFilters(new InputFilter[]{new EnglishCharFilter(16)});
        // Empties the shared car list so models picked in an earlier session do not show up here;
        // onResume and onRightClick both read this list.
        CarCacheHelper.saveLiveCarList(new ArrayList<>());
    }

    @Override
    protected void setListener() {
        mEtTitle.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over a fixed 30, e.g. "12/30"; this listener only
                // updates the counter.
                mTvWordNum.setText(s.length() + "/30");
            }
        });
        mEtMaxNum.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any text that starts with "0" is wiped completely, so "0" or "05" becomes empty.
                // This keeps a leading zero out of topNum, and the second callback caused by
                // clear() sees empty text and does nothing.
                if (s.toString().length() > 0 && s.toString().startsWith("0")) {
                    s.clear();
                }
            }
        });
        mIvPhoto.setOnClickListener(this);
        mTvReselect.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvCarStyle.setOnClickListener(this);
        mTvChannel.setOnClickListener(this);
        mTvSpecial.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from SelectCarStyleActivity,
        // so the label always mirrors the cache. For example, 3 models show "<first name>等3个车型", 1
        // model shows just its name, and 0 clears the label.
        List<CarModelEntity> carList = CarCacheHelper.getLiveCarList();
        if (carList.size() > 0) {
            if (carList.size() > 1) {
                mTvCarStyle.setText(carList.get(0).getModelName() + "等" + carList.size() + "个车型");
            } else {
                mTvCarStyle.setText(carList.get(0).getModelName());
            }
        } else {
            mTvCarStyle.setText("");
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_channel:
                // The keyboard is hidden first so it does not cover the bottom picker.
                UiHelper.hideSoftKeyboard(this);
                HashMap<String, String> params1 = new HashMap<>(4);
                // The category list is requested with type "2" and fetched again on every tap,
                // with nothing cached between taps.
                params1.put("type", "2");
                ApiClient.request(this, ApiFactory.create(LiveApi.class).getCategoryList(params1),
                        new RxModelSubscriber<List<LiveCategory>>() {
                            @Override
                            protected void onSuccess(final List<LiveCategory> data) {
                                OptionsPickerView pvOptions = new OptionsPickerBuilder(CreateLiveActivity.this,
                                        new OnOptionsSelectListener() {
                                            @Override
                                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                                // options1 is an index into the same data list
                                                // passed to setPicker, so it maps straight to the
                                                // tapped category.
                                                mTvChannel.setText(data.get(options1).getName());
                                                channelId = String.valueOf(data.get(options1).getP_id());
                                            }
                                        })
                                        .setSubmitText("完成")//确定按钮文字
                                        .setSubCalSize(14)//确定和取消文字大小
                                        .setDividerColor(0xFFF0F0F0)
                                        .setContentTextSize(14)//滚轮文字大小
                                        .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                                        .setSubmitColor(0xFF00C7E5)//确定按钮文字颜色
                                        .setCancelColor(0xFF3C3C3C)//取消按钮文字颜色
                                        .build();
                                pvOptions.setPicker(data);
                                pvOptions.show();
                            }

                            @Override
                            protected void onFailure(int code, String desc) {
                                ToastUtils.showShort(desc);
                            }
                        });
                break;
            case R.id.tv_special:
                UiHelper.hideSoftKeyboard(this);
                // The special list is requested with an empty parameter map.
                HashMap<String, String> params = new HashMap<>(4);
                ApiClient.request(this, ApiFactory.create(EditorApi.class).getNewsSpecialList(params),
                        new RxModelSubscriber<List<CommonSpecial>>() {
                            @Override
                            protected void onSuccess(final List<CommonSpecial> data) {
                                OptionsPickerView pvOptions = new OptionsPickerBuilder(CreateLiveActivity.this,
                                        new OnOptionsSelectListener() {
                                            @Override
                                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                                String specialTitle = data.get(options1).getSpecial_title();
                                                // Titles longer than 10 characters are cut to their
                                                // first 9 plus "...". For example, a 12-character
                                                // title shows 9 characters and the ellipsis, and a
                                                // title of exactly 10 shows in full. Only the label
                                                // is shortened; specialId still comes from the full
                                                // item.
                                                if (specialTitle.length() > 10) {
                                                    mTvSpecial.setText(specialTitle.substring(0, 9) + "...");
                                                } else {
                                                    mTvSpecial.setText(specialTitle);
                                                }
                                                specialId = data.get(options1).getSpecial_id();
                                            }
                                        })
                                        .setSubmitText("完成")//确定按钮文字
                                        .setSubCalSize(14)//确定和取消文字大小
                                        .setDividerColor(0xFFF0F0F0)
                                        .setContentTextSize(14)//滚轮文字大小
                                        .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                                        .setSubmitColor(0xFF00C7E5)//确定按钮文字颜色
                                        .setCancelColor(0xFF3C3C3C)//取消按钮文字颜色
                                        .build();
                                pvOptions.setPicker(data);
                                pvOptions.show();
                            }

                            @Override
                            protected void onFailure(int code, String desc) {
                                ToastUtils.showShort(desc);
                            }
                        });
                break;
            case R.id.tv_time:
                UiHelper.hideSoftKeyboard(this);
                // The setType flags turn on year, month, day, hour and minute and leave seconds
                // off, which matches the minute format of mTvTime.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A time before now is rejected with a toast, and the label is reset to
                        // the current minute rather than kept at its previous choice.
                        if (DateTimeUtil.isBeforeNow(date)) {
                            ToastUtils.showShort("定时上线时间不能早于当前时间");
                            mTvTime.setText(DateTimeUtil.formatTime2mm(new Date()));
                        } else {
                            mTvTime.setText(DateTimeUtil.formatTime2mm(date));
                        }
                    }
                }).isDialog(true)
                        .setSubmitText("完成")//确定按钮文字
                        .setSubCalSize(14)//确定和取消文字大小
                        .setDividerColor(0xFFF0F0F0)
                        .setContentTextSize(14)//滚轮文字大小
                        .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                        .setSubmitColor(0xFF00C7E5)//确定按钮文字颜色
                        .setCancelColor(0xFF3C3C3C)//取消按钮文字颜色
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .build();
                // With isDialog(true) the picker lives in a dialog. When that dialog exists, its
                // content is stretched to full width with no side margins and anchored at the
                // bottom, and its window uses the slide animation. If it is null these tweaks are
                // skipped and show() still runs.
                Dialog dialog = pvTime.getDialog();
                if (dialog != null) {

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);

                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    pvTime.getDialogContainerLayout().setLayoutParams(layoutParams);

                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    }
                }
                pvTime.show(v);
                break;
            case R.id.iv_photo:
            case R.id.tv_reselect:
                // The image picked here is expected back in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                DialogHelper.showSelectPhotoDialog(context, 1, null);
                break;
            case R.id.tv_car_style:
                // No result is read back here; onResume re-reads CarCacheHelper's list when this
                // screen returns.
                startActivity(SelectCarStyleActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the picture request is handled. The first selected item's cut path
        // is uploaded, so one image becomes the cover.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                uploadPicToQiNiu(ImageUtils.getCutPath(selectList.get(0)));
            }
        }
    }

    private void uploadPicToQiNiu(final String imagePath) {
        // The loading dialog stays up until one of the two upload callbacks dismisses it.
        DialogUtils.showLoadingDialog(context, "上传中", false);
        UploadFileUtils.uploadFile(imagePath, 1, new UploadFileUtils.UploadListener() {
            @Override
            public void uploadSuccess(String url) {
                // On success the cover is shown and stored, and the photo view is disabled, so
                // later changes go through tv_reselect, which becomes visible here.
                ImageLoadHelper.loadImage(context, url, mIvPhoto);
                coverUrl = url;
                mIvPhoto.setEnabled(false);
                mTvReselect.setVisibility(View.VISIBLE);
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showShort("上传成功");
            }

            @Override
            public void uploadFail() {
                // A failed upload leaves coverUrl as it was, so a cover from an earlier upload
                // still counts for saving.
                ToastUtils.showShort("上传失败");
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onRightClick() {
        // The checks run in the order title, cover, anchor name; the first one that is empty shows
        // its toast and stops the save.
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入直播标题");
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtils.showShort("请上传直播封面");
            return;
        }
        String maseName = mEtAnchor.getText().toString().trim();
        if (TextUtils.isEmpty(maseName)) {
            ToastUtils.showShort("请输入主播名称");
            return;
        }
        // Each cached model becomes a LiveCarModel carrying its id and live price, and the whole
        // list is sent as JSON under "models".
        List<CarModelEntity> carList = CarCacheHelper.getLiveCarList();
        List<LiveCarModel> modelList = new ArrayList<>();
        for (int i = 0; i < carList.size(); i++) {
            CarModelEntity entity = carList.get(i);
            LiveCarModel model = new LiveCarModel();
            model.setModel(entity.getModelId());
            model.setPrice(entity.getLivePrice());
            modelList.add(model);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("cover", coverUrl);
        params.put("anchorName", maseName);
        params.put("isShowChat", mSwitchChat.isChecked() ? "1" : "0");
        params.put("models", JsonUtils.object2Json(modelList));
        // The top count is sent as typed, including an empty string when nothing was entered.
        params.put("topNum", mEtMaxNum.getText().toString().trim());
        // The condition is negated and its branches swapped, so a checked switch still sends "1"
        // and an unchecked one "0", the same mapping as isShowChat.
        params.put("isHomeShow", !mSwitchHome.isChecked() ? "0" : "1");
        params.put("channelId", channelId);
        params.put("specialId", specialId);
        // Appends seconds to the minute-level label, so a label ending in "12:30" is sent as
        // "12:30:00".
        params.put("startTime", mTvTime.getText().toString() + ":00");
        // Every parameter, including a possibly null channelId or specialId, goes through
        // filterParameter before the request is built.
        ParameterUtils.filterParameter(params);
        // The save button stays disabled while the request is in flight, so repeated taps cannot
        // send duplicate creates; both callbacks enable it again.
        titleBar.getTvRight().setEnabled(false);
        ApiClient.requestResult(this, ApiFactory.create(LiveApi.class).addLive(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        titleBar.getTvRight().setEnabled(true);
                        ToastUtils.showShort("提交成功");
                        finish();
                    }

                    @Override
                    protected void onFailure(int code, String desc) {
                        ToastUtils.showShort(desc);
                        titleBar.getTvRight().setEnabled(true);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        String title = mEtTitle.getText().toString().trim();
        String maseName = mEtAnchor.getText().toString().trim();
        // The screen closes at once only when title, cover and anchor name are all empty. The
        // anchor field is pre-filled with the user name, so the confirm dialog usually appears
        // unless that field was cleared.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(coverUrl) && TextUtils.isEmpty(maseName)) {
            CarCacheHelper.saveLiveCarList(new ArrayList<>());
            super.onBackPressed();
        } else {
            DialogUtils.showAlertDialog(context, "", "确定放弃创建直播吗？直接返回将不保存已编辑内容", "再想想", "确定", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both exit paths empty the shared car list before leaving.
                    CarCacheHelper.saveLiveCarList(new ArrayList<>());
                    // The call is qualified as CreateLiveActivity.super so it goes to the base
                    // back handling instead of this override, which would only show the dialog
                    // again.
                    CreateLiveActivity.super.onBackPressed();
                }
            });
        }

    }
}
