package com.ralritro.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.ActivityAdapter;
import com.ralritro.mobile.bean.ActivityBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.widget.LoadMoreView;
import com.ralritro.mobile.widget.RefreshableView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FollowActivityActivity extends Activity implements RefreshableView.PullToRefreshListener,LoadMoreView.LoadMoreListener {

    private RefreshableView refreshableView;
    private LoadMoreView activityListView;

    private Handler handler;

    private ActivityAdapter activityAdapter;
    private Integer page;
    
    private static FollowActivityActivity followActivityActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        followActivityActivity = this;
        handler = new Handler();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (followActivityActivity == this) {
            followActivityActivity = null;
        }
    }

    private void init() {
    	findViewById(R.id.rl_title).setVisibility(View.GONE);
        refreshableView = (RefreshableView) findViewById(R.id.refreshable);
        refreshableView.setOnRefreshListener(this, "FollowActivityActivity");
        activityListView = (LoadMoreView) findViewById(R.id.lv_activity);
        activityAdapter = new ActivityAdapter(this);
        activityListView.setAdapter(activityAdapter);
        activityListView.setLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        final Result result = UserService.getFollowActivityList(page);
        handler.post(new Runnable() {
            @Override
            public void run() {
            	if(!result.isFlag()) {
            		Toast.makeText(FollowActivityActivity.this, "没有获取到数据", Toast.LENGTH_SHORT).show();
                }else {
                    List<ActivityBean> activityBeans = (List<ActivityBean>) result.getValue();
                    activityAdapter.getActivityBeans().clear();
                    activityAdapter.getActivityBeans().addAll(activityBeans);
                    activityAdapter.notifyDataSetChanged();
                    
                    if(activityBeans.size() > 0){
                    	page++;
                    }
                }
                refreshableView.finishRefreshing();
            }
        });
    }

    @Override
    public void loadMore() {
        final Result result = UserService.getFollowActivityList(page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(result.isFlag()) {
                    List<ActivityBean> activityBeans = (List<ActivityBean>) result.getValue();
                    activityAdapter.getActivityBeans().addAll(activityBeans);
                    activityAdapter.notifyDataSetChanged();
                    
                    if(activityBeans.size() > 0){
                    	page++;
                    }
                }
                activityListView.loadEnd();
            }
        });
    }

    public static void refresh() {
        if (followActivityActivity != null) {
            followActivityActivity.refreshableView.beginRefreshing();
        }
	}
}
