/*
 * Adapts a MoreColumnBean into a list of titled groups. Each row shows a title, an underline sized
 * to that title, and a grid of columns with an image and a title. The constructor removes groups
 * that have no columns from the bean's own data list and caches the count, so getCount does not
 * see later changes to that list. Each outer row builds its own inner tabAdapter over that group's
 * columns. Tapping a grid cell turns that column into an ArticleJumpInfo and passes it to
 * JumpTypeAddOtherDao.getJumpPage.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.MoreColumnBean;
import com.ixtanex.qctt.ui.view.MyGridView;
import com.ixtanex.qctt.util.AndToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfomationTabAdapter extends BaseAdapter {
    private List<MoreColumnBean.Data> itemlist;
    private MoreColumnBean tabItemList;
    Context context;
    private int listSize = 0;

    public InfomationTabAdapter(Context context, MoreColumnBean tabItemBean) {
        this.tabItemList = tabItemBean;
        this.context = context;
        itemlist = tabItemList.data;
        // drop groups that have no columns
        for (int e = 0; itemlist != null && e < itemlist.size(); ) {
            if (itemlist.get(e).columnList == null || itemlist.get(e).columnList.size() < 1) {
                itemlist.remove(e);

            } else {
                e++;
            }
        }
        // listSize is computed once here, and getCount returns this cached value, which is 0 when
        // data is null.
        setSize();
    }

    private void setSize() {
        if (itemlist == null) {
            listSize = 0;
        } else {
            listSize = itemlist.size();
        }
    }

    @Override
    public int getCount() {
        return listSize;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so each bind also
        // creates a new inner adapter and click listener.
        View convertViews = View.inflate(context, R.layout.item_infomation_tab, null);
        TextView infomation_tab_title = (TextView) convertViews.findViewById(R.id.infomation_tab_title);
        MyGridView MyGV_infomation_tab = (MyGridView) convertViews.findViewById(R.id.MyGV_infomation_tab);
        View view_line = convertViews.findViewById(R.id.view_line);
        int count = 0;
        // Counts the characters of classTitle that fall in the CJK ideograph range; letters,
        // digits and punctuation add nothing to the count.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(itemlist.get(position).classTitle);
        while (m.find()) {
            count++;
        }
        // The underline gets 16dp per counted character, converted to pixels. A title with four
        // such characters gets a 64dp line, and a title with none gets zero width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AndToolUtils.dp2px(context, (count * 16)), LinearLayout.LayoutParams.MATCH_PARENT);
        view_line.setLayoutParams(layoutParams);
        List<MoreColumnBean.ChannelColumnInfo> columnList = itemlist.get(position).columnList;
        infomation_tab_title.setText(itemlist.get(position).classTitle);
         if (columnList.size()<1){
             convertViews.setVisibility(View.GONE);
         }else {
             tabAdapter tabAdapter = new tabAdapter();
             tabAdapter.setList(columnList);
             // The listener reads the column again through the captured outer position and the
             // grid's pos, rather than from the inner adapter.
             MyGV_infomation_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                 @Override
                 public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                     MoreColumnBean.ChannelColumnInfo tempData = itemlist.get(position).columnList.get(pos);
                     ArticleJumpInfo jumpInfo = new ArticleJumpInfo();
                     jumpInfo.id = tempData.columnId;
                     // Both id and resourceLoc carry the column's columnId, and commentNums is
                     // fixed at "0".
                     jumpInfo.resourceLoc = tempData.columnId;
                     jumpInfo.jumpType = tempData.jumpType;
                     jumpInfo.commentNums = "0";
                     jumpInfo.title = tempData.title;
                     JumpTypeAddOtherDao.getJumpPage(context, jumpInfo);
                 }
             });
             MyGV_infomation_tab.setAdapter(tabAdapter);
         }



        return convertViews;
    }

    class ViewHolder {
        ImageView iv_title;
        TextView tv_top_tilte;
    }

    /**
     * Declared as an inner, non-static class so it can use the outer context. setList must be
     * called before the grid asks for getCount, otherwise columnList is null.
     */
    public class tabAdapter extends BaseAdapter {
        private List<MoreColumnBean.ChannelColumnInfo> columnList;

        @Override
        public int getCount() {
            return columnList.size();
        }

        public void setList(List<MoreColumnBean.ChannelColumnInfo>list){
            this.columnList=list;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells carry their ViewHolder as a tag, so findViewById runs only once per
            // inflated cell.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_infomation_tab_title, null);
                holder.iv_title = (ImageView) convertView.findViewById(R.id.iv_title);
                holder.tv_top_tilte = (TextView) convertView.findViewById(R.id.tv_top_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_top_tilte.setText(columnList.get(position).title);
            ImageLoader.getInstance().displayImage(columnList.get(position).picUrl, holder.iv_title, BaseApplication.options);
            return convertView;
        }
    }


}
