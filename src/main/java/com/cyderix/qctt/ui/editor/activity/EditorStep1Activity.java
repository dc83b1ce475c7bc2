package com.cyderix.qctt.ui.editor.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.editor.entity.ArticleDetailEntity;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.editor.entity.DraftResult;
import com.cyderix.qctt.ui.editor.entity.PictureEntity;
import com.cyderix.qctt.ui.editor.util.HtmlUtils;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class EditorStep1Activity extends BaseEditorActivity {

    /**
     * The auto-save period is 60 × 1000 ms, which is one minute.
     */
    private static long TIME_INTERVAL = 60 * 1000;

    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.editor)
    RichEditor mEditor;
    @BindView(R.id.tv_alert)
    TextView mTvAlert;

    @BindView(R.id.iv_shadow)
    ImageView mIvShadow;

    @BindView(R.id.layout_editor)
    FrameLayout mLayoutEditor;

    /**
     * 主菜单布局
     */
    @BindView(R.id.layout_menu)
    HorizontalScrollView mLayoutMenu;

    /**
     * 一级标题菜单布局
     */
    @BindView(R.id.layout_menu_text)
    HorizontalScrollView mLayoutMenuText;

    /**
     * 粗体
     */
    @BindView(R.id.action_bold)
    ImageButton mActionBold;
    /**
     * 斜体
     */
    @BindView(R.id.action_italic)
    ImageButton mActionItalic;
    /**
     * 下划线
     */
    @BindView(R.id.action_underline)
    ImageButton mActionUnderline;

    /**
     * 左对齐
     */
    @BindView(R.id.action_align_left)
    ImageButton mActionAlignLeft;
    /**
     * 中对齐
     */
    @BindView(R.id.action_align_center)
    ImageButton mActionAlignCenter;
    /**
     * 右对齐
     */
    @BindView(R.id.action_align_right)
    ImageButton mActionAlignRight;

    /**
     * 无序列表
     */
    @BindView(R.id.action_insert_bullets)
    ImageButton mActionInsertBullets;

    /**
     * 有序列表
     */
    @BindView(R.id.action_insert_numbers)
    ImageButton mActionInsertNumbers;

    /**
     * 插入图片
     */
    @BindView(R.id.action_insert_image)
    ImageButton mActionInsertImage;

    /**
     * 插入视频
     */
    @BindView(R.id.action_insert_video)
    ImageButton mActionInsertVideo;

    /**
     * 插入链接
     */
    @BindView(R.id.action_insert_link)
    ImageButton mActionInsertLink;

    /**
     * 标题
     */
    @BindView(R.id.action_text)
    ImageButton mActionText;

    @BindView(R.id.action_color_black)
    ImageButton mActionColorBlack;
    @BindView(R.id.action_color_gray)
    ImageButton mActionColorGray;
    @BindView(R.id.action_color_blue)
    ImageButton mActionColorBlue;
    @BindView(R.id.action_color_red)
    ImageButton mActionColorRed;

    /**
     * These are full-alpha ARGB ints. They are compared against the parsed editor color in
     * setColor, so they must keep the FF alpha or no button will ever match.
     */
    private int mColorDefault = 0xFF6C6C6C;
    private int mColorBlack = 0xFF000000;
    private int mColorGray = 0xFF9C9C9C;
    private int mColorBlue = 0xFF17ABC1;
    private int mColorRed = 0xFFD0021B;

    /**
     * 保存草稿定时器
     */
    Handler mTimeTaskHandler = new Handler();
    Runnable mTimeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself before doing any work, so it keeps firing every minute
            // even when there is nothing to save or a request fails. onPause removes it and
            // onResume posts it again.
            mTimeTaskHandler.postDelayed(this, TIME_INTERVAL);
            // With type 4 and no required check, this returns false only when both title and body
            // are empty, so an empty draft is never sent. When it returns true it has already
            // written the title, the formatted content and isPreview 0 into mEditEntity.
            if (assembleData(4, false)) {
                //如果是新建直接保存成草稿，已存在文章，要判断下文章状态
                if (TextUtils.isEmpty(mEditEntity.getId())) {
                    // A new article has no id yet. After a successful save, saveDraft stores the
                    // returned id and status, so later ticks take the status-check branch below.
                    saveDraft(4);
                } else {
                    HashMap<String, String> map = new HashMap<>(4);
                    map.put("id", mEditEntity.getId());
                    ApiClient.request(EditorStep1Activity.this,
                            ApiFactory.create(EditorApi.class).getArticleStatus(map), new RxModelSubscriber<ArticleStatus>() {
                                @Override
                                protected void onSuccess(ArticleStatus articleStatus) {
                                    //已存在的文章要判断下如果是未审核的文章才保存到草稿
                                    if (articleStatus.getStatus() == 2) {
                                        saveDraft(4);
                                    }
                                }

                                @Override
                                protected void onFailure(int code, String errorMsg) {

                                }
                            });
                }
            }
        }
    };

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_editor_step1);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        //沉浸色，状态栏字体深色值为0~0.2f
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)//解决软键盘不兼容问题
                .init();

        mEditEntity = (ArticleDetailEntity) getIntent().getSerializableExtra("data");
        // Title input goes through EnglishCharFilter built with 60.
        mEtTitle.setFilters(new InputFilter[]{new EnglishCharFilter(60)});
        if (mEditEntity != null) {//如果有数据，说明是从草稿箱过来的
            mEtTitle.setText(mEditEntity.getTitle());
            mEditor.setHtml(mEditEntity.getContent());
            //如果不是新文章
            if (!TextUtils.isEmpty(mEditEntity.getTitle())) {
                //光标定位至标题末尾，最多到第30位
                mEtTitle.setSelection(mEditEntity.getTitle().length() <= 30 ? mEditEntity.getTitle().length() : 30);
            }
            //set right text
            titleBar.getTvSubRight().setEnabled(true);
            titleBar.getTvThirdRight().setEnabled(true);
            // Status 3 combined with a news checker is the only case where the draft button text
            // is cleared.
            if (mEditEntity.getStatus() == 3) {
                if (UserHelper.getUserInfo().isNewsChecker()) {//如果是新闻审核员，只显示下一步，否则才显示保存草稿
                    titleBar.setThirdRightText("");
                }
            }
        } else {
            //如果是新建，初始化一条数据
            mEditEntity = new ArticleDetailEntity();
            //set right text
            titleBar.getTvSubRight().setEnabled(false);
            titleBar.getTvThirdRight().setEnabled(false);
        }


        //控制编辑器格式
        mEditor.setEditorFontSize(DisplayUtils.dp2px(15));
        mEditor.setPadding(DisplayUtils.dp2px(20), DisplayUtils.dp2px(10),
                DisplayUtils.dp2px(20), DisplayUtils.dp2px(10));
        // mColorDefault is also the color the text returns to when a color button is toggled off.
        mEditor.setEditorFontColor(mColorDefault);
        mEditor.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_gray_input));
        mEditor.setPlaceholder("请输入正文");
        mEtTitle.requestFocus();
        UiHelper.showSoftKeyboard(mEtTitle);

        //清除格式
        mEditor.removeFormat();

        //处理webView属性
        WebUtils.setWebSettings(mEditor);
        //判断当前样式
        mEditor.addJavascriptInterface(new Object() {

            // Each handler below changes its button only through runOnUiThread, because calls
            // through this "valueListener" interface do not arrive on the UI thread.
            @JavascriptInterface
            public void setBold(final boolean isBold) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActionBold.setSelected(isBold);
                    }
                });
            }

            @JavascriptInterface
            public void setItalic(final boolean isItalic) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActionItalic.setSelected(isItalic);
                    }
                });
            }

            @JavascriptInterface
            public void setUnderline(final boolean isUnderline) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActionUnderline.setSelected(isUnderline);
                    }
                });
            }

            @JavascriptInterface
            public void setColor(final String colorRgb) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The style string is expected to look like "rgb(23, 171, 193)". The text
                        // between the first "(" and the last ")" is split on commas into three
                        // parts, and each part is trimmed before parsing.
                        String[] rgb = colorRgb.substring(colorRgb.indexOf("(") + 1, colorRgb.lastIndexOf(")")).split(",");

                        try {
                            int colorInt = Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
                            // Worked example: "rgb(23, 171, 193)" gives Color.rgb 0xFF17ABC1.
                            // Alpha is always FF, so the hex has eight digits and reads
                            // "#FF17ABC1". Parsing it gives 0xFF17ABC1 back, which equals
                            // mColorBlue.
                            String colorHex = "#" + String.format("%04x", colorInt).toUpperCase();
                            int color = Color.parseColor(colorHex);
                            // The buttons are cleared only after parsing succeeds, so at most one
                            // color stays selected. A color outside the four, such as the default
                            // 0xFF6C6C6C, leaves all four cleared. On a parse failure the current
                            // selection is kept and the message is only logged.
                            mActionColorBlack.setSelected(false);
                            mActionColorGray.setSelected(false);
                            mActionColorBlue.setSelected(false);
                            mActionColorRed.setSelected(false);
                            if (color == mColorBlack) {
                                mActionColorBlack.setSelected(true);
                            } else if (color == mColorGray) {
                                mActionColorGray.setSelected(true);
                            } else if (color == mColorBlue) {
                                mActionColorBlue.setSelected(true);
                            } else if (color == mColorRed) {
                                mActionColorRed.setSelected(true);
                            }
                        } catch (Exception e) {
                            LogUtils.d(TAG, e.getMessage());
                        }
                    }
                });
            }
        }, "valueListener");
    }

    @Override
    protected void setListener() {
        mActionBold.setOnClickListener(this);
        mActionItalic.setOnClickListener(this);
        mActionUnderline.setOnClickListener(this);
        mActionAlignLeft.setOnClickListener(this);
        mActionAlignCenter.setOnClickListener(this);
        mActionAlignRight.setOnClickListener(this);
        mActionInsertBullets.setOnClickListener(this);
        mActionInsertNumbers.setOnClickListener(this);
        mActionInsertImage.setOnClickListener(this);
        mActionInsertLink.setOnClickListener(this);
        mActionText.setOnClickListener(this);
        mActionColorBlack.setOnClickListener(this);
        mActionColorGray.setOnClickListener(this);
        mActionColorBlue.setOnClickListener(this);
        mActionColorRed.setOnClickListener(this);
        mActionInsertVideo.setOnClickListener(this);

        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mLayoutMenu.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                mIvShadow.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                // Hiding the main menu also closes the heading submenu and clears its button, so
                // the next focus starts with only the main row.
                if (mLayoutMenu.getVisibility() == View.GONE) {
                    mLayoutMenuText.setVisibility(View.GONE);
                    mActionText.setSelected(false);
                }

                // The bottom margin keeps the editor clear of the menu: 44dp for the main row, 0
                // when the menu is hidden.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayoutEditor.getLayoutParams();
                if (mLayoutMenu.getVisibility() == View.VISIBLE) {
                    lp.setMargins(0, 0, 0, DisplayUtils.dp2px(44));
                } else {
                    lp.setMargins(0, 0, 0, DisplayUtils.dp2px(0));
                }
                mLayoutEditor.setLayoutParams(lp);


            }
        });

        mEtTitle.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The preview and save buttons stay enabled while either the title or the body has
                // content. An empty body is judged by HtmlUtils.isEmpty, not by the raw HTML
                // length.
                if (editable.length() == 0 && HtmlUtils.isEmpty(mEditor.getHtml())) {
                    titleBar.getTvSubRight().setEnabled(false);
                    titleBar.getTvThirdRight().setEnabled(false);
                } else {
                    //set right text
                    titleBar.getTvSubRight().setEnabled(true);
                    titleBar.getTvThirdRight().setEnabled(true);
                }
            }
        });

        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                String title = mEtTitle.getText().toString().trim();
                LogUtils.d(TAG, text);
                LogUtils.d(TAG, HtmlUtils.formatHtml(text));
                // This mirrors the title listener so that typing in either field updates the same
                // two buttons.
                if (TextUtils.isEmpty(title) && HtmlUtils.isEmpty(text)) {
                    titleBar.getTvSubRight().setEnabled(false);
                    titleBar.getTvThirdRight().setEnabled(false);
                } else {
                    //set right text
                    titleBar.getTvSubRight().setEnabled(true);
                    titleBar.getTvThirdRight().setEnabled(true);
                }
            }
        });

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.action_bold:
                // The button is flipped locally for instant feedback. The valueListener callbacks
                // set it again from the style the editor reports.
                mActionBold.setSelected(!mActionBold.isSelected());
                mEditor.setBold();
                break;
            case R.id.action_italic:
                mEditor.setItalic();
                mActionItalic.setSelected(!mActionItalic.isSelected());
                break;
            case R.id.action_underline:
                mEditor.setUnderline();
                mActionUnderline.setSelected(!mActionUnderline.isSelected());
                break;
            case R.id.action_align_left:
                mEditor.setAlignLeft();
                break;
            case R.id.action_align_center:
                mEditor.setAlignCenter();
                break;
            case R.id.action_align_right:
                mEditor.setAlignRight();
                break;
            case R.id.action_insert_bullets:
                mEditor.setBullets();
                break;
            case R.id.action_insert_numbers:
                mEditor.setNumbers();
                break;
            case R.id.action_insert_image:
                //跳到图片库，单次最多插入10张
                Intent intent = new Intent(context, ServerPictureLibraryActivity.class);
                // Request code 0 is matched in onActivityResult, which inserts the chosen
                // pictures.
                intent.putExtra("maxNum", 10);
                startActivityForResult(intent, 0);
                break;
            case R.id.action_text:
                mActionText.setSelected(!mActionText.isSelected());
                mLayoutMenuText.setVisibility(mLayoutMenuText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                // With the heading submenu open, two 44dp rows sit under the editor, giving 88dp.
                // With it closed only the main row remains, giving 44dp.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayoutEditor.getLayoutParams();
                if (mLayoutMenuText.getVisibility() == View.VISIBLE) {
                    lp.setMargins(0, 0, 0, DisplayUtils.dp2px(88));
                } else {
                    lp.setMargins(0, 0, 0, DisplayUtils.dp2px(44));
                }
                mLayoutEditor.setLayoutParams(lp);

                break;
            case R.id.action_color_black:
                mActionColorGray.setSelected(false);
                mActionColorBlue.setSelected(false);
                mActionColorRed.setSelected(false);
                // The color buttons act as one radio group that can be toggled off. Tapping the
                // selected color clears it and the text goes back to mColorDefault 0xFF6C6C6C.
                mActionColorBlack.setSelected(!mActionColorBlack.isSelected());
                mEditor.setTextColor(mActionColorBlack.isSelected() ? mColorBlack : mColorDefault);
                break;
            case R.id.action_color_gray:
                mActionColorBlack.setSelected(false);
                mActionColorBlue.setSelected(false);
                mActionColorRed.setSelected(false);
                mActionColorGray.setSelected(!mActionColorGray.isSelected());
                mEditor.setTextColor(mActionColorGray.isSelected() ? mColorGray : mColorDefault);
                break;
            case R.id.action_color_blue:
                mActionColorBlack.setSelected(false);
                mActionColorGray.setSelected(false);
                mActionColorRed.setSelected(false);
                mActionColorBlue.setSelected(!mActionColorBlue.isSelected());
                mEditor.setTextColor(mActionColorBlue.isSelected() ? mColorBlue : mColorDefault);
                break;
            case R.id.action_color_red:
                mActionColorBlack.setSelected(false);
                mActionColorGray.setSelected(false);
                mActionColorBlue.setSelected(false);
                mActionColorRed.setSelected(!mActionColorRed.isSelected());
                mEditor.setTextColor(mActionColorRed.isSelected() ? mColorRed : mColorDefault);
                break;
            case R.id.action_insert_video://插入视频
                showAddVideoDialog();
                break;
            case R.id.action_insert_link: // 插入链接
                showAddLinkDialog();
                break;
        }
    }

    /**
     * 插入链接
     */
    private void showAddLinkDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_add_link);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = DisplayUtils.dp2px(300);
        window.setAttributes(wlp);
        final TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        final EditText etLinkWord = (EditText) dialog.findViewById(R.id.et_link_word);
        final EditText etLink = (EditText) dialog.findViewById(R.id.et_link);

        // Confirm stays disabled until the link field has text. The link word may stay empty, and
        // then the URL itself is used as the visible text.
        tvSure.setEnabled(false);
        etLink.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                tvSure.setEnabled(editable.length() > 0);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String word = etLinkWord.getText().toString().trim();
                String url = etLink.getText().toString().trim();
                mEditor.insertLink(url, TextUtils.isEmpty(word) ? url : word);
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is hidden on every way out, including cancel, confirm and back,
                // since all of them dismiss the dialog.
                UiHelper.hideSoftKeyboard2(EditorStep1Activity.this);
            }
        });

        //把光标移动至输入框
        UiHelper.showSoftKeyboard(etLinkWord);
    }


    /**
     * 插入视频
     */
    private void showAddVideoDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_editor_add_video);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = DisplayUtils.dp2px(300);
        window.setAttributes(wlp);
        final TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        final EditText etLink = (EditText) dialog.findViewById(R.id.et_link);

        // Confirm stays disabled until the video link field has text.
        tvSure.setEnabled(false);
        etLink.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                tvSure.setEnabled(editable.length() > 0);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = etLink.getText().toString().trim();
                mEditor.insertVideo(url);
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UiHelper.hideSoftKeyboard2(EditorStep1Activity.this);
            }
        });

        //把光标移动至输入框
        UiHelper.showSoftKeyboard(etLink);
    }


    /**
     * 组装实体类信息
     *
     * @param type          类型，1=下一步,2=预览,3=保存草稿,4=自动保存草稿
     * @param checkRequired 是否检查必填项，主要用于预览（点预览不需要校验必填项，可以为空），完成（必填项不能为空）
     * @return 数据是否可以提交
     */
    private boolean assembleData(int type, boolean checkRequired) {
        // The order matters: the required checks, then the empty auto-save check, then the writes
        // to mEditEntity. Every false return happens before any field is changed, so a rejected
        // call leaves the entity untouched.
        String title = mEtTitle.getText().toString().trim();

        if (checkRequired) {
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showShort("请输入标题");
                return false;
            }

            if (HtmlUtils.isEmpty(mEditor.getHtml())) {
                ToastUtils.showShort("请输入正文");
                return false;
            }
        }

        //如果是自动保存草稿但是没有任何内容时，则不能到接口保存草稿
        if (type == 4 && TextUtils.isEmpty(title) && HtmlUtils.isEmpty(mEditor.getHtml())) {
            return false;
        }

        //保存草稿
        if (type == 3) {
            // Only a manual draft save forces status 2. Every other type keeps whatever status the
            // entity already holds.
            mEditEntity.setStatus(2);
        }

        //预览
        if (type == 2) {
            // isPreview is reset to 0 for every non-preview type, so a save after a preview is not
            // sent flagged as preview.
            mEditEntity.setIsPreview(1);
        } else {
            mEditEntity.setIsPreview(0);
        }

        mEditEntity.setTitle(title);
        mEditEntity.setContent(HtmlUtils.formatHtml(mEditor.getHtml()));
        return true;
    }


    /**
     * 保存草稿
     *
     * @param type 类型，1=下一步,2=预览,3=保存草稿,4=自动保存草稿
     */
    private void saveDraft(final int type) {
        onSubmit(mEditEntity, new RxModelSubscriber<DraftResult>() {
            @Override
            protected void onSuccess(final DraftResult draftResult) {

                // The preview response does not update the id or status. A new article that is
                // only previewed therefore still has an empty id afterwards.
                if (type != 2) {//不是预览接口的，接口返回值有id和status
                    mEditEntity.setId(draftResult.getId());
                    mEditEntity.setStatus(draftResult.getStatus());
                }
                switch (type) {
                    case 1://下一步的时候
                        Intent intent = new Intent(context, EditorStep2Activity.class);
                        // 4132 is the request code for step 2 on both paths that open it.
                        startActivityForResult(intent, 4132);
                        break;
                    case 2://预览
                        Intent intent1 = new Intent(context, OriginalArticlePreviewActivity.class);
                        intent1.putExtra("data", draftResult);
                        intent1.putExtra("showTitleRight", false);
                        startActivity(intent1);
                        break;
                    case 3://保存草稿
                        ToastUtils.showShort("保存草稿成功");
                        break;
                    case 4://自动保存草稿
                        //定时并且是从编辑过来的才自动保存草稿
                        if (type == 4) {
                            mTvAlert.setVisibility(View.VISIBLE);
                            // The auto-save notice stays visible for 3000 ms, then hides itself.
                            mTvAlert.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTvAlert.setVisibility(View.GONE);

                                }
                            }, 3000);
                        }

                        break;
                }


            }

            @Override
            protected void onFailure(int code, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });

    }

    @Override
    protected void onThirdRightClick() {
        // With type 3 and no required check, assembleData always returns true, so the result is
        // not needed here.
        assembleData(3, false);
        saveDraft(3);
    }

    @Override
    protected void onSubRightClick() {
        // Type 2 with no required check also always returns true. Even an empty article can be
        // previewed.
        assembleData(2, false);
        saveDraft(2);
    }

    @Override
    protected void onRightClick() {
        if (assembleData(1, true)) {
            //如果是编辑草稿的情况下执行检查标题接口
            if (mEditEntity.getStatus() == 2) {
                HashMap<String, String> map = new HashMap<>(8);
                map.put("title", mEditEntity.getTitle());
                map.put("id", mEditEntity.getId());

                ParameterUtils.filterParameter(map);
                ApiClient.requestResult(this, ApiFactory.create(EditorApi.class).isNewsTitleExist(map), new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String message) {
                        saveDraft(1);
                    }

                    @Override
                    protected void onFailure(int code, String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
            } else {
                Intent intent = new Intent(context, EditorStep2Activity.class);
                startActivityForResult(intent, 4132);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果是未审核的文章才需要开启定时器
        if (mEditEntity.getStatus() == 2) {
            //1分钟自动保存草稿
            mTimeTaskHandler.postDelayed(mTimeTaskRunnable, TIME_INTERVAL);
        }

        ClipboardManager cbManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //获取剪切板的标题信息：ClipData
        ClipData clipData = cbManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {

            ClipData.Item item = clipData.getItemAt(0);

            //获取剪切板的文本
            CharSequence text = item.getText();

            // When the clip carries HTML, it is replaced by an HTML clip whose markup is just its
            // plain text. Pasting into the editor then brings in no outside formatting.
            if (!TextUtils.isEmpty(item.getHtmlText())) {
                ClipData newClipData = ClipData.newHtmlText("text", text, text.toString());
                cbManager.setPrimaryClip(newClipData);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the postDelayed in onResume. Without it the runnable would keep
        // auto-saving while the screen is in the background, and onResume would queue a second
        // one.
        mTimeTaskHandler.removeCallbacks(mTimeTaskRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEditEntity = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0://图库
                if (data != null) {
                    // Each picture under "selectPicList" is inserted in list order with an empty
                    // alt text. A null result intent, as on back, inserts nothing.
                    List<PictureEntity> pictures = (List<PictureEntity>) data.getSerializableExtra("selectPicList");
                    for (PictureEntity picture : pictures) {
                        mEditor.insertImage(picture.getUrl(), "");
                        LogUtils.d(TAG, picture.getUrl());
                    }
                }
                break;
        }
    }


}
