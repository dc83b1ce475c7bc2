/*
 * Runs the last editing step of an article: it fills the option widgets from the shared
 * mEditEntity, lets the user pick an owner, a channel and a publish time from server data or a
 * wheel picker, and sends the entity through onSubmit. Title bar labels are chosen from the entity
 * status and the user's checker role, and the click handlers read those labels back to decide what
 * to do. Every submit path runs checkAuthor to resolve the owner id, then saveDraft, which calls
 * assembleData to copy the form into mEditEntity before the request. The last picked channel is
 * cached to prefill later drafts.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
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
import com.cyderix.qctt.ui.editor.entity.Category;
import com.cyderix.qctt.ui.editor.entity.CategorySub;
import com.cyderix.qctt.ui.editor.entity.ChannelCache;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * mEditEntity, titleBar and context are inherited. The type codes passed between the handlers are
 * 1 for the right button, 2 for preview, 3 for draft, 5 for refusal, and 0 when navigating back.
 */
public class EditorStep3Activity extends BaseEditorActivity {


    /**
     * Checked means original. The request-type group is then hidden and isSellType is left
     * untouched on save. Together with mCbRecommend it gives tagsType.
     */
    @BindView(R.id.cb_original)
    CheckBox mCbOriginal;
    /**
     * Its visibility also serves as state. initViewData and the original checkbox listener read it
     * to choose between an empty source and the default source text.
     */
    @BindView(R.id.layout_request)
    LinearLayout mLayoutRequest;
    /**
     * mRbSoft maps to isSellType 1 and mRbOther to 2. With neither checked, assembleData writes 0.
     */
    @BindView(R.id.rb_soft)
    RadioButton mRbSoft;
    @BindView(R.id.rb_other)
    RadioButton mRbOther;
    @BindView(R.id.rg_request)
    RadioGroup mRgRequest;
    @BindView(R.id.et_source)
    EditText mEtSource;
    @BindView(R.id.et_editor)
    EditText mEtEditor;
    @BindView(R.id.cb_recommend)
    CheckBox mCbRecommend;
    @BindView(R.id.cb_push)
    CheckBox mCbPush;
    @BindView(R.id.cb_top)
    CheckBox mCbTop;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.et_owner)
    EditText mEtOwner;
    @BindView(R.id.iv_owner)
    ImageView mIvOwner;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Only enables or disables mTvTime. isTiming is saved as 1 only while this switch is on.
     */
    @BindView(R.id.switch_time)
    SwitchCompat mSwitchTime;
    /**
     * Saved as homeStatus 1 when on and 0 when off.
     */
    @BindView(R.id.switch_home)
    SwitchCompat mSwitchHome;

    private String tempOwner;



    @Override
    protected void onActivityCreated() {
        // The layout must contain every id bound above, because initViewData and setListener read
        // those fields directly.
        setContentView(R.layout.activity_editor_step3);
    }



    @Override
    protected void initViewData(Bundle savedInstanceState) {

        mEtOwner.setFilters(new InputFilter[]{new EnglishCharFilter(32)});
        mEtSource.setFilters(new InputFilter[]{new EnglishCharFilter(12)});

        // Status 1 and 5 show only a publish button on the right. Status 3 gives a news checker
        // approve, refuse and preview, and gives anyone else submit, preview and draft, the same
        // set as the default. The click handlers compare these exact labels, so changing a label
        // string changes which action a button runs.
        switch (mEditEntity.getStatus()) {
            case 1:
                titleBar.setRightText("发布");
                break;
            case 3:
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
            case 5:
                titleBar.setRightText("发布");
                break;
            default:
                titleBar.setRightText("提交审核");
                titleBar.setSubRightText("预览");
                titleBar.setThirdRightText("存草稿");
                break;
        }


        // 0 means neither tag, 1 original, 2 recommended and 3 both. Only 0 and 2 make the request
        // group visible. Any other value changes nothing here, so the layout file's defaults
        // stand.
        switch (mEditEntity.getTagsType()) {
            case 0:
                mCbOriginal.setChecked(false);
                mCbRecommend.setChecked(false);
                mLayoutRequest.setVisibility(View.VISIBLE);
                break;
            case 1:
                mCbOriginal.setChecked(true);
                mCbRecommend.setChecked(false);
                break;
            case 2:
                mCbOriginal.setChecked(false);
                mCbRecommend.setChecked(true);
                mLayoutRequest.setVisibility(View.VISIBLE);
                break;
            case 3:
                mCbOriginal.setChecked(true);
                mCbRecommend.setChecked(true);
                break;
        }
        // Sell type is shown only when the request group is visible: 1 checks soft, 2 checks
        // other, and 0 clears both.
        if (mLayoutRequest.getVisibility() == View.VISIBLE) {
            switch (mEditEntity.getIsSellType()) {
                case 0:
                    mRbSoft.setChecked(false);
                    mRbOther.setChecked(false);
                    break;
                case 1:
                    mRbSoft.setChecked(true);
                    break;
                case 2:
                    mRbOther.setChecked(true);
                    break;
            }
        }

        // A saved non-empty source always wins. An empty one becomes blank when the request group
        // shows, and becomes the default source text when the article is marked original.
        if (TextUtils.isEmpty(mEditEntity.getSource())) {
            if (mLayoutRequest.getVisibility() == View.VISIBLE) {
                mEtSource.setText("");
            } else {
                mEtSource.setText("汽车头条");
            }
        } else {
            mEtSource.setText(mEditEntity.getSource());
        }
        mEtEditor.setText(mEditEntity.getEditorName());
        // When an author exists, an owner equal to the author is shown as the self label built
        // from the author name, and any other owner by its owner name. A new article with no
        // author takes the current user as both author and owner.
        if (!TextUtils.isEmpty(mEditEntity.getAuthorName())) {
            if (TextUtils.equals(mEditEntity.getAuthorId(), mEditEntity.getOwnerId())) {
                mEtOwner.setText("发布者本人(" + mEditEntity.getAuthorName() + ")");
            } else {
                mEtOwner.setText(mEditEntity.getOwnerName());
            }
        } else {
            mEtOwner.setText("发布者本人(" + UserHelper.getUserName() + ")");
            mEditEntity.setAuthorId(UserHelper.getUserId());
            mEditEntity.setOwnerId(UserHelper.getUserId());
        }
        // Snapshot of the owner text whose id mEditEntity holds (as first shown, then as last
        // looked up). checkAuthor compares against it, so the server lookup runs only when the
        // user has changed the owner text.
        tempOwner = mEtOwner.getText().toString();
        //是否定时发布
        if (mEditEntity.getIsTiming() == 1) {
            // Timed articles restore their saved publish time and make the time text clickable.
            // Otherwise the current time is shown, but the text stays disabled until the switch is
            // turned on.
            mTvTime.setEnabled(true);
            mSwitchTime.setChecked(true);
            mTvTime.setText(DateTimeUtil.formatTime2mm(mEditEntity.getPublishTime()));
        } else {
            mTvTime.setEnabled(false);
            mSwitchTime.setChecked(false);
            mTvTime.setText(DateTimeUtil.formatTime2mm(new Date()));
        }

        // For a status 2 article by the current user with no parent channel yet, the channel last
        // picked in the channel picker is reused as the default.
        if (mEditEntity.getStatus() == 2 && TextUtils.equals(mEditEntity.getAuthorId(), UserHelper.getUserId()) && TextUtils.isEmpty(mEditEntity.getCatParentName())) {
            ChannelCache channelCache = EditorCacheHelper.getChannelCache();
            if (channelCache != null) {
                mEditEntity.setCatChildren(channelCache.getCatChildren());
                mEditEntity.setCatChildrenName(channelCache.getCatChildrenName());
                mEditEntity.setCatParent(channelCache.getCatParent());
                mEditEntity.setCatParentName(channelCache.getCatParentName());
            }
        }
        // An empty child name or the placeholder 无 shows only the parent. For example, parent A
        // with child 无 shows "A", and with child B shows "A-B".
        if (TextUtils.isEmpty(mEditEntity.getCatChildrenName()) || TextUtils.equals("无", mEditEntity.getCatChildrenName())) {
            mTvChannel.setText(mEditEntity.getCatParentName());
        } else {
            mTvChannel.setText(mEditEntity.getCatParentName() + "-" + mEditEntity.getCatChildrenName());
        }

        // Any homeStatus other than 1 shows the switch off.
        mSwitchHome.setChecked(mEditEntity.getHomeStatus() == 1);
    }

    @Override
    protected void setListener() {
        // These three views route to onClickEvent, which tells them apart by view id.
        mIvOwner.setOnClickListener(this);
        mTvChannel.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        // Toggling original shows or hides the request group, then repeats initViewData's source
        // defaulting. Whatever was typed in the source field is replaced by the saved source or
        // the default.
        mCbOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLayoutRequest.setVisibility(View.GONE);
                } else {
                    mLayoutRequest.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(mEditEntity.getSource())) {
                    if (mLayoutRequest.getVisibility() == View.VISIBLE) {
                        mEtSource.setText("");
                    } else {
                        mEtSource.setText("汽车头条");
                    }
                } else {
                    mEtSource.setText(mEditEntity.getSource());
                }
            }
        });

        // Only the enabled state changes here. The chosen time stays in mTvTime's text, which
        // assembleData reads back.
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


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Loads candidate owners with an empty parameter map. A self entry carrying the author
            // id is inserted at index 0, so the first picker row is always the author.
            case R.id.iv_owner:
                UiHelper.hideSoftKeyboard(this);
                HashMap<String, String> params = new HashMap<>(8);
                ApiClient.request(this, ApiFactory.create(EditorApi.class)
                        .getBelongAuthor(params), new RxModelSubscriber<List<AuthorInfoEntity>>() {
                    @Override
                    protected void onSuccess(final List<AuthorInfoEntity> data) {
                        String title;
                        if (!TextUtils.isEmpty(mEditEntity.getAuthorName())) {
                            title = "发布者本人" + "(" + mEditEntity.getAuthorName() + ")";
                        } else {
                            title = "发布者本人" + "(" + UserHelper.getUserName() + ")";
                        }
                        data.add(0, new AuthorInfoEntity(mEditEntity.getAuthorId(), title));

                        OptionsPickerView categoryPV = new OptionsPickerBuilder(EditorStep3Activity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // Only the display name is written here. checkAuthor resolves the
                                // id later, either from the self label or by a nickname lookup.
                                mEtOwner.setText(data.get(options1).getAuthorName());
                            }
                        })
                                .setSubmitText("完成")
                                .setSubCalSize(14)
                                .setDividerColor(0xfff0f0f0)
                                .setContentTextSize(14)
                                .setLineSpacingMultiplier(2.5f)
                                .setSubmitColor(0xff3c3c3c)
                                .setCancelColor(0xff3c3c3c)
                                .build();
                        categoryPV.setPicker(data);
                        categoryPV.show();
                    }

                    // Errors are dropped, so the picker simply does not open.
                    @Override
                    protected void onFailure(int code, String message) {

                    }
                });
                break;
            case R.id.tv_channel:
                UiHelper.hideSoftKeyboard(this);
                HashMap<String, String> paramsCategory = new HashMap<>();
                ApiClient.request(this, ApiFactory.create(EditorApi.class)
                        .getNewsCategory(paramsCategory), new RxModelSubscriber<List<Category>>() {
                    @Override
                    protected void onSuccess(final List<Category> data) {
                        // Two columns: parent channels, then the children of the selected parent.
                        OptionsPickerView categoryPV = new OptionsPickerBuilder(EditorStep3Activity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                mEditEntity.setCatParent(data.get(options1).getId());
                                mEditEntity.setCatParentName(data.get(options1).getTitle());

                                // options2 indexes the sub list of the parent chosen by options1,
                                // which matches the second column built below.
                                mEditEntity.setCatChildren(data.get(options1).getSub().get(options2).getId());
                                mEditEntity.setCatChildrenName(data.get(options1).getSub().get(options2).getTitle());
                                // Uses the same display rule as initViewData, so a 无 child shows
                                // only the parent name.
                                mTvChannel.setText(mEditEntity.getCatParentName() + (TextUtils.equals("无", mEditEntity.getCatChildrenName()) ? "" : "-" + mEditEntity.getCatChildrenName()));
                                // Caches the choice so initViewData can prefill the channel of a
                                // later draft.
                                ChannelCache channelCache = new ChannelCache();
                                channelCache.setCatChildren(mEditEntity.getCatChildren());
                                channelCache.setCatChildrenName(mEditEntity.getCatChildrenName());
                                channelCache.setCatParent(mEditEntity.getCatParent());
                                channelCache.setCatParentName(mEditEntity.getCatParentName());
                                EditorCacheHelper.saveChannelCache(channelCache);


                            }
                        })
                                .setSubmitText("完成")
                                .setSubCalSize(14)
                                .setDividerColor(0xfff0f0f0)
                                .setContentTextSize(14)
                                .setLineSpacingMultiplier(2.5f)
                                .setSubmitColor(0xff3c3c3c)
                                .setCancelColor(0xff3c3c3c)
                                .build();

                        // One sub list per parent, in the same order as data, so options1 indexes
                        // both columns alike.
                        List<List<CategorySub>> listsCategory = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            listsCategory.add(data.get(i).getSub());
                        }
                        categoryPV.setPicker(data, listsCategory);
                        categoryPV.show();
                    }

                    @Override
                    protected void onFailure(int code, String message) {

                    }
                });
                break;

            case R.id.tv_time:

                UiHelper.hideSoftKeyboard(this);
                // Year, month, day, hour and minute wheels, with no seconds column.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // A time before now is refused with a toast, and the field is reset to the
                        // current time.
                        if (DateTimeUtil.isBeforeNow(date)) {
                            ToastUtils.showShort("定时上线时间不能早于当前时间");
                            mTvTime.setText(DateTimeUtil.formatTime2mm(new Date()));
                        } else {
                            mTvTime.setText(DateTimeUtil.formatTime2mm(date));
                        }


                    }
                })
                        .isDialog(true)
                        .setSubmitText("完成")
                        .setSubCalSize(14)
                        .setDividerColor(0xfff0f0f0)
                        .setContentTextSize(14)
                        .setLineSpacingMultiplier(2.5f)
                        .setSubmitColor(0xff3c3c3c)
                        .setCancelColor(0xff3c3c3c)
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .build();
                // With isDialog(true) the picker lives in a Dialog. Its container is stretched to
                // full width at the bottom and the window gets a slide animation, so it opens from
                // the bottom of the screen.
                Dialog mDialog = pvTime.getDialog();
                if (mDialog != null) {
                    FrameLayout.LayoutParams params_time = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM);
                    params_time.leftMargin = 0;
                    params_time.rightMargin = 0;
                    pvTime.getDialogContainerLayout().setLayoutParams(params_time);
                    Window dialogWindow = mDialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    }
                }
                // Passing the clicked view shows the picker for that view.
                pvTime.show(v);

                break;
            default:
                break;
        }
    }


    @Override
    protected void onThirdRightClick() {
        // The third button reads "存草稿" (draft) or "预览" (preview) depending on the status set in
        // initViewData. Neither path validates the form.
        if (TextUtils.equals("存草稿", titleBar.getTvThirdRight().getText())) {
            checkAuthor(3, false);
        } else if (TextUtils.equals("预览", titleBar.getTvThirdRight().getText())) {
            checkAuthor(2, false);
        }
    }

    @Override
    protected void onSubRightClick() {
        // For a news checker on status 3 this button reads "审核拒绝" (refuse), which opens the reason
        // dialog. Otherwise it is preview.
        if (TextUtils.equals("预览", titleBar.getTvSubRight().getText())) {
            checkAuthor(2, false);
        } else if (TextUtils.equals("审核拒绝", titleBar.getTvSubRight().getText())) {
            showRefuseDialog();
        }
    }

    @Override
    protected void onRightClick() {
        // The right button always validates. assembleData reads its label to choose between status
        // 1 (publish or approve) and status 3 (submit for review).
        checkAuthor(1, true);
    }


    private void checkAuthor(final int type, final boolean check) {
        // The text is trimmed, so a value of only spaces counts as empty.
        final String owner = mEtOwner.getText().toString().trim();
        if (TextUtils.isEmpty(owner)) {
            ToastUtils.showShort("请输入归属作者");
            return;
        }
        // The self entry (its label as initViewData and the picker write it) is the author, whom
        // no nickname lookup finds. Unchanged owner text skips the lookup and saves at once.
        // Changed text is resolved to an owner id by nickname. On failure the message is shown
        // and nothing is saved.
        if (StringUtils.constant(owner, "发布者本人")) {
            mEditEntity.setOwnerId(mEditEntity.getAuthorId());
            saveDraft(type, check);
        } else if (TextUtils.equals(owner, tempOwner)) {
            mEditEntity.setAuthorId(mEditEntity.getAuthorId());
            mEditEntity.setOwnerId(mEditEntity.getOwnerId());
            saveDraft(type, check);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("nickname", owner);
            ApiClient.request(EditorStep3Activity.this, ApiFactory.create(EditorApi.class)
                    .checkAuthorExist(params), new RxModelSubscriber<String>() {
                @Override
                protected void onSuccess(String ownerId) {
                    // ownerName is set only on this path. The self and unchanged paths keep
                    // whatever owner name the entity already had.
                    mEditEntity.setOwnerId(ownerId);
                    mEditEntity.setOwnerName(owner);
                    tempOwner = owner;
                    saveDraft(type, check);
                }

                @Override
                protected void onFailure(int code, String message) {
                    // No save happens on failure. The owner text stays changed, so the next
                    // attempt looks it up again.
                    ToastUtils.showShort(message);
                }
            });
        }
    }


    /**
     * Copies the form into mEditEntity. It returns false only when check is on and a required
     * field is missing, after showing a toast. Fields are checked in this order: request type,
     * source, owner, channel.
     */
    private boolean assembleData(int type, boolean check) {
        String source = mEtSource.getText().toString().trim();
        String editor = mEtEditor.getText().toString().trim();
        String owner = mEtOwner.getText().toString().trim();

        if (check) {
            // Original alone satisfies the request-type rule, since the request group is hidden
            // then.
            if (!mCbOriginal.isChecked() && !mRbSoft.isChecked() && !mRbOther.isChecked()) {
                ToastUtils.showShort("请选择需求类型");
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
            // The channel is judged by the displayed text, not by the ids in mEditEntity.
            if (TextUtils.isEmpty(mTvChannel.getText().toString())) {
                ToastUtils.showShort("请选择频道");
                return false;
            }
        }

        //底部标签
        int tagsType = 0;
        // Same encoding initViewData reads: 1 original only, 2 recommended only, 3 both, 0
        // neither.
        if (mCbOriginal.isChecked() && !mCbRecommend.isChecked()) {
            //原创
            tagsType = 1;
        } else if (!mCbOriginal.isChecked() && mCbRecommend.isChecked()) {
            //推荐
            tagsType = 2;
        } else if (mCbOriginal.isChecked() && mCbRecommend.isChecked()) {
            //原创推荐
            tagsType = 3;
        }
        mEditEntity.setTagsType(tagsType);

        //需求类型
        if (!mCbOriginal.isChecked()) {
            // Written only for non-original articles, so an original article keeps its earlier
            // isSellType.
            int type_requst = 0;
            if (mRbSoft.isChecked()) {
                type_requst = 1;
            } else if (mRbOther.isChecked()) {
                type_requst = 2;
            }
            mEditEntity.setIsSellType(type_requst);
        }


        mEditEntity.setSource(source);//文章来源
        mEditEntity.setEditorName(editor);//编辑人


        //是否定时发布
        if (mSwitchTime.isChecked()) {
            mEditEntity.setIsTiming(1);
            // The time text is used only when it is exactly 16 characters long. ":00" is appended,
            // making 19 characters. Any other length leaves publishTime as it was.
            if (mTvTime.getText().toString().length() == 16) {
                mEditEntity.setPublishTime(mTvTime.getText().toString() + ":00");
            }
            // The time text stays enabled while timing is on, so it can still be picked after a
            // save.
            mTvTime.setEnabled(true);
        } else {
            mEditEntity.setIsTiming(0);
        }

        mEditEntity.setHomeStatus(mSwitchHome.isChecked() ? 1 : 0);


        // Type 3 sets status 2 and type 5 sets status 4. Type 1 chooses by the right label. Types
        // 0 and 2 leave the status unchanged.
        if (type == 3) {
            //草稿时赋值为2
            mEditEntity.setStatus(2);
        }
        if (type == 5) {
            //拒绝时赋值为4
            mEditEntity.setStatus(4);
        }
        if (type == 1) {
            //按钮为“发布”或“审核通过”时，提交接口时的状态为1
            if (TextUtils.equals(titleBar.getTvRight().getText(), "发布") || TextUtils.equals(titleBar.getTvRight().getText(), "审核通过")) {
                mEditEntity.setStatus(1);
            } else {
                //否则传3（提交审核）
                mEditEntity.setStatus(3);
            }
        }


        // Every type other than 2 clears the preview flag, including the back-press call with type
        // 0.
        if (type == 2) {
            //预览
            mEditEntity.setIsPreview(1);
        } else {
            mEditEntity.setIsPreview(0);
        }

        return true;

    }

    private void saveDraft(final int type, boolean check) {
        // With check on, a failed validation stops before any request. With check off, the result
        // is ignored, since assembleData returns true in that case.
        if (check) {
            if (!assembleData(type, check)) {
                return;
            }
        } else {
            assembleData(type, check);
        }
        onSubmit(mEditEntity, new RxModelSubscriber<DraftResult>() {
            @Override
            protected void onSuccess(DraftResult data) {
                // A preview response leaves the local id and status unchanged. Other responses
                // adopt the server's id, so a later save refers to the same article.
                if (type != 2) {
                    mEditEntity.setId(data.getId());
                    mEditEntity.setStatus(data.getStatus());
                }
                switch (type) {
                    case 1:
                        // The right label picks the message. Publish and submit open the article
                        // manager first, approval does not, and all three then close this screen.
                        if (TextUtils.equals(titleBar.getTvRight().getText(), "发布")) {
                            ToastUtils.showShort("发布成功");
                            startActivity(OriginalArticleManagerActivity.class);
                        } else if (TextUtils.equals(titleBar.getTvRight().getText(), "审核通过")) {
                            ToastUtils.showShort("文章已被您审核通过");
                        } else {
                            ToastUtils.showShort("提交审核成功");
                            startActivity(OriginalArticleManagerActivity.class);
                        }
                        finishActivity();
                        break;
                    case 2:
                        //预览
                        Intent intentPreview = new Intent(context, OriginalArticlePreviewActivity.class);
                        // The whole DraftResult is passed as the "data" extra, so the putExtra
                        // overload used depends on its type.
                        intentPreview.putExtra("data", data);
                        // The preview screen gets its top-right button hidden.
                        intentPreview.putExtra("showTitleRight",false);//隐藏右上角按钮
                        startActivity(intentPreview);
                        break;
                    case 3:
                        //草稿
                        ToastUtils.showShort("保存草稿成功");
                        // After a draft save the right button reads submit for review, so a later
                        // right click sends status 3 rather than 1.
                        titleBar.setRightText("提交审核");
                        break;
                    case 5:
                        //审核拒绝
                        ToastUtils.showShort("文章已被您拒绝");
                        // Closes the editor after the refusal has been saved with status 4.
                        finishActivity();
                        break;
                    default:
                        break;
                }

            }

            @Override
            protected void onFailure(int code, String message) {
                // Shows the server message, and the screen stays open for another try.
                ToastUtils.showShort(message);
            }
        });

    }


    /**
     * Shows a centered dialog for the refusal reason. Confirming stores the reason and runs the
     * refusal through checkAuthor with type 5 and validation on.
     */
    private void showRefuseDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_refuse);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // 300 dp converted to pixels, used as the fixed dialog width.
        int dialogWidth = DisplayUtils.dp2px(300);
        params.width = dialogWidth;
        dialogWindow.setAttributes(params);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        final TextView tv_sure = dialog.findViewById(R.id.tv_sure);
        final EditText et_reason = dialog.findViewById(R.id.et_reason);
        // Confirm stays disabled until the reason has at least one character. A reason of only
        // spaces enables it but is stored trimmed to empty.
        tv_sure.setEnabled(false);
        et_reason.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                tv_sure.setEnabled(s.length() > 0);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UiHelper.hideSoftKeyboard(EditorStep3Activity.this);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.hideSoftKeyboard(EditorStep3Activity.this);
                String reason = et_reason.getText().toString().trim();
                mEditEntity.setReason(reason);
                // The request runs asynchronously, so the dialog closes before the result arrives.
                // Failures appear only as a toast.
                checkAuthor(5, true);
                dialog.dismiss();
            }
        });
        //当dialog dismiss的时候，隐藏软键盘
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether by cancel, confirm or outside touch, so the
                // keyboard opened for the reason is always hidden.
                UiHelper.hideSoftKeyboard2(EditorStep3Activity.this);
            }
        });
        // Opens the keyboard on the reason field as soon as the dialog is shown.
        UiHelper.showSoftKeyboard(et_reason);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling. It copies the form into mEditEntity without
        // validation, leaves the status unchanged and clears the preview flag. No request is made.
        assembleData(0, false);
    }


}
