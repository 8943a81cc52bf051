/*
 * Builds the mock test answer sheet, one cell per question. Each cell is a bare, centred TextView
 * made in code, with no layout file. When a cell is bound, the adapter reads that entry's answer
 * type to pick one of three colour resources and labels the cell with its 1-based position. The
 * adapter keeps the caller's list itself, so the count and the colours follow whatever that list
 * holds when RecyclerView next binds.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Model.CurrentQuestion;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import java.util.List;

/**
 * The answer sheet: one numbered cell per question, coloured by whether it was answered right,
 * wrong or not at all.
 */
public class AnswerSheetAdapter extends RecyclerView.Adapter<AnswerSheetAdapter.MyViewHolder> {
    Context context;
    List<CurrentQuestion> currentQuestionList;

    public AnswerSheetAdapter(Context context, List<CurrentQuestion> currentQuestionList) {
        this.context = context;
        this.currentQuestionList = currentQuestionList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView questionItem = new TextView(context);
        questionItem.setGravity(Gravity.CENTER);
        // setPadding takes pixels, not dp, so the cells come out smaller on denser screens.
        questionItem.setPadding(16, 16, 16, 16);
        return new MyViewHolder(questionItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Common.ANSWER_TYPE type = currentQuestionList.get(position).getType();
        // Any type other than RIGHT_ANSWER or WRONG_ANSWER, including NO_ANSWER and null, gets the
        // "none" colour.
        int colour = type == Common.ANSWER_TYPE.RIGHT_ANSWER ? R.color.answer_right
                : type == Common.ANSWER_TYPE.WRONG_ANSWER ? R.color.answer_wrong : R.color.answer_none;
        // Position 0 shows "1", so the labels match the question numbers on the test pages.
        holder.questionItem.setText(String.valueOf(position + 1));
        // getColor turns the resource id into an actual colour value; passing the id straight to
        // setBackgroundColor would paint an unrelated colour.
        holder.questionItem.setBackgroundColor(ContextCompat.getColor(context, colour));
    }

    @Override
    public int getItemCount() {
        return currentQuestionList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView questionItem;

        MyViewHolder(TextView questionItem) {
            super(questionItem);
            this.questionItem = questionItem;
        }
    }
}
