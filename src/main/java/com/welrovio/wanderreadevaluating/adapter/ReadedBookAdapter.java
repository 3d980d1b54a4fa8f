/*
 * Shows the names of BookSkillTraining items as RecyclerView rows and forwards taps on a row to
 * the listener by position. Each holder looks up its three views and has ScreenManager adjust two
 * of them once when built. Binding only sets the name text and the two listeners, so the image
 * view stays as the layout defines it.
 */
package com.welrovio.wanderreadevaluating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.BookSkillTraining;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

public class ReadedBookAdapter extends RecyclerView.Adapter<ReadedBookAdapter.MyHolder> {
    /**
     * Read by each holder's fitScreen to build its ScreenManager.
     */
    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    private List<BookSkillTraining> bookSkillTrainingList;

    public ReadedBookAdapter(Context context, OnItemClickListenerInterface onItemClickListener, List<BookSkillTraining> bookSkillTrainingList) {
        this.context=context;
        this.onItemClickListener=onItemClickListener;
        this.bookSkillTrainingList = bookSkillTrainingList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; RecyclerView attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me_readedbook, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        BookSkillTraining bookSkillTraining = bookSkillTrainingList.get(position);

        holder.txtRecommendedBooksValues.setText(bookSkillTraining.getName());

        holder.itemReadedBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets only the position; mapping it back to an item is left to the
                // caller's list.
                onItemClickListener.onItemOnclick(position);
            }
        });


        holder.itemReadedBook.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.onItemOnLongclick(position);
                // True consumes the long press, so a click does not also fire.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list.
        return bookSkillTrainingList == null ? 0 : bookSkillTrainingList.size();
    }

    /**
     * Inner, not static, because fitScreen needs the adapter's context.
     */
    class  MyHolder extends RecyclerView.ViewHolder{
        LinearLayout itemReadedBook;
        ImageView imgRedBlock;
        TextView txtRecommendedBooksValues;

        public MyHolder(View itemView) {
            super(itemView);
            initView();
            fitScreen();
        }

        private  void initView(){
            itemReadedBook=(LinearLayout)itemView.findViewById(R.id.item_readedbook);
            imgRedBlock=(ImageView)itemView.findViewById(R.id.img_redblock);
            txtRecommendedBooksValues=(TextView)itemView.findViewById(R.id.txt_recommendedbooks_values);
        }

        private  void fitScreen(){
            //布局适配
            ScreenManager screenManager=new ScreenManager(context);
            // Only imgRedBlock and the name text are passed to ScreenManager; the row container is
            // not adjusted here.
            screenManager.LinearLayoutParams(imgRedBlock,0,0,0,0,10,0);
            screenManager.LinearLayoutParams(txtRecommendedBooksValues,0,0,0,10,0,0);

        }
    }
}
