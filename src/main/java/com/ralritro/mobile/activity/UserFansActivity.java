/*
 * Shows a paged list of the fans of the user whose id arrives in the "userId" extra. init binds
 * the views, attaches a UserAdapter to the list and loads page 1 through onRefresh, and loadMore
 * appends the following pages. Both paths share the page counter, which names the next page to
 * request and advances only when a page comes back non-empty.
 */
package com.ralritro.mobile.activity;

import android.app.Activity;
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
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.List;

public class UserFansActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,LoadMoreView.LoadMoreListener {

	@InjectView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout      swipeRefreshLayout;

	@InjectView(R.id.list_view)
	LoadMoreView            loadMoreView;

	/**
	 * Next page to fetch. For example, after page 1 returns users it becomes 2, and after an empty
	 * page it stays the same.
	 */
	private Integer         page = 1;

	private UserAdapter    userAdapter;

	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		userId = getIntent().getStringExtra("userId");
		init();
	}

	private void init() {
		ButterKnife.inject(this);
		// Indicator end offset of 24 dp, converted to pixels for the current screen density.
		swipeRefreshLayout.setProgressViewOffset(false, 0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,  getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(this);
		userAdapter = new UserAdapter(this);
		loadMoreView.setAdapter(userAdapter);
		loadMoreView.setLoadMoreListener(this);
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
						return UserService.getUserFanList(userId,page);
					}
				}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
					@Override
					public void onResult(Result result) {
						if (result.isFlag()) {
							List<UserBean> userBeans = (List<UserBean>) result.getValue();
							// The adapter's list is cleared and refilled in place, so the adapter
							// must be told through notifyDataSetChanged.
							userAdapter.getUserBeans().clear();
							userAdapter.getUserBeans().addAll(userBeans);
							userAdapter.notifyDataSetChanged();
							if (userBeans.size() > 0) {
								page++;
							}
						}
						// Runs on failure as well, stopping the indicator after a pull.
						swipeRefreshLayout.setRefreshing(false);
					}
				}).execute();
	}

	@Override
	public void loadMore() {
		AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
					@Override
					public Result onBackground() {
						return UserService.getUserFanList(userId,page);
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
						// Called whether or not the request succeeded, so the list leaves its
						// loading state.
						loadMoreView.loadEnd();
					}
				}).execute();
	}
}
