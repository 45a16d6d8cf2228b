/*
 * Lists the conversations about the one work passed as the workBean extra, and opens ChatActivity
 * for the row that is tapped. onRefresh fetches the list in the background and replaces the
 * adapter's contents. It runs at start, on pull-down, and on every SendMessageEvent or
 * ReadMessageEvent that ChatActivity posts, so the list follows the sends and reads made there.
 * The EventBus registration lasts from onCreate to onDestroy.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.ChatAdapter;
import com.ralritro.mobile.bean.ChatMessageBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.event.ReadMessageEvent;
import com.ralritro.mobile.event.SendMessageEvent;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import de.greenrobot.event.EventBus;

import java.util.List;

//消息聊天列表页
public class ChatListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, android.widget.AdapterView.OnItemClickListener {

	private ChatAdapter chatAdapter;
	@InjectView(R.id.list_view) LoadMoreView listView;
	@InjectView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

	private WorkBean workBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_chat_list);
		// Must be read before init, since init calls onRefresh, whose background task reads
		// workBean's id.
		workBean = (WorkBean) getIntent().getSerializableExtra("workBean");
		init();
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undone in onDestroy, so an instance destroyed without finish (a rotation) stops
		// refreshing from events too.
		EventBus.getDefault().unregister(this);
	}

	private void init(){
		ButterKnife.inject(this);
		chatAdapter = new ChatAdapter(this);
		listView.setAdapter(chatAdapter);
		listView.setOnItemClickListener(this);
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
		AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
			
			@Override
			public Result onBackground() {
				return UserService.messageUsers(workBean.getWorksid());
			}
		}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(Result result) {
				if(result.isFlag()){
					List<ChatMessageBean> messageBeans = (List<ChatMessageBean>) result.getValue();
					// clear then addAll replace the rows with the server's list; on failure the
					// old rows stay.
					chatAdapter.getMessageBeans().clear();
					chatAdapter.getMessageBeans().addAll(messageBeans);
					chatAdapter.notifyDataSetChanged();
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		}).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's message stands for the other user: its sender id, name and thumbnail URL
		// become the UserBean that ChatActivity chats with.
		ChatMessageBean chatMessageBean = (ChatMessageBean) listView.getItemAtPosition(position);
		if(chatMessageBean!=null){
			Intent intent = new Intent(this, ChatActivity.class);
			UserBean userBean = new UserBean();
			userBean.setName(chatMessageBean.getName());
			userBean.setUserId(chatMessageBean.getSendUserId());
			userBean.setFaceUrl(chatMessageBean.getThumbPicUrl());
			intent.putExtra("userBean", userBean);
			// The same workBean is passed on so that the chat loads and sends messages for this
			// work.
			intent.putExtra("workBean", workBean);
			startActivity(intent);
		}
	}
	
	/**
	 * Both event handlers run on the main thread and simply reload the list.
	 */
	public void onEventMainThread(SendMessageEvent event) {
		onRefresh();
	}
	
	public void onEventMainThread(ReadMessageEvent event) {
		onRefresh();
	}
	
}
