/*
 * Item decoration that insets every RecyclerView cell equally on all four sides, sized from screen
 * density.
 */
package com.mivorio.dev542273.app686253;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every grid cell the same small gap on each side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels per side: density rounded, at least 1; density 1.5 gives 2 px and 0.75 gives 1 px.
     */
    private final int spacing;

    public GridSpacingDecoration(Context context) {
        // 1 dp on each side, so 2 dp between cells.
        spacing = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
