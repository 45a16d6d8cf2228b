/*
 * Shows a pull-to-refresh, paged list of artists that can be filtered by birth decade, initial
 * letter and title, with a button that opens artist search. Each of the three drop-down menus
 * writes one filter into the shared ArtistParams and then calls onRefresh. onRefresh reinitialises
 * paging, fetches in the background and replaces the list contents. loadMore fetches with the same
 * params and appends the results. Both result handlers call addPage only on a successful result,
 * so after a failure the next request reuses the same page.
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
import com.ralritro.mobile.activity.ArtistSearchActivity;
import com.ralritro.mobile.adapter.ArtistListAdapter;
import com.ralritro.mobile.bean.ArtistBean;
import com.ralritro.mobile.bean.ConfigData;
import com.ralritro.mobile.bean.ConfigDataItem;
import com.ralritro.mobile.bean.Menu;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.params.ArtistParams;
import com.ralritro.mobile.service.ArtistService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.DropDownMenu;
import com.ralritro.mobile.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener {

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;

    @InjectView(R.id.anchor)
    LinearLayout anchor;
    @InjectView(R.id.ll_year)
    LinearLayout yearView;
    @InjectView(R.id.ll_name)
    LinearLayout nameView;
    @InjectView(R.id.ll_title)
    LinearLayout titleView;

    @InjectView(R.id.text_view_year)
    TextView yearTextView;
    @InjectView(R.id.text_view_name)
    TextView nameTextView;
    @InjectView(R.id.text_view_title)
    TextView titleTextView;

    @InjectView(R.id.image_triangle_1)
    ImageView triangleImageView1;
    @InjectView(R.id.image_triangle_2)
    ImageView triangleImageView2;
    @InjectView(R.id.image_triangle_3)
    ImageView triangleImageView3;

    /**
     * Each menu shows its choice in a text view, flips a triangle icon and is opened by a
     * clickable strip. All three share the same anchor layout.
     */
    private DropDownMenu<Menu> yearDropDownMenu;
    private DropDownMenu<Menu> nameDropDownMenu;
    private DropDownMenu<Menu> titleDropDownMenu;

    /**
     * Holds the current filters and paging state. It is read inside every background task and
     * written by the menus and result handlers.
     */
    private ArtistParams artistParams;

    private ArtistListAdapter artistListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ButterKnife.inject(this, view);
        // Sets the spinner's end offset to 24dp converted to pixels for this screen, e.g. 48 px at
        // density 2.0.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // artistParams must exist before onRefresh runs just below, because onRefresh reads it.
        artistParams = new ArtistParams();
        loadMoreView.setLoadMoreListener(this);
        // The first load starts here. The adapter created next is only used inside the result
        // handlers, not when the request is started.
        onRefresh();
        artistListAdapter = new ArtistListAdapter();
        loadMoreView.setAdapter(artistListAdapter);
        initYearMenu();
        initNameMenu();
        initTitleMenu();
    }

    private void initYearMenu() {
        List<Menu> menus = new ArrayList<Menu>();
        // The header entry has a null value, so choosing it passes null to setYear and drops the
        // year filter.
        menus.add(new Menu("出生年代", null));
        menus.add(new Menu("60年之前", "1000-1959"));
        menus.add(new Menu("60后", "1960-1969"));
        menus.add(new Menu("70后", "1970-1979"));
        menus.add(new Menu("80后", "1980-1989"));
        menus.add(new Menu("90后", "1990-1999"));
        yearDropDownMenu = new DropDownMenu<Menu>(yearTextView, triangleImageView1, anchor, yearView);
        yearDropDownMenu.setMenus(menus);
        yearDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
            @Override
            public void OnMenuSelect(Menu menu) {
                // The value passed is the menu's range string, e.g. "1970-1979", or null for the
                // header.
                artistParams.setYear(menu.getValue());
                onRefresh();
            }
        });
    }

    private void initNameMenu() {
        List<Menu> menus = new ArrayList<Menu>();
        // Same null-valued header convention, so choosing it clears the initial-letter filter.
        menus.add(new Menu("首字字母", null));
        // i + 'a' runs from 'a' to 'z'. The letters e, i, u and v are skipped, giving 22 letters
        // plus the header. For i = 1 the label is "B" and the value is "b".
        for (int i = 0; i < 26; i++) {
            if ((char) (i + 'a') == 'e' || (char) (i + 'a') == 'i'
                    || (char) (i + 'a') == 'u' || (char) (i + 'a') == 'v') continue;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append((char)(i + 'a'));
            menus.add(new Menu(stringBuffer.toString().toUpperCase(), stringBuffer.toString()));
        }
        nameDropDownMenu = new DropDownMenu<Menu>(nameTextView, triangleImageView2, anchor, nameView);
        nameDropDownMenu.setMenus(menus);
        nameDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
            @Override
            public void OnMenuSelect(Menu menu) {
                // Receives the lower-case letter, e.g. "b", or null from the header.
                artistParams.setFirstPy(menu.getValue());
                onRefresh();
            }
        });
    }

    private void initTitleMenu() {
        // Title options come from the application's shared config data and follow the order of
        // getArtistTitles after the null-valued header.
        ConfigData configData = CQApplication.getSharedInstance().getConfigData();
        List<Menu> menus = new ArrayList<Menu>();
        Menu menu = new Menu();
        menu.setName("所有职称");
        menu.setValue(null);
        menus.add(menu);
        for (ConfigDataItem item : configData.getArtistTitles()) {
            Menu itemMenu = new Menu();
            itemMenu.setName(item.getName());
            itemMenu.setValue(item.getValue());
            menus.add(itemMenu);
        }
        titleDropDownMenu = new DropDownMenu<Menu>(titleTextView, triangleImageView3, anchor, titleView);
        titleDropDownMenu.setMenus(menus);
        titleDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
            @Override
            public void OnMenuSelect(Menu menu) {
                // The title id is the value of a ConfigDataItem, or null to show every title.
                artistParams.setTitleid(menu.getValue());
                onRefresh();
            }
        });
    }

    @OnClick(R.id.ib_search)
    public void search() {
        Intent intent = new Intent(getActivity(), ArtistSearchActivity.class);
        intent.putExtra("search", true);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // initPage is called before the request so the page read in the background task is the
        // starting one. A pull-to-refresh and a menu change both land here.
        artistParams.initPage();
        swipeRefreshLayout.setRefreshing(true);
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        // Every current filter is sent with the page number; the final argument is
                        // always null here.
                        return ArtistService.getArtistList(artistParams.getTitleid(), artistParams.getFirstPy(),
                                artistParams.getKeyword(), artistParams.getPage(), artistParams.getYear(), null);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // The spinner stops on both success and failure.
                        swipeRefreshLayout.setRefreshing(false);
                        if (result.isFlag()) {
                            // On success the result value is cast to a list of ArtistBean.
                            List<ArtistBean> artistBeans = (List<ArtistBean>) result.getValue();
                            artistParams.addPage();
                            // addPage runs before the list is replaced, so the next loadMore
                            // requests the following page. clearAddAll replaces rather than
                            // appends.
                            artistListAdapter.clearAddAll(artistBeans);
                        }
                    }
                })
                .execute();
    }

    @Override
    public void loadMore() {
        // Shows no spinner and does not reset paging. It requests whatever page the last
        // successful fetch left in artistParams.
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return ArtistService.getArtistList(artistParams.getTitleid(), artistParams.getFirstPy(),
                                artistParams.getKeyword(), artistParams.getPage(), artistParams.getYear(), null);
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // loadEnd is called whether the request succeeded or failed.
                        loadMoreView.loadEnd();
                        if (result.isFlag()) {
                            List<ArtistBean> artistBeans = (List<ArtistBean>) result.getValue();
                            artistParams.addPage();
                            // Appends to the current rows instead of replacing them.
                            artistListAdapter.addAll(artistBeans);
                        }
                    }
                })
                .execute();
    }
}
