/*
 * Binds one recommended item inside a comment list built on AbstractCommentViewHolder: a small
 * picture with its title and a fixed label icon. loadBaseDate looks up the row's views. loadDate
 * fills them for a given position and hides the text fields this layout does not use. The click
 * listener sends taps on the info area to the adapter callback. The row's list position travels
 * through the view tag: loadDate stores it on layout_info and onClick reads it back, so a recycled
 * row reports the position it was last bound to.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

public class RecommendOneSmallPicViewHolder extends AbstractCommentViewHolder {
    private Context context;
    private TextView tv_group_title;
    private TextView infomation_title;
    private TextView infomation_content;
    private ImageView iv_image;
    private ImageView iv_labe;
    private TextView infomation_item_time;
    private TextView infomation_item_reader;
    private TextView infomation_item_origin;
    private TextView infomation_item_author;
    private LinearLayout layout_group_title;
    private LinearLayout layout_info;
    private CommentAdapterCallBack myCallBack;
    private List<NewsCommentBean.CommentInfo> commentList;
    /**
     * Thumbnail width in pixels, 30% of the screen width, computed once when the class loads. For
     * a 1080 px wide screen it is 324, and setiv_image makes the height two thirds of that, 216.
     */
    public static int OnePicW = ScreenUtils.getWindowswidth() * 3 / 10;

    protected RecommendOneSmallPicViewHolder(Context context,
            List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList, int position,
            CommentAdapterCallBack callback, View.OnClickListener onShowContent,
            View.OnClickListener onShowAll) {
        super(context, commentList, praiseList, position, callback,
                onShowContent, onShowAll);
        this.context = context;
        this.myCallBack = callback;
        this.commentList = commentList;
        // Needs layout_info already bound by loadBaseDate. onClickListener is set by its field
        // initializer, which runs as soon as super returns, so it is non-null here.
        setOnClickListeren();
    }

    @Override
    protected void loadBaseDate(Context activity, View rootView,
            List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList) {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_labe = (ImageView) findViewById(R.id.acdemy_labe);
        infomation_title = (TextView) findViewById(R.id.infomation_title);
        infomation_content = (TextView) findViewById(R.id.infomation_content);
        infomation_item_time = (TextView) findViewById(R.id.acdemy_time);
        infomation_item_reader = (TextView) findViewById(R.id.infomation_item_reader);
        infomation_item_origin = (TextView) findViewById(R.id.acdemy_origin);
        layout_group_title = (LinearLayout) findViewById(R.id.layout_group_title);
        tv_group_title = (TextView) findViewById(R.id.tv_group_title);
        layout_info = (LinearLayout) findViewById(R.id.layout_info);
    }

    @Override
    public void loadDate(int position, List<NewsCommentBean.CommentInfo> commentList,
            List<String> praiseList) {
        this.commentList = commentList;
        NewsCommentBean.CommentInfo commentInfo = commentList.get(position);
        // The tag is the only link between this row and its data; onClick casts it back to
        // Integer, so it is set on every bind.
        layout_info.setTag(position);
        // 标题
        infomation_title.setText(commentInfo.comment_content);
        String jumptype = commentInfo.jumptype;
        String url = commentInfo.url;
        // 图片
        setiv_image(commentInfo.img);
        // 内容
        infomation_content.setVisibility(View.GONE);
        // 来源
        infomation_item_origin.setVisibility(View.GONE);
        // 时间
        infomation_item_time.setVisibility(View.GONE);
        // 分组
        tv_group_title.setVisibility(View.GONE);
        // 评论
        infomation_item_reader.setVisibility(View.GONE);
        /** 右边标签图标 */
        iv_labe.setImageResource(R.drawable.tg);
    }

    public void setiv_image(String imgUrl) {
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        // The size is forced before loading, so the row keeps the same 3:2 box whether or not the
        // image arrives.
        layoutParams.width = OnePicW;
        layoutParams.height = OnePicW * 2 / 3;
        iv_image.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(imgUrl, iv_image,
                BaseApplication.options);
    }

    private void setOnClickListeren() {
        layout_info.setOnClickListener(onClickListener);
    }

    @Override
    public void updateSingleRow(int position, List<NewsCommentBean.CommentInfo> commentList,
            List<String> praiseList) {
        // Only swaps the list reference and leaves the views as loadDate set them, so a changed
        // item needs a full loadDate to show.
        this.commentList = commentList;
    }

    // 创建点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.layout_info:
                    // Code "3" tells the callback the tap came from this picture item; the
                    // position comes from the tag set in loadDate.
                    int posi = (Integer) v.getTag();
                    myCallBack.dealWithClick("3", posi, v);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.item_smallpic_one;
    }
}
