/*
 * Lists message conversations, one row per work. The whole list reloads at start, on
 * pull-to-refresh and whenever a SendMessageEvent or ReadMessageEvent arrives. Each reload
 * replaces the adapter's rows with the server's answer; no load-more listener is set, so the list
 * is never extended page by page. Tapping a row opens ChatListActivity for that work.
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
import com.ralritro.mobile.adapter.MessageAdapter;
import com.ralritro.mobile.bean.ChatMessageBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.event.ReadMessageEvent;
import com.ralritro.mobile.event.SendMessageEvent;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;

    private MessageAdapter messageAdapter;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        init();
        // Registered after init, so an event can only start a refresh once the views and the
        // adapter exist; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        ButterKnife.inject(this);
        messageAdapter = new MessageAdapter(this);
        loadMoreView.setAdapter(messageAdapter);
        loadMoreView.setOnItemClickListener(this);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return UserService.messageWorks();
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                // On a false flag the old rows stay on screen and only the spinner is turned off.
                if (result.isFlag()) {
                    List<ChatMessageBean> messageBeans = (List<ChatMessageBean>) result.getValue();
                    // Cleared before adding, so each reload shows exactly the server's list
                    // without duplicates.
                    messageAdapter.getMessageBeans().clear();
                    messageAdapter.getMessageBeans().addAll(messageBeans);
                    messageAdapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessageBean chatMessageBean = (ChatMessageBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, ChatListActivity.class);
        // ChatListActivity receives a new WorkBean rather than the message bean, so only the works
        // id and name are carried over, under the extra key "workBean".
        WorkBean workBean = new WorkBean();
        workBean.setWorksid(chatMessageBean.getWorksId());
        workBean.setName(chatMessageBean.getName());
        intent.putExtra("workBean", workBean);
        startActivity(intent);
    }

    /**
     * EventBus calls both handlers on the main thread, which onRefresh needs because it changes
     * views.
     */
    public void onEventMainThread(SendMessageEvent event) {
        onRefresh();
    }

    public void onEventMainThread(ReadMessageEvent event) {
        onRefresh();
    }

}
