/*
 * Feeds a ViewPager with focus-image pages built from a list of FocusBean entries. Each page is an
 * ImageView loaded through the shared ImageLoader. A tap copies the entry's jump fields into an
 * ArticleJumpInfo and hands it to JumpTypeAddOtherDao.getJumpPage. With more than one entry the
 * pager reports 200 pages and maps each page to an entry by position modulo the list size, so the
 * banner can be swiped round repeatedly.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.domain.FocusBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：焦点图轮播适配器.
 */
public class TopPicAdapter extends PagerAdapter {

    private String TAG = getClass().getName();
    private List<FocusBean.Data.FocusList> focusList;
    private Context mActivity;
    private ImageLoader instance;
    /**
     * Cached list size used for the modulo in instantiateItem; the constructor and setResultList
     * must keep it in step with focusList.
     */
    private int size = 1;
    private List<View> viewList;

    public TopPicAdapter(List<FocusBean.Data.FocusList> focusList, Context mActivity) {
        this.focusList = focusList;
        this.mActivity = mActivity;
        size = focusList.size();
        instance = ImageLoader.getInstance();
        instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
    }

    public void setResultList(List<FocusBean.Data.FocusList> focusList) {
        this.focusList = focusList;
        size = focusList.size();
    }

    @Override
    public int getCount() {
        // Example: 3 entries give 200 pages, and page 7 shows entry 7 % 3 = 1; 0 or 1 entries give
        // exactly that many pages.
        return focusList.size() > 1 ? 200 : focusList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so a list swapped in by setResultList appears at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageView iv = new ImageView(mActivity);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String picUrl = focusList.get(position % size).picUrl;
        instance.displayImage(picUrl, iv, BaseActivity.imageLoaderOptions.options);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "TopPicAdapter + instantiateItem + +++setOnClickListener");
                ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
                // The entry is looked up again at tap time, so after setResultList a page opens
                // whatever entry is now at that index of the new list.
                articleJumpInfo.jumpType = focusList
                        .get(position % focusList.size()).jumpType;
                articleJumpInfo.resourceLoc = focusList
                        .get(position % focusList.size()).resourceLoc;
                articleJumpInfo.title = focusList
                        .get(position % focusList.size()).title;
                articleJumpInfo.picUrl = focusList
                        .get(position % focusList.size()).picUrl;
                articleJumpInfo.rewardType = "7";
                JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
