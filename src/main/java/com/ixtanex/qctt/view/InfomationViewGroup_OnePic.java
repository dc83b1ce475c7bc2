/*
 * Binds one news-list entry that carries a single wide picture onto the views inflated from
 * item_infomation_onepic. Each constructor stores the context and calls initView, which looks up
 * every child view once and points the image loader shared through BaseActivity at its brand
 * config. The overridden BaseItemView setters then only change the text, images and visibility of
 * those cached views. Several setters change visibility in only some branches, so a view that is
 * set twice keeps whatever an earlier call left in the branches not taken.
 */
package com.ixtanex.qctt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseItemView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;

public class InfomationViewGroup_OnePic extends BaseItemView {

    /**
     * Child views cached once by initView. Every setter below reads these fields, so initView must
     * have run first, which each constructor ensures.
     */
    private ImageView iv_labe, iv_push, iv_image;
    private TextView infomation_title, infomation_content, infomation_item_reader, infomation_item_author,
            infomation_item_time, infomation_item_origin;
    /**
     * The loader is taken from BaseActivity.instance rather than created here, so every item
     * shares the same loader.
     */
    private ImageLoader instance;
    private LinearLayout layout_group_title;
    private TextView tv_group_title;
    private RelativeLayout infomation_describe, infomation_labe;


    public InfomationViewGroup_OnePic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    Context context;
    private LinearLayout layout_info;

    public InfomationViewGroup_OnePic(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public InfomationViewGroup_OnePic(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Runs inside each constructor, so all fields are set before any setter can be called on the
     * finished view.
     */
    protected void initView(Context context) {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so the lookups below search this item's own children.
        View contentView = View.inflate(context, R.layout.item_infomation_onepic, this);
        iv_labe = (ImageView) contentView.findViewById(R.id.iv_labe);
        infomation_labe = (RelativeLayout) contentView.findViewById(R.id.infomation_labe);
        iv_push = (ImageView) contentView.findViewById(R.id.iv_push);
        infomation_title = (TextView) contentView.findViewById(R.id.infomation_title);
        infomation_content = (TextView) contentView.findViewById(R.id.infomation_content);
        infomation_item_author = (TextView) contentView.findViewById(R.id.infomation_item_author);
        infomation_item_time = (TextView) contentView.findViewById(R.id.infomation_item_time);
        infomation_item_reader = (TextView) contentView.findViewById(R.id.infomation_item_reader);
        infomation_item_origin = (TextView) contentView.findViewById(R.id.infomation_item_origin);
        iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
        infomation_describe = (RelativeLayout) contentView.findViewById(R.id.infomation_describe);
        layout_group_title = (LinearLayout) contentView.findViewById(R.id.layout_group_title);
        tv_group_title = (TextView) contentView.findViewById(R.id.tv_group_title);
        layout_info = (LinearLayout) contentView.findViewById(R.id.layout_info);
        // BaseActivity.instance must already be set when an item is built, and init is called
        // again on every item constructed.
        instance = BaseActivity.instance;
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
    }

    @Override
    public void setiv_labe(int type) {

        // 0 hides the whole label container, and 1 to 6 show it and choose the badge. Any other
        // value changes nothing, so the container keeps its previous state.
        switch (type) {
            case 0:
                infomation_labe.setVisibility(View.GONE);
                break;
            case 1:
                infomation_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.hot_title);
                break;
            case 2:
                infomation_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.yc);
                break;
            case 3:
                infomation_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.tg);
                break;
            case 4:
                infomation_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.zt);
                break;
            case 5:
                infomation_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.tj);
                break;
            case 6:
                infomation_labe.setVisibility(View.VISIBLE);
                iv_labe.setImageResource(R.drawable.tt);
                break;
        }
    }

    @Override
    public void setiv_image(String[] imgs) {
        // imgs must be non-null with a non-null first element, and only imgs[0] is used. An empty
        // string hides the picture.
        boolean equals = imgs[0].equals("");
        if (equals) {
            iv_image.setVisibility(View.GONE);
        } else {
            iv_image.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
            // The width is the full window width and the height is half of it. On a
            // 1080-pixel-wide window the picture is sized 1080×540, and FIT_XY stretches the image
            // to fill exactly that box, whatever its own aspect ratio.
            layoutParams.height = ScreenUtils.getWindowswidth() / 2;
            layoutParams.width = ScreenUtils.getWindowswidth();
            iv_image.setLayoutParams(layoutParams);
            iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
            instance.displayImage(imgs[0], iv_image, BaseActivity.imageLoaderOptions.options);
        }
    }

    @Override
    public void setinfomation_title(String title) {
        infomation_title.setText(title);
    }

    @Override
    public void setinfomation_content(String content) {
        // Null hides the summary. An empty string keeps it visible with no text.
        if (content == null) {
            infomation_content.setVisibility(View.GONE);
        } else {
            infomation_content.setVisibility(View.VISIBLE);
            infomation_content.setText(content);
        }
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
        // num must be non-null. "0" or "" hides the count, and anything else, such as "12", is
        // shown as 评论(12).
        if (num.equals("0") || num.equals("")) {
            infomation_item_reader.setVisibility(View.GONE);
        } else {

            infomation_item_reader.setVisibility(View.VISIBLE);
            infomation_item_reader.setText("评论(" + num + ")");
        }
    }

    @Override
    public void setinfomation_item_push(int style, int type) {

        // Only type 3 acts: it shows the push badge and, for style 4, also hides the describe
        // block. No branch hides iv_push or shows infomation_describe again, so once set they stay
        // that way on this view.
        if (type == 3) {
            iv_push.setImageResource(R.drawable.tg);
            iv_push.setVisibility(View.VISIBLE);
            if (style == 4) {
                infomation_describe.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitleColor(int color) {
        infomation_title.setTextColor(color);
    }

    @Override
    public void setiv_labe_visible(boolean flag) {
        // Shows or hides only the badge image inside the label container, not the container that
        // setiv_labe toggles.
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
        // Returns the same layout that set_tv_item_tag tags, so a caller can read the tag back
        // from the returned view.
        return layout_info;
    }

    @Override
    public void set_tv_item_tag(int tag) {
        // The int is boxed to an Integer when it is stored as the view tag, replacing any earlier
        // tag.
        layout_info.setTag(tag);
    }

    @Override
    public void infomation_item_origin_visible(boolean flag) {
        if (flag) {
            infomation_item_origin.setVisibility(View.VISIBLE);
        } else {
            infomation_item_origin.setVisibility(View.GONE);
        }
    }
}
