/*
 * Item decoration that gives every RecyclerView child the same fixed insets, in pixels, on all
 * four sides.
 */
package com.welrovio.wanderreadevaluating.base;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int spaceLeft;
    int spaceTop;
    int spaceRight;
    int spaceBottom;

    /**
     * Arguments come in top, left, right, bottom order, unlike the field order; new
     * SpaceItemDecoration(10, 0, 0, 20) leaves 30 pixels between two stacked items.
     */
    public SpaceItemDecoration(int spaceTop, int spaceLeft, int spaceRight, int spaceBottom) {
        this.spaceTop = spaceTop;
        this.spaceLeft = spaceLeft;
        this.spaceRight = spaceRight;
        this.spaceBottom = spaceBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = spaceTop;
        outRect.left = spaceLeft;
        outRect.right = spaceRight;
        outRect.bottom = spaceBottom;
    }
}
