/*
 * Shows the home screen as a pull-to-refresh list with two header rows and a search button. The
 * first header is an ad pager with a page indicator, and the second is a scrolling strip of praise
 * tips that opens the praise list when tapped. onRefresh starts two independent background
 * fetches: the ad data feeds the list adapter and the pager, and the tips feed the tips adapter. A
 * main-thread Handler re-posts a task every 3000 ms that advances both the pager and the tip strip
 * until onDestroyView removes it. Dragging the pager turns off swipe refresh so horizontal swipes
 * are not read as pulls.
 */
package com.ralritro.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.PraiseListActivity;
import com.ralritro.mobile.activity.SearchWorksActivity;
import com.ralritro.mobile.adapter.HomeAdapter;
import com.ralritro.mobile.adapter.PraiseTipsAdapter;
import com.ralritro.mobile.bean.AdvertisementHomeData;
import com.ralritro.mobile.bean.PraiseBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.service.AdvertisementService;
import com.ralritro.mobile.service.PraiseService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.HomeViewPagerAdapter;
import com.ralritro.mobile.widget.LoopScrollView;
import com.ralritro.mobile.widget.PageControlView;

import java.util.List;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.list_view)
    ListView listView;

    private HomeAdapter homeAdapter;
    private HomeViewPagerAdapter homeViewPagerAdapter;

    private ViewPager viewPager;
    private PageControlView pageControlView;

    private PraiseTipsAdapter praiseTipsAdapter;
    private LoopScrollView loopScrollView;
    private int tipsPosition;

    /**
     * Created inside initView on the main thread, so the Handler binds to that thread's Looper and
     * the posted auto-advance task can touch views.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ButterKnife.inject(this, view);
        handler = new Handler();
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown before the first fetch, and only the ad request's handler turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        homeAdapter = new HomeAdapter();
        // The headers are added before setAdapter. On older Android versions, ListView rejects
        // addHeaderView after an adapter is set.
        initHeaderView();
        listView.setAdapter(homeAdapter);
        tipsPosition = 0;
        onRefresh();
    }

    private void initHeaderView() {
        // Inflated against listView with attachToRoot false, so it gets list layout params and is
        // attached by addHeaderView.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_view_pager, listView, false);
        viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);
        pageControlView = (PageControlView) headerView.findViewById(R.id.page_control_view);
        listView.addHeaderView(headerView);
        // Returns false so the pager still handles the touch itself. Swipe refresh is turned off
        // during a move and turned back on at up or cancel.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Reuses headerView for the second header, the tips strip.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_tips, listView, false);
        // Taps on this image go to onClick, which opens PraiseListActivity.
        headerView.findViewById(R.id.image_view).setOnClickListener(this);
        loopScrollView = (LoopScrollView) headerView.findViewById(R.id.list_view);
        // The adapter starts empty and is attached to loopScrollView only after tips arrive.
        praiseTipsAdapter = new PraiseTipsAdapter();
        listView.addHeaderView(headerView);
        // The auto-advance cycle starts once for each view creation.
        loop();
    }

    @Override
    public void onRefresh() {
        /** 首页图文广告 */
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return AdvertisementService.getAdvertisementList();
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // On failure the pager and list adapter keep whatever they held before.
                        if (result.isFlag()) {
                            AdvertisementHomeData advertisementHomeData = (AdvertisementHomeData) result.getValue();
                            homeAdapter.setAdvertisementHomeData(advertisementHomeData);
                            /** 图文广告滑动功能 */
                            homeViewPagerAdapter = new HomeViewPagerAdapter();
                            homeViewPagerAdapter.setAdvertisements(advertisementHomeData.getAdvertisements());
                            viewPager.setAdapter(homeViewPagerAdapter);
                            // The indicator gets one dot per ad, and page changes select the
                            // matching index.
                            pageControlView.setPageCount(advertisementHomeData.getAdvertisements().size());
                            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    pageControlView.setSelected(position);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                        }
                        // The spinner stops when the ad request finishes, whatever the tips
                        // request does.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                })
                .execute();
        /** 点赞播报 */
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return PraiseService.tips();
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isFlag()) {
                            List<PraiseBean> praiseBeans = (List<PraiseBean>) result.getValue();
                            // Replaces the tips by modifying the list returned by getPraiseBeans,
                            // then attaches the adapter again.
                            praiseTipsAdapter.getPraiseBeans().clear();
                            praiseTipsAdapter.getPraiseBeans().addAll(praiseBeans);
                            loopScrollView.setPraiseTipsAdapter(praiseTipsAdapter);
                        }
                    }
                })
                .execute();
    }

    @OnClick(R.id.ib_search)
    public void search() {
        Intent intent = new Intent(getActivity(), SearchWorksActivity.class);
        startActivity(intent);
    }

    private void loop() {
        // The task calls loop again after each run, so it repeats every 3000 ms until the
        // handler's callbacks are removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing until an adapter with at least one page is set. The modulo wraps
                // around, e.g. with 3 pages, item 2 moves to (2+1)%3 = 0.
                if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount(), true);
                }
                if (loopScrollView != null) loopScrollView.moveToNext();
                loop();
            }
        }, 3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the auto-advance cycle with its view; a new view's initView starts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Only the tips header image is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.image_view:
                Intent intent = new Intent(getActivity(), PraiseListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
