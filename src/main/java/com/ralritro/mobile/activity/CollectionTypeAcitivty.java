package com.ralritro.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.CollectionAdapter;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.widget.LoadMoreView;
import com.ralritro.mobile.widget.RefreshableView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class CollectionTypeAcitivty extends Activity implements RefreshableView.PullToRefreshListener,LoadMoreView.LoadMoreListener, View.OnClickListener {

    private RefreshableView refreshableView;
    private LoadMoreView collectionsListView;

    private Handler handler;

    private CollectionAdapter collectionAdapter;
    private Integer page = 1;
    
    private String ticai;
    private String gongyi;
    private String qixing;
    
    private String gongyiSearch;
    private String ticaiSearch;
    private String qixingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_collection);
        
        ticai = getIntent().getStringExtra("ticai");
        gongyi = getIntent().getStringExtra("gongyi");
        qixing = getIntent().getStringExtra("qixing");
        
        Map<String, String> worksTicai = (Map<String, String>) CQApplication.getSharedInstance().getConfigMap().get("worksTicai");
        Map<String, String> worksGongyi = (Map<String, String>) CQApplication.getSharedInstance().getConfigMap().get("worksGongyi");
        Map<String, String> worksQixing = (Map<String, String>) CQApplication.getSharedInstance().getConfigMap().get("worksQixing");
        
        for(Map.Entry<String, String> entry : worksTicai.entrySet()) {
        	if(TextUtils.equals(entry.getValue(), ticai)){
        		ticaiSearch = entry.getKey();
        	}
        }
        
        for(Map.Entry<String, String> entry : worksGongyi.entrySet()) {
        	if(TextUtils.equals(entry.getValue(), gongyi)){
        		gongyiSearch = entry.getKey();
        	}
        }

        for(Map.Entry<String, String> entry : worksQixing.entrySet()) {
        	if(TextUtils.equals(entry.getValue(), qixing)){
        		qixingSearch = entry.getKey();
        	}
        }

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

    private void init() {
        refreshableView = (RefreshableView) findViewById(R.id.refreshable);
        collectionsListView = (LoadMoreView) findViewById(R.id.lv_collections);

        refreshableView.setOnRefreshListener(this, "CollectionTypeAcitivty");
        collectionAdapter = new CollectionAdapter(this);
        collectionsListView.setAdapter(collectionAdapter);
        collectionsListView.setLoadMoreListener(this);

        handler = new Handler();

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        if(ticai != null) {
        	textView.setText(ticai);
        }
        if(gongyi != null) {
        	textView.setText(gongyi);
        }
        if(qixing != null) {
        	textView.setText(qixing);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        final Result result = WorkService.getWorkList(null, null, null, ticaiSearch, gongyiSearch, qixingSearch, page, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
                if(workBeans == null || workBeans.size() == 0) {
                    Toast.makeText(CollectionTypeAcitivty.this, "没有获取到数据", Toast.LENGTH_SHORT).show();
                }else {
                    collectionAdapter.getWorkBeans().clear();
                    collectionAdapter.getWorkBeans().addAll(workBeans);
                    collectionAdapter.notifyDataSetChanged();
                    page++;
                }
                refreshableView.finishRefreshing();
            }
        });
    }

    @Override
    public void loadMore() {
        final Result result = WorkService.getWorkList(null, null, null, ticaiSearch, gongyiSearch, qixingSearch, page, null);

        handler.post(new Runnable() {
            @Override
            public void run() {
                List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
                if(workBeans!=null && workBeans.size() != 0) {
                    collectionAdapter.getWorkBeans().addAll(workBeans);
                    collectionAdapter.notifyDataSetChanged();
                    page++;
                }
                collectionsListView.loadEnd();
            }
        });
    }

    @Override
    public void onClick(View view) {
    	if(view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
