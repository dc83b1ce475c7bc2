/*
 * Binds live question entries to rows from item_live_question, each with a question block and an
 * answer block that show only when their text is present. The list is held by reference, and a
 * null list counts as zero rows.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.LiveQuestionEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<LiveQuestionEntity> dataList;

    public QuestionAdapter(Context context, List<LiveQuestionEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_live_question);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        LinearLayout layoutQuestion = (LinearLayout) holder.getView(R.id.layout_question);
        TextView tvQuestion = (TextView) holder.getView(R.id.tv_question);
        LinearLayout layoutAnswer = (LinearLayout) holder.getView(R.id.layout_answer);
        TextView tvAnswer = (TextView) holder.getView(R.id.tv_answer);
        LiveQuestionEntity entity = dataList.get(position);
        // The two blocks are decided independently, so an entry with a question but no answer
        // shows only the question block; setting VISIBLE explicitly undoes a GONE left on a
        // recycled row.
        if (TextUtils.isEmpty(entity.getQuestion())) {
            layoutQuestion.setVisibility(View.GONE);
        } else {
            layoutQuestion.setVisibility(View.VISIBLE);
            tvQuestion.setText(entity.getQuestion());
        }

        // A null or empty answer hides the whole answer block, including any label in its layout,
        // not just the text.
        if (TextUtils.isEmpty(entity.getAnswer())) {
            layoutAnswer.setVisibility(View.GONE);
        } else {
            layoutAnswer.setVisibility(View.VISIBLE);
            tvAnswer.setText(entity.getAnswer());
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter be attached before the question list is
        // loaded.
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }
}
