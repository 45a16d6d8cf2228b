package com.ralritro.mobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.CollectionAdapter;
import com.ralritro.mobile.bean.KeyValue;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.widget.LoadMoreView;
import com.ralritro.mobile.widget.RefreshableView;
import com.ralritro.mobile.widget.SearchFilterPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionAcitivty extends Activity implements RefreshableView.PullToRefreshListener,LoadMoreView.LoadMoreListener, TextView.OnEditorActionListener, View.OnClickListener, SearchFilterPopupWindow.CheckListener {

    private RefreshableView refreshableView;
    private LoadMoreView collectionsListView;
    private EditText searchEditText;
    private ProgressDialog progressDialog;

    private TextView ticai;
    private TextView gongyi;
    private TextView qixing;
    private SearchFilterPopupWindow gongyiWindow;
    private List<KeyValue> ticais;
    private SearchFilterPopupWindow ticaiWindow;
    private List<KeyValue> gongyis;
    private List<KeyValue> qixings;
    private SearchFilterPopupWindow qixingWindow;

    private Handler handler;

    private CollectionAdapter collectionAdapter;
    private Integer page = 1;
    
    private TextView unRead;
    
    private MessageBroadcastReceiver messageBroadcastReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        init();
        
        messageBroadcastReceiver = new MessageBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralritro.mobile.message");
		registerReceiver(messageBroadcastReceiver, filter);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageBroadcastReceiver);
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
        hideWindows();
    }

    /**
     * 初始化
     */
    private void init() {
        refreshableView = (RefreshableView) findViewById(R.id.refreshable);
        collectionsListView = (LoadMoreView) findViewById(R.id.lv_collections);
        searchEditText = (EditText) findViewById(R.id.et_search);

        refreshableView.setOnRefreshListener(this, "CollectionAcitivty");
        collectionAdapter = new CollectionAdapter(this);
        collectionsListView.setAdapter(collectionAdapter);
        collectionsListView.setLoadMoreListener(this);

        handler = new Handler();

        searchEditText.setOnEditorActionListener(this);
        
        unRead = (TextView) findViewById(R.id.tv_un_read);
        
        findViewById(R.id.ib_message).setOnClickListener(this);
        
        setUnRead(CQApplication.getUnReadTotal());

        ticai = (TextView) findViewById(R.id.tv_ticai);
        gongyi = (TextView) findViewById(R.id.tv_gongyi);
        qixing = (TextView) findViewById(R.id.tv_qixing);

        ticai.setOnClickListener(this);
        gongyi.setOnClickListener(this);
        qixing.setOnClickListener(this);

        Map<String, String> worksTicai = (Map<String, String>) CQApplication.getSharedInstance().getConfigMap().get("worksTicai");
        Map<String, String> worksQixing = (Map<String, String>) CQApplication.getSharedInstance().getConfigMap().get("worksQixing");
        Map<String, String> worksGongyi = (Map<String, String>) CQApplication.getSharedInstance().getConfigMap().get("worksGongyi");

        ticais = new ArrayList<KeyValue>();
        ticais.add(new KeyValue("所有题材", null));
        for(Map.Entry<String, String> entry : worksTicai.entrySet()) {
            ticais.add(new KeyValue(entry.getValue(), entry.getKey()));
        }

        gongyis = new ArrayList<KeyValue>();
        gongyis.add(new KeyValue("所有工艺", null));
        for(Map.Entry<String, String> entry : worksGongyi.entrySet()) {
            gongyis.add(new KeyValue(entry.getValue(), entry.getKey()));
        }

        qixings = new ArrayList<KeyValue>();
        qixings.add(new KeyValue("所有器形", null));
        for(Map.Entry<String, String> entry : worksQixing.entrySet()) {
            qixings.add(new KeyValue(entry.getValue(), entry.getKey()));
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        final com.ralritro.mobile.bean.Result result = WorkService.getWorkList(null, null, null, (String)ticai.getTag(), (String)gongyi.getTag(), (String)qixing.getTag(),page, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
            	searchEditText.setText("");
                List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
                if(workBeans == null || workBeans.size() == 0) {
                    Toast.makeText(CollectionAcitivty.this, "没有获取到数据", Toast.LENGTH_SHORT).show();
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
        final com.ralritro.mobile.bean.Result result = WorkService.getWorkList(null, null, searchEditText.getText().toString(), (String)ticai.getTag(), (String)gongyi.getTag(), (String)qixing.getTag(),page, null);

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
    public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
        if(actionID == EditorInfo.IME_ACTION_SEARCH) {                        //如果actionId是搜索的id，则进行下一步的操作
        	new SearchTask().execute();
            return true;
        }
        return false;
    }

    private class SearchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            if(progressDialog == null) {
                progressDialog = ProgressDialog.show(CollectionAcitivty.this, "", "正在操作...");
            }else {
                progressDialog.setMessage("正在操作...");
            }
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            page = 1 ;
            return WorkService.getWorkList(null, null, searchEditText.getText().toString(), (String)ticai.getTag(), (String)gongyi.getTag(), (String)qixing.getTag(),page, null);
        }

        @Override
        protected void onPostExecute(Object o) {
            progressDialog.dismiss();
            com.ralritro.mobile.bean.Result result = (com.ralritro.mobile.bean.Result) o;
            List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
            if(workBeans == null) {
                workBeans = new ArrayList<WorkBean>();
            }
            collectionAdapter.getWorkBeans().clear();
            collectionAdapter.getWorkBeans().addAll(workBeans);
            collectionAdapter.notifyDataSetChanged();
            page++;
        }
    }

    @Override
    public void onClick(View view) {
        hideWindows();

        if(view.getId() ==  R.id.ib_message) {
			if(CQApplication.getSharedInstance().getUserBean() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, MessageActivity.class);
				startActivity(intent);
			}
		}else if(view.getId() == R.id.tv_ticai) {
            if(ticaiWindow == null) {
                ticaiWindow = new SearchFilterPopupWindow(this, ticais);
                ticaiWindow.setCheckListener(this);
            }
            ticaiWindow.showAsDropDown(view, 0, 0);
        }else if(view.getId() == R.id.tv_gongyi) {
            if(gongyiWindow == null) {
                gongyiWindow = new SearchFilterPopupWindow(this, gongyis);
                gongyiWindow.setCheckListener(this);
            }
            gongyiWindow.showAsDropDown(view, 0, 0);
        }else if(view.getId() == R.id.tv_qixing) {
            if(qixingWindow == null) {
                qixingWindow = new SearchFilterPopupWindow(this, qixings);
                qixingWindow.setCheckListener(this);
            }
            qixingWindow.showAsDropDown(view, 0, 0);
        }
    }

    private void hideWindows() {
        if(ticaiWindow != null) {
            ticaiWindow.dismiss();
        }
        if(gongyiWindow != null) {
            gongyiWindow.dismiss();
        }
        if(qixingWindow != null) {
            qixingWindow.dismiss();
        }
    }

    @Override
    public void check(SearchFilterPopupWindow window, KeyValue keyValue, int i) {
        if(window == ticaiWindow) {
            ticai.setTag(keyValue.getValue());
            ticai.setText(keyValue.getKey());
        }else if(window == gongyiWindow) {
            gongyi.setTag(keyValue.getValue());
            gongyi.setText(keyValue.getKey());
        }
        if(window == qixingWindow) {
            qixing.setTag(keyValue.getValue());
            qixing.setText(keyValue.getKey());
        }
        new SearchTask().execute();
    }
    
	public void setUnRead(String total) {
		if(total == null || TextUtils.equals("0", total)) {
			unRead.setVisibility(View.GONE);
		}else {
			unRead.setVisibility(View.VISIBLE);
			unRead.setText(total);
		}
	}

	private class MessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String total = intent.getStringExtra("total");
			setUnRead(total);
		}
	}
}
