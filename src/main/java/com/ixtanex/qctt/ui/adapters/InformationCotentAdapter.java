/*
 * Feeds a ListView of NewsInfoLocalEntity items by mapping each item's style string to one of ten
 * view types. Row creation and binding are delegated to view holders built by ViewHolderFactory. A
 * holder is created by the factory when there is no view to recycle, or taken from the tag of a
 * recycled view, and is bound with loadDate on every call. Two helpers let callers refresh a
 * single visible row in place without rebinding the whole list.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.ui.viewholder.AbstractInformationViewHolder;
import com.ixtanex.qctt.ui.viewholder.InformationAdapterCallBack;
import com.ixtanex.qctt.ui.viewholder.ViewHolderFactory;
import com.ixtanex.qctt.util.StringUtils;

import java.util.List;

/**
 * 首页 item 条目分布
 */
public class InformationCotentAdapter extends BaseAdapter {
    private Context context;
    private List<NewsInfoLocalEntity> newsInfoLocalList;
    private InformationAdapterCallBack myCallBack;
    private boolean scrollState = false;


    public InformationCotentAdapter(Context context, List<NewsInfoLocalEntity> newsInfoLocalList, InformationAdapterCallBack myCallBack) {
        this.context = context;
        this.myCallBack = myCallBack;
        this.newsInfoLocalList = newsInfoLocalList;
    }


    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged is called.
     */
    public void setAdapaterData(List<NewsInfoLocalEntity> newsInfoLocalList) {
        this.newsInfoLocalList = newsInfoLocalList;
    }

    @Override
    public int getCount() {
        return newsInfoLocalList != null ? newsInfoLocalList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than every value getItemViewType returns. Those values range from 0 to 9,
        // so ten types cover them all.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // A blank or unrecognised style, or a position past the end of the list, leaves type at 0,
        // so the row uses the same view type as style "0".
        if (position < newsInfoLocalList.size()) {
            String style = newsInfoLocalList.get(position).style;
            if (StringUtils.isBlank(style)) {

            } else if (style.equals("0")) {
                //推题卡
                type = 0;
            } else if (style.equals("1") || style.equals("5") || style.equals("2")) {
                //大图模式style=1,小图模式style=2,无图新闻style=5
                type = 1;
            } else if (style.equals("6")) {
                //广告样式
                type = 2;
            } else if (style.equals("7")) {
                //需解析的H5使用三级页面样式
                type = 6;
            } else if (style.equals("3")) {
                //本地
                type = 3;
            }
            else if (style.equals("4")) {
                //专题
                type = 5;
            }
            else if (style.equals("10")) {
                //调转登登录
                type = 4;
            }
            else if (style.equals("8")) {
                //图集
                type = 8;
            }
            else if (style.equals("9")) {
                //视频
                type = 9;
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        AbstractInformationViewHolder holder;
        // A new holder is built only when there is no view to recycle. A recycled view is expected
        // to carry its holder as a tag, and the ListView only recycles within a view type.
        if (convertView == null) {
            holder = ViewHolderFactory.creatInformationViewHolder(context, newsInfoLocalList, myCallBack, type);
        } else {
            holder = (AbstractInformationViewHolder) convertView.getTag();
        }
        // Binding happens on every call, whether the holder is new or reused.
        holder.loadDate(newsInfoLocalList, position);
        return holder.getView();
    }


    /**
     * ListView 刷新单行
     */
    public void updateSingleRow(ListView listView, List<NewsInfoLocalEntity> newsInfoLocalList, int pos) {
        if (listView != null) {
            // The ListView counts header views in its positions, so the data index is shifted. For
            // example, pos 3 with one header becomes list position 4; with first visible position
            // 2, that is child index 2.
            int position = pos + listView.getHeaderViewsCount();
            int start = listView.getFirstVisiblePosition();
            // Rows that are off screen have no child view and are skipped; they pick up the new
            // data on their next getView.
            for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++)
                if (position == i) {
                    View view = listView.getChildAt(i - start);
                    AbstractInformationViewHolder holder = (AbstractInformationViewHolder) view.getTag();
                    holder.updateSingleRow(newsInfoLocalList, pos);
                    break;
                }
        }
    }

    /**
     * 关注ListView 刷新单行
     */
    public void updateAttetionSingleRow(ListView listView, List<NewsInfoLocalEntity> newsInfoLocalList, int pos) {
        if (listView != null) {
            int position = pos + listView.getHeaderViewsCount();
            int start = listView.getFirstVisiblePosition();
            // Same lookup as updateSingleRow, except it calls the holder's
            // updateAttetionSingleRow.
            for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++)
                if (position == i) {
                    View view = listView.getChildAt(i - start);
                    AbstractInformationViewHolder holder = (AbstractInformationViewHolder) view.getTag();
                    holder.updateAttetionSingleRow(newsInfoLocalList, pos);
                    break;
                }
        }
    }


    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

}
