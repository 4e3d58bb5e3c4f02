/*
 * Lets a grid layout animation stagger the children of a RecyclerView by row and column. When an
 * adapter is set and the layout manager is a GridLayoutManager, attachLayoutAnimationParameters
 * fills the grid animation parameters from the child's index and the span count. In every other
 * case it falls back to the RecyclerView default.
 */
package cn.obtelio.greenhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that gives a grid layout animation (android:layoutAnimation with a gridLayoutAnimation)
 * the row and column of each child when its layout manager is a GridLayoutManager.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // The parameters object is created once and stored on the child's layout params, so
            // later layout passes reuse it.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // The row count is count divided by columns, rounded up: 10 children in 3 columns give
            // (10 + 2) / 3 = 4 rows, and index 7 lands in column 1, row 2.
            animationParams.rowsCount = (count + columns - 1) / columns;
            animationParams.column = index % columns;
            animationParams.row = index / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
