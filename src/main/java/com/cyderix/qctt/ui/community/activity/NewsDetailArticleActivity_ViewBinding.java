/*
 * Binds the views of the article news-detail screen into fields of NewsDetailArticleActivity, and
 * clears them again on unbind. Each field is looked up by resource id under a root view. By
 * default that root is the activity window's decor view. unbind() may run once for each binding
 * and releases every field the constructor set.
 */
package com.cyderix.qctt.ui.community.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.view.CommentListView;
import com.cyderix.qctt.ui.widget.audio.AudioRecordButton;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class NewsDetailArticleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null in unbind(), and that null marks the
   * binding as already cleared.
   */
  private NewsDetailArticleActivity target;

  @UiThread
  public NewsDetailArticleActivity_ViewBinding(NewsDetailArticleActivity target) {
    // Searches the whole window: the decor view is the root that holds the content view, so ids
    // anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailArticleActivity_ViewBinding(NewsDetailArticleActivity target, View source) {
    this.target = target;

    // Every lookup is required. Utils.findRequiredViewAsType throws if the id is missing under
    // source or the view is not of the given class. The quoted string names the field in that
    // error.
    target.mLayoutNews = Utils.findRequiredViewAsType(source, R.id.rl_news_layout, "field 'mLayoutNews'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", CommentListView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.rl_news_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mIvCommentType = Utils.findRequiredViewAsType(source, R.id.iv_comment_type, "field 'mIvCommentType'", ImageView.class);
    target.mTvCommentText = Utils.findRequiredViewAsType(source, R.id.edt_comment_text, "field 'mTvCommentText'", TextView.class);
    target.mBtnCommentVoice = Utils.findRequiredViewAsType(source, R.id.btn_comment_voice, "field 'mBtnCommentVoice'", AudioRecordButton.class);
    target.mLayoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'mLayoutView'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
    target.mLayoutNum = Utils.findRequiredViewAsType(source, R.id.layout_num_info, "field 'mLayoutNum'", RelativeLayout.class);
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_nums, "field 'mTvCommentNum'", TextView.class);
    target.mLayoutPraise = Utils.findRequiredViewAsType(source, R.id.layout_praise, "field 'mLayoutPraise'", RelativeLayout.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mTvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_nums, "field 'mTvPraiseNum'", TextView.class);
    target.mIvPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    // The four footer dividers are bound as plain View with no cast, so any view type with these
    // ids is accepted.
    target.mFootDivider1 = Utils.findRequiredView(source, R.id.foot_divider_1, "field 'mFootDivider1'");
    target.mFootDivider2 = Utils.findRequiredView(source, R.id.foot_divider_2, "field 'mFootDivider2'");
    target.mFootDivider3 = Utils.findRequiredView(source, R.id.foot_divider_3, "field 'mFootDivider3'");
    target.mFootDivider4 = Utils.findRequiredView(source, R.id.foot_divider_4, "field 'mFootDivider4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing it, so the fields can still be nulled below
    // after this.target is set to null.
    NewsDetailArticleActivity target = this.target;
    // A second unbind() call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, matching one for one the assignments
    // made in the constructor.
    target.mLayoutNews = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mLayoutBottom = null;
    target.mIvCommentType = null;
    target.mTvCommentText = null;
    target.mBtnCommentVoice = null;
    target.mLayoutView = null;
    target.mEmptyView = null;
    target.mLayoutNum = null;
    target.mTvCommentNum = null;
    target.mLayoutPraise = null;
    target.mIvCollect = null;
    target.mIvShare = null;
    target.mTvPraiseNum = null;
    target.mIvPraise = null;
    target.mProgress = null;
    target.mFootDivider1 = null;
    target.mFootDivider2 = null;
    target.mFootDivider3 = null;
    target.mFootDivider4 = null;
  }
}
