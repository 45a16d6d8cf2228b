/*
 * Shows a paged list of works that can be filtered by three drop-down menus and reloaded by a
 * swipe or extended by scrolling to the end. initView binds the views, hooks both listeners,
 * starts the first load and builds the adapter and menus. Each menu choice writes one field of the
 * shared WorksListParams and calls onRefresh, which resets paging and replaces the list; loadMore
 * asks for the current page with the same params and appends it. Both requests run as background
 * tasks, and their handlers compare a captured refreshCount so that answers overtaken by a newer
 * refresh are dropped.
 */
package com.ralritro.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.SearchActivity;
import com.ralritro.mobile.adapter.WorksAdapter;
import com.ralritro.mobile.bean.ConfigData;
import com.ralritro.mobile.bean.ConfigDataItem;
import com.ralritro.mobile.bean.Menu;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.params.WorksListParams;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.DropDownMenu;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class WorksFragment extends BaseFragment 
implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener {
	
	/**
	 * These fields are not private, so WorksFragment$$ViewInjector, in the same package, can
	 * assign and clear them directly.
	 */
	@InjectView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.list_view) LoadMoreView loadMoreView;
	@InjectView(R.id.anchor) LinearLayout anchor;
	@InjectView(R.id.ll_ticai) LinearLayout ticaiView;
	@InjectView(R.id.ll_qixing) LinearLayout qixingView;
	@InjectView(R.id.ll_gongyi) LinearLayout gongyiView;
	@InjectView(R.id.text_view_ticai) TextView ticaiTextView;
	@InjectView(R.id.text_view_qixing) TextView qixingTextView;
	@InjectView(R.id.text_view_gongyi) TextView gongyiTextView;
	@InjectView(R.id.image_triangle_1) ImageView triangleImageView1;
	@InjectView(R.id.image_triangle_2) ImageView triangleImageView2;
	@InjectView(R.id.image_triangle_3) ImageView triangleImageView3;
	
	private WorksAdapter worksAdapter;
	/**
	 * Holds the filters and page number that both onRefresh and loadMore read, and that the menu
	 * listeners change.
	 */
	private WorksListParams worksListParams;
	private DropDownMenu<Menu> ticaiDropDownMenu, qixingDropDownMenu, gongyiDropDownMenu;
	/** Counts refreshes asked and answered; an answer asked at an older count is for a replaced list. */
	private int refreshCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_works, container, false);
		initView(view);
		return view;
	}

	/*
	 * 初始化view
	 */
	private void initView(View view) {
		ButterKnife.inject(this, view);
		// The spinner's end offset is 24dp converted to pixels, so on a screen with density 2.0 it
		// sits 48 px down.
		swipeRefreshLayout.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(this);
		worksListParams = new WorksListParams();
		loadMoreView.setLoadMoreListener(this);
		// onRefresh needs the bound views and worksListParams, so it comes after both are set up.
		onRefresh();
		worksAdapter = new WorksAdapter();
		loadMoreView.setAdapter(worksAdapter);	
		// 三个dropdown的初始化
		initTicaiMenu();
		initqixingMenu();
		initgongyiMenu();
	}
	
	@OnClick(R.id.ib_search)
	public void search(){
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		intent.putExtra("search", true);
		startActivity(intent);
	}
	
	/*
	 * 题材
	 */
	private void initTicaiMenu(){
		// All three menus share anchor, and each gets its own label, triangle image and container
		// view.
		ticaiDropDownMenu = new DropDownMenu<>(ticaiTextView, triangleImageView1, anchor, ticaiView);
		// getWorksTicai() is iterated without a null check, so config data must be loaded before
		// this view is created.
		ConfigData configData = CQApplication.getSharedInstance().getConfigData();
		List<Menu> ticais = new ArrayList<>();
		// The first entry has a null value, so choosing it sets the filter to null. With two
		// config items, the menu holds three entries.
		Menu menu = new Menu();
		menu.setName("所有题材");
		menu.setValue(null);
		ticais.add(menu);
		for(ConfigDataItem configDataItem : configData.getWorksTicai()){
			Menu itemMenu = new Menu();
			itemMenu.setName(configDataItem.getName());
			itemMenu.setValue(configDataItem.getValue());
			ticais.add(itemMenu);
		}
		ticaiDropDownMenu.setMenus(ticais);
		ticaiDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
			@Override
			public void OnMenuSelect(Menu menu) {
				// Changing a filter restarts from the first page, since onRefresh resets paging
				// and replaces the list.
				worksListParams.setTicai(menu.getValue());
				onRefresh();
			}
		});
	}
	
	/*
	 * 器形
	 */
	private void initqixingMenu(){
		// Built like initTicaiMenu but fills qixing from getWorksQixing() and uses the second
		// triangle image.
		qixingDropDownMenu = new DropDownMenu<>(qixingTextView, triangleImageView2, anchor, qixingView);
		ConfigData configData = CQApplication.getSharedInstance().getConfigData();
		List<Menu> qixings = new ArrayList<>();
		Menu menu = new Menu();
		menu.setName("所有器形");
		menu.setValue(null);
		qixings.add(menu);
		for(ConfigDataItem configDataItem : configData.getWorksQixing()){
			Menu itemMenu = new Menu();
			itemMenu.setName(configDataItem.getName());
			itemMenu.setValue(configDataItem.getValue());
			qixings.add(itemMenu);
		}
		qixingDropDownMenu.setMenus(qixings);
		qixingDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
			@Override
			public void OnMenuSelect(Menu menu) {
				worksListParams.setQixing(menu.getValue());
				onRefresh();
			}
		});
	}
	
	/*
	 * 工艺
	 */
	private void initgongyiMenu(){
		// Built like initTicaiMenu but fills gongyi from getWorksGongyi() and uses the third
		// triangle image.
		gongyiDropDownMenu = new DropDownMenu<>(gongyiTextView, triangleImageView3, anchor, gongyiView);
		ConfigData configData = CQApplication.getSharedInstance().getConfigData();
		List<Menu> gongyis = new ArrayList<>();
		Menu menu = new Menu();
		menu.setName("所有工艺");
		menu.setValue(null);
		gongyis.add(menu);
		for(ConfigDataItem configDataItem : configData.getWorksGongyi()){
			Menu itemMenu = new Menu();
			itemMenu.setName(configDataItem.getName());
			itemMenu.setValue(configDataItem.getValue());
			gongyis.add(itemMenu);
		}
		gongyiDropDownMenu.setMenus(gongyis);
		gongyiDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
			@Override
			public void OnMenuSelect(Menu menu) {
				worksListParams.setGongyi(menu.getValue());
				onRefresh();
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// The spinner is shown for every refresh, including the first load and menu choices, not
		// only swipes.
		swipeRefreshLayout.setRefreshing(true);
		// The first call makes the count 1. If a menu choice raises it to 2 before that answer
		// arrives, the answer captured at 1 no longer matches and is ignored.
		final int refresh = ++refreshCount;
		worksListParams.initPage();
		AsyncTaskBuilder.createBuilder()
			.setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
				@Override
				public Result onBackground() {
					// The params are read when the task runs, so they hold whatever values are
					// current at that moment.
					return WorkService.getWorkList(null, null, worksListParams.getKeyword(), 
							worksListParams.getTicai(), worksListParams.getGongyi(),
							worksListParams.getQixing(), worksListParams.getPage(), null);
				}
			}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onResult(Result result) {
					// A newer refresh (another filter) is running; its answer replaces the list.
					if (refresh != refreshCount) {
						return;
					}
					// A load more asked during this refresh is dropped too.
					refreshCount++;
					swipeRefreshLayout.setRefreshing(false);
					// On a failed result the spinner stops, but the list and page number are left
					// as they were.
					if(result.isFlag()){
						List<WorkBean> works = (List<WorkBean>) result.getValue();
						// The page advances only after a success, so the next loadMore asks for
						// the page after this one.
						worksListParams.addPage();
						worksAdapter.clearAddAll(works);
					}
				}
			}).execute();
	}

	@Override
	public void loadMore() {
		// For example, a loadMore started at count 2 whose answer arrives after a refresh answer
		// has raised the count to 3 is dropped.
		final int refresh = refreshCount;
		AsyncTaskBuilder.createBuilder()
			.setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
				@Override
				public Result onBackground() {
					return WorkService.getWorkList(null, null, worksListParams.getKeyword(), 
							worksListParams.getTicai(), worksListParams.getGongyi(),
							worksListParams.getQixing(), worksListParams.getPage(), null);
				}
			}).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onResult(Result result) {
					// A refresh asked since or still running replaces the list and its paging, so
					// this page is dropped and only the loading state ends.
					if (refresh != refreshCount || swipeRefreshLayout.isRefreshing()) {
						loadMoreView.loadEnd();
						return;
					}
					swipeRefreshLayout.setRefreshing(false);
					// The loading state ends on every answer that gets this far, including
					// failures, so the list can ask again.
					loadMoreView.loadEnd();
					if(result.isFlag()){
						List<WorkBean> works = (List<WorkBean>) result.getValue();
						worksListParams.addPage();
						// Unlike onRefresh, the page is appended to what the adapter already
						// shows.
						worksAdapter.addAll(works);
					}
				}
			}).execute();
	}

}
