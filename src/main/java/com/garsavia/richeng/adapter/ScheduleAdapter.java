/*
 * Binds schedule beans to swipeable rows and turns row gestures into ItemListener calls. The shown
 * list is worked out again from data and showComplete on every bind and count call.
 * setShowComplete does not notify, so the caller has to refresh the list after changing it, while
 * editing is read at the moment of each gesture and so applies at once. Each bind captures its
 * bean in fresh listeners: a tap asks to edit, a long-press asks to move, a slide flips the bean's
 * finish flag and then reports it, and the delete button reports the bean's index in data.
 */
package com.garsavia.richeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garsavia.richeng.R;
import com.garsavia.richeng.bean.CalendarEventBean;
import com.garsavia.richeng.util.ScheduleSorter;
import com.garsavia.richeng.widget.ScheduleTitleView;
import com.garsavia.richeng.widget.SlideItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of SlideItemView. With showComplete off only unfinished schedules show; positions given to
 * ItemListener.onDelete are indexes in the full data list. While editing, rows ignore taps,
 * long-presses and slides.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {
    private final Context context;
    private List<CalendarEventBean> data = new ArrayList<>();
    /**
     * Defaults to true, so every schedule shows until the caller turns this off.
     */
    private boolean showComplete = true;
    private boolean editing;
    private ItemListener itemListener;

    public interface ItemListener {
        void onDelete(int position);

        void onFinishChanged(CalendarEventBean schedule);

        void onEdit(CalendarEventBean schedule);

        void onMove(CalendarEventBean schedule);
    }

    public ScheduleAdapter(Context context) {
        this.context = context;
    }

    /**
     * With showComplete off, each call builds a new filtered list, so adapter positions are
     * positions in that list, not in data.
     */
    private List<CalendarEventBean> shownData() {
        return showComplete ? data : ScheduleSorter.filterUnfinished(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CalendarEventBean bean = shownData().get(position);
        SlideItemView itemView = (SlideItemView) holder.itemView;
        // Rows are recycled, so a row that an earlier bean left slid open is scrolled back to
        // closed.
        itemView.scrollTo(0, 0);
        ScheduleTitleView titleView = itemView.findViewById(R.id.tv_eventName);
        titleView.setShowLine(bean.isFinish());
        titleView.setLineColor(context.getResources().getColor(R.color.color_898989));
        itemView.setData(bean);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editing && itemListener != null) {
                    itemListener.onEdit(bean);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editing && itemListener != null) {
                    itemListener.onMove(bean);
                }
                // Returns true even while editing, so the long-press is consumed either way.
                return true;
            }
        });
        itemView.setSlideCallBack(new SlideItemView.SlideCallBack() {
            @Override
            public void onSlide() {
                if (!editing && itemListener != null) {
                    // The bean itself is changed before the listener runs; nothing here saves it
                    // or rebinds the row.
                    bean.setFinish(!bean.isFinish());
                    itemListener.onFinishChanged(bean);
                }
            }
        });
        itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editing && itemListener != null) {
                    // indexOf uses equals on the bean, so with showComplete off a row shown at
                    // position 2 may report index 4 in data; the result is -1 if the bean is no
                    // longer in data.
                    itemListener.onDelete(data.indexOf(bean));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownData().size();
    }

    /**
     * Keeps this very list.
     */
    public void setData(List<CalendarEventBean> data) {
        this.data = data;
        // Every row is rebound, so the shown list is rebuilt from the new data.
        notifyDataSetChanged();
    }

    /**
     * The live list is returned, so any change made to it changes what the adapter shows.
     */
    public List<CalendarEventBean> getData() {
        return data;
    }

    public void setShowComplete(boolean showComplete) {
        this.showComplete = showComplete;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
