/*
 * Shows the paged list of users that one user follows, fetched from WorkService on a background
 * task and shown through FollowAdapter. The user id and display name come from intent extras, and
 * init binds the views, wires the pull-to-refresh and load-more listeners, then starts the first
 * load. onRefresh and loadMore share the page counter: refresh resets it to 1 and replaces the
 * adapter's list, load-more appends to it, and both advance the counter only when the fetched page
 * was non-empty.
 */
package com.ralritro.mobile.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.FollowAdapter;
import com.ralritro.mobile.bean.FollowBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.List;

public class UserFollowsActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener {

    private String userId;
    private String name;
    /**
     * Number of the next page to request; starts at 1 and is moved only by onRefresh and the two
     * result handlers.
     */
    private Integer page = 1;
    private FollowAdapter followAdapter;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;
    @InjectView(R.id.tv_title)
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_fans);
        userId = getIntent().getStringExtra("userId");
        name = getIntent().getStringExtra("name");
        init();
    }

    private void init() {
        // Injection must run before any view field is used, since those fields stay null until it
        // does.
        ButterKnife.inject(this);
        // Sets the spinner's end position 24dp below the top, converted to pixels for this screen;
        // at a density of 2.0 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        followAdapter = new FollowAdapter(this);
        loadMoreView.setAdapter(followAdapter);
        loadMoreView.setLoadMoreListener(this);
        textView.setText(name + "的关注");
        // Loads the first page straight away at creation, with the refresh spinner showing.
        onRefresh();
    }

    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Reset before the task starts so the background fetch asks for page 1 again.
        page = 1;
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return WorkService.getAllFollows(userId, page);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isFlag()) {
                            List<FollowBean> beanList = (List<FollowBean>) result.getValue();
                            // Clearing and refilling keeps the adapter's own list object rather
                            // than swapping in a new one.
                            followAdapter.getFollowBeans().clear();
                            followAdapter.getFollowBeans().addAll(beanList);
                            followAdapter.notifyDataSetChanged();
                            // For example, a refresh returning ten items leaves page at 2, so the
                            // next loadMore asks for page 2.
                            if (beanList.size() > 0) {
                                page++;
                            }
                        }
                        // Sits outside the success check so the spinner stops even when the fetch
                        // failed.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }).execute();
    }

    @Override
    public void loadMore() {
        // Unlike onRefresh, page is not reset here, so this asks for whatever page the last
        // successful fetch left.
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return WorkService.getAllFollows(userId, page);
                    }
                }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    List<FollowBean> beanList = (List<FollowBean>) result.getValue();
                    followAdapter.getFollowBeans().addAll(beanList);
                    followAdapter.notifyDataSetChanged();
                    // An empty page leaves page unchanged, so the next load-more asks for that
                    // same page again.
                    if (beanList.size() > 0) {
                        page++;
                    }
                }
                // Called whether or not the fetch succeeded, so the list's load-more state always
                // ends.
                loadMoreView.loadEnd();
            }
        }).execute();
    }

}
