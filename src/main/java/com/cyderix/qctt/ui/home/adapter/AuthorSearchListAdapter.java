/*
 * Lists author search results: each row shows the author's round avatar and name, and tapping a
 * row opens TtkHomePageActivity with that author's id and name as extras. The name is highlighted
 * against the keyword given to setKeyWord.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class AuthorSearchListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so both share one list
     * object; a null argument makes getCount throw.
     */
    private List<? extends AuthorInfoEntity> dataList = new ArrayList<>();
    private String keyWord;

    public AuthorSearchListAdapter(Context context, List<? extends AuthorInfoEntity> data) {
        this.context = context;
        dataList = data;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep the old highlight until
     * the list rebinds them.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflation happens only when the list offers no recycled row, so every child view below
        // must be set again for each position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ttk_author_search_list, null);
        }

        ImageView authorHeadIv = ViewHolder.get(convertView, R.id.iv_author_head);
        TextView authorNameTv = ViewHolder.get(convertView, R.id.tv_author_name);

        final AuthorInfoEntity itemData = dataList.get(position);

        ImageLoadHelper.loadCircleHeadImage(context, itemData.getAvatar(), authorHeadIv);
        // The name is marked against keyWord first and the result is parsed with fromHtml, so
        // markup in the marked string renders as styling rather than as literal text.
        authorNameTv.setText(UiHelper.fromHtml(UiHelper.markTitleRed(itemData.getAuthorName(), keyWord)));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up by the captured index when the row is clicked, so a list
                // changed since binding opens whichever author now holds that index.
                AuthorInfoEntity item = dataList.get(position);
                Intent intent = new Intent (context, TtkHomePageActivity.class);
                intent.putExtra("authorId", item.getAuthorId());
                intent.putExtra("authorName", item.getAuthorName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
