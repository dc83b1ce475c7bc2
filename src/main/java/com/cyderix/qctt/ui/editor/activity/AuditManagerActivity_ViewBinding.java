/*
 * Binds the five card fields of AuditManagerActivity from a source view and clears them again on
 * unbind. The one-argument constructor uses the activity's window decor view as the source. Each
 * lookup fails if the view is missing or is not a CardView.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class AuditManagerActivity_ViewBinding implements Unbinder {
    private AuditManagerActivity target;

    public AuditManagerActivity_ViewBinding(AuditManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AuditManagerActivity_ViewBinding(AuditManagerActivity target, View source) {
        this.target = target;

        target.mCvOriginalArticle = Utils.findRequiredViewAsType(source, R.id.cv_original_article, "field 'mCvOriginalArticle'", CardView.class);
        target.mCvTtkArticle = Utils.findRequiredViewAsType(source, R.id.cv_ttk_article, "field 'mCvTtkArticle'", CardView.class);
        target.mCvTtkVideo = Utils.findRequiredViewAsType(source, R.id.cv_ttk_video, "field 'mCvTtkVideo'", CardView.class);
        target.mCvTtkUser = Utils.findRequiredViewAsType(source, R.id.cv_ttk_user, "field 'mCvTtkUser'", CardView.class);
        target.mCvTtkUserWhite = Utils.findRequiredViewAsType(source, R.id.cv_ttk_user_white, "field 'mCvTtkUserWhite'", CardView.class);
    }

    @Override
    public void unbind() {
        AuditManagerActivity target = this.target;
        // A second unbind throws, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its card views.
        target.mCvOriginalArticle = null;
        target.mCvTtkArticle = null;
        target.mCvTtkVideo = null;
        target.mCvTtkUser = null;
        target.mCvTtkUserWhite = null;
    }
}
