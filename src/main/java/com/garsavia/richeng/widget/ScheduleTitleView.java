/*
 * Shows a title with a LineView over it and turns a horizontal drag into a line that grows across
 * the title's rows. setText hides the lines, then after layout measures each row's width and hands
 * the widths to the LineView. A drag starts with setDownX, onMove turns the distance into a draw
 * length and a progress fraction, and isPastHalf tells whether that fraction is above one half.
 */
package com.garsavia.richeng.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.android.app.utils.LogUtils;

import com.garsavia.richeng.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTitleView extends LinearLayout {
    private TextView titleView;
    private LineView lineView;
    private List<Integer> widths = new ArrayList<>();
    private int totalWidth;
    private int downX;
    private int moveOffset;
    private float progress;
    private boolean showLine;
    private int lineColor;

    public ScheduleTitleView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void refreshLines() {
        totalWidth = 0;
        widths.clear();
        Paint.FontMetrics fontMetrics = titleView.getPaint().getFontMetrics();
        // Half a text row's height, so LineView's (2i+1) * lineMargin lands in the middle of row
        // i.
        float lineMargin = (fontMetrics.bottom - fontMetrics.top) / 2;
        Layout layout = titleView.getLayout();

        for (int i = 0; i < titleView.getLineCount(); i++) {
            // Row widths are summed so the drag can be spread over all rows end to end.
            int width = (int) layout.getLineWidth(i);
            totalWidth += width;
            widths.add(width);
        }

        lineView.setShowLine(showLine);
        lineView.setColor(lineColor);
        lineView.setLineMargin(lineMargin);
        lineView.setWidth(widths);
        lineView.setVisibility(VISIBLE);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_schedule_finish,null);
        addView(view);
        titleView = view.findViewById(R.id.tv_scheduleName);
        lineView = view.findViewById(R.id.lineView);
    }


    public void setDownX(int down){
        // A new drag starts with no progress.
        progress = 0;
        downX = down;
    }

    public boolean isPastHalf(){
        // Exactly one half does not count.
        return progress > 1f / 2;
    }

    public float onMove(int x){
        // Half the title width is the drag distance that covers every row.
        int width = titleView.getWidth()/2;
        if(width>0){
            LogUtils.log("ScheduleTitleView","move:"+x+"mDown:"+downX);
            // Example: title 400 px wide and rows of 200 and 100, so totalWidth is 300; a 100 px
            // drag gives 100 * 300 / 200 = 150 px drawn and progress 0.5. A leftward drag gives
            // negative values, which LineView treats as no progress.
            moveOffset = (int)((float)(x-downX)*totalWidth/width);
            lineView.setDrawWidth(moveOffset);
            progress = (float)(x-downX)/width;
            return progress;
        }else {
            return 0;
        }
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setText(String str){
        titleView.setText(str);
        lineView.setVisibility(INVISIBLE);
        // Posted so the TextView has laid out the new text first; before that getLayout can be
        // null and the line count out of date.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                refreshLines();
            }
        });
    }

    public void setTextColor(int color){
        titleView.setTextColor(color);
    }

    public void setTextSize(float size){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
