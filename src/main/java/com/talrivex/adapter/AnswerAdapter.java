/*
 * Shows question records in brand_detail_answer_item rows, with the question text and, when
 * present, the first reply below it. The caller's list is used in place. addDataList appends to it
 * and cleardata empties it, and each one redraws the whole list.
 */
package com.talrivex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivex.R;
import com.talrivex.model.AnswerBean;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.TextHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<AnswerBean.DataBean.RecordsBean> dataBean;


    public AnswerAdapter(Context context, List<AnswerBean.DataBean.RecordsBean> data) {

        this.context = context;
        this.dataBean = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void addDataList(List<AnswerBean.DataBean.RecordsBean> addDatas) {
        if (addDatas != null) {
            dataBean.addAll(addDatas);
        }
        notifyDataSetChanged();
    }
    /**
     * This empties the shared list object, so the caller's list is cleared too. The redraw happens
     * even when the list is null.
     */
    public void cleardata(){
        if (dataBean!=null){
            dataBean.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.brand_detail_answer_item, parent, false);
        TextHolder holder = new TextHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(TextHolder holder, int position) {

        holder.answerlist_question.setText(dataBean.get(position).getContent());
        // Only the first reply is shown, however many the record has.
        List<AnswerBean.DataBean.RecordsBean.CommentReplysBean> commentReplys = dataBean.get(position).getCommentReplys();
        // Both branches set visibility so that a recycled row never shows a reply from an earlier
        // record. An empty or null reply list hides the line.
        if (commentReplys!=null&&commentReplys.size()>0){
            holder.answerlist_comment.setVisibility(View.VISIBLE);
            holder.answerlist_comment.setText(commentReplys.get(0).getContent());
        }else {
            holder.answerlist_comment.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return dataBean.size();
    }

    public class TextHolder extends RecyclerView.ViewHolder {

        private TextView answerlist_question;
        private TextView answerlist_comment;

        public TextHolder(View itemView) {
            super(itemView);

            answerlist_question=itemView.findViewById(R.id.answerlist_question);
            answerlist_comment=itemView.findViewById(R.id.answerlist_comment);

        }
    }
}
