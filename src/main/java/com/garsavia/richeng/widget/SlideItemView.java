/*
 * Renders one schedule row and animates a rightward swipe across it. setData stores the event and
 * calls resetUi, which finds the title, time, clock icon and time line under the first child and
 * styles them from the event's finished state and due time. During a drag the owning list calls
 * onTouchDown, then onSlideMove for each move, then finishSlide on release. onSlideMove greys the
 * text and sizes the time line from the title view's progress. finishSlide fires the SlideCallBack
 * once the title view reports it is past half, and otherwise restores the resting look.
 */
package com.garsavia.richeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.lib.common.utils.DateUtils;
import base.lib.common.utils.LogUtils;
import base.lib.common.utils.ObjectUtils;

import com.garsavia.richeng.R;
import com.garsavia.richeng.bean.CalendarEventBean;

/**
 * @Description: 滑动ItemView
 **/
public class SlideItemView extends LinearLayout {
    private ScheduleTitleView titleView;
    private View timeLine;
    private ImageView clockIcon;
    private TimeTextView timeView;
    private SlideCallBack slideCallBack;
    /**
     * True from the first onSlideMove that passes the threshold until finishSlide; while it is
     * set, the list skips its leftward scrollBy on this row.
     */
    private boolean moving;
    /**
     * X of the last touch down, the origin that onSlideMove measures the rightward drag from.
     */
    private int downX = 0;
    private CalendarEventBean eventBean;

    public SlideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the child views up again under the first child on every call, then restyles them from
     * eventBean. Until setData has supplied eventBean, it only looks them up.
     */
    private void resetUi() {
        LogUtils.debug("SlideItemView", "resetUi");
        if (this.getChildCount() > 0) {
            View child = this.getChildAt(0);
            titleView = child.findViewById(R.id.tv_eventName);
            timeView = child.findViewById(R.id.tv_time);
            timeLine = child.findViewById(R.id.view_time_line);
            clockIcon = child.findViewById(R.id.im_time_clock);
        }
        if (ObjectUtils.isNull(eventBean)) {
            return;
        }
        timeView.setText(eventBean.getTime());
        titleView.setText(eventBean.getTitle());
        // Finished events get grey text, the grey clock and a visible time line. Unfinished events
        // keep a black title, and the time colour and clock depend on when the event falls: a
        // future time today or tomorrow is black with the enabled clock, a later future day is
        // grey, and a past time is red with the time-out clock.
        if (eventBean.isFinish()) { //结束
            titleView.setTextColor(getResources().getColor(R.color.color_898989));
            timeView.setTextColor(getResources().getColor(R.color.color_898989));
            timeLine.setVisibility(VISIBLE);
            clockIcon.setImageResource(R.drawable.ic_clock_finish);
        } else {  //进行中
            titleView.setTextColor(getResources().getColor(R.color.color_black));
            if (eventBean.getTime() > System.currentTimeMillis()) { //未超时
                if (DateUtils.isToday(eventBean.getTime()) || DateUtils.isTomorrow(eventBean.getTime())) { //今明日
                    timeView.setTextColor(getResources().getColor(R.color.color_black));
                    clockIcon.setImageResource(R.drawable.ic_clock_enable);
                } else { //其余日子
                    timeView.setTextColor(getResources().getColor(R.color.color_898989));
                    clockIcon.setImageResource(R.drawable.ic_clock_finish);
                }
            } else { //已超时
                timeView.setTextColor(getResources().getColor(R.color.color_ff4141));
                clockIcon.setImageResource(R.drawable.ic_clock_time_out);
            }
            timeLine.setVisibility(GONE);
        }
        // onSlideMove removes one of these two rules each time it runs, so both are put back here
        // to tie the line to both edges of tv_time again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeLine.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_time);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_time);
        timeLine.setLayoutParams(params);
    }

    /**
     * Also hands the down X to the title view ahead of its onMove calls; this is skipped while
     * resetUi has not yet looked the views up.
     */
    public void onTouchDown(int x) {
        if (!ObjectUtils.isNull(titleView)) {
            titleView.setDownX(x);
        }
        downX = x;
    }

    /**
     * 是否滑动
     */
    public boolean isMoving() {
        return moving;
    }

    public void onSlideMove(int x) {
        // Leftward drags, and rightward ones of 10 px or less, restore the resting look, so small
        // jitter does not start a slide. An item without event data never starts one.
        if (x - downX <= 10 || ObjectUtils.isNull(eventBean)) {
            resetUi();
            return;
        }
        // Past the threshold, the slide is marked active and both texts stay grey for its
        // duration.
        moving = true;
        titleView.setTextColor(getResources().getColor(R.color.color_898989));
        timeView.setTextColor(getResources().getColor(R.color.color_898989));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeLine.getLayoutParams();
        // The title view's onMove returns a progress fraction that scales the time text width into
        // the line width; e.g. progress 0.3 over a 200 px time gives 60 px.
        float progress = titleView.onMove(x);
        int width = (int) (progress * timeView.getWidth());
        // Requires the time view to be at least 2 px wide, so nothing is drawn before it has been
        // laid out.
        if (timeView.getWidth() / 2 > 0) {
            if (width <= timeView.getWidth()) {
                // An unfinished event's line grows from the left edge of the time (60 px in the
                // example). A finished event's line is anchored right and shrinks instead, to 200
                // − 60 = 140 px. Progress above 1 leaves the previous width in place.
                if (!eventBean.isFinish()) {
                    params.width = width;
                    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_time);
                    params.removeRule(RelativeLayout.ALIGN_RIGHT);
                } else {
                    params.width = timeView.getWidth() - width;
                    params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_time);
                    params.removeRule(RelativeLayout.ALIGN_LEFT);
                }
            }
            timeLine.setLayoutParams(params);
            timeLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Called on release. Past halfway the callback fires and the greyed sliding look is not reset
     * here; otherwise the row returns to its resting style. moving is cleared either way.
     */
    public void finishSlide() {
        if (ObjectUtils.isNull(eventBean)) {
            resetUi();
            moving = false;
            return;
        }
        if (titleView.isPastHalf()) {
            if (!ObjectUtils.isNull(slideCallBack)) {
                slideCallBack.onSlide();
            }
        } else {
            resetUi();
        }
        moving = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is recorded here; the slide itself is driven by SlideRecyclerView
        // calling onSlideMove and finishSlide.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchDown((int) event.getX());
        }
        return super.onTouchEvent(event);
    }

    /**
     * 传递数据
     */
    public void setData(CalendarEventBean bean) {
        // A null bean is ignored, leaving any earlier event and its styling in place.
        if (ObjectUtils.isNull(bean)) {
            return;
        }
        eventBean = bean;
        resetUi();
    }

    public void setSlideCallBack(SlideCallBack callBack) {
        slideCallBack = callBack;
    }

    /**
     * 滑动回调接口
     */
    public interface SlideCallBack {

        /**
         * 滑动出发状态
         */
        void onSlide();
    }
}
