/*
 * Custom view that draws its whole state in onDraw from two ints. Each setter only stores its
 * value and calls invalidate, so the next frame redraws. All three constructors call init, so
 * every instance gets the same stroke paint and one RectF that is reused on every draw.
 */
package com.ralritro.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round progress indicator: a gray ring with a white arc of progress / maxProgress, starting at
 * the top and running clockwise. With maxProgress not above 0 (an unknown length) only the ring
 * is drawn.
 */
public class CircleProgressBar extends View {

    private int maxProgress;
    private int progress;
    private Paint paint;
    private RectF oval;

    public CircleProgressBar(Context context) {
        super(context);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp converted to pixels, for example 9 px at density 3.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        oval = new RectF();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // A stroke is centred on its arc, so half of it falls outside the oval. Taking one stroke
        // width off the smaller side keeps the ring inside the view. For a 100x80 px view with a 6
        // px stroke: size is 74, left is 13 and top is 3, and the outer edge of the ring spans
        // 0..80 vertically.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        // This covers a view with no size yet, or one smaller than its stroke.
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);

        paint.setColor(Color.GRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (maxProgress > 0) {
            // Progress is clamped to 0..maxProgress, so 150 of 100 draws a full circle and a
            // negative value draws nothing. Multiplying as a float before dividing keeps
            // fractions: 25 of 100 gives 90 degrees. An angle of -90 starts the arc at the top,
            // because 0 is at three o'clock.
            float sweep = 360f * Math.max(0, Math.min(progress, maxProgress)) / maxProgress;
            paint.setColor(Color.WHITE);
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }
}
