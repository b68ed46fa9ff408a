/*
 * Shows controls for a schedule entry: today, tomorrow, a clock that opens a DateTimePickerDialog,
 * and a rank label that toggles between normal and important. Each action reports through the
 * TimeCallBack given to setTimeCallBack. The view also listens to the dialog, forwarding the
 * picked time and its dismissal. The stored time changes only through setTime and is used only to
 * seed the picker.
 */
package com.garsavia.richeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.android.app.utils.DateUtils;
import base.android.app.utils.EmptyUtils;

import com.garsavia.richeng.R;
import com.garsavia.richeng.dialog.DateTimePickerDialog;

public class ScheduleEditTimeView extends LinearLayout implements View.OnClickListener, DateTimePickerDialog.TimeSetListener {
    private Context context;
    private ImageView todayView;
    private ImageView tomorrowView;
    private ImageView clockView;
    private TextView rankView;
    /**
     * 1 shows the important style; any other value shows normal.
     */
    private int rank;
    /**
     * Last value given to setTime; 0 means none, and the picker then opens at today.
     */
    private long time;
    private View defaultView;
    private TimeCallBack callBack;


    /**
     * onTouchDown fires for a press on the layout itself, onPickerOpen right after the dialog is
     * shown, and onDismiss when the dialog reports dismissal.
     */
    public interface TimeCallBack{
        void onTimeChanged(long time);
        void onRankChanged(int rank);
        void onTouchDown();
        void onPickerOpen();
        void onDismiss();
    }

    public ScheduleEditTimeView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, then added filling this layout in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_schedule_edit_time, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        todayView = findViewById(R.id.im_today);
        tomorrowView = findViewById(R.id.im_tmr);
        clockView = findViewById(R.id.im_clock);
        rankView = findViewById(R.id.tv_rank);
        defaultView = findViewById(R.id.view_default);

        rankView.setOnClickListener(this);
        todayView.setOnClickListener(this);
        tomorrowView.setOnClickListener(this);
        clockView.setOnClickListener(this);

        // Children that take the touch keep it, so this sees only presses elsewhere in the layout.
        // Returning true on ACTION_DOWN makes the rest of that gesture come here.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(!EmptyUtils.isEmpty(callBack)){
                        callBack.onTouchDown();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void updateRankView(){
        if(rank == 1){
            rankView.setText(getResources().getString(R.string.rank_important));
            rankView.setTextColor(getResources().getColor(R.color.white));
            rankView.setBackgroundResource(R.drawable.bg_rank_important);

        }else{
            rankView.setText(getResources().getString(R.string.rank_normal));
            rankView.setTextColor(getResources().getColor(R.color.color_black));
            rankView.setBackgroundResource(R.drawable.bg_rank_normal);
        }
    }

    /**
     * The picked time is only forwarded, not stored; the owner can pass it back through setTime.
     */
    @Override
    public void onTimeSet(long millis) {
        if(!EmptyUtils.isEmpty(callBack))
            callBack.onTimeChanged(millis);
    }

    public void setRank(int rank){
        this.rank = rank;
        updateRankView();
    }

    @Override
    public void dismiss(){
        if(!EmptyUtils.isEmpty(callBack)){
            callBack.onDismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_today:
                if(!EmptyUtils.isEmpty(callBack))
                    callBack.onTimeChanged(DateUtils.getTodayTime());
                break;
            case R.id.im_tmr:
                if(!EmptyUtils.isEmpty(callBack))
                    callBack.onTimeChanged(DateUtils.getTomorrowTime());
                break;
            case R.id.im_clock:
                DateTimePickerDialog dialog = new DateTimePickerDialog(getContext());
                // A time of 0 opens the picker at today instead of the epoch.
                dialog.setTime(time==0? DateUtils.getTodayTime():time);
                dialog.setTimeSetListener(this);
                dialog.show();
                if(!EmptyUtils.isEmpty(callBack)){
                    callBack.onPickerOpen();
                }
                break;
            case R.id.tv_rank:
                // 0 becomes 1 and any other value becomes 0, so both 1 and 2 turn into normal.
                rank = rank==0?1:0;
                updateRankView();
                if(!EmptyUtils.isEmpty(callBack)){
                    callBack.onRankChanged(rank);
                }
                break;
            default:break;
        }
    }

    //日程未输入状态
    public void setEnable(boolean enable){
        // ScheduleEditView calls this with true once the title has text and with false when the
        // title is empty.
        if(enable){
            defaultView.setVisibility(GONE);
        }else{
            defaultView.setVisibility(VISIBLE);
        }
    }


    /**
     * Only stores the value for the next picker; it does not refresh any shown view.
     */
    public void setTime(long time){
        this.time = time;
    }

    public void setTimeCallBack(TimeCallBack callBack){
        this.callBack = callBack;
    }
}
