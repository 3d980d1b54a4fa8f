/*
 * Lists practice answers in a RecyclerView, one row per Practice, showing the question's ordinal,
 * the user's choice, the right answer and a right/wrong label. onBindViewHolder fills a holder for
 * a position and passes click and long-click through to the listener with that position. The
 * holder only looks up its views when it is created.
 */
package com.welrovio.wanderreadevaluating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.Practice;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;

import java.util.List;

public class PracticeAnalysisAdapter extends RecyclerView.Adapter<PracticeAnalysisAdapter.MyHolder> {

    /**
     * Supplies the color resources for the right and wrong labels.
     */
    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    private List<Practice> practiceList;

    public PracticeAnalysisAdapter(Context context, OnItemClickListenerInterface onItemClickListener, List<Practice> practiceList) {
        this.context=context;
        this.onItemClickListener=onItemClickListener;
        this.practiceList = practiceList;
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answerdata, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        Practice practice = practiceList.get(position);
        // Numbers are 1-based, so position 0 shows 1 and position 4 shows 5; the number follows
        // list order rather than any field of the Practice.
        holder.txtQuestionNumber.setText((position + 1) + "");
        // Both the user's choice and the right answer are upper-cased for display, so neither may
        // be null.
        holder.txtSelected.setText(practice.getUserSelect().toUpperCase());
        holder.txtAnswer.setText(practice.getRightAnswers().toUpperCase());
        // Only 0 means wrong; every other value, such as 1 or 2, takes the right branch and its
        // color.
        if (practice.getIsRight() == 0) {
            holder.txtState.setText("错误");
            holder.txtState.setTextColor(context.getResources().getColor(R.color.txtcolor_wrong));
        } else {
            holder.txtState.setText("正确");
            holder.txtState.setTextColor(context.getResources().getColor(R.color.txtcolor_right));
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemOnclick(position);
            }
        });

        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.onItemOnLongclick(position);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bind never calls get on it.
        return practiceList == null ? 0 : practiceList.size();
    }

    /**
     * Holds the row's views, found once when the holder is built and reused across binds.
     */
    class  MyHolder extends RecyclerView.ViewHolder{
        LinearLayout llItem;
        TextView txtQuestionNumber;
        TextView txtSelected;
        TextView txtAnswer;
        TextView txtState;
        TextView txtAnswerAnalyze;


        public MyHolder(View itemView) {
            super(itemView);
            initView();
        }

        private  void initView(){
            llItem=(LinearLayout)itemView.findViewById(R.id.ll_item);
            txtQuestionNumber=(TextView)itemView.findViewById(R.id.txt_question_number);
            txtSelected=(TextView)itemView.findViewById(R.id.txt_selected);
            txtAnswer=(TextView)itemView.findViewById(R.id.txt_answer);
            txtState=(TextView)itemView.findViewById(R.id.txt_state);
            txtAnswerAnalyze=(TextView)itemView.findViewById(R.id.txt_answer_analyze);
        }
    }

}
