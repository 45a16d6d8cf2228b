package com.ralritro.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralritro.mobile.R;

/**
 * A ListView that asks its listener for the next page when the user scrolls its last row into
 * view. loadMore() runs on a worker thread (the old screens call their service inline and post
 * their UI work; the newer ones start an AsyncTaskBuilder, which works from any thread) with a
 * "loading" footer shown, and is not asked again until loadEnd(). Layout passes alone (no user
 * scroll) never ask, so a short list is not re-requested over and over. The footer is not
 * clickable, so getItemAtPosition never sees it in onItemClick.
 */
public class LoadMoreView extends ListView implements AbsListView.OnScrollListener {

    private LoadMoreListener loadMoreListener;
    private View footerView;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_load_more, this, false);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Ends the loading state started by loadMore(), whatever its outcome, and hides the footer.
     */
    public void loadEnd() {
        loading = false;
        removeFooterView(footerView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollState != SCROLL_STATE_IDLE) {
            checkLoadMore(getFirstVisiblePosition(), getChildCount(), getCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreListener == null || loading || totalItemCount == 0) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            addFooterView(footerView, null, false);
            final LoadMoreListener listener = loadMoreListener;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.loadMore();
                }
            }).start();
        }
    }

    public interface LoadMoreListener {
        void loadMore();
    }
}
