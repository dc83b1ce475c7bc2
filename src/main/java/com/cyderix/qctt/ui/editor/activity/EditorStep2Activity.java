/*
 * Implements the second page of the article editor, where cover pictures, subtitle,
 * recommendation, source, editor, owning author, timed publishing, home-page display and
 * commenting are set on the shared mEditEntity. initViewData copies the entity into the widgets
 * and picks title-bar button texts from the article status and the user's reviewer role. Each
 * title-bar action calls checkAuthor with a type code (1 publish or submit, 2 preview, 3 draft, 5
 * reject), which resolves the owner id and calls saveDraft. saveDraft runs assembleData to copy
 * the widgets back into the entity, submits it through onSubmit and reacts per type. Cover
 * pictures come back from ServerPictureLibraryActivity in onActivityResult and are stored in
 * selectPicList and joined into the entity's comma-separated image URL.
 */
package com.cyderix.qctt.ui.editor.activity;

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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.object.EditorCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.editor.entity.ChannelCache;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.PictureEntity;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the inherited mEditEntity throughout, so the widgets and the entity are kept in
 * step by initViewData on entry and by assembleData before each submit or back press.
 */
public class EditorStep2Activity extends BaseEditorActivity {

    @BindView(R.id.et_sub_title)
    EditText mEtSubTitle; // 副标题
    @BindView(R.id.rg_pic_type)
    RadioGroup mRgPicTypeContent; // 图片类型
    /**
     * Area for a custom cover; its visibility is the state that assembleData turns into
     * imageTypeContent (visible 3, gone 1).
     */
    @BindView(R.id.layout_expend)
    LinearLayout mLayoutExpend;
    @BindView(R.id.rg_pic_num)
    RadioGroup mRgPicNum; // 图片数量
    /**
     * Placeholder that opens the picture library for the whole cover; while it is visible no
     * picture has been chosen, which assembleData rejects when validating.
     */
    @BindView(R.id.iv_image0)
    ImageView mIvImage0;
    @BindView(R.id.iv_image1)
    ImageView mIvImage1;
    @BindView(R.id.iv_image2)
    ImageView mIvImage2;
    @BindView(R.id.iv_image3)
    ImageView mIvImage3;

    /**
     * Slots in reverse order (mIvImage3, mIvImage2, mIvImage1), so list index 0 shows in
     * mIvImage3; initViewData, onActivityResult and replaceSlotPicture all follow this order.
     */
    private ImageView[] imgArr;

    @BindView(R.id.cb_home)
    CheckBox mCbHome; // 首页
    @BindView(R.id.cb_recommend)
    CheckBox mCbRecommend; // 标签推荐
    @BindView(R.id.et_source)
    EditText mEtSource; // 文章来源
    @BindView(R.id.et_editor)
    EditText mEtEditor; // 编辑
    @BindView(R.id.iv_owner)
    ImageView mIvOwner; // 所属作者
    /**
     * Holds either the "发布者本人(name)" self label or an author nickname; checkAuthor turns this text
     * into the owner id.
     */
    @BindView(R.id.et_owner)
    EditText mEtOwner;
    @BindView(R.id.switch_time)
    SwitchCompat mSwitchTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.switch_comment)
    SwitchCompat mSwitchComment;

    /**
     * Pictures picked in this session; when non-empty, onActivityResult rebuilds the entity's
     * image URL from it, and changing the picture count clears it.
     */
    private List<PictureEntity> selectPicList = new ArrayList<>();

    @Override
    protected void onActivityCreated() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
        setContentView(R.layout.activity_editor_step2);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mEtSubTitle.setFilters(new InputFilter[]{new EnglishCharFilter(60)});
        if (mEditEntity != null) {
            mEtSubTitle.setText(mEditEntity.getSubTitle()); // 副标题
            if (!TextUtils.isEmpty(mEditEntity.getSubTitle())) {
                // Puts the cursor at the end of the subtitle but no further than position 30; for
                // a 45-character subtitle the cursor lands at 30.
                mEtSubTitle.setSelection(mEditEntity.getSubTitle().length() <= 30 ? mEditEntity.getSubTitle().length() : 30);
            }

            // 文章原封面图类型（单图,组图）
            if (!mEditEntity.getContent().contains("<img")) {
                // Article content with no "<img" tag cannot use the automatic cover, so that
                // option is disabled and the custom cover is forced on.
                mRgPicTypeContent.getChildAt(0).setEnabled(false);
                ((RadioButton) mRgPicTypeContent.getChildAt(1)).setChecked(true);
                mLayoutExpend.setVisibility(View.VISIBLE);
            } else {
                // Only values 1 (automatic) and 3 (custom) change the selection; any other value
                // leaves the radio group as laid out.
                int iImageTypeContent = mEditEntity.getImageTypeContent();
                if (iImageTypeContent == 1) {
                    ((RadioButton) mRgPicTypeContent.getChildAt(0)).setChecked(true);
                    mLayoutExpend.setVisibility(View.GONE);
                } else if (iImageTypeContent == 3) {
                    ((RadioButton) mRgPicTypeContent.getChildAt(1)).setChecked(true);
                    mLayoutExpend.setVisibility(View.VISIBLE);
                }
            }

            // Shows stored cover pictures only in custom mode: type 1 loads the first URL into
            // mIvImage1, type 3 needs at least three comma-separated URLs.
            if (mLayoutExpend.getVisibility() == View.VISIBLE) {
                // 封面图类型（单图,组图）
                int iImageType = mEditEntity.getImageType();
                if (iImageType == 1) {
                    ((RadioButton) mRgPicNum.getChildAt(0)).setChecked(true);
                    if (!TextUtils.isEmpty(mEditEntity.getImageUrl())) {
                        mIvImage0.setVisibility(View.GONE);
                        mIvImage1.setVisibility(View.VISIBLE);
                        // Hiding mIvImage0 here marks the cover as already chosen, so validation
                        // passes without picking again.
                        ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(mEditEntity.getImageUrl().split(",")), mIvImage1);
                    }
                } else if (iImageType == 3) {
                    ((RadioButton) mRgPicNum.getChildAt(1)).setChecked(true);
                    if (mEditEntity.getImageUrl() != null) {
                        String[] split = mEditEntity.getImageUrl().split(",");
                        if (split.length >= 3) {
                            mIvImage0.setVisibility(View.GONE);
                            mIvImage1.setVisibility(View.VISIBLE);
                            mIvImage2.setVisibility(View.VISIBLE);
                            mIvImage3.setVisibility(View.VISIBLE);

                            // Reverse order matches imgArr: URL list "a,b,c" puts a in mIvImage3,
                            // b in mIvImage2 and c in mIvImage1.
                            ImageLoadHelper.loadSmallCornerImage(context, split[0], mIvImage3);
                            ImageLoadHelper.loadSmallCornerImage(context, split[1], mIvImage2);
                            ImageLoadHelper.loadSmallCornerImage(context, split[2], mIvImage1);
                        }
                    }
                }
            }
        }

        // Built after the bound views exist; onActivityResult indexes it with list positions 0 to
        // 2.
        imgArr = new ImageView[]{mIvImage3, mIvImage2, mIvImage1};

        // 弹出键盘
        UiHelper.showSoftKeyboard(mEtSubTitle);
        // 输入英文字符过滤
        mEtOwner.setFilters(new InputFilter[]{new EnglishCharFilter(32)});
        mEtSource.setFilters(new InputFilter[]{new EnglishCharFilter(12)});

        // Button texts act as state: the click handlers and assembleData compare these exact
        // strings, so wording changed here must change there too.
        switch (mEditEntity.getStatus()) {
            // Statuses 1 and 5 set only the right button, leaving the sub and third texts as they
            // were; a reviewer with status 3 gets approve, reject and preview, everyone else gets
            // submit, preview and draft.
            case 1:
            case 5:
                titleBar.setRightText("提交审核");
                break;
            // 待审
            case 3:
                // 新闻审核
                if (UserHelper.getUserInfo().isNewsChecker()) {
                    titleBar.setRightText("审核通过");
                    titleBar.setSubRightText("审核拒绝");
                    titleBar.setThirdRightText("预览");
                } else {
                    titleBar.setRightText("提交审核");
                    titleBar.setSubRightText("预览");
                    titleBar.setThirdRightText("存草稿");
                }
                break;
            default:
                titleBar.setRightText("提交审核");
                titleBar.setSubRightText("预览");
                titleBar.setThirdRightText("存草稿");
                break;
        }

        // 标签类型（推荐）
        switch (mEditEntity.getTagsType()) {
            // Tags type 2 checks the recommend box and 0 clears it; other values leave the box as
            // laid out, though assembleData later writes back only 0 or 2.
            case 0:
                mCbRecommend.setChecked(false);
                break;
            case 2:
                mCbRecommend.setChecked(true);
                break;
        }

        // Source and editor fall back to empty and to the current user's name when the entity has
        // none.
        if (TextUtils.isEmpty(mEditEntity.getSource())) {
            mEtSource.setText("");
        } else {
            mEtSource.setText(mEditEntity.getSource());
        }

        if (TextUtils.isEmpty(mEditEntity.getEditorName())) {
            mEtEditor.setText(UserHelper.getUserName());
        } else {
            mEtEditor.setText(mEditEntity.getEditorName());
        }

        // 默认选择文章作者
        if (!TextUtils.isEmpty(mEditEntity.getAuthorName())) {
            // 作者ID和归属作者ID作相等判断
            if (TextUtils.equals(mEditEntity.getAuthorId(), mEditEntity.getOwnerId())) {
                // The self label starts with "发布者本人", the prefix checkAuthor tests to skip the
                // server lookup; a different owner shows the stored owner name instead.
                mEtOwner.setText("发布者本人(" + mEditEntity.getAuthorName() + ")");
            } else {
                mEtOwner.setText(mEditEntity.getOwnerName());
            }
        } else {
            // With no author yet, the current user becomes both author and owner, so later
            // self-label submissions have an id to copy.
            mEtOwner.setText("发布者本人(" + UserHelper.getUserName() + ")");
            mEditEntity.setAuthorId(UserHelper.getUserId());
            mEditEntity.setOwnerId(UserHelper.getUserId());
        }
        // 定时发布
        if (mEditEntity.getIsTiming() == 1) {
            // Timed articles show their stored publish time; otherwise the field is disabled and
            // shows the current time as a starting value.
            mTvTime.setEnabled(true);
            mSwitchTime.setChecked(true);
            mTvTime.setText(DateTimeUtil.formatTime2mm(mEditEntity.getPublishTime()));
        } else {
            mTvTime.setEnabled(false);
            mSwitchTime.setChecked(false);
            mTvTime.setText(DateTimeUtil.formatTime2mm(new Date()));
        }

        // For a status-2 article of the current user with no parent category, the parent category
        // is filled from the cached channel if one exists.
        if (mEditEntity.getStatus() == 2 && TextUtils.equals(mEditEntity.getAuthorId(), UserHelper.getUserId())) {
            if (TextUtils.isEmpty(mEditEntity.getCatParentName())) {
                ChannelCache cache = EditorCacheHelper.getChannelCache();
                if (cache != null) {
                    mEditEntity.setCatParent(cache.getCatParent());
                    mEditEntity.setCatParentName(cache.getCatParentName());
                }
            }
        }

        // Only the value 1 turns home display or commenting on; 0 and any other value leave them
        // off.
        mCbHome.setChecked(mEditEntity.getHomeStatus() == 1);

        mSwitchComment.setChecked(mEditEntity.getCanComment() == 1);
    }

    /**
     * Registers widget listeners; the picture-count listener discards earlier picks whenever it
     * fires.
     */
    @Override
    protected void setListener() {
        // 图片类型
        mRgPicTypeContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the automatic option hides the custom area; any other checked id shows it.
                if (checkedId == R.id.rb_pic_auto) {
                    mLayoutExpend.setVisibility(View.GONE);
                } else {
                    mLayoutExpend.setVisibility(View.VISIBLE);
                }
            }
        });

        mRgPicNum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sets imageType to 1 for the single option, otherwise 3; the value is also the
                // picture count requested from the library through mIvImage0.
                if (checkedId == R.id.rb_pic_one) {
                    mEditEntity.setImageType(1);
                } else {
                    mEditEntity.setImageType(3);
                }
                // Switching count drops all picks and the URL so a single-picture URL never stays
                // on a three-picture cover or the reverse, and shows the placeholder again so
                // validation requires a new pick.
                selectPicList.clear();
                mEditEntity.setImageUrl("");
                mIvImage0.setVisibility(View.VISIBLE);
                mIvImage1.setVisibility(View.GONE);
                mIvImage1.setImageResource(0);
                mIvImage2.setImageResource(0);
                mIvImage3.setImageResource(0);
            }
        });
        // All four image views and the owner and time controls route to onClickEvent through this
        // activity.
        mIvImage0.setOnClickListener(this);
        mIvImage1.setOnClickListener(this);
        mIvImage2.setOnClickListener(this);
        mIvImage3.setOnClickListener(this);

        mIvOwner.setOnClickListener(this);
        mTvTime.setOnClickListener(this);

        // The switch only enables the time field; assembleData reads the switch itself when
        // deciding whether the article is timed.
        mSwitchTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTvTime.setEnabled(true);
                } else {
                    mTvTime.setEnabled(false);
                }
            }
        });
    }

    /**
     * Handles picture slots, the owner picker and the time picker.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // The placeholder asks for imageType pictures (1 or 3) under request code 0, which
            // onActivityResult treats as replacing the whole selection.
            case R.id.iv_image0:
                Intent intent = new Intent(context, ServerPictureLibraryActivity.class);
                intent.putExtra("fixedNum", mEditEntity.getImageType());
                startActivityForResult(intent, 0);
                break;
            // Each slot asks for exactly one picture and uses its slot number as the request code,
            // matched in onActivityResult and replaceSlotPicture.
            case R.id.iv_image1:
                Intent intent1 = new Intent(context, ServerPictureLibraryActivity.class);
                intent1.putExtra("fixedNum", 1);
                startActivityForResult(intent1, 1);
                break;
            case R.id.iv_image2:
                Intent intent2 = new Intent(context, ServerPictureLibraryActivity.class);
                intent2.putExtra("fixedNum", 1);
                startActivityForResult(intent2, 2);
                break;
            case R.id.iv_image3:
                Intent intent3 = new Intent(context, ServerPictureLibraryActivity.class);
                intent3.putExtra("fixedNum", 1);
                startActivityForResult(intent3, 3);
                break;
            case R.id.iv_owner:
                UiHelper.hideSoftKeyboard(EditorStep2Activity.this);
                // 选择作者
                HashMap<String, String> params = new HashMap<>(8);
                // Loads candidate owning authors with empty parameters; a failed request does
                // nothing, so the owner field keeps its text.
                ApiClient.request(EditorStep2Activity.this, ApiFactory.create(EditorApi.class).getBelongAuthor(params), new RxModelSubscriber<List<AuthorInfoEntity>>() {
                    @Override
                    protected void onSuccess(final List<AuthorInfoEntity> data) {

                        String owner;
                        if (!TextUtils.isEmpty(mEditEntity.getAuthorName())) {
                            owner = "发布者本人(" + mEditEntity.getAuthorName() + ")";
                        } else {
                            owner = "发布者本人(" + UserHelper.getUserName() + ")";
                        }
                        // The self entry is put first, so the picker always offers the self label
                        // even when the server list is empty.
                        data.add(0, new AuthorInfoEntity(mEditEntity.getAuthorId(), owner));

                        OptionsPickerView pvOptions = new OptionsPickerBuilder(EditorStep2Activity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Only the displayed name changes here; the owner id is resolved
                                // later in checkAuthor from this text.
                                mEtOwner.setText(data.get(options1).getAuthorName());
                            }
                        })
                                .setSubmitText("完成")
                                .setSubCalSize(14)
                                .setDividerColor(0xFFF0F0F0)
                                .setContentTextSize(14)
                                .setLineSpacingMultiplier(2.5f)
                                .setSubmitColor(0xFF00C7E5)
                                .setCancelColor(0xFF3C3C3C)
                                .build();
                        pvOptions.setPicker(data);
                        pvOptions.show();
                    }

                    @Override
                    protected void onFailure(int statusCode, String error_msg) {

                    }
                });
                break;
            case R.id.tv_time:
                // 隐藏软键盘
                UiHelper.hideSoftKeyboard(EditorStep2Activity.this);
                // The type array enables year, month, day, hour and minute but not seconds,
                // matching the 16-character text that assembleData expects.
                TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // 选择的时间不能小于当前时间
                        String pickTime = DateTimeUtil.formatTime2mm(date);
                        // A time before now is rejected and the field is reset to the current time
                        // rather than keeping the earlier value.
                        if (DateTimeUtil.isBeforeNow(date)) {
                            ToastUtils.showShort("定时上线时间不能早于当前时间");
                            mTvTime.setText(DateTimeUtil.formatTime2mm(new Date()));
                        } else {
                            mTvTime.setText(pickTime);
                        }
                    }
                }).isDialog(true)
                        .setSubmitText("完成")
                        .setSubCalSize(14)
                        .setDividerColor(0xFFF0F0F0)
                        .setContentTextSize(14)
                        .setLineSpacingMultiplier(2.5f)
                        .setSubmitColor(0xFF00C7E5)
                        .setCancelColor(0xFF3C3C3C)
                        .setType(new boolean[]{true, true, true, true, true, false}).build();

                // In dialog mode the picker is restyled as a full-width sheet at the bottom with a
                // slide animation; without a dialog it is shown as built.
                Dialog mDialog = timePickerView.getDialog();
                if (mDialog != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;

                    timePickerView.getDialogContainerLayout().setLayoutParams(layoutParams);
                    Window dialogWindow = mDialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                        dialogWindow.setGravity(Gravity.BOTTOM);
                    }
                }
                // Passing the clicked view hands it to the picker as the trigger of the selection.
                timePickerView.show(v);
                break;
        }
    }

    /**
     * Every title-bar action passes through here: the owner text is turned into an owner id, then
     * saveDraft runs with the same type and check flag.
     */
    private void checkAuthor(final int type, final boolean check) {
        // An empty owner stops every action, including preview and draft, even though assembleData
        // skips this check when check is false.
        final String owner = mEtOwner.getText().toString().trim();
        if (TextUtils.isEmpty(owner)) {
            ToastUtils.showShort("请输入归属作者");
            return;
        }

        // Self-label owners need no lookup: the owner id simply becomes the author id set in
        // initViewData or loaded with the article.
        if (StringUtils.constant(owner, "发布者本人")) {
            mEditEntity.setAuthorId(mEditEntity.getAuthorId());
            mEditEntity.setOwnerId(mEditEntity.getAuthorId());
            saveDraft(type, check);
        } else {
            // Any other text is treated as a nickname; the server returns the matching author id
            // or fails.
            HashMap<String, String> params = new HashMap<>(4);
            params.put("nickname", owner);
            ApiClient.request(EditorStep2Activity.this, ApiFactory.create(EditorApi.class).checkAuthorExist(params), new RxModelSubscriber<String>() {
                @Override
                protected void onSuccess(String data) {
                    // The returned id and typed name are stored before saving, so the saved
                    // article points at that author.
                    mEditEntity.setOwnerId(data);
                    mEditEntity.setOwnerName(owner);
                    saveDraft(type, check);
                }

                @Override
                protected void onFailure(int statusCode, String error_msg) {
                    // A failed lookup shows the server message and nothing is saved.
                    ToastUtils.showShort(error_msg);
                }
            });
        }
    }

    /**
     * Copies the widgets into mEditEntity and derives status and preview flags from the type code;
     * it returns false only when check is true and a rule fails, otherwise true.
     */
    private boolean assembleData(final int type, final boolean check) {

        String subTitle = mEtSubTitle.getText().toString().trim();
        String source = mEtSource.getText().toString().trim();
        String editorName = mEtEditor.getText().toString().trim();
        String owner = mEtOwner.getText().toString().trim();

        // 预览不需要检验
        if (check) {
            // 自定义封面时必须选择图片
            if (mLayoutExpend.getVisibility() == View.VISIBLE && mIvImage0.getVisibility() == View.VISIBLE) {
                // Custom cover mode with the placeholder still visible means no cover was picked.
                ToastUtils.showShort("请选择图片");
                return false;
            }

            if (TextUtils.isEmpty(source)) {
                ToastUtils.showShort("请输入文章来源");
                return false;
            }

            if (TextUtils.isEmpty(owner)) {
                ToastUtils.showShort("请输入归属作者");
                return false;
            }
        }
        mEditEntity.setSubTitle(subTitle); // 文章副标题
        // The content image type follows the custom area: visible gives 3, gone gives 1.
        mEditEntity.setImageTypeContent(mLayoutExpend.getVisibility() == View.VISIBLE ? 3 : 1); // 文章图片类型 ,1为单图，3为多图
        int tagsType;
        if (mCbRecommend.isChecked()) {
            tagsType = 2;
        } else {
            tagsType = 0;
        }
        mEditEntity.setTagsType(tagsType); // 文章推荐位置,0为无特别显示，2为普通推荐
        mEditEntity.setSource(source); // 文章来源
        mEditEntity.setEditorName(editorName); // 编辑
        // The time text is copied only when it is exactly 16 characters (minute precision),
        // gaining ":00" for seconds; otherwise the earlier publish time stays.
        if (mSwitchTime.isChecked()) {
            mEditEntity.setIsTiming(1);
            if (mTvTime.getText().toString().length() == 16) {
                mEditEntity.setPublishTime(mTvTime.getText().toString() + ":00");
            }
            mTvTime.setEnabled(true);
        } else {
            mEditEntity.setIsTiming(0); // 文章是否定时发布，1是，0否
        }
        mEditEntity.setHomeStatus(mCbHome.isChecked() ? 1 : 0); // 文章是否首页展示，1是，0否
        mEditEntity.setCanComment(mSwitchComment.isChecked() ? 1 : 0);

        // 存草稿
        if (type == 3) {
            // Draft saves set status 2, the status initViewData checks before filling the cached
            // channel.
            mEditEntity.setStatus(2);
        }
        // 预览
        if (type == 2) {
            // Only previews set the preview flag; every other type, including 0 from the back
            // press, clears it.
            mEditEntity.setIsPreview(1);
        } else {
            mEditEntity.setIsPreview(0);
        }

        // 拒绝
        if (type == 5) {
            // Rejection sets status 4; the reason was stored by showRefuseDialog beforehand.
            mEditEntity.setStatus(4);
        }

        // For publish, a right button reading "发布" or "审核通过" sets status 1, any other text sets
        // status 3; types 0 and 2 leave the status unchanged.
        if (type == 1) {
            if ((TextUtils.equals(titleBar.getTvRight().getText(), "发布")) || (TextUtils.equals(titleBar.getTvRight().getText(), "审核通过"))) {
                mEditEntity.setStatus(1);
            } else {
                mEditEntity.setStatus(3);
            }
        }
        return true;
    }

    /**
     * Builds the entity, submits it through onSubmit and reacts to the result according to the
     * type code.
     */
    private void saveDraft(final int type, final boolean check) {

        // 提交审核需要检验
        if (check) {
            // 组参，校验不通过直接返回
            if (!assembleData(type, check)) {
                // A failed validation stops here with the toast from assembleData and no request
                // is sent.
                return;
            }
        } else {
            // 组参，不需要校验
            assembleData(type, check);
        }

        // The request always sends the whole mEditEntity as filled in by assembleData.
        onSubmit(mEditEntity, new RxModelSubscriber<DraftResult>() {

            @Override
            protected void onSuccess(DraftResult data) {

                // Non-preview saves take the server id and status back, so a later save refers to
                // the same article.
                if (type != 2) {
                    mEditEntity.setId(data.getId());
                    mEditEntity.setStatus(data.getStatus());
                }

                switch (type) {
                    //发布
                    case 1:
                        // The activity is finished before the toast and before opening the article
                        // manager.
                        finishActivity();
                        // Reads the button text again to pick the message; after a draft save it
                        // reads "提交审核", giving the submit-for-review message.
                        if (TextUtils.equals(titleBar.getTvRight().getText(), "发布")) {
                            ToastUtils.showShort("发布成功");
                            startActivity(OriginalArticleManagerActivity.class);
                        } else if (TextUtils.equals(titleBar.getTvRight().getText(), "审核通过")) {
                            ToastUtils.showShort("文章已被您审核通过");
                        } else {
                            ToastUtils.showShort("提交审核成功");
                            startActivity(OriginalArticleManagerActivity.class);
                        }

                        break;
                    // 拒绝文章
                    case 5:
                        // Reject shows its message and closes the editor without opening the
                        // manager.
                        ToastUtils.showShort("文章已被您拒绝");
                        finishActivity();
                        break;
                    // 预览
                    case 2:
                        // Previews hand the server's DraftResult to the preview screen and hide
                        // its right title action; this page stays open.
                        Intent intent = new Intent(EditorStep2Activity.this.context, OriginalArticlePreviewActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("showTitleRight", false);
                        startActivity(intent);
                        break;
                    // 存草稿
                    case 3:
                        ToastUtils.showShort("保存草稿成功");
                        // Changing the right text to submit means the next publish click sends
                        // status 3 instead of 1, even for a reviewer whose button read "审核通过".
                        titleBar.setRightText("提交审核");
                        break;
                }
            }

            @Override
            protected void onFailure(int statusCode, String error_msg) {
                // Any failed submit shows the server message and leaves the editor open with the
                // entity already updated.
                ToastUtils.showShort(error_msg);
            }
        });
    }

    /**
     * Reject dialog: the reason is required, and confirming runs the normal submit path with type
     * 5 and validation on.
     */
    private void showRefuseDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_refuse);
        // 设置dialog的宽度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog width is fixed at 300 dp converted to pixels.
        layoutParams.width = DisplayUtils.dp2px(300);
        window.setAttributes(layoutParams);
        // 取消
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        // 确定
        final TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        // 拒绝原因
        final EditText etReason = (EditText) dialog.findViewById(R.id.et_reason);

        // 监听拒绝原因输入的长度
        tvSure.setEnabled(false);
        etReason.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled as soon as the field has at least one character; the stored
                // reason is trimmed later.
                tvSure.setEnabled(s.length() > 0);
            }
        });
        // 点击取消关闭dialog
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏dialog
                dialog.dismiss();

                // 隐藏软键盘
                UiHelper.hideSoftKeyboard(EditorStep2Activity.this);
            }
        });
        // 确定拒绝
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                UiHelper.hideSoftKeyboard(EditorStep2Activity.this);

                // The reason is stored before checkAuthor so assembleData and onSubmit send it
                // with status 4.
                String reason = etReason.getText().toString().trim();
                mEditEntity.setReason(reason);
                // Validation applies here, so a missing cover, source or owner blocks the
                // rejection with a toast after the dialog closes.
                checkAuthor(5, true);
                dialog.dismiss();
            }
        });
        // 隐藏软键盘
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, by cancel, confirm or outside touch, hides the keyboard here.
                UiHelper.hideSoftKeyboard2(EditorStep2Activity.this);
            }
        });
        // 显示软键盘
        UiHelper.showSoftKeyboard(etReason);
    }

    /**
     * The third button's action depends on its current text: draft saves without validation,
     * preview shows the article without saving it as the same record.
     */
    @Override
    protected void onThirdRightClick() {
        if (TextUtils.equals("存草稿", titleBar.getTvThirdRight().getText())) {
            checkAuthor(3, false);
        } else if (TextUtils.equals("预览", titleBar.getTvThirdRight().getText())) {
            checkAuthor(2, false);
        }
    }

    /**
     * The sub button either previews or, for reviewers, opens the reject dialog.
     */
    @Override
    protected void onSubRightClick() {
        if (TextUtils.equals("预览", titleBar.getTvSubRight().getText())) {
            checkAuthor(2, false);
        } else if (TextUtils.equals("审核拒绝", titleBar.getTvSubRight().getText())) {
            showRefuseDialog();
        }
    }

    /**
     * The right button always means publish or submit with validation; assembleData decides
     * between status 1 and 3 from its text.
     */
    @Override
    protected void onRightClick() {
        // 发布/提交审核
        checkAuthor(1, true);
    }

    @Override
    public void onBackPressed() {
        // Back navigation starts first, then the fields are copied into mEditEntity with type 0:
        // no validation, no request and no status change.
        super.onBackPressed();
        assembleData(0, false);
    }

    /**
     * Applies pictures returned from the library; a null Intent, such as a cancelled pick, changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The library returns its choice as a serializable list under "selectPicList".
            final List<PictureEntity> list = (List<PictureEntity>) data.getSerializableExtra("selectPicList");
            switch (requestCode) {
                // Request 0 replaces the whole selection and swaps the placeholder for the slots;
                // slots 2 and 3 show only when more than one picture came back.
                case 0:
                    selectPicList.clear();
                    selectPicList.addAll(list);
                    mIvImage0.setVisibility(View.GONE);
                    mIvImage1.setVisibility(View.VISIBLE);
                    mIvImage2.setVisibility(selectPicList.size() > 1 ? View.VISIBLE : View.GONE);
                    mIvImage3.setVisibility(selectPicList.size() > 1 ? View.VISIBLE : View.GONE);

                    if (selectPicList.size() == 1) {
                        PictureEntity pictureEntity = selectPicList.get(0);
                        ImageLoadHelper.loadSmallCornerImage(context, pictureEntity.getUrl(), mIvImage1);
                        LogUtils.d(TAG, pictureEntity.getUrl());
                    }
                    // Three pictures follow imgArr order: list entry 0 loads into mIvImage3 and
                    // entry 2 into mIvImage1.
                    if (selectPicList.size() == 3) {
                        for (int i = 0; i < 3; i++) {
                            PictureEntity pictureEntity = selectPicList.get(i);
                            ImageLoadHelper.loadSmallCornerImage(context, pictureEntity.getUrl(), imgArr[i]);
                        }
                    }
                    break;
                case 1:
                    // A slot replacement swaps the entry shown in that slot, following the
                    // reversed order of imgArr.
                    replaceSlotPicture(1, list.get(0));
                    // Each slot request loads the first returned picture into the view that was
                    // clicked.
                    ImageLoadHelper.loadSmallCornerImage(context, list.get(0).getUrl(), mIvImage1);
                    break;
                case 2:
                    replaceSlotPicture(2, list.get(0));
                    ImageLoadHelper.loadSmallCornerImage(context, list.get(0).getUrl(), mIvImage2);
                    break;
                case 3:
                    replaceSlotPicture(3, list.get(0));
                    ImageLoadHelper.loadSmallCornerImage(context, list.get(0).getUrl(), mIvImage3);
                    break;
            }

            // Rebuilds the image URL from the selection; with picks a, b, c it becomes "a,b,c"
            // once the trailing comma is removed.
            StringBuilder builder = new StringBuilder();
            if (selectPicList != null && selectPicList.size() > 0) {
                for (int i = 0; i < selectPicList.size(); i++) {
                    builder.append(selectPicList.get(i).getUrl()).append(",");
                }
                // With an empty selection this step is skipped, so a URL patched by
                // replaceSlotPicture or loaded from the entity is kept.
                builder.deleteCharAt(builder.length() - 1);
                mEditEntity.setImageUrl(builder.toString());
            }
        }
    }

    /**
     * Puts one picked picture into the given slot. With three pictures slot 1 holds the last
     * entry and slot 3 the first, as in imgArr.
     */
    private void replaceSlotPicture(int slot, PictureEntity picture) {
        // Three-picture covers map slot 1 to index 2, slot 2 to 1 and slot 3 to 0; single covers
        // always use index 0.
        int index = mEditEntity.getImageType() == 3 ? 3 - slot : 0;
        if (index < selectPicList.size()) {
            selectPicList.set(index, picture);
        } else if (selectPicList.isEmpty() && mEditEntity.getImageType() != 3) {
            // An empty selection with a single cover simply starts the list with this picture.
            selectPicList.add(picture);
        } else if (selectPicList.isEmpty() && !TextUtils.isEmpty(mEditEntity.getImageUrl())) {
            // With nothing picked in this session but a stored three-picture URL, the stored
            // string is patched instead: "a,b,c" with slot 1 becomes "a,b,x", matching mIvImage1
            // showing the third URL in initViewData.
            String[] urls = mEditEntity.getImageUrl().split(",");
            // A stored URL list shorter than the index is left unchanged.
            if (index < urls.length) {
                urls[index] = picture.getUrl();
                mEditEntity.setImageUrl(TextUtils.join(",", urls));
            }
        }
    }
}
