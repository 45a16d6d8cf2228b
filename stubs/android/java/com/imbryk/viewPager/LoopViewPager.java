// Stand-in for com.imbryk.viewPager.LoopViewPager (imbryk's LoopingViewPager library, not on
// Maven Central). A ViewPager that loops: setAdapter wraps the adapter with one extra page at
// each end, the pager jumps silently from an end page to its twin, and the page listener set
// with setOnPageChangeListener gets onPageSelected with the real positions 0..n-1 (the app's
// listener does nothing in the other two callbacks, so they are not passed on).
package com.imbryk.viewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LoopViewPager extends ViewPager {

    private PagerAdapter realAdapter;

    private OnPageChangeListener outerListener;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (outerListener != null && realAdapter != null) {
                    outerListener.onPageSelected(toReal(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && realAdapter != null) {
                    int count = realAdapter.getCount();
                    int item = LoopViewPager.super.getCurrentItem();
                    if (count > 0 && item == 0) {
                        setCurrentItem(count, false);
                    } else if (count > 0 && item == count + 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private int toReal(int position) {
        int count = realAdapter.getCount();
        return count == 0 ? 0 : ((position - 1) % count + count) % count;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter());
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentItem(1, false);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        outerListener = listener;
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = realAdapter.getCount();
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return realAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }
    }
}
