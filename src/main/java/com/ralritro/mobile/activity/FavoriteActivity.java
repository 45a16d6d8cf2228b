/*
 * Shows the favorite works list page by page: a pull-down reloads it from the first page and the
 * LoadMoreView appends the next page. Both paths share the page field. onRefresh sets page to 1
 * and replaces the adapter's contents, while loadMore requests the current page and appends it.
 * Each one moves page forward only when a non-empty page comes back, and both update the total
 * count text.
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
import com.ralritro.mobile.adapter.WorksAdapter;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.List;

//我的收藏点子列表
public class FavoriteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener {

	@InjectView(R.id.list_view) LoadMoreView listView;
	@InjectView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.et_text) TextView textView;
	
	private WorksAdapter worksAdapter;
	/**
	 * The next page to request; for example, after a refresh returns ten works it becomes 2, while
	 * an empty page leaves it unchanged so that the same page is asked for again.
	 */
	private Integer page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_favorite);
		init();
	}
	
	private void init(){
		ButterKnife.inject(this);
		worksAdapter = new WorksAdapter();
		listView.setAdapter(worksAdapter);
		listView.setLoadMoreListener(this);
		swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(this);
		onRefresh();
	}
	
	@OnClick(R.id.ib_back)
	public void back(){
		finish();
	}
	
	@Override
	public void onRefresh() {
		swipeRefreshLayout.setRefreshing(true);
		page = 1;
		AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
			
			@Override
			public Result onBackground() {
				return UserService.getFavoriteList(page);
			}
		}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(Result result) {
				if(result.isFlag()){
					List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
					worksAdapter.clearAddAll(workBeans);
					if(workBeans.size()>0){
						page ++;
					}
					// The count comes from the adapter's getTotal, not from the size of this page.
					textView.setText("共有"+worksAdapter.getTotal()+"件收藏");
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
				return UserService.getFavoriteList(page);
			}
		}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(Result result) {
				if(result.isFlag()){
					List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
					// Appends to the rows already shown rather than replacing them as onRefresh
					// does.
					worksAdapter.addAll(workBeans);
					if(workBeans.size()>0){
						page ++;
					}
					textView.setText("共有"+worksAdapter.getTotal()+"件收藏");
				}
				// Called after both success and failure, so the list always leaves its loading
				// state.
				listView.loadEnd();
			}
		}).execute();
	}
	
}
