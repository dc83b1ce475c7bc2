/*
 * Shows the six scores a user picked for a car model, lets them write a description, and submits
 * the rating or saves it as a draft. Scores, text and flags arrive in the launching Intent, and
 * the server's averages are fetched to show how each score compares with them. A background timer
 * writes the latest text to a local cache every five seconds while the rating is not online.
 * Leaving the screen follows one of three paths: unchanged text just closes, offline edits are
 * sent as a draft, and online edits ask whether to submit.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomNoStatusActivity;
import com.cyderix.qctt.ui.car.entity.CarScoreAvg;
import com.cyderix.qctt.ui.car.entity.CarScoreEditEntity;
import com.cyderix.qctt.ui.widget.FixedEditText;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description : 汽车评分
 */
public class PublishScoreDetailActivity extends BaseCustomNoStatusActivity {

    /**
     * Each score is set once from the Intent (0 when absent) and then reused for the labels, the
     * draft text, the request map and the cached entity.
     */
    private int     faceScore;          //颜值分数
    private int     powerScore;         //动力分数
    private int     spaceScore;         //空间分数
    private int     manipulateScore;    //操控分数
    private int     configScore;        //配置分数
    private int     oilScore;           //能耗续航分数
    private String  content;
    private String  commentId;
    /**
     * When true the timer never caches drafts and a changed back press shows the submit-or-discard
     * dialog instead of sending a draft.
     */
    private boolean isOnline;

    private String modelId;
    private String modelName;

    /**
     * Result code returned on an offline back press, with the trimmed text in the "content" extra.
     */
    public static final int RESULT_CODE_DRAFT = 1024;

    @BindView(R.id.tv_face_score)
    TextView mTvFaceScore;

    @BindView(R.id.tv_face_avg)
    TextView mTvFaceAvg;

    @BindView(R.id.tv_power_score)
    TextView mTvPowerScore;

    @BindView(R.id.tv_power_avg)
    TextView mTvPowerAvg;

    @BindView(R.id.tv_space_score)
    TextView mTvSpaceScore;

    @BindView(R.id.tv_space_avg)
    TextView mTvSpaceAvg;

    @BindView(R.id.tv_manipulate_score)
    TextView mTvManipulateScore;

    @BindView(R.id.tv_manipulate_avg)
    TextView mTvManipulateAvg;

    @BindView(R.id.tv_configure_score)
    TextView mTvConfigureScore;

    @BindView(R.id.tv_configure_avg)
    TextView mTvConfigureAvg;

    @BindView(R.id.tv_oil_score)
    TextView mTvOilScore;

    @BindView(R.id.tv_oil_avg)
    TextView mTvOilAvg;

    @BindView(R.id.et_content)
    FixedEditText mEtContent;

    //保存草稿定时任务
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Runs on the executor's single thread, not the main thread.
     */
    private TimerTask                mTimerTask;

    private boolean hasContentChanged;      //内容是否有改动，即是否必须要保存
    private volatile boolean hasContentTempChanged;  //内容临时缓存是否有改动
    /**
     * Written by the text watcher on the main thread and read by the timer thread; volatile so the
     * timer sees the latest text.
     */
    private volatile String  mDraftContent;          //主线程记录的最新内容

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_publish_score_detail);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            faceScore = intent.getIntExtra("faceScore", 0);
            powerScore = intent.getIntExtra("powerScore", 0);
            spaceScore = intent.getIntExtra("spaceScore", 0);
            manipulateScore = intent.getIntExtra("manipulateScore", 0);
            // The extra keys here must match the ones the launching screen writes; configScore is
            // read from "configureScore" and oilScore from "oilConsumptionScore".
            configScore = intent.getIntExtra("configureScore", 0);
            oilScore = intent.getIntExtra("oilConsumptionScore", 0);
            content = intent.getStringExtra("content");
            commentId = intent.getStringExtra("commentId");
            isOnline = intent.getBooleanExtra("isOnline", false);

            modelId = intent.getStringExtra("model_id");
            modelName = intent.getStringExtra("model_name");
        }

        titleBar.setTitle("评分描述");
        titleBar.setRightText("2/2 提交");
        titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.text_black));

        mTvFaceScore.setText("" + faceScore);
        mTvPowerScore.setText("" + powerScore);
        mTvSpaceScore.setText("" + spaceScore);
        mTvManipulateScore.setText("" + manipulateScore);
        mTvConfigureScore.setText("" + configScore);
        mTvOilScore.setText("" + oilScore);

        // With no saved text, a template with one labelled line per score is built so the user can
        // write under each one.
        if (TextUtils.isEmpty(content)) {
            String face = "颜值：" + faceScore + "分\n\n";
            String power = "动力：" + powerScore + "分\n\n";
            String space = "空间：" + spaceScore + "分\n\n";
            String manipulate = "操控：" + manipulateScore + "分\n\n";
            String configure = "配置：" + configScore + "分\n\n";
            String oil = "能耗/续航：" + oilScore + "分\n";

            mEtContent.setText(face + power + space + manipulate + configure + oil, false);
            // Puts the cursor between the two line breaks after the first score. For faceScore 8
            // the face part has 7 characters, so the selection is 6, on the empty line below the
            // first score.
            mEtContent.setSelection(face.length() - 1);
        } else {
            mEtContent.setText(content, false);
        }

        //显示键盘
        UiHelper.showSoftKeyboard(mEtContent);

        requestScoreAvgTask();

        // Added after the text is set, so the prefilled text does not count as a change.
        mEtContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // hasContentChanged stays set for the back-press check. hasContentTempChanged is
                // cleared by the timer at each local save.
                mDraftContent = s.toString().trim();
                // hasContentChanged stays true for the back-press check, while
                // hasContentTempChanged is cleared by the timer after each local save.
                hasContentChanged = hasContentTempChanged = true;
            }
        });

        // Started last, so the first run (delay 0) already sees the listener and the flags set up.
        saveDraftTimerTask();
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onRightClick() {
        // Type "1" is the publish path: on success the draft timer stops and the screen closes.
        doPublishScoreTask("1", false);
    }

    @Override
    public void onBackPressed() {
        // Only an edited text leads to a draft request or a dialog; an untouched text just closes
        // the screen.
        if (hasContentChanged) {
            if (!isOnline) {
                // The draft request runs without waiting: the result is set and the screen closes
                // at once, and the success callback later also calls finishActivity.
                doPublishScoreTask("2", false);

                Intent intent = new Intent();
                intent.putExtra("content", mEtContent.getText().toString().trim());
                setResult(RESULT_CODE_DRAFT, intent);

                super.onBackPressed();
            } else {
                DialogUtils.showAlertDialog(context, "", "是否提交本次修改？", "提交", "放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRightClick();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivity();
                    }
                });
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // shutdown stops further periodic runs of the draft task; the null check covers the case
        // where a successful publish already shut it down.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    /**
     * 请求平均分数据
     */
    private void requestScoreAvgTask() {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("modelId", modelId);
        // Both callbacks run after the request finishes; on failure the average labels stay as the
        // layout left them.
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCommentScore(map), new RxModelSubscriber<CarScoreAvg>() {
            @Override
            protected void onSuccess(CarScoreAvg carScoreAvg) {
                mTvFaceAvg.setText(getScoreAvg(faceScore, carScoreAvg.getFaceScore()));
                mTvPowerAvg.setText(getScoreAvg(powerScore, carScoreAvg.getPowerScore()));
                mTvSpaceAvg.setText(getScoreAvg(spaceScore, carScoreAvg.getSpaceScore()));
                mTvManipulateAvg.setText(getScoreAvg(manipulateScore, carScoreAvg.getManipulateScore()));
                mTvConfigureAvg.setText(getScoreAvg(configScore, carScoreAvg.getConfigureScore()));
                mTvOilAvg.setText(getScoreAvg(oilScore, carScoreAvg.getOilConsumptionScore()));
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Turns one score and its average into a coloured label: gray text when equal, green with a
     * down arrow when below and light red with an up arrow when above. For example, 8 against 6
     * gives the up arrow with a difference of 2, and 5 against 7 gives the down arrow with a
     * difference of 2.
     */
    private SpannableString getScoreAvg(int realScore, int avgScore) {
        SpannableString ss;
        if (realScore == avgScore) {
            ss = new SpannableString("等同平均分");
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                    context, R.color.text_gray)), 0, "等同平均分".length(),
                    SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (realScore < avgScore) {
            String str = "▼平均分" + (avgScore - realScore) + "分";
            ss = new SpannableString(str);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                    context, R.color.text_green)), 0, str.length(),
                    SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            String str = "▲平均分" + (realScore - avgScore) + "分";
            ss = new SpannableString(str);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                    context, R.color.text_red_light)), 0, str.length(),
                    SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    /**
     * 评分发布请求数据
     */
    private void doPublishScoreTask(final String type, final boolean auto) {
        // The server gets every score, the type, the model id and the current trimmed text, so
        // each call sends the whole rating again.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("faceScore", "" + faceScore);
        map.put("powerScore", "" + powerScore);
        map.put("spaceScore", "" + spaceScore);
        map.put("manipulateScore", "" + manipulateScore);
        map.put("configureScore", "" + configScore);
        map.put("oilConsumptionScore", "" + oilScore);
        map.put("type", type);
        map.put("modelId", modelId);
        // commentId is sent only when the Intent supplied a non-empty one, so a new rating goes
        // without it.
        if (!TextUtils.isEmpty(commentId)) {
            map.put("commentId", commentId);
        }
        map.put("content", mEtContent.getText().toString().trim());
        ApiClient.requestResult(this, ApiFactory.create(CarApi.class).addComment(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                if (TextUtils.equals(type, "1")) {
                    ToastUtils.showShort("评分成功");

                    // After a successful publish, no further local drafts are written.
                    if (mScheduledExecutorService != null) {
                        mScheduledExecutorService.shutdown();
                        mScheduledExecutorService = null;
                    }
                } else if (!auto) {
                    ToastUtils.showShort("已为您保存草稿");
                }

                // With auto false every success closes the screen; with auto true the screen stays
                // open and no draft toast is shown.
                if (!auto) {
                    finishActivity();
                }

                //清缓存
                CarCacheHelper.clearCarScoreCache(UserHelper.getUserId(), modelId);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Only a failed publish is reported; a failed draft request is silent.
                if (TextUtils.equals(type, "1")) {
                    ToastUtils.showShort("发布评分失败");
                }
            }
        });
    }

    /**
     * 定时保存草稿数据
     */
    private void saveDraftTimerTask() {
        // The null check keeps a second call from starting another executor and timer.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Checked on the timer thread. The flag is cleared before the entity is built,
                    // so an edit made during the save sets it again and is written on the next
                    // run.
                    if (hasContentTempChanged && !isOnline) {
                        hasContentTempChanged = false;
                        LogUtils.d(TAG, "内容有变化，保存草稿");

                        CarScoreEditEntity entity = new CarScoreEditEntity();
                        entity.setFaceScore("" + faceScore);
                        entity.setPowerScore("" + powerScore);
                        entity.setSpaceScore("" + spaceScore);
                        entity.setManipulateScore("" + manipulateScore);
                        entity.setOilConsumptionScore("" + oilScore);
                        entity.setConfigureScore("" + configScore);
                        // Uses mDraftContent, the trimmed text the watcher recorded, instead of
                        // reading the view from this background thread.
                        entity.setContent(mDraftContent);

                        //内容变化，保存草稿
                        CarCacheHelper.saveCarScoreEditData(UserHelper.getUserId(),
                                modelId, entity);
                    } else {
                        LogUtils.d(TAG, "内容没有变化或线上文章，不保存草稿");
                    }
                }
            };

            // First run at once, then every 5 seconds on one thread; a run that saves nothing only
            // logs.
            mScheduledExecutorService.scheduleAtFixedRate(mTimerTask, 0, 5, TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //当进程被杀死时，缓存数据
        CarScoreEditEntity entity = new CarScoreEditEntity();
        // Unlike the timer, this write ignores isOnline and the change flags, and it reads the
        // text straight from the view.
        entity.setFaceScore("" + faceScore);
        entity.setPowerScore("" + powerScore);
        entity.setSpaceScore("" + spaceScore);
        entity.setManipulateScore("" + manipulateScore);
        entity.setOilConsumptionScore("" + oilScore);
        entity.setConfigureScore("" + configScore);
        entity.setContent(mEtContent.getText().toString().trim());

        // Stored under the same user id and model id as the timer's drafts, so it replaces the
        // last periodic save.
        CarCacheHelper.saveCarScoreEditData(UserHelper.getUserId(),
                modelId, entity);

        LogUtils.d(TAG, "进程被杀死，保存数据");
        super.onSaveInstanceState(outState);
    }
}
