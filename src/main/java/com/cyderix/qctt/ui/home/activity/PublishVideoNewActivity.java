/*
 * Lets the user pick one local video, check its length and size, extract a cover frame, enter a
 * title and intro, optionally choose a first- and second-level topic, and hand the result back to
 * the caller. The video gallery opens as soon as the screen is set up. onActivityResult then
 * either rejects the pick and closes the screen, or stores it in selectVideo, saves a frame taken
 * 5 seconds in as the cover and records that frame's size. Tapping the cover-change button opens a
 * cropper locked to that width-to-height ratio. The topic list is fetched on start and feeds both
 * topic pickers, and the title-bar right button validates the text, has the server check it, and
 * returns a filled VideoUploadEntity under the "data" extra.
 */
package com.cyderix.qctt.ui.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.activity.cut.ExtractVideoInfoUtil;
import com.cyderix.qctt.ui.community.entity.CommonSpecial;
import com.cyderix.qctt.ui.home.entity.VideoUploadEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.GlideEngine;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class PublishVideoNewActivity extends BaseCustomActivity {
    private static final int CHOOSE_VIDEO = 1;
    private static final int CHOOSE_PHOTO = 2;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.et_intro)
    EditText mEtIntro;
    @BindView(R.id.tv_count_title)
    TextView mTvCountTitle;
    @BindView(R.id.tv_count_intro)
    TextView mTvCountIntro;
    @BindView(R.id.iv_bg_video)
    ImageView mIvBgVideo;
    @BindView(R.id.tv_change_bg)
    TextView mTvChangeBg;
    @BindView(R.id.layout_special)
    RelativeLayout mLayoutSpecial;
    @BindView(R.id.tv_special)
    TextView mTvSpecial;
    @BindView(R.id.tv_special_second)
    TextView mTvSpecialSecond;

    /**
     * Path of the current cover image: first the saved video frame, later replaced by the cropped
     * image if the user picks a custom cover.
     */
    private String videoImgPath;
    /**
     * Reused across submits and only filled after the server accepts the title and intro.
     */
    private VideoUploadEntity entity = new VideoUploadEntity();
    /**
     * Set only once a picked video reaches the duration and size checks; the click handlers and
     * submit read it.
     */
    private LocalMedia selectVideo;
    /**
     * Both ids stay null until the user chooses a topic; specialSecondId is reset to null whenever
     * the first-level topic changes, so a second-level id from an earlier topic is not sent.
     */
    private String specialId;
    private String specialSecondId;
    private List<CommonSpecial> specialList;
    private List<CommonSpecial> specialSecondList;
    /**
     * Pixel size of the extracted cover frame, passed to the cropper as the aspect ratio so a
     * custom cover keeps the video's shape; for example, a 1920x1080 frame gives a 16:9 crop.
     */
    private int imageWidth;
    private int imageHeight;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_publish_video_new);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("发布视频");

        // The gallery limits duration to 10 to 600 seconds, and onActivityResult checks the same
        // bounds again in milliseconds, closing the screen when a video falls outside them.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .videoMinSecond(10)
                .videoMaxSecond(600)
                .isCamera(false)
                .forResult(CHOOSE_VIDEO);

        // Runs alongside the picker; the topic row's visibility is only set when this request
        // succeeds.
        requestSpecialListTask();
    }


    @Override
    protected void setListener() {
        mTvChangeBg.setOnClickListener(this);
        mIvBgVideo.setOnClickListener(this);
        mTvSpecial.setOnClickListener(this);
        mTvSpecialSecond.setOnClickListener(this);

        mEtTitle.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // setText here re-enters this listener synchronously: with 31 characters, the
                // truncated 30-character text fires a nested call that writes "30/30" in the hint
                // colour, then this outer call resumes and overwrites it with the red limit
                // message, which is what stays visible.
                if (editable.length() > 30) {
                    mEtTitle.setText(editable.subSequence(0, 30));
                    // Replacing the text moves the cursor to the start, so it is put back at the
                    // end.
                    mEtTitle.setSelection(mEtTitle.getText().length());
                    mTvCountTitle.setText("标题最多30个字");
                    mTvCountTitle.setTextColor(ContextCompat.getColor(context, R.color.text_red_count));
                } else {
                    mTvCountTitle.setText(editable.length() + "/30");
                    mTvCountTitle.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
                }
            }
        });
        mEtIntro.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Same truncate-and-warn logic as the title, with a 200-character limit.
                if (editable.length() > 200) {
                    mEtIntro.setText(editable.subSequence(0, 200));
                    mEtIntro.setSelection(mEtIntro.getText().length());
                    mTvCountIntro.setText("简介最多200个字");
                    mTvCountIntro.setTextColor(ContextCompat.getColor(context, R.color.text_red_count));
                } else {
                    mTvCountIntro.setText(editable.length() + "/200");
                    mTvCountIntro.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
                }
            }
        });

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_bg_video:
                // Opens the originally picked video for preview.
                String originVideoPath = ImageUtils.getVideoPath(selectVideo);
                PictureSelector.create(this).externalPictureVideo(originVideoPath);
                break;
            case R.id.tv_change_bg:
                String videoPath = ImageUtils.getVideoPath(selectVideo);
                // The video's own dimensions are only logged; the crop ratio comes from the saved
                // frame size.
                ExtractVideoInfoUtil extractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
                LogUtils.d(TAG, "width:" + extractVideoInfoUtil.getVideoWidth());
                LogUtils.d(TAG, "height:" + extractVideoInfoUtil.getVideoHeight());
                // The picked image comes back under request code 188 and replaces the cover path.
                PictureSelector.create((Activity) context)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(false)
                        .isCompress(true)
                        .minimumCompressSize(512)// 小于512kb的图片不压缩
                        .isEnableCrop(true)
                        .withAspectRatio(imageWidth, imageHeight)
                        .rotateEnabled(false)
                        .forResult(188);
                break;
            case R.id.tv_special:
                UiHelper.hideSoftKeyboard(this);
                // The options1 index in the callback refers to specialList as passed to setPicker
                // below.
                OptionsPickerView pvSpecial = new OptionsPickerBuilder(this,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                String special = specialList.get(options1).getSpecial_title();
                                mTvSpecial.setText(special);
                                // An entry titled "无" keeps the unselected style, but its id is
                                // still stored.
                                if (TextUtils.equals(special, "无")) {
                                    mTvSpecial.setSelected(false);
                                } else {
                                    mTvSpecial.setSelected(true);
                                }
                                specialId = specialList.get(options1).getSpecial_id();


                                // Changing the first-level topic clears any second-level choice,
                                // since that choice came from the previous topic's list.
                                mTvSpecialSecond.setSelected(false);
                                mTvSpecialSecond.setText("选择二级专题");
                                specialSecondId = null;

                                //二级专题
                                specialSecondList = specialList.get(options1).getSecondlist();
                                if (specialSecondList != null && specialSecondList.size() > 0) {
                                    mTvSpecialSecond.setVisibility(View.VISIBLE);
                                } else {
                                    mTvSpecialSecond.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setSubmitText("完成")
                        .setSubCalSize(14)
                        .setDividerColor(0xfff0f0f0)
                        .setContentTextSize(14)
                        .setLineSpacingMultiplier(2.5f)
                        .setSubmitColor(0xff00c7e5)
                        .setCancelColor(0xff3c3c3c)
                        .build();
                pvSpecial.setPicker(specialList);
                pvSpecial.show();
                break;
            case R.id.tv_special_second:
                UiHelper.hideSoftKeyboard(this);
                OptionsPickerView pvSpecialSecond = new OptionsPickerBuilder(this,
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // options1 indexes specialSecondList, which is replaced each time
                                // a first-level topic is picked.
                                String specialSecond = specialSecondList.get(options1).getSpecial_title();
                                mTvSpecialSecond.setText(specialSecond);
                                mTvSpecialSecond.setSelected(true);
                                specialSecondId = specialSecondList.get(options1).getSpecial_id();
                            }
                        })
                        .setSubmitText("完成")
                        .setSubCalSize(14)
                        .setDividerColor(0xfff0f0f0)
                        .setContentTextSize(14)
                        .setLineSpacingMultiplier(2.5f)
                        .setSubmitColor(0xff00c7e5)
                        .setCancelColor(0xff3c3c3c)
                        .build();
                pvSpecialSecond.setPicker(specialSecondList);
                pvSpecialSecond.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an empty parameter map; on success stores the topics in specialList and shows the
     * topic row only if at least one exists. Failures are ignored, leaving the row as it was.
     */
    private void requestSpecialListTask() {
        HashMap<String, String> params = new HashMap<>(4);
        ApiClient.request(this, ApiFactory.create(EditorApi.class).getSpecialList(params), new RxModelSubscriber<List<CommonSpecial>>() {

            @Override
            protected void onSuccess(List<CommonSpecial> list) {
                specialList = list;
                if (specialList.size() > 0) {
                    mLayoutSpecial.setVisibility(View.VISIBLE);
                } else {
                    mLayoutSpecial.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }


    @Override
    protected void onRightClick() {
        super.onRightClick();
        final String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("标题不能为空");
            return;
        }

        final String intro = mEtIntro.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            ToastUtils.showShort("简介不能为空");
            return;
        }

        UiHelper.hideSoftKeyboard(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("intro", intro);
        // The server checks the title and intro; only on success is the entity filled and
        // returned, otherwise the server's message is shown and the screen stays open.
        ApiClient.requestResult(this, ApiFactory.create(EditorApi.class).checkTitle(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                entity.setTitle(title);
                entity.setIntro(intro);
                entity.setImgPath(videoImgPath);
                entity.setVideoPath(ImageUtils.getVideoPath(selectVideo));
                entity.setSize(selectVideo.getSize());
                entity.setSpecialId(specialId);
                entity.setSpecialSecondId(specialSecondId);
                // Formats the duration in milliseconds as an offset from the epoch in UTC, so
                // 125000 ms becomes "02:05"; the 10-minute cap keeps it under an hour, where the
                // minutes would wrap.
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String duration = format.format(selectVideo.getDuration());
                entity.setDuration(duration);
                Intent intent = new Intent();
                intent.putExtra("data", entity);
                // The caller receives the entity under the "data" extra.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });

        // Logged on every submit that passes the local checks, right after the request is sent and
        // whatever the server answers.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", UserHelper.getUserId());
        MobclickAgent.onEventObject(context, "click0004", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_VIDEO:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection closes the screen.
                    if (selectList.size() == 0) {
                        finishActivity();
                        break;
                    }
                    selectVideo = selectList.get(0);
                    // Durations are in milliseconds: under 10000 (10 s) or over 600000 (10 min)
                    // closes the screen with a toast.
                    if (selectVideo.getDuration() < 10000) {
                        ToastUtils.showShort("视频不能小于10秒钟");
                        finishActivity();
                        break;
                    }
                    if (selectVideo.getDuration() > 600000) {
                        ToastUtils.showShort("视频不能超过10分钟");
                        finishActivity();
                        break;
                    }

                    //视频大小判断
                    File videoFile = new File(selectVideo.getPath());
                    // 1024 * 1024 * 1024 is 1073741824 bytes and still fits in an int; larger
                    // files close the screen.
                    if (videoFile.length() > 1024 * 1024 * 1024) {
                        ToastUtils.showShort("视频不能超过1G");
                        finishActivity();
                        break;
                    }

                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

                    LogUtils.d(TAG, "" + videoFile.length());
                    LogUtils.d(TAG, "" + selectVideo.getPath());
                    LogUtils.d(TAG, "" + selectVideo.getDuration());
                    LogUtils.d(TAG, "" + selectVideo.getWidth());
                    LogUtils.d(TAG, "" + selectVideo.getHeight());

                    String videoPath = ImageUtils.getVideoPath(selectVideo);
                    ExtractVideoInfoUtil ListVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
                    // Takes the frame at 5000 ms; the 10-second minimum above keeps this point
                    // inside the video.
                    Bitmap bitmap = ListVideoInfoUtil.extractFrame(5 * 1000);
                    videoImgPath = FileHelper.getVideoFrameFile().getPath();
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                    ImageUtils.saveBitmapToSdCard(videoImgPath, bitmap);
                    // A landscape frame fills the view by cropping; a portrait or square one is
                    // shown whole.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        mIvBgVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        mIvBgVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    ImageLoadHelper.loadImage(context, videoImgPath, mIvBgVideo);
                    break;
                // Cropped cover from the cover-change picker; its path replaces the frame path, so
                // submit sends the custom cover.
                case 188:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    videoImgPath = ImageUtils.getCutPath(result.get(0));
                    ImageLoadHelper.loadImage(context, videoImgPath, mIvBgVideo);
                    break;
            }
        } else {
            // Backing out of the initial video picker ends this screen with RESULT_OK but no
            // "data" extra, the same result the back-press exit gives.
            if (requestCode == CHOOSE_VIDEO) {
                setResult(RESULT_OK, new Intent());
                finishActivity();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only confirming in the dialog finishes it, again
        // with RESULT_OK and no "data" extra.
        DialogUtils.showAlertDialog(context, "", "页面还有内容，确定要退出发布吗？", "取消", "退出", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        });
    }
}
