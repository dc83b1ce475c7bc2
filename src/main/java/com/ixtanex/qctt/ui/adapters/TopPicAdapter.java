/*
 * Drives a ViewPager of focus banners from a list of FocusBean.FocusList entries. With more than
 * one entry it reports 200 pages and maps each page to position % size, so swiping cycles through
 * the entries repeatedly. With one or zero entries, the page count equals the entry count. Each
 * page shows the banner picture with an optional play icon and duration, and a tap copies the
 * entry into an ArticleJumpInfo for JumpTypeAddOtherDao.getJumpPage. POSITION_NONE makes the pager
 * rebuild its pages after a data change.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.util.ImageLoadUtil;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

public class TopPicAdapter extends PagerAdapter {
    private String TAG = getClass().getName();

    /**
     * Cached entry count, used both by getCount and as the modulus in instantiateItem.
     */
    private int size = 1;
    private List<FocusBean.FocusList> focusList;
    private Context context;

    public TopPicAdapter(List<FocusBean.FocusList> result_list, Context mActivity) {
        this.focusList = result_list;
        this.context = mActivity;
        size = result_list == null ? 0 : result_list.size();
    }

    /**
     * Updates the cached size along with the list; the pager still needs notifyDataSetChanged to
     * rebuild its pages.
     */
    public void setResultList(List<FocusBean.FocusList> result_list) {
        this.focusList = result_list;
        size = result_list == null ? 0 : result_list.size();
    }

    @Override
    public int getCount() {
        // For example, 3 entries give 200 pages, and page 7 shows entry 7 % 3 = 1. A single entry
        // gives one page, so it does not repeat.
        return size > 1 ? 200 : size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.item_view_top_adver, null);
        ImageView iv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);
        TextView tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
        ImageView iv_adver = (ImageView) view.findViewById(R.id.iv_adver);
        //设置图片是充满图片控件
        iv_adver.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = focusList.get(position % size).picUrl;
        // Entries with jumpType 7 show the play icon, plus the duration text only when lasting is
        // non-blank and not "0"; all other entries hide both.
        if (focusList.get(position % size).jumpType == 7) {
            iv_video_play.setVisibility(View.VISIBLE);
            String time = focusList.get(position % size).lasting;
            if (!StringUtils.isBlank(time) && !time.equals("0")) {
                tv_video_time.setVisibility(View.VISIBLE);
                tv_video_time.setText(time);
            } else {
                tv_video_time.setVisibility(View.GONE);
            }
        } else {
            iv_video_play.setVisibility(View.GONE);
            tv_video_time.setVisibility(View.GONE);
        }
        ImageLoadUtil.loadImage(context, url, iv_adver);
        // The handler resolves the entry from the list at tap time, so after setResultList it
        // reflects the current list.
        view.findViewById(R.id.iv_adver).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FocusBean.FocusList foucsInfo = focusList.get(position % focusList.size());
                ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
                articleJumpInfo.jumpType = foucsInfo.jumpType;//跳转方式
                articleJumpInfo.resourceLoc = foucsInfo.resourceLoc;//跳转地址
                articleJumpInfo.title = foucsInfo.title;
                articleJumpInfo.picUrl = foucsInfo.picUrl;
                // id reuses resourceLoc. When videoinifo is present, its fields fill in the video
                // details, and its title replaces the banner title set above.
                articleJumpInfo.id = foucsInfo.resourceLoc;
                articleJumpInfo.rewardType = "7";
                if (foucsInfo.videoinifo != null) {
                    articleJumpInfo.intro = foucsInfo.videoinifo.excerpt;
                    articleJumpInfo.origin = foucsInfo.videoinifo.origin;
                    articleJumpInfo.iscollection = foucsInfo.videoinifo.iscollection;
                    articleJumpInfo.lasting = foucsInfo.videoinifo.lasting;
                    articleJumpInfo.thumb_count = foucsInfo.videoinifo.thumb_count;
                    articleJumpInfo.title = foucsInfo.videoinifo.title;
                    articleJumpInfo.isZan = false;
                    articleJumpInfo.read_number = foucsInfo.videoinifo.read_number;
                    articleJumpInfo.videlUrl = foucsInfo.videoinifo.videlUrl;
                }
                JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
            }
        });
        // The page is added to the container here and removed in destroyItem; isViewFromObject
        // depends on the returned object being this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged recreate all pages, so new
        // banners appear even at positions that did not change.
        return POSITION_NONE;
    }
}
