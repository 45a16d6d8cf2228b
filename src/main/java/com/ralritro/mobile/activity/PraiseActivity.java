/*
 * Lists the users who praised one work, whose id arrives as the "worksId" intent extra. A refresh
 * asks PraiseService for page 1 and replaces the list, while load-more asks for the page held in
 * page and appends it. Both run the request as a background task and apply its answer in the
 * result handler. refreshCount ties the two together, so that load-more answers requested before
 * the latest refresh are ignored.
 */
package com.ralritro.mobile.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.UserAdapter;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.service.PraiseService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.List;

public class PraiseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener {

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;

    private UserAdapter userAdapter;

    /**
     * Read from the intent in init before the first refresh, and passed to every request as the
     * work whose praises are listed.
     */
    private String worksId;

    /**
     * Next page number to request. A refresh that returns users sets it to 2, and it advances only
     * when a page returns users.
     */
    private int page = 1;

    /**
     * Counts refreshes, so a load-more answer that was asked for before the latest refresh is
     * dropped instead of being added to the new list.
     */
    private int refreshCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        init();
    }

    private void init() {
        ButterKnife.inject(this);
        userAdapter = new UserAdapter(this);
        loadMoreView.setAdapter(userAdapter);
        loadMoreView.setLoadMoreListener(this);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Must come before the onRefresh call below, because the background task reads worksId.
        worksId = getIntent().getStringExtra("worksId");
        onRefresh();
    }

    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Incremented before the request starts, so any load-more already in flight finds a
        // different count when it finishes.
        refreshCount++;
        swipeRefreshLayout.setRefreshing(true);
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                // Always asks for page 1, whatever page holds; the field is set to 2 only after a
                // non-empty answer.
                return PraiseService.list(worksId, 1);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    List<UserBean> userBeans = (List<UserBean>) result.getValue();
                    // An empty first page, like a failure, leaves the old list on screen and page
                    // unchanged, so the next load-more goes on after the shown list.
                    if (userBeans.size() > 0) {
                        userAdapter.getUserBeans().clear();
                        userAdapter.getUserBeans().addAll(userBeans);
                        userAdapter.notifyDataSetChanged();
                        page = 2;
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }).execute();
    }

    @Override
    public void loadMore() {
        // Captures the count when the request starts. Example: load-more starts with refreshCount
        // 1 and asks for page 2, then a pull-to-refresh raises the count to 2. When the page-2
        // answer arrives, 1 != 2, so it is dropped and page stays unchanged.
        final int refreshed = refreshCount;
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return PraiseService.list(worksId, page);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag() && refreshed == refreshCount) {
                    List<UserBean> userBeans = (List<UserBean>) result.getValue();
                    if (userBeans.size() > 0) {
                        userAdapter.getUserBeans().addAll(userBeans);
                        userAdapter.notifyDataSetChanged();
                        page++;
                    }
                }
                // Runs for stale, failed and empty answers too, so the list's loading state is
                // released in every case.
                loadMoreView.loadEnd();
            }
        }).execute();
    }
}
