/*
 * Lays items out like LinearLayoutManager, and a LinearSnapHelper attached along with the manager
 * settles each scroll on one item. When scrolling goes idle, the view the snap helper picks and
 * its adapter position go to the listener, if one is set. Several overrides only pass straight
 * through to the superclass.
 */
package com.garsavia.richeng.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {
    /**
     * Receives the settled item view together with its adapter position.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View layoutView, int adapterPosition);
    }

    private OnItemSelectedListener itemSelectedListener;
    private LinearSnapHelper snapHelper;
    /**
     * Above 0 it turns auto-measure off; at its start value of -1 the superclass setting applies.
     */
    private int scrollLimit = -1;

    public PickerLayoutManager(Context context){
        // Vertical, not reversed.
        this(context, VERTICAL, false);
    }

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Created once per manager; it is attached to the RecyclerView in onAttachedToWindow.
        snapHelper = new LinearSnapHelper();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Runs after super.onAttachedToWindow, with the view being passed in.
        snapHelper.attachToRecyclerView(view);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Replaces any earlier listener; null stops the reports, because of the check in
        // onScrollStateChanged.
        itemSelectedListener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (getItemCount() >= 0 && state.isPreLayout()) {
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items, all views are recycled before the superclass measure.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reports only on SCROLL_STATE_IDLE and only while a listener is set. The view is the one
        // the snap helper settles on.
        if (state == RecyclerView.SCROLL_STATE_IDLE && itemSelectedListener != null && snapHelper != null) {
            View view = snapHelper.findSnapView(this);
            itemSelectedListener.onItemSelected(view, getPosition(view));
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets RecyclerView size itself from its children under wrap_content;
        // returning false leaves the size to the measure specs.
        if (scrollLimit > 0) {
            return false;
        }
        return super.isAutoMeasureEnabled();
    }

    @Override
    public void scrollToPositionWithOffset( int targetPosition, int offset) {
        super.scrollToPositionWithOffset( targetPosition, offset);
    }
}
