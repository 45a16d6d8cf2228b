package com.ralritro.mobile.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh wrapper around one list (the old screens). A pull-down on the list at its top,
 * or beginRefreshing(), shows the indicator and calls onRefresh() on a worker thread: every
 * listener makes its service call inline and posts its UI work through a Handler, ending with
 * finishRefreshing().
 */
public class RefreshableView extends SwipeRefreshLayout {

    private PullToRefreshListener pullToRefreshListener;

    public RefreshableView(Context context) {
        super(context);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * id names the screen; it is not needed by this implementation.
     */
    public void setOnRefreshListener(PullToRefreshListener listener, String id) {
        this.pullToRefreshListener = listener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                fireRefresh();
            }
        });
    }

    public void beginRefreshing() {
        setRefreshing(true);
        fireRefresh();
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    private void fireRefresh() {
        if (pullToRefreshListener == null) {
            return;
        }
        final PullToRefreshListener listener = pullToRefreshListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onRefresh();
            }
        }).start();
    }

    public interface PullToRefreshListener {
        void onRefresh();
    }
}
