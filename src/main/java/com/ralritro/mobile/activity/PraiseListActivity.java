/*
 * Shows a paged list of praise entries with pull-to-refresh and load-more. onCreate sets the
 * layout, and init binds the views, wires both listeners and starts a first refresh. A refresh
 * fetches page 1 in the background and replaces the adapter's items. Load-more fetches the current
 * page and appends to them. The page and refreshCount fields are shared by both result handlers,
 * and tapping an item opens a detail screen chosen by the item's type.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.PraiseAdapter;
import com.ralritro.mobile.bean.PraiseBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.service.PraiseService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.List;

public class PraiseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener{

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;

    /**
     * Next page to request. A refresh with items sets it to 2, and it advances only after a
     * successful non-empty result, so it is 2 after the first load.
     */
    private int page = 1;

    /**
     * Counts refreshes, so a load-more answer that was asked for before the latest refresh is
     * dropped instead of being added to the new list.
     */
    private int refreshCount;
    private PraiseAdapter praiseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_list);
        init();
    }

    private void init() {
        // Views must be injected before anything below touches swipeRefreshLayout or loadMoreView.
        ButterKnife.inject(this);

        // Keeps the spinner's start offset at 0 and puts its end 24dp down, converted to pixels.
        // On a density of 2.0 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        praiseAdapter = new PraiseAdapter();
        loadMoreView.setAdapter(praiseAdapter);
        loadMoreView.setLoadMoreListener(this);

        // Loads the first page on open. It runs after the adapter is set because its result
        // handler writes into that adapter.
        onRefresh();
    }

    @OnClick(R.id.ib_back)
    public void back(){
        finish();
    }

    @OnItemClick(R.id.list_view)
    public void itemClick(int position){
        // The item is read back from the list by position and cast, so every row must hold a
        // PraiseBean.
        PraiseBean praiseBean = (PraiseBean) loadMoreView.getItemAtPosition(position);

        // Types "0" and "1" both open the work detail screen. Type "2" passes the same id as
        // artistId, type "3" passes it as userId, and any other type does nothing.
        if ("0".equals(praiseBean.getType())){
            Intent intent = new Intent(this, WorkDetailActivity.class);
            intent.putExtra("worksId", praiseBean.getWorksId());
            startActivity(intent);
        } else if ("1".equals(praiseBean.getType())){
            Intent intent = new Intent(this, WorkDetailActivity.class);
            intent.putExtra("worksId", praiseBean.getWorksId());
            startActivity(intent);
        } else if ("2".equals(praiseBean.getType())){
            Intent intent = new Intent(this, ArtistDetailActivity.class);
            intent.putExtra("artistId", praiseBean.getWorksId());
            startActivity(intent);
        } else if ("3".equals(praiseBean.getType())){
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("userId", praiseBean.getWorksId());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // This shows the spinner for the first load from init, where no swipe gesture has started
        // it.
        swipeRefreshLayout.setRefreshing(true);
        // The count rises before the request, so a load-more already in flight sees a changed
        // count when it returns.
        refreshCount++;
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        // A refresh always asks for page 1, whatever the page field holds.
                        return PraiseService.praiseList(1);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isFlag()){
                            List<PraiseBean> praiseBeans = (List<PraiseBean>) result.getValue();
                            // An empty page, like a failure, leaves the current items and page
                            // number in place, so the list is not cleared.
                            if (praiseBeans.size() > 0){
                                praiseAdapter.getPraiseBeans().clear();
                                praiseAdapter.getPraiseBeans().addAll(praiseBeans);
                                praiseAdapter.notifyDataSetChanged();
                                page = 2;
                            }
                        }

                        // The spinner is hidden on every outcome, including failure and an empty
                        // page.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                })
                .execute();
    }

    @Override
    public void loadMore() {
        // This captures the refresh count at the moment the load-more starts, to compare when the
        // answer comes back.
        final int refreshed = refreshCount;
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        // page is read when the background task runs. Right after a refresh it is
                        // 2; a non-empty answer then moves it to 3.
                        return PraiseService.praiseList(page);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // On failure or an empty result page is unchanged, so the next load-more
                        // asks for the same page again. An answer asked for before the latest
                        // refresh is dropped.
                        if (result.isFlag() && refreshed == refreshCount){
                            List<PraiseBean> praiseBeans = (List<PraiseBean>) result.getValue();
                            if (praiseBeans.size() > 0){
                                praiseAdapter.getPraiseBeans().addAll(praiseBeans);
                                praiseAdapter.notifyDataSetChanged();
                                page++;
                            }
                        }

                        // loadEnd is called on every outcome, including dropped answers, so the
                        // list can ask for more again.
                        loadMoreView.loadEnd();
                    }
                })
                .execute();
    }

}
