/*
 * Stand-in for the timeline view library (com.github.vipulasri:timelineview), which no registry here serves.
 * A View made from XML that draws a row's marker in its middle and the line to the rows above and below,
 * as the row's place in the list (first, middle, last or only one) asks. Only the members the app calls.
 */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    private static final int NORMAL = 0;
    private static final int START = 1;
    private static final int END = 2;
    private static final int ONLYONE = 3;

    private final Paint mLinePaint = new Paint();
    private Drawable mMarker;
    private int mLineType = ONLYONE;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return START;
        } else if (position == totalSize - 1) {
            return END;
        }
        return NORMAL;
    }

    public void initLine(int viewType) {
        mLineType = viewType;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        int radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight()) / 2;
        if (mLineType == NORMAL || mLineType == END) {
            canvas.drawLine(x, getPaddingTop(), x, y - radius, mLinePaint);
        }
        if (mLineType == NORMAL || mLineType == START) {
            canvas.drawLine(x, y + radius, x, getHeight() - getPaddingBottom(), mLinePaint);
        }
        if (mMarker != null) {
            mMarker.setBounds(x - radius, y - radius, x + radius, y + radius);
            mMarker.draw(canvas);
        }
    }
}
