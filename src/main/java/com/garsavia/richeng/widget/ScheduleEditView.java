/*
 * Edits one calendar entry: a title field with a clear button and a time row, working with a
 * separate ScheduleEditTimeView on which it registers itself as TimeCallBack. Title edits toggle
 * the clear button and the time view's enabled state; time picks and rank toggles from that view
 * are kept here. Saving happens on submit or on a press on the time view's background, filling a
 * CalendarEventBean for ScheduleCallBack.onSave. After text changes or showEdit, a one-shot layout
 * listener reports the height when it differs from the last one.
 */
package com.garsavia.richeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.android.app.utils.EmptyUtils;
import base.android.app.utils.LogUtils;

import com.quaviren.founction.widget.CommonEdit;
import com.garsavia.richeng.R;
import com.garsavia.richeng.bean.CalendarEventBean;

public class ScheduleEditView extends LinearLayout implements View.OnClickListener, ScheduleEditTimeView.TimeCallBack {
    private CommonEdit editText;
    private ImageView deleteView;
    private TimeTextView timeText;
    private LinearLayout timeLayout;
    private ImageView clockView;
    /**
     * Milliseconds; 0 means no time is set.
     */
    private long time = 0;
    private int rank;
    private int currentLine = 0;
    /**
     * Last height seen after a layout. At -1 the first layout always reports, since a height is
     * never -1, and showEdit sets 0 to force a report.
     */
    private int layoutHeight = -1;
    private CalendarEventBean event;

    private ScheduleEditTimeView timeView;
    private ScheduleCallBack callBack;

    public ScheduleEditView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void setupLayoutListener() {
        // The listener removes itself on its first call, so each setup reports one layout at most.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.log("ScheduleEditView","onGlobalLayout:"+getHeight());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(!EmptyUtils.isEmpty(callBack)){
                    // Example: after showEdit layoutHeight is 0, so a first height of 120 is
                    // reported; more typing at 120 is not, and wrapping to 180 is reported again.
                    if(layoutHeight==0||layoutHeight!=getHeight()){
                        LogUtils.log("ScheduleEditView","height:"+getHeight());
                        callBack.onHeightChanged(getHeight());
                    }
                }
                // Stored even with no callback, so later comparisons start from the current
                // height.
                layoutHeight = getHeight();
            }
        });
    }

    private void initViews(Context context) {
        // Stays hidden until showEdit.
        setVisibility(GONE);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_schedule_edit, null);
        addView(view);
        editText = view.findViewById(R.id.et_event);
        clockView = view.findViewById(R.id.im_time_clock);
        deleteView = findViewById(R.id.im_del);
        timeLayout = findViewById(R.id.ll_time);
        timeText = findViewById(R.id.tv_time);
        editText.setCallBack(new CommonEdit.InputCallback() {
            @Override
            public void onInput(String text) {
                // A non-empty title enables the time view and shows the clear button; empty text
                // does the opposite.
                if(text.length()>0){//如果输入了字符
                    LogUtils.log("ScheduleEditView","onTextChanged");
                    if(!EmptyUtils.isEmpty(timeView)){
                        timeView.setEnable(true);

                    }
                    deleteView.setVisibility(View.VISIBLE);
                }else {
                    if(!EmptyUtils.isEmpty(timeView)){
                        timeView.setEnable(false);
                    }
                    deleteView.setVisibility(GONE);
                }
                // Text changes, clearing included, can change the line count, so the height is
                // checked again after the next layout.
                setupLayoutListener();
            }

            @Override
            public void onSubmit(String text) {
                saveEvent();
            }
        });
        deleteView.setOnClickListener(this);
        setupLayoutListener();
    }

    /**
     * Does nothing without a callback. A bound event is updated in place, otherwise a new bean is
     * made, and it takes the current title, rank and time.
     */
    private void saveEvent(){
        if(!EmptyUtils.isEmpty(callBack)){
            if(EmptyUtils.isEmpty(event)){
                event = new CalendarEventBean();
            }
            event.setTitle(editText.getText().toString());
            event.setImportantRank(rank);
            event.setTime(time);
            callBack.onSave(event);
        }
    }


    private void syncRank(){
        if(!EmptyUtils.isEmpty(timeView)){
            timeView.setRank(rank);
        }
    }

    @Override
    public void onPickerOpen() {
        editText.hideKeyboard();
    }

    @Override
    public void onRankChanged(int rank) {
        this.rank = rank;
    }

    /**
     * A press on the time view's background ends editing: the keyboard hides and the entry is
     * saved.
     */
    @Override
    public void onTouchDown() {
        editText.hideKeyboard();//收回键盘
        saveEvent();
    }

    public interface ScheduleCallBack{
        void onSave(CalendarEventBean eventBean);
        void onHeightChanged(int height);
    }

    @Override
    public void onTimeChanged(long millis) {
        setTime(millis);
    }

    /**
     * Keyboard comes back once the picker reports it closed.
     */
    @Override
    public void onDismiss() {
        editText.showKeyboard();
    }

    public void bindEvent(CalendarEventBean eventBean){
        if(EmptyUtils.isEmpty(eventBean)){
            // setTime makes the time row visible with a value, so clearing and hiding must come
            // after it. Passing 0 also makes the picker open at today.
            setTime(0);
            timeText.setText("");
            timeLayout.setVisibility(INVISIBLE);
        }else {
            LogUtils.log("ScheduleEditView","edit:"+eventBean.getTime());
            // A time of 0 or less counts as no time and hides the row.
            if(eventBean.getTime()>0){
                setTime(eventBean.getTime());
            }else {
                setTime(0);
                timeText.setText("");
                timeLayout.setVisibility(INVISIBLE);
            }
            event = eventBean;
            // The rank is taken from the event and pushed to the time view so the label matches.
            rank = event.getImportantRank();
            syncRank();
            editText.setText(event.getTitle());
            LogUtils.log("ScheduleEditView","mCurrentLine:"+currentLine);
            // Moves the cursor after the last character when the title is not empty.
            if(!EmptyUtils.isEmpty(event.getTitle()))
                editText.setSelection(eventBean.getTitle().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_del:
                editText.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Rank is not cleared here; showEdit sets it back to 0.
     */
    public void reset(){
        editText.setText("");
        deleteView.setVisibility(GONE);
        setVisibility(GONE);
        if(!EmptyUtils.isEmpty(timeView)){
            timeView.setVisibility(GONE);
        }
        event = null;
        time = 0;
    }

    /**
     * Prepares a new entry: rank 0 synced to the time view and the time row hidden. The time field
     * itself is cleared by reset or bindEvent, not here.
     */
    public void showEdit(){
        LogUtils.log("ScheduleEditView","showEdit");
        rank = 0;
        setVisibility(VISIBLE);
        if(!EmptyUtils.isEmpty(timeView)){
            timeView.setVisibility(VISIBLE);
        }
        editText.showKeyboard();
        timeText.setText("");
        timeLayout.setVisibility(INVISIBLE);
        syncRank();
        // Forces the next layout to report its height even if it matches the old one.
        layoutHeight = 0;
        setupLayoutListener();
    }

    public void setScheduleEditCallBack(ScheduleCallBack callBack){
        this.callBack = callBack;
    }

    public void setScheduleEditTimeView(ScheduleEditTimeView timeView){
        this.timeView = timeView;
        // The time view keeps one callback, so this replaces any earlier one.
        timeView.setTimeCallBack(this);
    }

    public void setTime(long time) {
        this.time = time;
        // 0 is before the current time, so a cleared time gets the overdue style; callers that
        // pass 0 then hide the row.
        if(time<System.currentTimeMillis()){
            timeText.setTextColor(getResources().getColor(R.color.color_ff4141));
            clockView.setBackgroundResource(R.drawable.ic_clock_time_out);
        }else {
            timeText.setTextColor(getResources().getColor(R.color.color_898989));
            clockView.setBackgroundResource(R.drawable.ic_clock_finish);
        }

        timeText.setText(time);
        timeLayout.setVisibility(VISIBLE);
        if(!EmptyUtils.isEmpty(timeView)){
            timeView.setTime(time);//将time传递给timeView
        }
    }
}
