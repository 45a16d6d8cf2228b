package com.ralritro.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.UserActivityAdapter;
import com.ralritro.mobile.bean.ActivityBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.widget.LoadMoreView;
import com.ralritro.mobile.widget.RefreshableView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/** 用户活动列表 */
public class UserActivityActivity extends Activity implements
		View.OnClickListener, RefreshableView.PullToRefreshListener, LoadMoreView.LoadMoreListener {

	private RefreshableView refreshableView;
	private LoadMoreView activityListView;
	private UserActivityAdapter userActivityAdapter;
	private UserBean userBean;
	private Handler handler;
	/**
	 * Next page to request. It stays null until onRefresh first runs, then starts at 1.
	 */
	private Integer page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity);
		// The list owner is passed in as a serializable extra and is needed for every request.
		userBean = (UserBean) getIntent().getSerializableExtra("userBean");
		handler = new Handler();
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			
		// 友盟统计
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// 友盟统计
		MobclickAgent.onPause(this);
		
	}
	
	private void init() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		refreshableView = (RefreshableView)findViewById(R.id.refreshable);
		refreshableView.setOnRefreshListener(this, "UserActivityActivity");
		activityListView = (LoadMoreView) findViewById(R.id.lv_activity);
		userActivityAdapter = new UserActivityAdapter(this, this.userBean);
		activityListView.setAdapter(userActivityAdapter);
		activityListView.setLoadMoreListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	/**
	 * The service call runs on the calling thread; only the list and widget updates are posted
	 * through handler, which was created on the main thread.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		final Result result = UserService.getActivityList(userBean.getUserId(), page);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!result.isFlag()) {
					Toast.makeText(UserActivityActivity.this, "没有获取到数据", Toast.LENGTH_SHORT).show();
				} else {
					List<ActivityBean> activityBeans = (List<ActivityBean>) result.getValue();
					// A successful refresh replaces the list. A failed one keeps the old items and
					// only shows a toast.
					userActivityAdapter.getActivityBeans().clear();
					userActivityAdapter.getActivityBeans().addAll(activityBeans);
					userActivityAdapter.notifyDataSetChanged();
					// page advances only when items came back. If page 1 returns 10 items, the
					// next load asks for page 2; an empty page is requested again next time.
					if (activityBeans.size() > 0) {
						page++;
					}
				}
				// Called whether or not the request succeeded, so the pull-to-refresh state always
				// ends.
				refreshableView.finishRefreshing();
			}
		});
	}

	@Override
	public void loadMore() {
		final Result result = UserService.getActivityList(userBean.getUserId(), page);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (result.isFlag()) {
					List<ActivityBean> activityBeans = (List<ActivityBean>) result.getValue();
					userActivityAdapter.getActivityBeans().addAll(activityBeans);
					userActivityAdapter.notifyDataSetChanged();
					if (activityBeans.size() > 0) {
						page++;
					}
				}
				// Called in both outcomes so the load-more footer always leaves its loading state.
				activityListView.loadEnd();
			}
		});
	}

}
