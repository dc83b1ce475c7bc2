/*
 * Backs a drag-sortable editor list whose rows are text blocks (type 1), pictures (type 2) or
 * voice clips (type 3), writing edits straight back into the shared dataList. Each getView hides
 * all three layouts, shows only the one for the row's type, and wires listeners that push text,
 * captions, caption toggles and removals back through dataList and the OnItemChangeListener. The
 * overridden notifyDataSetChanged marks the first picture before every refresh. drop reorders
 * dataList when the DragSortListView reports a move, then reports the change and refreshes.
 */
package com.cyderix.qctt.ui.community.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemChangeListener;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.community.entity.EditorDragItem;
import com.cyderix.qctt.ui.widget.FixedEditText;
import com.cyderix.qctt.ui.widget.audio.MediaManager;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;

import java.util.Collections;
import java.util.List;

/**
 * @描述: 通用编辑拖动适配器
 */

public class CommonEditorDragAdapter extends BaseAdapter implements DragSortListView.DropListener{
    private Context context;
    private List<EditorDragItem> dataList;
    /**
     * Receives onDataChange after every edit, reorder or caption toggle, and delete(position) from
     * a row's remove button; the remove click calls it without a null check, so that click needs a
     * non-null listener.
     */
    private OnItemChangeListener listener;
    /**
     * When true, picture rows get no caption toggle button.
     */
    private boolean isEditor;

    /**
     * Position of the text field that last gained focus; the text watchers write to this index
     * rather than to their own row, so typing lands in the row that most recently took focus.
     */
    private int et_text_pos=0;
    /**
     * Same as et_text_pos, but for the picture caption fields.
     */
    private int et_photo_pos=0;

    private String TAG="CommonEditorDragAdapter";

    public CommonEditorDragAdapter(Context context, List<EditorDragItem> dataList,boolean isEditor, OnItemChangeListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
        this.isEditor = isEditor;
    }

    @Override
    public void notifyDataSetChanged() {
        // Walks the list in order and flags only the earliest type-2 item as first, clearing the
        // flag on later pictures; for types [1,2,3,2] the items at index 1 and 3 get true and
        // false. Refreshes from drop and the caption toggle also pass through here, so the flag
        // follows reordering.
        boolean isFirst = false;
        for (EditorDragItem editorDragItem:dataList){
            if (editorDragItem.getType()==2){
                if (!isFirst){
                    isFirst = true;
                    editorDragItem.setFirst(true);
                }else {
                    editorDragItem.setFirst(false);
                }
            }
        }
        super.notifyDataSetChanged();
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
        ViewHolder viewHolder;
        // Rows are recycled, so visibility, text and listeners are set again below for the current
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_editor_drag_list,null);
            viewHolder = new ViewHolder();
            viewHolder.dslv_view_remove = (TextView) convertView.findViewById(R.id.dslv_view_remove);
            viewHolder.tv_photo_desc = (TextView) convertView.findViewById(R.id.tv_photo_desc);
            viewHolder.et_image_desc = (FixedEditText) convertView.findViewById(R.id.et_image_desc);
            viewHolder.layout_item_image = (RelativeLayout) convertView.findViewById(R.id.layout_item_image);
            viewHolder.tv_image_alert = (TextView) convertView.findViewById(R.id.tv_image_alert);
            viewHolder.iv_image_bg = (ImageView) convertView.findViewById(R.id.iv_image_bg);
            viewHolder.layout_item_voice = (RelativeLayout) convertView.findViewById(R.id.layout_item_voice);
            viewHolder.iv_voice_play = (ImageView) convertView.findViewById(R.id.iv_voice_play);
            viewHolder.tv_voice_length = (TextView) convertView.findViewById(R.id.tv_voice_length);
            viewHolder.layout_item_text = (RelativeLayout) convertView.findViewById(R.id.layout_item_text);
            viewHolder.et_text_content = (FixedEditText) convertView.findViewById(R.id.et_text_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final EditorDragItem listItem = dataList.get(position);

        // All three layouts start hidden so a recycled row of another type shows only its own
        // section.
        viewHolder.layout_item_image.setVisibility(View.GONE);
        viewHolder.layout_item_voice.setVisibility(View.GONE);
        viewHolder.layout_item_text.setVisibility(View.GONE);

        switch (listItem.getType()) {
            case 1:
                //文本
                viewHolder.layout_item_text.setVisibility(View.VISIBLE);
                viewHolder.tv_photo_desc.setVisibility(View.GONE);
                // A null or empty content shows as an empty string.
                viewHolder.et_text_content.setText(TextUtils.isEmpty(listItem.getContent())?"":listItem.getContent(),false);
                viewHolder.et_text_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus){
                            et_text_pos = position;
                        }
                    }
                });
                viewHolder.et_text_content.addTextChangedListener(new OnTextChangeListener() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        dataList.get(et_text_pos).setContent(s.toString());
                        //动态改变即提交数据
                        if (listener!=null){
                            listener.onDataChange();
                        }
                    }
                });
                break;
            case 2:
                //图片
                viewHolder.layout_item_image.setVisibility(View.VISIBLE);
                // The alert is visible only on the picture flagged first by notifyDataSetChanged.
                viewHolder.tv_image_alert.setVisibility(listItem.isFirst()?View.VISIBLE:View.GONE);
                ImageLoadHelper.loadImage(context, listItem.getContent(), viewHolder.iv_image_bg);
                if (!isEditor){
                    //如果是编辑器的，图片不需要描述语
                    viewHolder.tv_photo_desc.setVisibility(View.VISIBLE);
                    // The label reflects the current state: with a caption shown it offers
                    // removal, otherwise adding.
                    viewHolder.tv_photo_desc.setText(listItem.isShowDesc()?"删除注释":"添加注释");
                }else {
                    viewHolder.tv_photo_desc.setVisibility(View.GONE);
                }

                // A hidden caption is rendered empty, whatever photoDesc holds.
                viewHolder.et_image_desc.setText(listItem.isShowDesc()?listItem.getPhotoDesc():"",false);
                viewHolder.et_image_desc.setVisibility(listItem.isShowDesc()?View.VISIBLE:View.GONE);
                viewHolder.et_image_desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        LogUtils.d(TAG,"onFocusChange");
                        if (hasFocus){
                            LogUtils.d(TAG,"hasFocus"+position);
                            et_photo_pos = position;
                        }
                    }
                });
                viewHolder.et_image_desc.addTextChangedListener(new OnTextChangeListener() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        LogUtils.d(TAG,s.toString());
                        dataList.get(et_photo_pos).setPhotoDesc(s.toString());
                        //动态改变即提交数据
                        if (listener!=null){
                            listener.onDataChange();
                        }
                    }
                });
                break;
            case 3:
                //音频
                viewHolder.layout_item_voice.setVisibility(View.VISIBLE);
                viewHolder.tv_photo_desc.setVisibility(View.GONE);
                viewHolder.tv_voice_length.setText(listItem.getLasting() + "s");
                final ViewHolder holder = viewHolder;
                viewHolder.layout_item_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 按下语音播放按钮
                        if (MediaManager.voiceIndex != position) {
                            if (MediaManager.voiceView != null) {
                                MediaManager.release();
                            }
                            MediaManager.voiceView = holder.iv_voice_play;
                            MediaManager.voiceIndex = position;
                            holder.iv_voice_play
                                    .setBackgroundResource(R.drawable.anim_voice_play);
                            final AnimationDrawable anim = (AnimationDrawable) holder.iv_voice_play
                                    .getBackground();
                            anim.start();
                            // The local file path is preferred; the content value is used only
                            // when the path is null or empty.
                            String path=dataList.get(position).getLocalPath();//获取本地路径
                            MediaManager.playSound(TextUtils.isEmpty(path)?dataList.get(position).getContent():path,
                                    new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            // When playback ends the animation stops and
                                            // MediaManager releases its state.
                                            anim.stop();
                                            MediaManager.release();
                                        }
                                    });
                        } else {
                            MediaManager.pause();
                        }
                    }
                });
                break;
        }

        //删除
        viewHolder.dslv_view_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(position);
            }
        });

        viewHolder.tv_photo_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling clears the caption in both directions, so hiding and re-showing starts
                // empty; the full refresh then re-renders the label and field.
                EditorDragItem temp = dataList.get(position);
                temp.setPhotoDesc("");
                temp.setShowDesc(!temp.isShowDesc());//注释和删除注释
                if (listener != null) listener.onDataChange();
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    /**
     * Moves the item at from to to by swapping it one step at a time, shifting the items in
     * between by one; for from=1, to=3 on [A,B,C,D] the swaps give [A,C,D,B]. Equal positions do
     * nothing, with no callback or refresh.
     */
    @Override public void drop(int from, int to) {
        if (from!=to){
           EditorDragItem item = dataList.get(from);
            if (from < to) {
                for(int i = from; i < to; i++) {
                    Collections.swap(dataList, i, i + 1);
                }
            } else if(from > to) {
                for(int i = from; i > to; i--) {
                    Collections.swap(dataList, i, i - 1);
                }
            }
            dataList.set(to, item);
            if (listener!=null){
                listener.onDataChange();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views and is stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder{
        TextView dslv_view_remove;
        TextView tv_photo_desc;

        RelativeLayout layout_item_image;
        TextView tv_image_alert;
        ImageView iv_image_bg;

        RelativeLayout layout_item_voice;
        ImageView iv_voice_play;
        TextView tv_voice_length;

        RelativeLayout layout_item_text;
        FixedEditText et_text_content;

        FixedEditText et_image_desc;
    }
}
