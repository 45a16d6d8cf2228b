package com.ralritro.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ralritro.mobile.adapter.PraiseTipsAdapter;

/**
 * Vertical ticker moved only from code. onTouchEvent returns false, so user drags never scroll it.
 */
@SuppressLint("ClickableViewAccessibility")
public class LoopScrollView extends ScrollView {
    private ViewGroup container;
    private PraiseTipsAdapter praiseTipsAdapter;
    private boolean flag;
    private int position;

    public LoopScrollView(Context context) {
        super(context);
    }

    public LoopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopScrollView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * The single child must be a ViewGroup that receives the items. It is rebuilt on every call,
     * and the scroll is reset to the top.
     */
    public void setPraiseTipsAdapter(PraiseTipsAdapter praiseTipsAdapter) {
        this.praiseTipsAdapter = praiseTipsAdapter;
        if (container == null) {
            container = (ViewGroup) this.getChildAt(0);
        }
        container.removeAllViews();
        for (int i = 0; i < praiseTipsAdapter.getCount(); i++) {
            addChildView(i);
        }
        // Copy of the first item at the end so the loop can wrap seamlessly (none for an empty list)
        if (praiseTipsAdapter.getCount() > 0) {
            addChildView(0);
        }
        position = 0;
        this.scrollTo(0, 0);
    }

    private void addChildView(int i) {
        View view = praiseTipsAdapter.getView(i, this);
        // The tag holds the adapter index, so the trailing copy carries tag 0.
        view.setTag(i);
        container.addView(view);
    }

    public void moveToNext() {
        if (praiseTipsAdapter == null || praiseTipsAdapter.getCount() <= 0) {
            return;
        }
        // Each item is taken to be exactly one view-height tall. With 3 items, position runs 1, 2,
        // 3, and the scroll to 3 * height targets the copy of item 0. position then wraps to 0, and
        // the next call, once that scroll has ended, puts the view back on the real first item
        // with scrollTo(0, 0) before moving on.
        int height = getHeight();
        if (position == 0) {
            this.scrollTo(0, 0);
        }
        position++;
        this.smoothScrollTo(0, position * height);
        position %= praiseTipsAdapter.getCount();
    }
}
