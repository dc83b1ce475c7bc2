/*
 * Binds a news-list entry with one small picture, laid out by item_smallpic_one, through the same
 * BaseItemView setters as the one-picture item. initView caches the child views once at
 * construction, points the shared BaseActivity image loader at its brand config and fixes the
 * picture's scale type, so each setter only updates text, size and visibility. Unlike the
 * one-picture item, the badge here is a single image with no container around it. The picture is
 * always shown, the summary is never hidden and the push setter does nothing.
 */
package com.ixtanex.qctt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseItemView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

public class InfomationViewGroup_OneSmallPic extends BaseItemView {

    private ImageView iv_labe, iv_image;
    private TextView infomation_title, infomation_content, infomation_item_reader, infomation_item_author,
            infomation_item_time, infomation_item_origin;
    /**
     * Shared loader from BaseActivity, initialised again each time an item is constructed.
     */
    private ImageLoader instance;
    private LinearLayout layout_group_title, layout_info;
    private TextView tv_group_title;

    Context context;

    public InfomationViewGroup_OneSmallPic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    public InfomationViewGroup_OneSmallPic(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public InfomationViewGroup_OneSmallPic(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    protected void initView(Context context) {
        // With this as the root the layout is attached to this view and this view is returned, so
        // the lookups search this item's children.
        View contentView = View.inflate(context, R.layout.item_smallpic_one, this);
        iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
        // In this layout the badge, time and origin views are found under ids with an acdemy
        // prefix, but they are kept in the same fields the setters use.
        iv_labe = (ImageView) contentView.findViewById(R.id.acdemy_labe);
        infomation_title = (TextView) contentView.findViewById(R.id.infomation_title);
        infomation_content = (TextView) contentView.findViewById(R.id.infomation_content);
        infomation_item_time = (TextView) contentView.findViewById(R.id.acdemy_time);
        infomation_item_reader = (TextView) contentView.findViewById(R.id.infomation_item_reader);
        infomation_item_author = (TextView) contentView.findViewById(R.id.infomation_item_author);
        infomation_item_origin = (TextView) contentView.findViewById(R.id.acdemy_origin);
        layout_group_title = (LinearLayout) contentView.findViewById(R.id.layout_group_title);
        tv_group_title = (TextView) contentView.findViewById(R.id.tv_group_title);
        layout_info = (LinearLayout) contentView.findViewById(R.id.layout_info);

        instance = BaseActivity.instance;
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
        // The scale type is fixed once here because setiv_image only resizes the picture and never
        // sets it again.
        iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void setiv_labe(int type) {
        // Here 0 hides the badge image itself, so setiv_labe and setiv_labe_visible switch the
        // same view. Values outside 0 to 6 leave it unchanged.
        switch (type) {
            case 0:
                iv_labe.setVisibility(View.GONE);
                break;
            case 1:
                iv_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.hot_title);
                break;
            case 2:
                iv_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.yc);
                break;
            case 3:
                iv_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.tg);
                break;
            case 4:
                iv_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.zt);
                break;
            case 5:
                iv_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.tj);
                break;
            case 6:
                iv_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.tt);
                break;
        }
    }

    @Override
    public void setiv_image(String[] imgs) {
        // The picture is never hidden and imgs must hold a non-null first element. Its size comes
        // from singlePicW, inherited from BaseItemView.
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        layoutParams.width = singlePicW;
        // The height is two thirds of the width in integer arithmetic, multiplying first. A width
        // of 300 gives 200, and 301 gives 602 / 3 = 200.
        layoutParams.height = singlePicW * 2 / 3;
        iv_image.setLayoutParams(layoutParams);

        instance.displayImage(imgs[0], iv_image, BaseActivity.imageLoaderOptions.options);
    }

    @Override
    public void setinfomation_title(String title) {
        infomation_title.setText(title);
    }

    @Override
    public void setinfomation_content(String content) {
        // No null check here: the summary stays visible, and TextView shows null as empty text.
        infomation_content.setText(content);
    }

    @Override
    public void infomation_item_origin(String origin) {
        infomation_item_origin.setText(origin);
    }

    @Override
    public void infomation_item_author(String author) {
        infomation_item_author.setText(author);
    }

    @Override
    public void setinfomation_item_time(String time) {
        infomation_item_time.setText(time);
    }

    @Override
    public void setinfomation_item_reader(String num) {
        // num must be non-null. "0" or "" hides the count, and any other value n is shown as
        // 评论(n).
        if (num.equals("0") || num.equals("")) {
            infomation_item_reader.setVisibility(View.GONE);
        } else {

            infomation_item_reader.setVisibility(View.VISIBLE);
            infomation_item_reader.setText("评论(" + num + ")");
        }
    }

    /**
     * This layout has no push badge, so both arguments are ignored.
     */
    @Override
    public void setinfomation_item_push(int style, int type) {
    }

    @Override
    public void setTitleColor(int color) {
        infomation_title.setTextColor(color);
    }

    @Override
    public void setiv_labe_visible(boolean flag) {
        iv_labe.setVisibility(flag ? View.VISIBLE : View.GONE);

    }

    @Override
    public void settv_grouptitle_visible(boolean flag) {
        if (flag) {
            layout_group_title.setVisibility(VISIBLE);
        } else {
            layout_group_title.setVisibility(GONE);
        }

    }

    @Override
    public void settv_grouptitle_info(String info) {
        tv_group_title.setText(info);
    }

    @Override
    public View gettv_item_info() {
        // The same layout that set_tv_item_tag tags, so its tag can be read back from the returned
        // view.
        return  layout_info;
    }

    @Override
    public void set_tv_item_tag(int tag) {
        // Boxed to an Integer and stored as the view tag, replacing any earlier one.
        layout_info.setTag(tag);
    }

    @Override
    public void infomation_item_origin_visible(boolean flag) {
        if(flag){
            infomation_item_origin.setVisibility(View.VISIBLE);
        }else{
            infomation_item_origin.setVisibility(View.GONE);
        }

    }
}
