/*
 * Lists recommended books in a RecyclerView, one row per RecommendedBook showing its skill and
 * name. The list is kept by reference, so the caller changes it and then notifies the adapter.
 * Taps and long presses on a row are passed to the listener as the row's position, and all
 * handling is left to the caller.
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
import com.welrovio.wanderreadevaluating.bean.RecommendedBook;
import com.welrovio.wanderreadevaluating.custominterface.OnItemClickListenerInterface;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.util.List;

public class CommentBookListAdapter extends RecyclerView.Adapter<CommentBookListAdapter.MyHolder> {
    private Context context;
    private List<RecommendedBook> recommentBooks;
    private OnItemClickListenerInterface onItemClickListener;

    public CommentBookListAdapter(Context context, OnItemClickListenerInterface listener, List<RecommendedBook> list) {
        this.context = context;
        this.onItemClickListener = listener;
        this.recommentBooks = list;
    }

    @Override
    public CommentBookListAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent passed here is null, the layout_ attributes on the item layout's root
        // element are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comentbook, null);
        return new CommentBookListAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentBookListAdapter.MyHolder holder, final int position) {
        RecommendedBook recommendedBook = recommentBooks.get(position);
        holder.txtSkill.setText(recommendedBook.getSkill());
        holder.txtRecommendedBooksValues.setText(recommendedBook.getName());
        holder.itemCommentBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemOnclick(position);
            }
        });
        holder.itemCommentBook.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                onItemClickListener.onItemOnLongclick(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return recommentBooks == null ? 0 : recommentBooks.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout itemCommentBook;
        ImageView imgRedBlock;
        TextView txtSkill;
        TextView txtRecommendedBooks;
        TextView txtRecommendedBooksValues;
        TextView txtXiangQing;
        ImageView imgXiangQing;

        public MyHolder(View itemView) {
            super(itemView);
            // initView must run before fitScreen, because fitScreen resizes the views that
            // initView has just looked up.
            initView();
            fitScreen();
        }

        /**
         * A ScreenManager is built for each holder from the adapter's context and applies sizes
         * and margins to the row's children.
         */
        private void fitScreen() {
            ScreenManager smg = new ScreenManager(context);
            smg.RelativeLayoutParams(imgRedBlock, 0, 0, 0, 0, 0, 0);
            smg.RelativeLayoutParams(txtSkill, 0, 0, 0, 10, 0, 0);
            smg.RelativeLayoutParams(txtRecommendedBooks, 0, 0, 0, 10, 0, 0);
            smg.RelativeLayoutParams(txtRecommendedBooksValues, 0, 0, 0, 20, 0, 0);
            smg.RelativeLayoutParams(txtXiangQing, 0, 0, 0, 0, 10, 0);
            smg.RelativeLayoutParams(imgXiangQing, 35, 35, 0, 0, 30, 0);
        }

        private void initView() {
            itemCommentBook = (LinearLayout) itemView.findViewById(R.id.item_commentbook);
            imgRedBlock = (ImageView) itemView.findViewById(R.id.img_redblock);
            txtSkill = (TextView) itemView.findViewById(R.id.txt_skill);
            txtRecommendedBooks = (TextView) itemView.findViewById(R.id.txt_recommendedbooks);
            txtRecommendedBooksValues = (TextView) itemView.findViewById(R.id.txt_recommendedbooks_values);
            txtXiangQing = (TextView) itemView.findViewById(R.id.txt_xiangqing);
            imgXiangQing = (ImageView) itemView.findViewById(R.id.img_xiangqing);
        }
    }
}
