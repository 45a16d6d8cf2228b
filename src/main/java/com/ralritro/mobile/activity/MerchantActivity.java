/*
 * Shows the user's own works in a paged list with a total count. The list reloads at start, on
 * pull-to-refresh and on each WorksSaveEvent, and adds further pages when the list asks for more.
 * onRefresh and loadMore share page: refresh asks for page 1 and replaces the list, and load-more
 * asks for the current page and appends to it. Each of them advances page only when a page comes
 * back non-empty. Tapping a row opens a menu that either changes the work's sale state, shown at
 * once and undone if the server rejects it, or opens the work for editing in PublishWorkActivity.
 */
package com.ralritro.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.MyWorkAdapter;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.WorkDetailBean;
import com.ralritro.mobile.event.WorksSaveEvent;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MerchantActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.et_text)
    TextView textView;

    private MyWorkAdapter myWorkAdapter;

    /**
     * Next page to request. It is set to 1 by the onRefresh call in init, so it holds a number
     * before the list can ask for more.
     */
    private Integer page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        init();
    }

    private void init() {
        ButterKnife.inject(this);
        // Moves the refresh spinner's resting position down by 24 dp, converted to pixels for this
        // screen's density; at density 3 that is 72 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        myWorkAdapter = new MyWorkAdapter(this);
        loadMoreView.setAdapter(myWorkAdapter);
        loadMoreView.setLoadMoreListener(this);
        loadMoreView.setOnItemClickListener(this);
        onRefresh();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so saved-work events stop reaching this screen
        // once it is destroyed, also when it is recreated without finishing.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_publish)
    public void publish() {
        Intent intent = new Intent(this, PublishWorkActivity.class);
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread for each WorksSaveEvent posted while the activity is
     * registered; the handler answers with a full reload from page 1.
     */
    public void onEventMainThread(WorksSaveEvent worksSaveEvent) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Reset synchronously, before the background task reads it, so a refresh always requests
        // page 1.
        page = 1;
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return WorkService.getMyWorksList(page);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    textView.setText("共有" + result.getTotal() + "件藏品");
                    List<WorkDetailBean> workDetailBeans = (List<WorkDetailBean>) result.getValue();
                    // Replaces rather than appends, so a refresh never duplicates rows. An empty
                    // page 1 empties the list and leaves page at 1.
                    myWorkAdapter.getWorkDetailBeans().clear();
                    myWorkAdapter.getWorkDetailBeans().addAll(workDetailBeans);
                    myWorkAdapter.notifyDataSetChanged();
                    // Example: page 1 returns 10 works, so page becomes 2 and the next load-more
                    // asks for page 2.
                    if (workDetailBeans.size() > 0) {
                        page++;
                    }
                }
                // Reached also when the result flag is false, so the spinner is turned off after a
                // failed request too.
                swipeRefreshLayout.setRefreshing(false);
            }
        }).execute();
    }

    @Override
    public void loadMore() {
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                // Uses the page left by the last non-empty load, without resetting it.
                return WorkService.getMyWorksList(page);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    textView.setText("共有" + result.getTotal() + "件藏品");
                    List<WorkDetailBean> workDetailBeans = (List<WorkDetailBean>) result.getValue();
                    // An empty page appends nothing and leaves page unchanged, so the next
                    // load-more asks for the same page again.
                    if (workDetailBeans.size() > 0) {
                        myWorkAdapter.getWorkDetailBeans().addAll(workDetailBeans);
                        myWorkAdapter.notifyDataSetChanged();
                        page++;
                    }
                }
                // Reached in every outcome, so the list's loading state is released after failures
                // and empty pages as well.
                loadMoreView.loadEnd();
            }
        }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so that the dialog's listener can still use this bean after the method
        // returns.
        final WorkDetailBean workDetailBean = (WorkDetailBean) parent.getItemAtPosition(position);
        new AlertDialog.Builder(this)
                .setTitle(workDetailBean.getName())
                .setItems(new String[]{"设置作品状态", "编辑作品信息", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 opens the state menu and index 1 opens PublishWorkActivity with
                        // the bean under the extra "workBean". Index 2, the last item, only closes
                        // the dialog.
                        if (which == 0) {
                            editStatus(workDetailBean);
                        } else if (which == 1) {
                            Intent intent = new Intent(MerchantActivity.this, PublishWorkActivity.class);
                            intent.putExtra("workDetailBean", workDetailBean);
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }

    private void editStatus(final WorkDetailBean workDetailBean) {
        new AlertDialog.Builder(this)
                .setTitle(workDetailBean.getName())
                .setItems(new String[]{"设置为“在售”", "设置为“已售”", "设置为“下架”", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 3 is the last item and does nothing. Indexes 0 to 2 map to state
                        // codes 1 to 3; for example, the second item (which = 1) sends state "2".
                        if (which < 3) {
                            final String status = String.valueOf(which + 1);
                            // The local bean changes before the request is sent. If the server
                            // refuses or cannot be reached, the row goes back to the old state.
                            final String oldState = workDetailBean.getState();
                            final String oldStateName = workDetailBean.getStateName();
                            workDetailBean.setState(status);
                            // The display name is looked up in WorkService.statusMap under the
                            // same code, so the row shows the new name before the server answers.
                            workDetailBean.setStateName(WorkService.statusMap.get(status));
                            AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                                @Override
                                public Result onBackground() {
                                    return WorkService.changeWorksState(workDetailBean.getWorksId(), status);
                                }
                            }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                                @Override
                                public void onResult(Result result) {
                                    // On success nothing more happens, because the bean already
                                    // holds the new state.
                                    if (!result.isFlag()) {
                                        workDetailBean.setState(oldState);
                                        workDetailBean.setStateName(oldStateName);
                                        myWorkAdapter.notifyDataSetChanged();
                                        // The server's error text is shown only after the row has
                                        // been restored and redrawn.
                                        toast(result.getError());
                                    }
                                }
                            }).execute();
                            // Runs right after execute, while the request is still pending, so the
                            // row redraws with the new state at once.
                            myWorkAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .show();
    }

}
