/*
 * Draws a row of page indicator dots, gray except the selected one, which is white. setPageCount
 * sets the count and creates the paint, setSelected moves the highlight, and both request a
 * redraw. The dot size is 6dp converted to pixels and is held in a static field that each
 * constructor sets again.
 */
package com.ralritro.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PageControlView extends View {

    /**
     * Static, so every instance shares the value most recently computed by a constructor.
     */
    private static float DEFUALT_POINT_DIAMETER;
    private int pageCount;
    private Paint paint;
    private int selected;

    public PageControlView(Context context) {
        super(context);
        DEFUALT_POINT_DIAMETER = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DEFUALT_POINT_DIAMETER = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
    }

    public PageControlView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DEFUALT_POINT_DIAMETER = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // onDraw uses this paint only when pageCount is above zero, which only this method can
        // set, so the paint always exists when it is used.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        invalidate();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) {
            return;
        }
        // Dots are one diameter apart, centered horizontally
        float x = (getWidth() - DEFUALT_POINT_DIAMETER * (pageCount * 2 - 1)) / 2;
        // For example, width 300px, diameter 18px (6dp at density 3) and 3 pages give x = (300 -
        // 18 * 5) / 2 = 105 and dot centers at 114, 150 and 186, centered on 150.
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(Color.GRAY);
            // A selected index outside 0..pageCount-1 leaves every dot gray.
            if (selected == i) {
                paint.setColor(Color.WHITE);
            }
            canvas.drawCircle(x + (i * 2 + 0.5f) * DEFUALT_POINT_DIAMETER, getHeight() / 2, DEFUALT_POINT_DIAMETER / 2, paint);
        }
    }

}
