package com.garsavia.richeng.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h;

/**
 * LinearLayoutManager, vertical and not reversed by default, that reports a view and its adapter
 * position through OnItemSelectedListener when scrolling goes idle.
 */
public class PickerLayoutManager extends LinearLayoutManager {
    public interface OnItemSelectedListener {
        void onItemSelected(View layoutView, int adapterPosition);
    }

    private OnItemSelectedListener itemSelectedListener;
    private h snapHelper;
    private int scrollLimit = -1;

    public PickerLayoutManager(Context context){
        this(context, VERTICAL, false);
    }

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Created once per manager; snapHelper.b is handed the RecyclerView in G0.
        snapHelper = new h();
    }

    @Override
    public void I1(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.I1(recyclerView, state, position);
    }

    @Override
    public int w1(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.w1(dx, recycler, state);
    }

    @Override
    public int y1(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.y1(dy, recycler, state);
    }

    @Override
    public void G0(RecyclerView view) {
        super.G0(view);
        // Runs after super.G0, with the view being passed in.
        snapHelper.b(view);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void X0(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.X0(recycler, state);
        if (Y() >= 0 && state.e()) {
        }
    }

    @Override
    public void x1(int position) {
        super.x1(position);
    }

    @Override
    public void Z0(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // When state.b() is 0, k1(recycler) runs before the superclass measure.
        if (state.b() == 0) {
            k1(recycler);
            super.Z0(recycler, state, widthSpec, heightSpec);
            return;
        }
        super.Z0(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public void e1(int state) {
        super.e1(state);
        // Reports only on SCROLL_STATE_IDLE and only while a listener is set. The view comes from
        // snapHelper.h(this) and its position from h0.
        if (state == RecyclerView.SCROLL_STATE_IDLE && itemSelectedListener != null && snapHelper != null) {
            View view = snapHelper.h(this);
            int pos = h0(view);
            itemSelectedListener.onItemSelected(view, pos);
        }
    }

    @Override
    public boolean s0() {
        // Returns false only while scrollLimit is positive. It starts at -1, so otherwise the
        // superclass answer stands.
        if (scrollLimit > 0) {
            return false;
        }
        return super.s0();
    }

    @Override
    public void A2( int targetPosition, int offset) {
        super.A2( targetPosition, offset);
    }
}
