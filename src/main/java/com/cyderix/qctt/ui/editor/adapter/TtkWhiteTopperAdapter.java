/*
 * Binds a list of WhiteTopper entries into rows that show a round avatar, a nickname, an "ID:"
 * line and article or video labels picked by the entry's type. The adapter reads the caller's list
 * directly and never changes it. Edit and delete taps only report the row position to
 * OnItemEditListener, so the caller must change the list and notify the adapter itself.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.WhiteTopper;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class TtkWhiteTopperAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context         context;
    /**
     * Held by reference, so changes the caller makes to this list appear only after the caller
     * invokes a notify method on this adapter.
     */
    private List<WhiteTopper> dataList;
    private OnItemEditListener listener;

    public TtkWhiteTopperAdapter(Context context, List<WhiteTopper> dataList, OnItemEditListener listener){
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_ttk_white_topper);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        ImageView ivHead = (ImageView) holder.getView(R.id.iv_author_head);
        TextView tvName = (TextView) holder.getView(R.id.tv_ttk_name);
        TextView tvId = (TextView) holder.getView(R.id.tv_ttk_id);
        TextView tvEdit = (TextView) holder.getView(R.id.tv_edit);
        TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);
        ImageView ivLableArticle = (ImageView) holder.getView(R.id.iv_label_article);
        ImageView ivLableVideo = (ImageView) holder.getView(R.id.iv_label_video);

        // The row reads its entry by adapter position, so the list must hold at least
        // getItemCount() entries whenever a bind happens.
        WhiteTopper topper = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context,topper.getAvatar(),ivHead);
        tvName.setText(topper.getNickname());
        tvId.setText("ID:" + topper.getUser_id());

        // Type 1 shows only the article label, type 2 only the video label, and type 3 shows both,
        // as in an author who posts both kinds of content.
        switch (topper.getType()){
            case 1:
                ivLableArticle.setVisibility(View.VISIBLE);
                ivLableVideo.setVisibility(View.GONE);
                break;
            case 2:
                ivLableArticle.setVisibility(View.GONE);
                ivLableVideo.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivLableArticle.setVisibility(View.VISIBLE);
                ivLableVideo.setVisibility(View.VISIBLE);
                break;
        }


        // Each bind installs new click listeners that capture this bind's position, and a null
        // listener makes both taps do nothing.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Both callbacks receive the adapter position of the tapped row, which indexes the same list
     * passed to the constructor.
     */
    public interface OnItemEditListener {
        void onEdit(int which);
        void onDelete(int which);
    }
}
