/*
 * Draws one horizontal stroke per entry in widths, row i at y = (2i+1) * lineMargin, and treats
 * drawWidth as a length running across all strokes laid end to end. With showLine false it draws
 * the part of each stroke that drawWidth covers; with showLine true it draws every full stroke
 * while drawWidth is 0 or less, and only the part past drawWidth once it is above 0. Only
 * setDrawWidth asks for a redraw; the other setters take effect on the next draw.
 */
package com.garsavia.richeng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import base.android.app.utils.ListUtils;

import com.garsavia.richeng.R;

import java.util.ArrayList;
import java.util.List;

public class LineView extends View {
    private int drawWidth;
    private Paint paint;
    /**
     * Pixel length of each stroke, one per row; setWidth keeps the passed list itself.
     */
    private List<Integer> widths = new ArrayList<>();
    private float lineMargin;
    /**
     * Pixel value of the dp_1 dimension, used as the paint's stroke width.
     */
    private int strokeWidth = 0;
    private boolean showLine;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        strokeWidth = (int)context.getResources().getDimension(R.dimen.dp_1);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setDrawWidth(int drawWidth) {
        this.drawWidth = drawWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With lines off and no progress above 0, nothing is drawn.
        if (showLine || drawWidth > 0) {
            int width = 0;
            for (int i = 0; i < ListUtils.size(widths); i++) {
                float left = 0;

                int lineWidth = ListUtils.get(widths, i).intValue();

                // width becomes the sum of the lengths before stroke i, so drawWidth - width is
                // how far the progress reaches into this stroke.
                if (i > 0) {
                    width += ListUtils.get(widths, i - 1).intValue();
                }

                if (drawWidth > 0) {
                    if (showLine) {
                        // Example: widths [100, 60] and drawWidth 130; stroke 0 gets 130 and is
                        // fully covered, stroke 1 gets 30 < 60. With showLine the second stroke is
                        // drawn from 30 to 60; without it, from 0 to 30.
                        if (drawWidth - width < lineWidth) {
                            canvas.drawLine(drawWidth - width, (2 * i + 1) * lineMargin, lineWidth, (2 * i + 1) * lineMargin, paint);
                        }
                    } else {
                        if (drawWidth - width < lineWidth) {
                            canvas.drawLine(left, (2 * i + 1) * lineMargin, drawWidth - width, (2 * i + 1) * lineMargin, paint);
                        } else {
                            canvas.drawLine(left, (2 * i + 1) * lineMargin, lineWidth, (2 * i + 1) * lineMargin, paint);
                        }
                    }
                } else {
                    canvas.drawLine(left, (2 * i + 1) * lineMargin, lineWidth, (2 * i + 1) * lineMargin, paint);
                }
            }
        }
    }

    public void setColor(int lineColor) {
        paint.setColor(lineColor);
    }

    public void setLineMargin(float lineMargin) {
        this.lineMargin = lineMargin;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setWidth(List<Integer> widths) {
        this.widths = widths;
        // Progress starts over for new widths, but no redraw is requested here.
        drawWidth = 0;
    }
}
