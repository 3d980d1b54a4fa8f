/*
 * Lists ReadPlanBook entries in a RecyclerView, each row showing the book's skill and its
 * recommended-books text, and sends row taps to the listener by position. Holders find their views
 * and have ScreenManager size them once at creation. Each bind then only refreshes the two texts
 * and reattaches the listeners for the new position.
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
import com.welrovio.wanderreadevaluating.bean.ReadPlanBook;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

public class ReadedBookListAdapter extends RecyclerView.Adapter<ReadedBookListAdapter.MyHolder> {

    private Context context;
    private OnItemClickListenerInterface onItemClickListener;
    /**
     * Kept by reference and read on every bind and count.
     */
    private List<ReadPlanBook> readedBooks;

    public ReadedBookListAdapter(Context context, OnItemClickListenerInterface onItemClickListener, List<ReadPlanBook> readedBooks) {
        this.context=context;
        this.onItemClickListener=onItemClickListener;
        this.readedBooks = readedBooks;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_readedbook, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {


        // RecyclerView passes a position below getItemCount, so get stays in range.
        ReadPlanBook readPlanBook = readedBooks.get(position);

        holder.txtSkill.setText(readPlanBook.getSkill());
        // Only txtSkill and the value text are set per row; txtRecommendedBooks is not written
        // during binding.
        holder.txtRecommendedBooksValues.setText(readPlanBook.getRecommendedBooks());

        holder.itemReadedBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same callback serves the whole row and carries the bound position.
                onItemClickListener.onItemOnclick(position);
            }
        });


        holder.itemReadedBook.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemClickListener.onItemOnLongclick(position);
                // Returning true marks the long press as handled so no plain click follows.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return readedBooks == null ? 0 : readedBooks.size();
    }

    /**
     * Non-static inner class so fitScreen can reach the adapter's context.
     */
    class  MyHolder extends RecyclerView.ViewHolder{
        LinearLayout itemReadedBook;
        ImageView imgRedBlock;
        TextView txtSkill;
        TextView txtRecommendedBooks;
        TextView txtRecommendedBooksValues;

        public MyHolder(View itemView) {
            super(itemView);
            initView();
            fitScreen();
        }

        private  void initView(){
            itemReadedBook=(LinearLayout)itemView.findViewById(R.id.item_readedbook);
            imgRedBlock=(ImageView)itemView.findViewById(R.id.img_redblock);
            txtSkill=(TextView)itemView.findViewById(R.id.txt_skill);
            txtRecommendedBooks=(TextView)itemView.findViewById(R.id.txt_recommendedbooks);
            txtRecommendedBooksValues=(TextView)itemView.findViewById(R.id.txt_recommendedbooks_values);
        }

        private  void fitScreen(){
            //布局适配
            ScreenManager screenManager=new ScreenManager(context);
            // Each of the four views gets its own fixed numbers; imgRedBlock's are all zero while
            // the three texts share one set.
            screenManager.LinearLayoutParams(imgRedBlock,0,0,0,0,0,0);
            screenManager.LinearLayoutParams(txtSkill,0,0,0,10,0,0);
            screenManager.LinearLayoutParams(txtRecommendedBooks,0,0,0,10,0,0);
            screenManager.LinearLayoutParams(txtRecommendedBooksValues,0,0,0,10,0,0);

        }
    }
}
