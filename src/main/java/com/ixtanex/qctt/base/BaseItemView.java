/*
 * Abstract base for the article list item views: a RelativeLayout that keeps its Context and
 * declares the setters a subclass implements. These fill titles, text, time, author, source,
 * reader count, comment and praise counts, tags, the label icon and images. Two shared widths for
 * single pictures are computed once when the class loads.
 */
package com.ixtanex.qctt.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;

public abstract class BaseItemView extends RelativeLayout {

    Context context;
    /**
     * Example: a 1080-pixel-wide window gives 1080 * 3 / 10 = 324 pixels; integer division drops
     * any fraction.
     */
    public  static  int singlePicW = ScreenUtils.getWindowswidth() * 3 / 10 ;// 小图单张时图片宽度
    /**
     * Window width less 32dp, that is 16dp of margin on each side.
     */
    public  static  int longPicW = ScreenUtils.getWindowswidth() - PictureUtils.dip2px(32.0F);// 大图单张时图片宽度
    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor stores the Context so subclasses can use it.
        this.context = context;
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseItemView(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void settv_grouptitle_info(String groupTitleInfo);// 刊期文章
    public abstract void settv_grouptitle_visible(boolean visible);// 刊期文章

    public abstract void setinfomation_title(String titleInfo);// 资讯文章标题

    public abstract void setinfomation_content(String contentInfo);// 内容

    public abstract void setinfomation_item_time(String time);// 时间

    public abstract void infomation_item_author(String author);// 作者
    public abstract void infomation_item_origin(String origin); // 资讯来源
    public abstract void infomation_item_origin_visible(boolean visible);// 资讯来源是否可见
    public abstract void setinfomation_item_reader(String reader);// 阅读数

    public abstract void setinfomation_item_push(int commentNums, int praiseNums); //评论数、表扬数
    public abstract void set_tv_item_tag(int tag); // 设置标签
    public abstract void setiv_labe_visible(boolean visible); // 设置图标是否可见
    public abstract void setiv_labe(int resId); // 设置图标
    public abstract void setiv_image(String[] imageUrls); // 设置图片

    public abstract View gettv_item_info();// 返回最后一行，用来匹配时间与阅读数的位置

    public abstract void setTitleColor(int color);// 改变标题的字体颜色

}
