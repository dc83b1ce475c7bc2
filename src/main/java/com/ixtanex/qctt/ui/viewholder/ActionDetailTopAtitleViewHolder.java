/*
 * Binds one pinned article from dataSource.topList into this holder's views. loadBaseDate looks
 * the views up, and the constructor then attaches the click listener to infomation_layout, so that
 * lookup must already have run when the constructor body executes. Each loadDate call uses
 * viewType as the index into topList and fills the header, title, author, read count, audio marker
 * and picture. The index is stored as infomation_layout's tag, and a tap passes it to the
 * ActionDetailsCallBack.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.ActionDetailsBean;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 *
 * 置顶文章条目
 */
public class ActionDetailTopAtitleViewHolder extends AbstractActionDetailViewHolder {
    private ImageView iv_image;
    private ImageView iv_mai;
    private RelativeLayout infomation_layout;
    private List<ActionDetailsBean.ActionDetailsInfo> topList;
    private TextView tv_group_title;
    private TextView activity_news_title;
    private TextView auther_id;
    private TextView infomation_item_reader;
    private Context context;

    private ActionDetailsBean.ActionDetailsData actionDetailsData;

    protected ActionDetailTopAtitleViewHolder(Context context, ActionDetailsBean.ActionDetailsData actionDetailsData, int viewType, ActionDetailsCallBack mcallBack) {
        super(context, actionDetailsData, viewType, mcallBack);
        this.context = context;
        this.myCallBack = mcallBack;
        this.actionDetailsData = actionDetailsData;
        // Runs after super returns, so the onClickListener field initializer has already run;
        // infomation_layout must be non-null by now or this call throws.
        setOnClickLister();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.item_action_detail;
    }

    @Override
    protected void loadBaseDate(Context activity, View contentView, ActionDetailsBean.ActionDetailsData dataSource) {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_mai = (ImageView) findViewById(R.id.iv_mai);
        infomation_layout = (RelativeLayout) findViewById(R.id.infomation_layout);
        tv_group_title = (TextView) findViewById(R.id.tv_group_title);

        activity_news_title = (TextView) findViewById(R.id.activity_news_title);
        auther_id = (TextView) findViewById(R.id.auther_id);
        infomation_item_reader = (TextView) findViewById(R.id.infomation_item_reader);
    }

    @Override
    public void loadDate(int viewType, ActionDetailsBean.ActionDetailsData dataSource) {
        this.actionDetailsData = dataSource;
        topList = dataSource.topList;
        // viewType is the list index, so it must lie between 0 and topList.size() - 1 or get
        // throws IndexOutOfBoundsException.
        ActionDetailsBean.ActionDetailsInfo actionDetailsInfo = topList.get(viewType);

        // Only the entry at index 0 shows the group header, so the header appears once above the
        // pinned block and is hidden with GONE for every later entry.
        if (viewType == 0) {
            tv_group_title.setVisibility(View.VISIBLE);
            tv_group_title.setText("置顶文章");
        } else {
            tv_group_title.setVisibility(View.GONE);
        }
        // The tag carries the index to onClick; for the third pinned entry it is 2.
        infomation_layout.setTag(viewType);
        // A blank title clears the text explicitly, so a rebound holder never keeps the previous
        // entry's title.
        if (!StringUtils.isBlank(actionDetailsInfo.title)) {
            activity_news_title.setText(actionDetailsInfo.title);
        } else {
            activity_news_title.setText("");
        }

        auther_id.setText(actionDetailsInfo.username);

        // Falls back to "0" when view_count is blank, so the label never shows empty parentheses.
        String read_number = "0";
        if (!StringUtils.isBlank(actionDetailsInfo.view_count)) {
            read_number = actionDetailsInfo.view_count;
        }

        if (StringUtils.isBlank(actionDetailsInfo.audiourl)) {
            iv_mai.setVisibility(View.GONE);
        } else {
            iv_mai.setVisibility(View.VISIBLE);
        }
        infomation_item_reader.setText("阅读数(" + read_number + ")");

        setiv_image(actionDetailsInfo.pic);
    }

    /**
     * 计算文字宽度
     *
     * @param string
     * @param textSize
     * @return
     */
    private float getTextWidth(String string, float textSize) {
        float Width = 0f;
        // Converts the size from scaled pixels to pixels; with scaledDensity 2.0 and textSize 14
        // the paint size is 28, and measureText gives the width at that size.
        float ScaledDensity = context.getResources().getDisplayMetrics().scaledDensity * textSize; // 文字大小
        TextPaint FontPaint = new TextPaint(); // 字体样式
        FontPaint.setTextSize(ScaledDensity); // 设置字体大小
        Width = FontPaint.measureText(string); // 文本长度
        return Width;
    }

    public void setiv_image(String url) {
        // Height is two thirds of singlePicW by integer division: 300 gives 200, and 301 also
        // gives 200. The params are set before the image request.
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        layoutParams.width = singlePicW;
        layoutParams.height = layoutParams.width * 2 / 3;
        iv_image.setLayoutParams(layoutParams);


        ImageLoader.getInstance().displayImage(url, iv_image, BaseApplication.options);
    }

    /**
     * 设置点击事件
     */
    private void setOnClickLister() {

        infomation_layout.setOnClickListener(onClickListener);
    }

    @Override
    public void updateSingleRow(int viewType, ActionDetailsBean.ActionDetailsData dataSource) {
        // Only the list reference changes; the views keep what the last loadDate put there.
        topList = dataSource.topList;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.infomation_layout:
                    if (myCallBack != null) {
                        // The tag must be the Integer set in loadDate, or unboxing fails. For the
                        // third pinned entry the call is dealWithClick(1, 2, v, 1).
                        int potion = (Integer) v.getTag();
                        myCallBack.dealWithClick(1, potion, v , 1);
                    }

                    break;

            }
        }
    };
}
