/*
 * Edits one label (section) of a car evaluation held in the static
 * PublishCarEvaluateIndexActivity.publicTestBean. The label is found by labelId, and its drag-item
 * list is edited in place. That list can hold text (type 1), picture (type 2) and voice (type 3)
 * items. A rating bar sets the label's score. Pictures and voice recordings are uploaded first and
 * only added as items when the upload succeeds. Confirming validates the label and sets status 1.
 * Backing out with unsaved changes offers a draft (status 2) or an exit that clears a new label.
 * The bean and ids are put into the saved state so the screen can rebuild itself after recreation.
 */
package com.cyderix.qctt.ui.community.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mobeta.android.dslv.DragSortListView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.sp.GuideSpHelper;
import com.cyderix.qctt.ui.app.listener.OnItemChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.community.adapter.CommonEditorDragAdapter;
import com.cyderix.qctt.ui.community.entity.EditorDragItem;
import com.cyderix.qctt.ui.community.entity.EditorIndexBean;
import com.cyderix.qctt.ui.community.entity.EditorIndexItem;
import com.cyderix.qctt.ui.home.listener.OnSaveDraftListener;
import com.cyderix.qctt.ui.widget.CustomController;
import com.cyderix.qctt.ui.widget.FixedRatingBar;
import com.cyderix.qctt.ui.widget.audio.AudioRecordButton;
import com.cyderix.qctt.ui.widget.audio.AudioRecordListener;
import com.cyderix.qctt.ui.widget.audio.MediaManager;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishCarEvaluateDetailActivity extends BaseCustomActivity {

  private TextView label_name_tv;
  private TextView label_score_tv;
  private FixedRatingBar label_score_rb;

  private DragSortListView mListView;
  /**
   * The same list object as labelBean's drag-item list, so every add, remove or reorder here
   * changes the shared bean directly.
   */
  private List<EditorDragItem> dataList;
  /**
   * Photos from the latest picker result, uploaded one by one in list order by uploadImage.
   */
  private List<LocalMedia> allChoiceList = new ArrayList<>();
  private CommonEditorDragAdapter mAdapter;

  /**
   * An empty id is treated as a new submission: exiting without saving then clears the label's
   * data.
   */
  private String id;
  private String labelId;
  private EditorIndexItem labelBean;
  private LinearLayout layout_add_text;
  private LinearLayout layout_add_pic;
  private ImageView iv_guide_score;
  private ImageView iv_guide_text;
  private ImageView iv_guide_voice;
  private ImageView iv_guide_image;
  private AudioRecordButton arb_add_voice;

  @Override protected void onActivityCreated() {
    setContentView(R.layout.activity_publish_car_evaluate_detail);
  }

  @Override protected void initViewData(Bundle savedInstanceState) {

    View header = LayoutInflater.from(this).inflate(R.layout.header_publish_car_evaluate_detial, null);
    label_name_tv = (TextView) header.findViewById(R.id.label_name_tv);
    label_score_tv = (TextView) header.findViewById(R.id.label_score_tv);
    label_score_rb = (FixedRatingBar) header.findViewById(R.id.label_score_rb);
    mListView = (DragSortListView) findViewById(R.id.listView);
    mListView.addHeaderView(header);

    layout_add_text = (LinearLayout) findViewById(R.id.layout_add_text);
    layout_add_pic = (LinearLayout) findViewById(R.id.layout_add_pic);
    arb_add_voice = (AudioRecordButton) findViewById(R.id.arb_add_voice);

    iv_guide_score = (ImageView) findViewById(R.id.iv_guide_score);
    iv_guide_text = (ImageView) findViewById(R.id.iv_guide_text);
    iv_guide_voice = (ImageView) findViewById(R.id.iv_guide_voice);
    iv_guide_image = (ImageView) findViewById(R.id.iv_guide_image);

    // At most one guide overlay is shown at a time, in the order score, text, voice, image.
    // Tapping one hides it for good and shows the next one still pending.
    if (GuideSpHelper.isShowGuideScore()) {
      iv_guide_score.setVisibility(View.VISIBLE);
    } else if (GuideSpHelper.isShowGuideText()) {
      iv_guide_text.setVisibility(View.VISIBLE);
    } else if (GuideSpHelper.isShowGuideVoice()) {
      iv_guide_voice.setVisibility(View.VISIBLE);
    } else if (GuideSpHelper.isShowGuideImage()) {
      iv_guide_image.setVisibility(View.VISIBLE);
    }

    // A restored screen starts as changed, so pressing back after recreation still asks whether to
    // save a draft.
    boolean isDataChange = false;
    if (savedInstanceState != null) {
      //数据恢复
      LogUtils.d("savedInstanceState", "恢复数据");
      // The bean is restored from the bundle only when the static copy is gone; a live static bean
      // is kept as is.
      if (PublishCarEvaluateIndexActivity.publicTestBean == null) {
        PublishCarEvaluateIndexActivity.publicTestBean = (EditorIndexBean) savedInstanceState.getSerializable("state");
      }
      labelId = savedInstanceState.getString("labelId");
      id = savedInstanceState.getString("id");
      isDataChange = true;
    } else {
      labelId = getIntent().getStringExtra("labelId");
      id = getIntent().getStringExtra("id");
    }

    if (PublishCarEvaluateIndexActivity.publicTestBean == null) {
      finish();
      return;
    }

    // The loop does not break, so if ids repeat the last match wins. A null drag list is replaced
    // with an empty one, so dataList is never null once a label is found.
    for (EditorIndexItem item : PublishCarEvaluateIndexActivity.publicTestBean.getLabelList()) {
      if (TextUtils.equals(item.getId(), labelId)) {
        labelBean = item;
        if (labelBean.getDragItemList() == null) {
          labelBean.setDragItemList(new ArrayList<EditorDragItem>());
        }
        dataList = labelBean.getDragItemList();
      }
    }

    // No label with this labelId means nothing to edit, so the screen closes.
    if (labelBean == null) {
      finish();
      return;
    }

    labelBean.setDataChange(isDataChange);
    titleBar.setTitle(labelBean.getTitle());
    label_name_tv.setText(labelBean.getTitle());
    // A score of 0 or less counts as unrated, and the rating bar keeps its default.
    if (labelBean.getScore() > 0) {
      label_score_rb.setRating(labelBean.getScore());
      label_score_tv.setText(labelBean.getScore() + "");
    }

    // Deleting asks for confirmation first. After removal the selection moves to the item before
    // the deleted one, clamped at 0: deleting index 3 selects 2, and deleting index 0 selects 0.
    // Nothing is selected if the list is now empty.
    mAdapter = new CommonEditorDragAdapter(context, dataList, false, new OnItemChangeListener() {
      @Override public void delete(final int index) {
        DialogUtils.showOkCancelDialog(context, "提示", "确定删除该条吗？", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dataList.remove(index);
            labelBean.setDataChange(true);
            mAdapter.notifyDataSetChanged();
            int selectPosition = index - 1;
            if (dataList.size() > 0) {
              if (selectPosition < 0) {
                selectPosition = 0;
              }
              mListView.setSelection(selectPosition);
            }
          }
        });
      }

      @Override public void onDataChange() {
        labelBean.setDataChange(true);
      }
    });

    mListView.setAdapter(mAdapter);
    // The adapter also receives drop events, so dragging reorders dataList.
    mListView.setDropListener(mAdapter);

    // The controller gets the same dataList that the adapter uses, for the floating drag view and
    // touch handling.
    CustomController controller = new CustomController(mListView, dataList);
    mListView.setFloatViewManager(controller);
    mListView.setOnTouchListener(controller);
  }

  @Override public void setListener() {

    layout_add_text.setOnClickListener(this);
    layout_add_pic.setOnClickListener(this);
    label_score_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings below 1 are forced to 1, so clearing the bar gives a score of 1. Other ratings
        // are truncated to int, so 3.5 becomes 3.
        if (rating < 1f) {
          label_score_rb.setRating(1f);
          label_score_tv.setText("1");
          labelBean.setScore(1);
        } else {
          label_score_tv.setText((int)rating + "");
          labelBean.setScore((int)rating);
        }
      }
    });

    arb_add_voice.setOnAudioRecordListener(new AudioRecordListener() {
      // Stops any playing audio before a new recording starts.
      @Override public void onBeforeRecorder() {
        MediaManager.release();
      }

      @Override public void onFinished(final float seconds, final String filePath) {
        DialogUtils.showLoadingDialog(context, "正在上传...", true);
        UploadFileUtils.uploadFile(filePath, new UploadFileUtils.UploadListener() {
          @Override public void uploadSuccess(String url) {
            DialogUtils.dismissLoadingDialog();
            ToastUtils.showShort("上传成功");
            // The voice item is added only after a successful upload, with its length truncated to
            // whole seconds: 4.8 becomes 4.
            createNewVoiceItem(filePath, url, (int)seconds);
          }

          @Override public void uploadFail() {
            DialogUtils.dismissLoadingDialog();
            ToastUtils.showShort("上传失败");
          }
        });
      }
    });

    iv_guide_score.setOnClickListener(this);
    iv_guide_text.setOnClickListener(this);
    iv_guide_voice.setOnClickListener(this);
    iv_guide_image.setOnClickListener(this);
  }

  @Override protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.layout_add_text:
        createNewTextItem();
        break;
      case R.id.layout_add_pic:
        // Allows up to 9 photos; the picker result arrives in onActivityResult with request code
        // 188.
        DialogHelper.showSelectPhotoDialog(context, 9, null);
        break;
      case R.id.iv_guide_score:
        iv_guide_score.setVisibility(View.GONE);
        GuideSpHelper.hideGuideScore();
        if (GuideSpHelper.isShowGuideText()){
          iv_guide_text.setVisibility(View.VISIBLE);
        }else if (GuideSpHelper.isShowGuideVoice()){
          iv_guide_voice.setVisibility(View.VISIBLE);
        }else if (GuideSpHelper.isShowGuideImage()){
          iv_guide_image.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.iv_guide_text:
        iv_guide_text.setVisibility(View.GONE);
        GuideSpHelper.hideGuideText();
        if (GuideSpHelper.isShowGuideVoice()){
          iv_guide_voice.setVisibility(View.VISIBLE);
        }else if (GuideSpHelper.isShowGuideImage()){
          iv_guide_image.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.iv_guide_voice:
        iv_guide_voice.setVisibility(View.GONE);
        GuideSpHelper.hideGuideVoice();
        if (GuideSpHelper.isShowGuideImage()){
          iv_guide_image.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.iv_guide_image:
        iv_guide_image.setVisibility(View.GONE);
        GuideSpHelper.hideGuideImage();
        break;
    }
  }

  private void showExitConfirmDialog() {
    DialogHelper.showConfirmDraftDialog(context, new OnSaveDraftListener() {
      @Override public void onSaveDraft() {
        // Saved as a draft with status 2. The change flag is cleared so a later back press will
        // not ask again.
        labelBean.setStatus(2);
        labelBean.setDataChange(false);
        finish();
      }

      @Override public void onExit() {
        //为新提交的时候  修改状态回未填
        if (TextUtils.isEmpty(id)) {
          labelBean.clearData();
        }
        finish();
      }
    });
  }

  @Override protected void onRightClick() {
    UiHelper.hideSoftKeyboard(this);
    // checkInputData may also remove blank text items from the list before the label is marked
    // complete with status 1.
    if (checkInputData()) {
      labelBean.setDataChange(false);
      labelBean.setStatus(1);
      finish();
    }
  }

  @Override public void onBackPressed() {
    // Asks only when something changed since the last save or draft; otherwise the screen just
    // closes.
    if (labelBean.isDataChange()) {
      showExitConfirmDialog();
    } else {
      finish();
    }
  }

  /**
   * Uploads the picked photos one after another. Each success starts the next upload before adding
   * the current item. The dialog closes when the last index succeeds: with 3 photos, index 2
   * equals size - 1. A failure or an empty compress path stops the chain. Items already added
   * stay.
   */
  public void uploadImage(final int index) {
    final String localPath = allChoiceList.get(index).getCompressPath();
    if (TextUtils.isEmpty(localPath)) {
      DialogUtils.dismissLoadingDialog();
      ToastUtils.showShort("上传失败!");
      return;
    }
    UploadFileUtils.uploadFile(localPath, new UploadFileUtils.UpProgressListener() {
      @Override public void uploadProgress(double progressValue) {
        // Shows the photo number counting from 1, so index 0 appears as photo 1.
        String progressMsg = "第" + (index + 1) + "张图片上传完成" + StringUtils.parsePercent(progressValue);
        DialogUtils.updateLoadingMessage(progressMsg);
      }

      @Override public void uploadSuccess(String url) {
        if (index < allChoiceList.size() - 1) {
          uploadImage(index + 1);
        } else {
          DialogUtils.dismissLoadingDialog();
        }
        createNewPictureItem(localPath, url);
      }

      @Override public void uploadFail() {
        DialogUtils.dismissLoadingDialog();
        ToastUtils.showShort("上传失败!");
      }
    });
  }

  private void createNewTextItem() {
    EditorDragItem item = new EditorDragItem();
    item.setType(1);
    dataList.add(item);
    labelBean.setDataChange(true);
    mAdapter.notifyDataSetChanged();
    mListView.setSelection(mListView.getBottom());
  }

  private void createNewPictureItem(String localPath, String remoteUrl) {
    EditorDragItem item = new EditorDragItem();
    item.setType(2);
    item.setLocalPath(localPath);
    item.setContent(remoteUrl);
    // Width and height are read from the local file and stored as strings.
    item.setImageHeight(String.valueOf(ImageUtils.getBitmapHeight(localPath)));
    item.setImageWidth(String.valueOf(ImageUtils.getBitmapWidth(localPath)));
    dataList.add(item);
    labelBean.setDataChange(true);
    mAdapter.notifyDataSetChanged();
    mListView.setSelection(mListView.getBottom());
  }

  private void createNewVoiceItem(String localPath, String remoteUrl, int duration) {
    EditorDragItem item = new EditorDragItem();
    item.setType(3);
    item.setLocalPath(localPath);
    item.setContent(remoteUrl);
    // Duration is stored as a string of whole seconds.
    item.setLasting(String.valueOf(duration));
    dataList.add(item);
    labelBean.setDataChange(true);
    mAdapter.notifyDataSetChanged();
    mListView.setSelection(mListView.getBottom());
  }

  /**
   * Checks run in this order: a score above 0, a non-empty list, then at least one picture and one
   * non-blank text. Blank texts are removed only after all checks pass. For example, [blank text,
   * text "a", picture] passes and becomes [text "a", picture].
   */
  private boolean checkInputData() {
    if (labelBean.getScore() <= 0) {
      ToastUtils.showShort("请评分！");
      return false;
    }
    if (labelBean.getDragItemList().isEmpty()) {
      ToastUtils.showShort("请至少添加一条内容！");
      return false;
    }

    boolean hasImage = false;
    boolean hasText = false;
    for (EditorDragItem item : dataList) {
      if (item.getType() == 2) {
        hasImage = true;
      }
      if (item.getType() == 1 && !TextUtils.isEmpty(item.getContent())) {
        hasText = true;
      }
    }

    if (!hasImage || !hasText) {
      ToastUtils.showShort("请至少添加一段文字和一张图片！");
      return false;
    }

    // Removes blank text items through the iterator so the list can be changed while it is being
    // walked.
    Iterator<EditorDragItem> iterator = dataList.iterator();
    while (iterator.hasNext()) {
      EditorDragItem item = iterator.next();
      if (item.getType() == 1 && TextUtils.isEmpty(item.getContent())) {
        iterator.remove();
      }
    }

    return true;
  }

  @Override protected void onPause() {
    super.onPause();
    // Releases audio playback whenever the screen goes to the background.
    MediaManager.release();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // Saves the whole shared bean so it can be restored if the static copy is lost while the
    // screen is away.
    outState.putSerializable("state", PublishCarEvaluateIndexActivity.publicTestBean);
    outState.putString("labelId", labelId);
    outState.putString("id", id);
    LogUtils.d("savedInstanceState", "保存数据");
    super.onSaveInstanceState(outState);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 188：图片选择返回
    if (resultCode == RESULT_OK && requestCode == 188) {
      List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

      // Each picker result replaces the previous selection. Uploading starts at index 0 only if at
      // least one photo came back.
      allChoiceList.clear();
      allChoiceList.addAll(selectList);
      if (allChoiceList.size() > 0) {
        DialogUtils.showLoadingDialog(context, "开始上传", false);
        uploadImage(0);
      }
    }
  }
}
