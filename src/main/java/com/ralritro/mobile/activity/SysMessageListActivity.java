/*
 * Lists system messages page by page. onRefresh reloads the first page into the adapter, and
 * loadMore appends the next one. Both fetch through UserService.sysMessageList in an
 * AsyncTaskBuilder background task and update the adapter in the result handler. The shared page
 * field holds the next page to request. Tapping a message marks it read and opens either
 * WebActivity or SysMessageActivity.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.SysMessageAdapter;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.SysMessage;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.List;

public class SysMessageListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		LoadMoreView.LoadMoreListener {

	@InjectView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;

	@InjectView(R.id.list_view)
	LoadMoreView loadMoreView;

	private SysMessageAdapter sysMessageAdapter;

	/**
	 * This is the next page number to fetch. It advances only when a fetch returns messages. For
	 * example, a refresh that returns 10 items moves it from 1 to 2, so loadMore requests page 2.
	 * An empty page leaves it unchanged, so the same page is retried.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_message_list);
		init();
	}

	private void init() {
		ButterKnife.inject(this);
		// The spinner's end offset is 24dp converted to pixels with the screen density; at a
		// density of 2.0 that is 48 px.
		swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(this);
		sysMessageAdapter = new SysMessageAdapter(this);
		loadMoreView.setAdapter(sysMessageAdapter);
		loadMoreView.setLoadMoreListener(this);
		loadMoreView.setOnItemClickListener(this);
		// The first load starts right away, with the spinner showing.
		onRefresh();
	}

	@OnClick(R.id.ib_back)
	public void back() {
		finish();
	}

	@Override
	public void onRefresh() {
		swipeRefreshLayout.setRefreshing(true);
		// The background task reads this field when it runs, so the reset has to come before
		// execute.
		page = 1;
		AsyncTaskBuilder.createBuilder()
				.setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
					@Override
					public Result onBackground() {
						return UserService.sysMessageList(page);
					}
				}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
			@Override
			public void onResult(Result result) {
				// On failure the list keeps its old items, but the spinner is still stopped below.
				if (result.isFlag()) {
					List<SysMessage> sysMessages = (List<SysMessage>) result.getValue();
					// Clearing before adding makes a refresh replace the list instead of appending
					// to it.
					sysMessageAdapter.getSysMessages().clear();
					sysMessageAdapter.getSysMessages().addAll(sysMessages);
					sysMessageAdapter.notifyDataSetChanged();
					if (sysMessages.size() > 0) page++;
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		}).execute();
	}

	@Override
	public void loadMore() {
		AsyncTaskBuilder.createBuilder()
				.setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
					@Override
					public Result onBackground() {
						return UserService.sysMessageList(page);
					}
				}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
			@Override
			public void onResult(Result result) {
				if (result.isFlag()) {
					List<SysMessage> sysMessages = (List<SysMessage>) result.getValue();
					sysMessageAdapter.getSysMessages().addAll(sysMessages);
					sysMessageAdapter.notifyDataSetChanged();
					if (sysMessages.size() > 0) page++;
				}
				// loadEnd is called on success and failure alike, ending this load in the list
				// view.
				loadMoreView.loadEnd();
			}
		}).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final SysMessage sysMessage = (SysMessage) loadMoreView.getItemAtPosition(position);
		// Only a message whose isRead is null triggers the server call. Its Result is not handled.
		if (sysMessage.getIsRead() == null) {
			AsyncTaskBuilder.createBuilder()
					.setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
						@Override
						public Result onBackground() {
							return UserService.sysMessageRead(sysMessage.getId());
						}
					}).execute();
		}
		// The message is marked read locally at once, whatever the server returns, so the redrawn
		// list shows it as read.
		sysMessage.setIsRead(1);
		sysMessageAdapter.notifyDataSetChanged();
		// A message with no content goes straight to WebActivity. Any other message opens the
		// detail screen, which offers the web page only when a URL exists.
		if (TextUtils.isEmpty(sysMessage.getContent())) {
			Intent intent = new Intent(SysMessageListActivity.this, WebActivity.class);
			intent.putExtra("sysMessage", sysMessage);
			startActivity(intent);
		} else {
			Intent intent = new Intent(SysMessageListActivity.this, SysMessageActivity.class);
			intent.putExtra("sysMessage", sysMessage);
			startActivity(intent);
		}
	}

}
