/*
 * Lets a user pick a local video, upload it with a progress bar, upload a cover frame, fill in
 * title, intro, tags, source, author and category, and submit the whole set for review. A video
 * arrives either through the launching intent or from the gallery picker result; doVideoUpload
 * then grabs a frame, uploads the video and, on success, hands the frame to doVideoBgUpload. The
 * flags videoUploading, videoUploadSuccess and imgUploadSuccess, plus the returned URLs, are the
 * shared state that doSubmitVideoTask checks before sending. Author, category and a replacement
 * cover come back through onActivityResult under their own request codes.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.activity.cut.ExtractVideoInfoUtil;
import com.cyderix.qctt.ui.editor.entity.VideoCategory;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.GlideEngine;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UploadFileUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

public class VideoPublishActivity extends BaseCustomActivity {

  /**
   * Request codes for the three child screens; the gallery picker uses the literal 188 instead,
   * and onActivityResult switches on all four.
   */
  private static final int REQUEST_CODE_CHOOSE_AUTHOR = 0x65;
  private static final int REQUEST_CODE_CHOOSE_CATEGORY = 0x66;
  private static final int REQUEST_CODE_CHOOSE_BG = 0x67;

  @BindView(R.id.et_title) EditText mEtTitle;
  @BindView(R.id.tv_upload) TextView mTvUpload;
  @BindView(R.id.tv_duration) TextView mTvDuration;
  @BindView(R.id.iv_video_bg) ImageView mIvVideoBg;
  @BindView(R.id.uploadProgressBar) ProgressBar mUploadProgressBar;
  @BindView(R.id.tv_loading) TextView mTvLoading;
  @BindView(R.id.tv_choose_bg) TextView mTvChooseBg;
  @BindView(R.id.tv_upload_again) TextView mTvUploadAgain;
  @BindView(R.id.et_intro) EditText mEtIntro;
  @BindView(R.id.et_tags) EditText mEtTags;
  @BindView(R.id.tv_author) TextView mTvAuthor;
  @BindView(R.id.layout_author) RelativeLayout mLayoutAuthor;
  @BindView(R.id.tv_category) TextView mTvCategory;
  @BindView(R.id.et_resource) EditText mEtSource;
  @BindView(R.id.layout_category) RelativeLayout mLayoutCategory;
  @BindView(R.id.switch_comment) SwitchCompat mSwitchComment;

  /**
   * 添加的视频
   */
  private String videoPath;
  /**
   * Video length as mm:ss text, set before each upload and sent as the duration field.
   */
  private String duration;
  /**
   * Local file of the current cover image: first the extracted frame, later whatever
   * VideoCreateBgActivity returns.
   */
  private String videoImgPath;
  /**
   * Server URLs returned by the two uploads; each is only meaningful while its matching success
   * flag is true.
   */
  private String videoUrl;
  private String videoImgUrl;
  private AuthorInfoEntity authorInfoEntity;
  private VideoCategory category;
  /**
   * True only between starting a video upload and its success or failure callback; re-picking and
   * cover choice are refused meanwhile.
   */
  private boolean videoUploading;
  private boolean videoUploadSuccess;
  private boolean imgUploadSuccess;
  /**
   * Incremented for every new video, so a cover upload started for an earlier video can recognise
   * its result as stale.
   */
  private int videoGeneration;

  @Override protected void onActivityCreated() {
    mImmersionBar.statusBarDarkFont(true, 0.2f)
        .keyboardEnable(true)
        .init();
    setContentView(R.layout.activity_publish_video);
  }

  @Override protected void initViewData(Bundle savedInstanceState) {
    titleBar.setTitle("发布视频");
    titleBar.setRightText("提交审核");
    mEtTitle.setFilters(new InputFilter[] { new EnglishCharFilter(60) });
    mEtIntro.setFilters(new InputFilter[] { new EnglishCharFilter(400) });
    // The author line starts as the current user's name; onBackPressed treats any other text as an
    // edit.
    mTvAuthor.setText(UserHelper.getUserName());

    Intent intent = getIntent();
    // A video_path extra starts the upload straight away, using video_duration (0 if absent) as
    // milliseconds; this path skips the 10-minute and 1 GB checks that picker results go through.
    if (intent != null) {
      LocalMedia media = new LocalMedia();
      String path = intent.getStringExtra("video_path");
      if (!TextUtils.isEmpty(path)) {
        media.setPath(path);
        media.setDuration(intent.getLongExtra("video_duration", 0));
        // Formatting a millisecond count in GMT turns it into elapsed minutes and seconds, e.g.
        // 125000 becomes 02:05; the pattern has no hour field.
        SimpleDateFormat df = new SimpleDateFormat("mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        duration = df.format(media.getDuration());
        doVideoUpload(media);
      }
    }
  }

  @Override protected void setListener() {
    mTvUpload.setOnClickListener(this);
    mTvChooseBg.setOnClickListener(this);
    mTvUploadAgain.setOnClickListener(this);
    mLayoutAuthor.setOnClickListener(this);
    mLayoutCategory.setOnClickListener(this);
  }

  @Override protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.layout_category:
        startActivityForResult(new Intent(context, VideoCategoryActivity.class),
            REQUEST_CODE_CHOOSE_CATEGORY);
        break;
      case R.id.layout_author:
        startActivityForResult(new Intent(context, ChooseAuthorSingleActivity.class),
            REQUEST_CODE_CHOOSE_AUTHOR);
        break;
      case R.id.tv_upload:
        // The first pick asks for external storage permission and opens the gallery only once it
        // is granted, limited to one video of at least 5 seconds with no camera option.
        PermissionHelper.requestExternalPermissions(this, new OnTipsPermissionListener() {
          @Override public void onPermissionGranted() {
            PictureSelector.create(VideoPublishActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .videoMinSecond(5)
                .isCamera(false)
                .forResult(188);
          }
        });

        break;
      // Re-picking is refused while an upload runs; it skips the permission request, turns off
      // video preview and returns through the same 188 code.
      case R.id.tv_upload_again:
        if (videoUploading) {
          ToastUtils.showShort("视频正在上传中");
          return;
        }
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .isPreviewVideo(false)
            .videoMinSecond(5)
            .isCamera(false)
            .forResult(188);
        break;
      case R.id.tv_choose_bg:
        if (videoUploading) {
          ToastUtils.showShort("视频正在上传中");
          return;
        }
        // The cover editor gets the video and current cover paths and answers under
        // REQUEST_CODE_CHOOSE_BG with the new local image path.
        Intent intent = new Intent(this, VideoCreateBgActivity.class);
        intent.putExtra("url", videoPath);
        intent.putExtra("imgPath", videoImgPath);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_BG);
        break;
    }
  }

  @Override protected void onRightClick() {
    doSubmitVideoTask();
  }

  /**
   * Checks fields in a fixed order (title, finished video upload, finished cover upload, intro,
   * tags, source), toasting and stopping at the first gap, then posts a form map to submitVideo.
   */
  private void doSubmitVideoTask() {
    String title = mEtTitle.getText().toString().trim();
    if (TextUtils.isEmpty(title)) {
      ToastUtils.showShort("请输入标题");
      return;
    }

    // A video still uploading gets a wait message; one never started, or one that failed, gets a
    // request to upload.
    if (!videoUploadSuccess) {
      if (videoUploading) {
        ToastUtils.showShort("视频上传中，请稍等");
      } else {
        ToastUtils.showShort("请上传视频");
      }
      return;
    }

    if (!imgUploadSuccess) {
      ToastUtils.showShort("请选取视频封面图");
      return;
    }

    String intro = mEtIntro.getText().toString().trim();
    if (TextUtils.isEmpty(intro)) {
      ToastUtils.showShort("请输入简介");
      return;
    }
    String tags = mEtTags.getText().toString().trim();
    if (TextUtils.isEmpty(tags)) {
      ToastUtils.showShort("请输入标签");
      return;
    }
    String source = mEtSource.getText().toString().trim();
    if (TextUtils.isEmpty(source)) {
      ToastUtils.showShort("请输入视频来源");
      return;
    }
    HashMap<String, String> map = new HashMap<>(8);
    map.put("title", title);
    map.put("videoUrl", videoUrl);
    map.put("videoImg", videoImgUrl);
    map.put("duration", duration);
    map.put("intro", intro);
    map.put("tag", tags);
    // Without a chosen author, the post is owned by the logged-in user.
    if (authorInfoEntity == null) {
      map.put("ownerId", UserHelper.getUserId());
      map.put("ownerName", UserHelper.getUserName());
    } else {
      map.put("ownerId", authorInfoEntity.getAuthorId());
      map.put("ownerName", authorInfoEntity.getAuthorName());
    }
    // Category is optional and is only sent when one was picked.
    if (category != null) {
      map.put("category", category.getId());
    }
    map.put("canComment", mSwitchComment.isChecked() ? "1" : "0");
    map.put("source", source);

    ApiClient.requestResult(this, ApiFactory.create(EditorApi.class).submitVideo(map),
        new RxResultSubscriber(context, true) {
          // On success this screen closes and OriginalArticleManagerActivity is started.
          @Override protected void onSuccess(int code, String msg) {
            ToastUtils.showShort("提交审核成功");
            finish();
            startActivity(OriginalArticleManagerActivity.class);
          }

          @Override protected void onFailure(int code, String msg) {
            ToastUtils.showShort(msg);
          }
        });
  }

  /**
   * Resets both success flags and bumps videoGeneration before anything else, so submission is
   * blocked and any cover upload still pending for the old video is ignored.
   */
  private void doVideoUpload(LocalMedia media) {
    videoPath = ImageUtils.getVideoPath(media);
    videoGeneration++;
    videoUploadSuccess = false;
    imgUploadSuccess = false;
    mTvUpload.setVisibility(View.GONE);
    mTvDuration.setVisibility(View.GONE);
    mTvLoading.setVisibility(View.VISIBLE);
    mUploadProgressBar.setVisibility(View.VISIBLE);
    mUploadProgressBar.setProgress(0);
    // Clears the old cover so the new frame appears only after the video upload succeeds.
    mIvVideoBg.setImageResource(0);
    ExtractVideoInfoUtil util = new ExtractVideoInfoUtil(videoPath);
    // The default cover is the frame at a quarter of the duration, e.g. 40000 for a 160000 ms
    // video, written to the shared frame file.
    Bitmap bitmap = util.extractFrame(media.getDuration() / 4);
    videoImgPath = FileHelper.getVideoFrameFile().getPath();
    ImageUtils.saveBitmapToSdCard(videoImgPath, bitmap);
    // The flag is set only after the frame is saved, just before the upload call, which passes
    // type 2 where the cover upload passes type 1.
    videoUploading = true;
    UploadFileUtils.uploadFile(videoPath, 2, new UploadFileUtils.UpProgressListener() {
      @Override public void uploadProgress(double progress) {
        // The fraction is scaled and truncated, so 0.375 shows as 37 on the bar.
        mUploadProgressBar.setProgress((int) (progress * 100));
      }

      @Override public void uploadSuccess(String url) {
        LogUtils.d(TAG, url);
        videoUploadSuccess = true;
        videoUploading = false;
        videoUrl = url;
        ToastUtils.showShort("视频上传成功");
        mTvLoading.setVisibility(View.GONE);
        mUploadProgressBar.setVisibility(View.GONE);
        mTvUploadAgain.setVisibility(View.VISIBLE);
        mTvChooseBg.setVisibility(View.VISIBLE);
        mTvDuration.setVisibility(View.VISIBLE);
        mTvDuration.setText(duration);
        ImageLoadHelper.loadImage(context, "file://" + videoImgPath, mIvVideoBg);
        // The extracted frame is shown and uploaded as the cover only once the video URL is in
        // hand.
        doVideoBgUpload(videoImgPath);
      }

      // Failure only clears videoUploading at once; resetting the views to the initial upload
      // button waits until the dialog's button is pressed.
      @Override public void uploadFail() {
        videoUploading = false;
        DialogUtils.showAlertDialog(context, "", "上传失败，请重试", "确定",
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                mTvUpload.setVisibility(View.VISIBLE);
                mTvLoading.setVisibility(View.GONE);
                mUploadProgressBar.setVisibility(View.GONE);
                mTvDuration.setVisibility(View.GONE);
                mTvUploadAgain.setVisibility(View.GONE);
                mTvChooseBg.setVisibility(View.GONE);
              }
            });
      }
    });
  }

  private void doVideoBgUpload(String path) {
    // Captures the generation at start; a success arriving after another video was chosen is
    // discarded, so it cannot overwrite the new video's cover state.
    final int generation = videoGeneration;
    UploadFileUtils.uploadFile(path, 1, new UploadFileUtils.UploadListener() {
      @Override public void uploadSuccess(String url) {
        LogUtils.d(TAG, url);
        if (generation != videoGeneration) {
          return;
        }
        imgUploadSuccess = true;
        videoImgUrl = url;
        LogUtils.d(TAG, "封面图上传成功");
      }

      // A failed cover upload changes no state; only the log records it.
      @Override public void uploadFail() {
        LogUtils.d(TAG, "封面图上传失败，请手动选取封面");
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed child screens are ignored entirely, keeping the previous selections.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 188:
          // Only the first selected item is used, matching maxSelectNum(1).
          LocalMedia media = PictureSelector.obtainMultipleResult(data).get(0);
          // Rejects videos over 10 minutes (600000 ms) and files over 1 GiB (1073741824 bytes)
          // before touching any state.
          if (media.getDuration() > DateUtils.MINUTE_IN_MILLIS * 10) {
            ToastUtils.showShort("视频不能超过10分钟");
            return;
          }
          File file = new File(media.getPath());
          if (file.length() > 1024 * 1024 * 1024) {
            ToastUtils.showShort("视频不能超过1G");
            return;
          }
          SimpleDateFormat df = new SimpleDateFormat("mm:ss");
          df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
          duration = df.format(media.getDuration());
          LogUtils.d(TAG, duration);
          LogUtils.d(TAG, file.length() + "");
          LogUtils.d(TAG, media.getPath() + "");
          LogUtils.d(TAG, media.getDuration() + "");
          LogUtils.d(TAG, media.getWidth() + "");
          LogUtils.d(TAG, media.getHeight() + "");
          doVideoUpload(media);
          break;
        case REQUEST_CODE_CHOOSE_AUTHOR:
          authorInfoEntity = (AuthorInfoEntity) data.getSerializableExtra("data");
          mTvAuthor.setText(authorInfoEntity.getAuthorName());
          break;
        case REQUEST_CODE_CHOOSE_CATEGORY:
          category = (VideoCategory) data.getSerializableExtra("data");
          mTvCategory.setText(category.getName());
          break;
        case REQUEST_CODE_CHOOSE_BG:
          // The new local cover replaces the path at once, but videoImgUrl and imgUploadSuccess
          // keep their earlier values until the new upload succeeds, so a submit in between sends
          // the previous cover.
          videoImgPath = data.getStringExtra("url");
          ImageLoadHelper.loadImage(context, "file://" + videoImgPath, mIvVideoBg);
          doVideoBgUpload(videoImgPath);
          break;
      }
    }
  }

  @Override public void onBackPressed() {
    // Any typed title, intro or tags, a picked video, an author differing from the current user or
    // a non-empty category label triggers the discard prompt; source and the comment switch are
    // not checked.
    boolean title = !TextUtils.isEmpty(mEtTitle.getText().toString());
    boolean intro = !TextUtils.isEmpty(mEtIntro.getText().toString());
    boolean videoPath = !TextUtils.isEmpty(this.videoPath);
    boolean tags = !TextUtils.isEmpty(mEtTags.getText().toString());
    boolean author = !TextUtils.equals(mTvAuthor.getText().toString(), UserHelper.getUserName());
    boolean categoryName = !TextUtils.isEmpty(mTvCategory.getText().toString());
    if (title || intro || videoPath || tags || author || categoryName) {
      DialogUtils.showOkCancelDialog(context, "", "退出后内容将不会保存",
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // Confirming calls the base back handling directly, bypassing this override so the
              // prompt is not shown again.
              VideoPublishActivity.super.onBackPressed();
            }
          });
    } else {
      super.onBackPressed();
    }
  }
}
