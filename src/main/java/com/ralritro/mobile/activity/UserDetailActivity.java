/*
 * Shows one user's profile in a list header above a paged list of that user's works, with follow,
 * share and unread-message controls. onCreate picks the user id, and init binds the views, adds
 * the header and calls onRefresh. onRefresh starts two independent background tasks: one fills
 * userDetailBean and the header, and the other replaces the works with page 1. loadMore appends
 * later pages through the same page counter. Header and share actions do nothing until
 * userDetailBean is loaded, and an EventBus subscription keeps the unread badge in step with
 * message counts.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.WorksAdapter;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserDetailBean;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.event.ReceiveMessageEvent;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.util.ShareUtils;
import com.ralritro.mobile.widget.LoadMoreView;
import com.ralritro.mobile.widget.SharePopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LoadMoreView.LoadMoreListener {

	@InjectView(R.id.list_view)
	LoadMoreView  listView;

	/**
	 * Null until the first successful detail load; header clicks and share check it before use.
	 */
	private UserDetailBean userDetailBean;

	@InjectView(R.id.tv_title)
	TextView titleTextView;

	@InjectView(R.id.tv_un_read)
	TextView unRead;

	private WorksAdapter worksAdapter;

	@InjectView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Next works page to request. Example: a refresh that returns page 1 with items sets it to 2,
	 * so the next loadMore asks for page 2; an empty page leaves it unchanged, so the same page is
	 * requested again.
	 */
	private Integer page;
	private String userId;

	private SharePopupWindow sharePopupWindow;
	
	private HeaderHolder headerHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		userId = getIntent().getStringExtra("userId");
		// When the screen is opened from a link with a non-empty host, that host replaces any
		// userId extra as the user id.
		Uri data = getIntent().getData();
		if (data != null && !TextUtils.isEmpty(data.getHost()) ) {
			userId = data.getHost();
		}
		ShareUtils.init(this);
		init();
	}


	private void init() {
		ButterKnife.inject(this);
		// Created after inject so that listView is already bound when the holder inflates its
		// layout with listView as parent.
		headerHolder = new HeaderHolder();
		listView.addHeaderView(headerHolder.view);
		worksAdapter = new WorksAdapter();
		listView.setAdapter(worksAdapter);
		listView.setLoadMoreListener(this);
		titleTextView = (TextView) findViewById(R.id.tv_title);

		// The pull indicator's end offset is 24 dp in pixels, for example 48 px on a screen of
		// density 2.
		swipeRefreshLayout.setProgressViewOffset(false, 0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,  getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(this);
		
		onRefresh();
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Called on the main thread for each ReceiveMessageEvent. A count such as "3" is shown on the
	 * badge; a null count or "0" hides it.
	 */
	public void onEventMainThread(ReceiveMessageEvent receiveMessageEvent) {
		if (receiveMessageEvent.getCount() != null && !receiveMessageEvent.getCount().equals("0")) {
			unRead.setText(receiveMessageEvent.getCount());
			unRead.setVisibility(View.VISIBLE);
		} else {
			unRead.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CQApplication.getSharedInstance().receiveMessage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the subscription made in init.
		EventBus.getDefault().unregister(this);
	}


	@OnClick(R.id.ib_back)
	public void back() {
		// A link or a non-null "from" extra means the screen was not reached from the main tabs, so
		// the main tab screen is started before this one finishes.
		String from = getIntent().getStringExtra("from");
		if (from == null && getIntent().getData() == null) {
			finish();
		}else{
			Intent intent = new Intent(this,MainTabActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@OnClick(R.id.ib_un_read)
	public void unReadClick() {
		if (CQApplication.getSharedInstance().isLogin()) {
			Intent intent = new Intent(this,MessageActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Does nothing before the profile is loaded. The popup is built once on first use and then
	 * reused, and it is shown at the bottom centre over the clicked button's window.
	 */
	@OnClick(R.id.btn_share)
	public void share(View parent) {
		if (userDetailBean != null){
			if (sharePopupWindow == null) {
				sharePopupWindow = new SharePopupWindow(this);
			}
			// Given on every share, so the popup shares the profile of the latest refresh.
			sharePopupWindow.setUserDetailBean(userDetailBean);
			sharePopupWindow.showAtLocation(parent, Gravity.BOTTOM|Gravity.CENTER, 0, 0);
		}
	}


	/**
	 * Holds the header views; as an inner class it reads the activity's userDetailBean, userId and
	 * listView directly.
	 */
	class HeaderHolder {
		@InjectView(R.id.iv_face)
		SimpleDraweeView faceImageView;

		@InjectView(R.id.tv_name)
		TextView nameTextView;

		@InjectView(R.id.btn_attention)
		Button attentionButton;

		@InjectView(R.id.tv_info)
		TextView infoTextView;

		@InjectView(R.id.tv_fans_count)
		TextView fansCountTextView;
		
		@InjectView(R.id.tv_focus_count)
		TextView focusCountTextView;
		
		@InjectView(R.id.tv_work_count)
		TextView worksCountTextView;

		/**
		 * Field initializers run before the constructor body, so the header is inflated before
		 * ButterKnife binds into it. Passing false keeps it unattached, because addHeaderView adds
		 * it later.
		 */
		View view = LayoutInflater.from(UserDetailActivity.this).inflate(R.layout.list_user_detail_header, listView, false);

		
		public HeaderHolder() {
			ButterKnife.inject(this,view);			
		}
		
		/**
		 * Fills the header from userDetailBean and must run only once that field is non-null, as
		 * onRefresh ensures. The works count is set by the works tasks instead.
		 */
		public void init() {
			faceImageView.setImageURI(Uri.parse(userDetailBean.getFaceUrl()));
			nameTextView.setText(userDetailBean.getName());
			infoTextView.setText(userDetailBean.getInfo());
			fansCountTextView.setText(userDetailBean.getFansAmount());
			focusCountTextView.setText(userDetailBean.getFollowAmount());
			attention(TextUtils.equals("1", userDetailBean.getIsAttention()));
		}

		/**
		 * Opens the fans list for this user unless the fans count is exactly "0", in which case a
		 * toast is shown instead.
		 */
		@OnClick(R.id.ll_fans)
		public void fan() {
			if (userDetailBean != null) {
				if (TextUtils.equals(userDetailBean.getFansAmount(), "0")) {
					toast("暂无粉丝");
				} else {
					Intent intent = new Intent(UserDetailActivity.this,UserFansActivity.class);
					intent.putExtra("userId", userId);
					startActivity(intent);
				}
			}
		}

		@OnClick(R.id.ll_focus)
		public void focus() {
			if (userDetailBean != null) {
				if (TextUtils.equals(userDetailBean.getFollowAmount(), "0")) {
					toast("暂无关注");
				} else {
					Intent intent = new Intent(UserDetailActivity.this,UserFollowsActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("name", userDetailBean.getName());
					startActivity(intent);
				}
			}
		}
		
		/**
		 * Example: the button shows "关注", and attention(true) relabels it "取消关注", so the task
		 * calls followUser. If that call fails, the label check gives false, attention(false)
		 * restores "关注" and the error is toasted. Without a logged-in user bean, the login screen
		 * opens instead.
		 */
		@OnClick(R.id.btn_attention)
		public void attention() {
			if (userDetailBean != null) {
				if (CQApplication.getSharedInstance().getUserBean() == null){
					Intent intent = new Intent(UserDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				} else {
					// Toggles the label before the request is made. The background task then
					// decides which call to make from the new label; a failed call toggles it back.
					attention(TextUtils.equals("关注", attentionButton.getText().toString()));
					AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
						@Override
						public Result onBackground() {
							// The button label is already toggled: "关注" now means the user chose to unfollow
							return TextUtils.equals("关注", attentionButton.getText().toString()) ? UserService.cancelFollowUser(userDetailBean.getUserId()) : UserService.followUser(userDetailBean.getUserId());
						}
					}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
						@Override
						public void onResult(Result result) {
							if (!result.isFlag()) {
								attention(TextUtils.equals("关注", attentionButton.getText().toString()));
								toast(result.getError());
							}
						}
					}).execute();
				}
			}
		}
		
		@OnClick(R.id.iv_face)
		public void face() {
			if (userDetailBean != null) {
				Intent intent = new Intent(UserDetailActivity.this,ImageActivity.class);
				intent.putExtra("picsUrl", userDetailBean.getFaceUrl());
				startActivity(intent);
			}
		}
		
		/**
		 * true marks the user as followed, so the button reads "取消关注" and is selected; false gives
		 * "关注" unselected. Nothing changes before the profile is loaded.
		 */
		public void attention(boolean attention) {
			if (userDetailBean != null) {
				if (attention) {
					headerHolder.attentionButton.setText("取消关注");
				} else {
					headerHolder.attentionButton.setText("关注");
				}
				headerHolder.attentionButton.setSelected(attention);
			}
		}
	}

	/**
	 * Resets page to 1 before either task runs, and the works task reads page when it executes.
	 * Each result handler stops the refresh indicator, whether or not its call succeeded.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		swipeRefreshLayout.setRefreshing(true);
		AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
					@Override
					public Result onBackground() {
						return UserService.getUserDetail(userId);
					}
				}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
					@Override
					public void onResult(Result result) {
						if (result.isFlag()) {
							userDetailBean = (UserDetailBean) result.getValue();
							// The header and title are updated only on success, so a failed
							// refresh keeps the previously shown profile.
							headerHolder.init();
							titleTextView.setText(userDetailBean.getName());
						}
						swipeRefreshLayout.setRefreshing(false);
					}
				}).execute();
		
		AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
			@Override
			public Result onBackground() {
				return WorkService.getWorkList(userId, null, null, null, null,null, page, null);
			}
		}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
			@Override
			public void onResult(Result result) {
				if (result.isFlag()) {
					List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
					// Replaces rather than appends, so a refresh does not duplicate works already
					// shown.
					worksAdapter.clearAddAll(workBeans);
					// Shows the total reported with the result, for example "作品 12 件" when the
					// total is 12.
					headerHolder.worksCountTextView.setText("作品 " + result.getTotal() + " 件");
					if (workBeans.size() > 0) {
						page++;
					}
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		}).execute();
	}

	/**
	 * Appends the page the counter points to and, whether or not the call succeeds, calls loadEnd
	 * to end the list's loading state.
	 */
	@Override
	public void loadMore() {
		AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
					@Override
					public Result onBackground() {
						return WorkService.getWorkList(userId, null, null, null, null,null, page, null);
					}
				}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
					@Override
					public void onResult(Result result) {
						if (result.isFlag()) {
							List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
							worksAdapter.addAll(workBeans);
							if (workBeans.size() > 0) {
								page++;
							}
							// The works count label follows the total that comes with the result.
							headerHolder.worksCountTextView.setText("作品 " + result.getTotal() + " 件");
						}
						listView.loadEnd();
					}
				}).execute();
	}
}
