/*
 * Lists the fans of one artist, page by page, with pull-to-refresh and load-more. The artist id
 * comes from the artistId extra, which ArtistDetailActivity sets from its detail bean. onRefresh
 * replaces the adapter's list with page 1, and loadMore appends the current page. Both move the
 * shared page counter forward only on non-empty results.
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
import com.ralritro.mobile.service.ArtistService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.List;

public class ArtistFansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener {
    private String artistId;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;

    private UserAdapter userAdapter;

    /**
     * Next page to request. It starts at 1, each refresh resets it to 1, and it increases by one
     * for each non-empty response.
     */
    private Integer page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        artistId = getIntent().getStringExtra("artistId");
        init();
    }

    private void init() {
        ButterKnife.inject(this);
        // The end offset is 24 dp in pixels, for example 72 px at density 3.0.
        swipeRefreshLayout.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        userAdapter = new UserAdapter(this);
        loadMoreView.setAdapter(userAdapter);
        loadMoreView.setLoadMoreListener(this);
        // Loads page 1 as soon as the screen opens.
        onRefresh();
    }

    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return ArtistService.getArtistFans(artistId,page);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    List<UserBean> userBeans = (List<UserBean>) result.getValue();
                    // Clears and refills the list that getUserBeans returns, then notifies the
                    // adapter so the view redraws.
                    userAdapter.getUserBeans().clear();
                    userAdapter.getUserBeans().addAll(userBeans);
                    userAdapter.notifyDataSetChanged();
                    // For example, a page 1 with 20 fans moves page to 2, while an empty page 1
                    // leaves it at 1.
                    if (userBeans.size() > 0) {
                        page++;
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }).execute();
    }

    @Override
    public void loadMore() {
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                // Uses whatever page the last non-empty response left, so a failed request asks
                // for the same page on the next load-more.
                return ArtistService.getArtistFans(artistId,page);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    List<UserBean> userBeans = (List<UserBean>) result.getValue();
                    userAdapter.getUserBeans().addAll(userBeans);
                    userAdapter.notifyDataSetChanged();
                    if (userBeans.size() > 0) {
                        page++;
                    }
                }
                // Ends the list's loading state whether or not the request succeeded.
                loadMoreView.loadEnd();
            }
        }).execute();
    }


}
