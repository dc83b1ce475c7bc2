/*
 * Collects six car rating scores in text fields and either forwards them to
 * PublishScoreDetailActivity as a first step or posts them straight to the comment API, depending
 * on the user's canPublishScore(). Fields are prefilled from a locally cached draft keyed by user
 * id and modelId, or, when a commentId arrives in the intent, from the server's copy of that
 * comment, with the draft taking precedence. The title bar's right button stays disabled and gray
 * until all six fields are non-empty, and each field's watcher rechecks the whole set after every
 * edit. A right-side drawer lets the user pick another model, which replaces the modelId and
 * modelName that both submit paths send. Review text returned from the detail step is kept in
 * content for the next forward.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarScoreEditEntity;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.home.view.CarSelectView;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;

/**
 * <pre>
 *   desc    : 编辑评论车型信息
 * </pre>
 */
public class PublishScoreActivity extends BaseCustomActivity {

    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.right_drawer)
    CarSelectView carSelectView;
    @BindView(R.id.tv_car_model)
    TextView mTvCarModel;
    @BindView(R.id.tv_car_model_select)
    TextView mTvCarModelSelect;
    @BindView(R.id.et_face_score)
    EditText mEtFaceScore;
    @BindView(R.id.et_power_score)
    EditText mEtPowerScore;
    @BindView(R.id.et_space_score)
    EditText mEtSpaceScore;
    @BindView(R.id.et_manipulate_score)
    EditText mEtManipulateScore;
    @BindView(R.id.et_configure_score)
    EditText mEtConfigureScore;
    @BindView(R.id.et_oil_consumption_score)
    EditText mEtOilConsumptionScore;
    /**
     * Fetched once when the instance is constructed; both the right-button label in initViewData
     * and the branch in onRightClick call canPublishScore() on this same object.
     */
    private UserInfoEntity userInfo = UserHelper.getUserInfo();
    /**
     * Starts from the intent, is replaced by a drawer selection, keys the draft cache lookup and
     * is sent with either submit path.
     */
    private String modelId;
    private String modelName;
    /**
     * Review text that this screen never edits; it comes from the draft, the server copy or the
     * detail step's result, and is forwarded only when non-empty.
     */
    private String content;
    /**
     * A non-empty value means an existing comment is being edited, which triggers getCarScoreInfo
     * and is passed on to the detail step.
     */
    private String commentId;
    private boolean isOnline;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_publish_score);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Missing extras leave the strings null and isOnline false, so the title and the submitted
        // modelId can both be null.
        Intent intent = getIntent();
        if (intent != null) {
            modelId = intent.getStringExtra("model_id");
            modelName = intent.getStringExtra("model_name");
            commentId = intent.getStringExtra("commentId");
            isOnline = intent.getBooleanExtra("isOnline", false);
        }
        titleBar.setTitle(modelName);

        // The button starts disabled and is only enabled below from a complete draft, or later by
        // InputTextWatcher.
        titleBar.getTvRight().setEnabled(false);
        titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        // This label has to agree with the branch in onRightClick: the two-step flow when
        // canPublishScore() is true, direct submission otherwise.
        if (userInfo.canPublishScore()) {
            titleBar.setRightText("1/2 下一步");
        } else {
            titleBar.setRightText("提交");
        }

        //默认显示软键盘
        UiHelper.showSoftKeyboard(mEtFaceScore);

        //仅选择车型
        carSelectView.setOnlySelectModel(true);

        //查找草稿箱
        CarScoreEditEntity scoreEntity = CarCacheHelper.getCarScoreCache(UserHelper.getUserId(), modelId);
        // The button state is recomputed from the restored draft values themselves rather than
        // relying on the text watchers.
        if (scoreEntity != null) {
            mEtFaceScore.setText(scoreEntity.getFaceScore());
            // Puts the cursor after the restored face score, because that field is the one given
            // the soft keyboard.
            mEtFaceScore.setSelection(scoreEntity.getFaceScore().length());
            mEtPowerScore.setText(scoreEntity.getPowerScore());
            mEtSpaceScore.setText(scoreEntity.getSpaceScore());
            mEtConfigureScore.setText(scoreEntity.getConfigureScore());
            mEtManipulateScore.setText(scoreEntity.getManipulateScore());
            mEtOilConsumptionScore.setText(scoreEntity.getOilConsumptionScore());
            content = scoreEntity.getContent();

            if (TextUtils.isEmpty(scoreEntity.getFaceScore()) || TextUtils.isEmpty(scoreEntity.getPowerScore()) ||
                    TextUtils.isEmpty(scoreEntity.getSpaceScore()) || TextUtils.isEmpty(scoreEntity.getConfigureScore()) ||
                    TextUtils.isEmpty(scoreEntity.getManipulateScore()) || TextUtils.isEmpty(scoreEntity.getOilConsumptionScore())) {
                titleBar.getTvRight().setEnabled(false);
                titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            } else {
                titleBar.getTvRight().setEnabled(true);
                titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.text_black));
            }
        }

        // Editing an existing comment: the server copy is fetched asynchronously and may overwrite
        // the fields restored above.
        if (!TextUtils.isEmpty(commentId)) {
            getCarScoreInfo();
        }
    }

    @Override
    protected void setListener() {
        mTvCarModel.setOnClickListener(this);
        mTvCarModelSelect.setOnClickListener(this);

        //监听评分
        mEtFaceScore.addTextChangedListener(new InputTextWatcher());
        mEtPowerScore.addTextChangedListener(new InputTextWatcher());
        mEtSpaceScore.addTextChangedListener(new InputTextWatcher());
        mEtManipulateScore.addTextChangedListener(new InputTextWatcher());
        mEtConfigureScore.addTextChangedListener(new InputTextWatcher());
        mEtOilConsumptionScore.addTextChangedListener(new InputTextWatcher());

        // The drawer is unlocked while open and locked closed once it shuts, so after the first
        // close it can't be swiped open and openSelect is the only way back in.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        // Both the model label and its select label open the same model picker.
        switch (v.getId()) {
            case R.id.tv_car_model:
            case R.id.tv_car_model_select:
                //选择车型
                openSelect();
                break;
        }
    }

    @Override
    protected void onRightClick() {
        // Values are trimmed, so a field holding only spaces counts as empty here just as it does
        // in InputTextWatcher.
        String faceScore = mEtFaceScore.getText().toString().trim();
        String powerScore = mEtPowerScore.getText().toString().trim();
        String spaceScore = mEtSpaceScore.getText().toString().trim();
        String manipulateScore = mEtManipulateScore.getText().toString().trim();
        String configureScore = mEtConfigureScore.getText().toString().trim();
        String oilConsumptionScore = mEtOilConsumptionScore.getText().toString().trim();

        // Two-step path: the scores go to the detail screen as integers converted with
        // formatStrToInt, along with the model and edit context.
        if (userInfo.canPublishScore()) {
            //去点评车型
            Intent intent = new Intent(context, PublishScoreDetailActivity.class);
            intent.putExtra("model_id", modelId);
            intent.putExtra("model_name", modelName);
            intent.putExtra("faceScore", StringUtils.formatStrToInt(faceScore));
            intent.putExtra("powerScore", StringUtils.formatStrToInt(powerScore));
            intent.putExtra("spaceScore", StringUtils.formatStrToInt(spaceScore));
            intent.putExtra("manipulateScore", StringUtils.formatStrToInt(manipulateScore));
            intent.putExtra("configureScore", StringUtils.formatStrToInt(configureScore));
            intent.putExtra("oilConsumptionScore", StringUtils.formatStrToInt(oilConsumptionScore));

            // When content is empty the extra is omitted entirely, so the detail screen gets no
            // "content" key rather than an empty string.
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra("content", content);
            }

            // commentId is passed even when null, which keeps the edit context for a new comment
            // and for an existing one alike.
            intent.putExtra("commentId", commentId);

            intent.putExtra("isOnline", isOnline);
            // onActivityResult checks only the result code, not this 4132 request code.
            startActivityForResult(intent, 4132);
        } else {
            //直接提交评分
            HashMap<String, String> fields = new HashMap<>(16);
            fields.put("faceScore", faceScore);
            fields.put("powerScore", powerScore);
            fields.put("spaceScore", spaceScore);
            fields.put("manipulateScore", manipulateScore);
            fields.put("configureScore", configureScore);
            fields.put("oilConsumptionScore", oilConsumptionScore);
            fields.put("type", "1");
            fields.put("modelId", modelId);
            ApiClient.requestResult(this, ApiFactory.create(CarApi.class).addComment(fields), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String message) {
                    ToastUtils.showShort("评分成功");
                    // On success the screen closes itself through the back action.
                    onBackPressed();
                }

                @Override
                protected void onFailure(int code, String message) {
                    // The failure message from the response is shown to the user as a toast.
                    ToastUtils.showShort(message);
                }
            });
        }
    }

    public void closeDrawerLayout() {
        // Closes only when the right drawer is open, so repeated calls do nothing further.
        boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
        if (isDrawerOpen) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    private void openSelect() {
        // Every open unlocks the drawer and reconfigures the picker, replacing the previous
        // close/select listener with a new one.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        carSelectView.setInfo(getSupportFragmentManager());
        carSelectView.setCarStyleCheck(true);
        carSelectView.setOnCloseDrawerLayoutListener(new CarSelectView.OnCloseDrawerLayoutListener() {
            @Override
            public void onClose() {
                closeDrawerLayout();
            }

            @Override
            public void onSelectModel(CarSeriesEntity.CarModelBean carModelBean) {
                //显示选择的车型
                modelId = carModelBean.getModel_id();
                modelName = carModelBean.getModel_name();
                mTvCarModel.setText(carModelBean.getModel_name());
            }

            @Override
            public void onSelectInfo(CarStyleListBean.CarStyleInfo carStyleInfo) {
                //只选择车型
            }

            @Override
            public void onSelectModel2(CarModelEntity carModelEntity) {

            }
        });
    }

    private void getCarScoreInfo() {
        HashMap<String, String> fields = new HashMap<>(4);
        fields.put("commentId", commentId);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getComment(fields), new RxModelSubscriber<CarScoreEditEntity>() {
            @Override
            protected void onSuccess(CarScoreEditEntity carScoreEntity) {
                // The draft is looked up again with the modelId current when the response arrives;
                // if one exists it wins over the server copy, so for example a locally saved face
                // score of "8" stays even if the server returns "6".
                CarScoreEditEntity scoreEntity = CarCacheHelper.getCarScoreCache(UserHelper.getUserId(), modelId);
                if (scoreEntity == null) {
                    mEtFaceScore.setText(carScoreEntity.getFaceScore());
                    mEtFaceScore.setSelection(carScoreEntity.getFaceScore().length());
                    mEtPowerScore.setText(carScoreEntity.getPowerScore());
                    mEtSpaceScore.setText(carScoreEntity.getSpaceScore());
                    mEtConfigureScore.setText(carScoreEntity.getConfigureScore());
                    mEtManipulateScore.setText(carScoreEntity.getManipulateScore());
                    mEtOilConsumptionScore.setText(carScoreEntity.getOilConsumptionScore());
                    content = carScoreEntity.getContent();
                } else {
                    mEtFaceScore.setText(scoreEntity.getFaceScore());
                    mEtFaceScore.setSelection(scoreEntity.getFaceScore().length());
                    mEtPowerScore.setText(scoreEntity.getPowerScore());
                    mEtSpaceScore.setText(scoreEntity.getSpaceScore());
                    mEtConfigureScore.setText(scoreEntity.getConfigureScore());
                    mEtManipulateScore.setText(scoreEntity.getManipulateScore());
                    mEtOilConsumptionScore.setText(scoreEntity.getOilConsumptionScore());
                    content = scoreEntity.getContent();
                }
            }

            // Errors are ignored, so the fields keep whatever the draft supplied, or stay empty.
            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result carrying data with result code 1024 replaces content, whatever request
        // code started it.
        if (data != null && resultCode == 1024) {
            content = data.getStringExtra("content");
        }
    }

    /**
     * Shared by all six score fields; it ignores which field changed and checks every one of them.
     */
    private class InputTextWatcher extends OnTextChangeListener {

        @Override
        public void afterTextChanged(Editable s) {
            String faceScore = mEtFaceScore.getText().toString().trim();
            String powerScore = mEtPowerScore.getText().toString().trim();
            String spaceScore = mEtSpaceScore.getText().toString().trim();
            String manipulateScore = mEtManipulateScore.getText().toString().trim();
            String configureScore = mEtConfigureScore.getText().toString().trim();
            String oilConsumptionScore = mEtOilConsumptionScore.getText().toString().trim();

            // For example, five filled fields and a blank oil-consumption field leave the button
            // disabled and gray; filling that last field enables it and turns it black.
            if (TextUtils.isEmpty(faceScore) || TextUtils.isEmpty(powerScore) ||
                    TextUtils.isEmpty(spaceScore) || TextUtils.isEmpty(manipulateScore) ||
                    TextUtils.isEmpty(configureScore) || TextUtils.isEmpty(oilConsumptionScore)) {
                titleBar.getTvRight().setEnabled(false);
                titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            } else {
                titleBar.getTvRight().setEnabled(true);
                titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.text_black));
            }
        }
    }
}
