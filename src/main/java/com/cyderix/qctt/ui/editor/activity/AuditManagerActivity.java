/*
 * Review management screen that shows one card per review area and only the cards allowed by the
 * current user's role flags. A tap on a card opens that area's management screen. For editors, the
 * title bar's right action opens a popup with publishing choices, and the editor section inside it
 * appears only when the server host resource contains "test". The video recording choice first
 * goes through a camera and audio permission request and opens the recorder only when both are
 * usable.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;

/**
 * 类描述：审稿管理
 */

public class AuditManagerActivity extends BaseCustomActivity {
    /**
     * 原创
     */
    @BindView(R.id.cv_original_article)
    CardView mCvOriginalArticle;
    /**
     * 头条
     */
    @BindView(R.id.cv_ttk_article)
    CardView mCvTtkArticle;
    /**
     * Shown and hidden together with mCvTtkArticle under the same news-checker flag.
     */
    @BindView(R.id.cv_ttk_video)
    CardView mCvTtkVideo;
    /**
     * 头条榜单
     */
    @BindView(R.id.cv_ttk_user)
    CardView mCvTtkUser;
    /**
     * 头条白名单
     */
    @BindView(R.id.cv_ttk_user_white)
    CardView mCvTtkUserWhite;
    /**
     * User info read once when the activity object is constructed, before any lifecycle callback
     * runs.
     */
    UserInfoEntity userInfoEntity;

    public AuditManagerActivity() {
        userInfoEntity = UserHelper.getUserInfo();
    }

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_content_audit_manager);
    }

    @Override
    protected void initViewData(Bundle bundle) {
        //判断是否是编辑权限
        if (userInfoEntity.isEditor()) {
            // The right title-bar action opens the publishing popup in onRightClick, so only
            // editors can reach it.
            titleBar.getTvRight().setVisibility(View.VISIBLE);
        } else {
            titleBar.getTvRight().setVisibility(View.GONE);
        }

        // A fresh read that shadows the field for the checks below; only isChecker still reads the
        // field captured at construction.
        UserInfoEntity userInfoEntity = UserHelper.getUserInfo();

        if (userInfoEntity.isEditor() || this.userInfoEntity.isChecker()) {
            mCvOriginalArticle.setVisibility(View.VISIBLE);
        } else {
            mCvOriginalArticle.setVisibility(View.GONE);
        }
        // One news-checker flag controls both the article card and the video card.
        if (userInfoEntity.isTtkNewsChecker()) {
            mCvTtkArticle.setVisibility(View.VISIBLE);
            mCvTtkVideo.setVisibility(View.VISIBLE);
        } else {
            mCvTtkArticle.setVisibility(View.GONE);
            mCvTtkVideo.setVisibility(View.GONE);
        }

        if (userInfoEntity.isTtkUserChecker()) {
            mCvTtkUser.setVisibility(View.VISIBLE);
        } else {
            mCvTtkUser.setVisibility(View.GONE);
        }
        if (userInfoEntity.isWhiteToper()) {
            mCvTtkUserWhite.setVisibility(View.VISIBLE);
        } else {
            mCvTtkUserWhite.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // The activity is registered as the click listener for all five cards.
        mCvOriginalArticle.setOnClickListener(this);
        mCvTtkArticle.setOnClickListener(this);
        mCvTtkVideo.setOnClickListener(this);
        mCvTtkUser.setOnClickListener(this);
        mCvTtkUserWhite.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Each card id opens its matching management screen; any other id does nothing.
        switch (v.getId()) {
            case R.id.cv_original_article:
                startActivity(OriginalArticleManagerActivity.class);
                break;
            case R.id.cv_ttk_article:
                startActivity(TtkArticleManagerActivity.class);
                break;
            case R.id.cv_ttk_video:
                startActivity(TtkVideoManagerActivity.class);
                break;
            case R.id.cv_ttk_user:
                startActivity(TtkUserManagerActivity.class);
                break;
            case R.id.cv_ttk_user_white:
                startActivity(TtkWhiteTopperManagerActivity.class);
                break;
            default:
        }
    }

    @Override
    protected void onRightClick() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_article_title_add, null);
        //创建并显示popWindow
        final TextView mTvPublishArticle = contentView.findViewById(R.id.tv_publish_article);
        final TextView mTvPublishVideo = contentView.findViewById(R.id.tv_publish_video);
        final TextView mTvRecordVideo = contentView.findViewById(R.id.tv_record_video);
        LinearLayout layoutEditor = contentView.findViewById(R.id.layout_editor);

        String SERVER_HOST = getResources().getString(R.string.server_host);

        // The editor section of the popup appears only when the server_host string resource
        // contains "test".
        if (SERVER_HOST.contains("test")) {
            layoutEditor.setVisibility(View.VISIBLE);
        } else {
            layoutEditor.setVisibility(View.GONE);
        }
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // Anchored at the top right, 10dp from the right edge and just below the combined status
        // bar and title bar heights.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP
                | Gravity.RIGHT, DisplayUtils.dp2px(10), getResources().getDimensionPixelSize(R.dimen.status_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.title_bar_height));

        mTvPublishArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditorStep1Activity.class);
                popupWindow.dismiss();
            }
        });
        mTvPublishVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoPublishActivity.class);
                popupWindow.dismiss();
            }
        });
        mTvRecordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the permission request so the popup is gone while any
                // permission dialog shows.
                popupWindow.dismiss();
                jumpVideoRecord();
            }
        });
    }

    private void jumpVideoRecord() {
        PermissionHelper.requestCameraAudioPermissions(context, new OnTipsPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Camera and audio are checked again after the grant callback; if either is
                // unusable, a permission dialog is shown instead of the recorder.
                if (PermissionHelper.isCameraEnable() && PermissionHelper.isAudioEnable()) {
                    AuditManagerActivity.this.startActivity(VideoRecordActivity.class);
                } else {
                    DialogUtils.showCameraAudioPermissionDialog(AuditManagerActivity.this.context);
                }
            }
        });
    }
}
