/*
 * Drives a paged artist list filtered by three drop-down menus (year range, first letter and
 * title) and a keyword box. A menu choice, the search button, the keyboard search action and
 * pull-to-refresh all run onRefresh. onRefresh resets the page, copies the keyword into the shared
 * ArtistParams, fetches the first page off the main thread and replaces the list. Scrolling to the
 * end runs loadMore, which fetches the page ArtistParams currently points to and appends it. Each
 * successful fetch advances that page counter, so both paths share one cursor.
 */
package com.ralritro.mobile.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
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

public class ArtistSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener, TextView.OnEditorActionListener {

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;

    @InjectView(R.id.anchor)
    LinearLayout anchor;

    @InjectView(R.id.text_view_name)
    TextView nameTextView;
    @InjectView(R.id.text_view_year)
    TextView yearTextView;
    @InjectView(R.id.text_view_title)
    TextView titleTextView;

    @InjectView(R.id.image_triangle_1)
    ImageView triangleImageView1;
    @InjectView(R.id.image_triangle_2)
    ImageView triangleImageView2;
    @InjectView(R.id.image_triangle_3)
    ImageView triangleImageView3;

    @InjectView(R.id.et_search)
    EditText editText;

    @InjectView(R.id.ll_year)
    LinearLayout yearView;
    @InjectView(R.id.ll_name)
    LinearLayout nameView;
    @InjectView(R.id.ll_title)
    LinearLayout titleView;

    private ArtistListAdapter artistListAdapter;

    /**
     * Holds the current filters, keyword and page. Each menu listener writes one filter, and both
     * fetch paths read all of them.
     */
    private ArtistParams artistParams;
    private DropDownMenu<Menu> nameDropDownMenu;
    private DropDownMenu<Menu> yearDropDownMenu;
    private DropDownMenu<Menu> titleDropDownMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_search);
        init();
    }

    private void init() {
        ButterKnife.inject(this);
        // Converts 24dp to pixels for the screen's density and uses it as the spinner's end
        // offset, with a start offset of 0.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shows the spinner at once, because the first load starts a few lines below.
        swipeRefreshLayout.setRefreshing(true);

        artistParams = new ArtistParams();

        loadMoreView.setLoadMoreListener(this);

        editText.setOnEditorActionListener(this);
        // Starts the first load with the initial ArtistParams values and whatever text the box
        // holds.
        onRefresh();

        artistListAdapter = new ArtistListAdapter();
        loadMoreView.setAdapter(artistListAdapter);

        initYearMenu();
        initNameMenu();
        initTitleMenu();

        // When the caller passes a true "search" extra, the keyboard opens on the search box. A
        // missing extra counts as false.
        Boolean search = getIntent().getBooleanExtra("search", false);
        if (search) {
            toggleSoftInput(editText);
            editText.requestFocus();
        }
    }

    /**
     * The first entry has a null value, so choosing it clears the year filter. The other entries
     * send range strings such as "1960-1969" unchanged as the year parameter. Any choice reloads
     * from the first page.
     */
    private void initYearMenu() {

        List<Menu> years = new ArrayList<Menu>();
        years.add(new Menu("出生年代", null));
        years.add(new Menu("60年之前", "1000-1959"));
        years.add(new Menu("60后", "1960-1969"));
        years.add(new Menu("70后", "1970-1979"));
        years.add(new Menu("80后", "1980-1989"));
        years.add(new Menu("90后", "1990-1999"));

        yearDropDownMenu = new DropDownMenu<>(yearTextView, triangleImageView1, anchor, yearView);
        yearDropDownMenu.setMenus(years);

        yearDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
            @Override
            public void OnMenuSelect(Menu menu) {
                artistParams.setYear(menu.getValue());
                onRefresh();
            }
        });
    }

    private void initNameMenu() {
        List<Menu> pinyins = new ArrayList<Menu>();
        pinyins.add(new Menu("首字字母", null));
        // Walks 'a' to 'z' and skips e, i, u and v, leaving 22 letters. For i = 0 the entry shows
        // "A" and sends "a". With the null-valued header that clears the letter filter, the menu
        // holds 23 entries.
        for (int i = 0; i < 26; i++) {
            if ((i + 'a') == 'e' || (i + 'a') == 'i' || (i + 'a') == 'u' || (i + 'a') == 'v') {
                continue;
            }

            StringBuffer sb = new StringBuffer();
            sb.append((char) (i + 'a'));
            pinyins.add(new Menu(sb.toString().toUpperCase(), sb.toString()));
        }

        nameDropDownMenu = new DropDownMenu<>(nameTextView, triangleImageView2, anchor, nameView);
        nameDropDownMenu.setMenus(pinyins);
        nameDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
            @Override
            public void OnMenuSelect(Menu menu) {
                artistParams.setFirstPy(menu.getValue());
                onRefresh();
            }
        });
    }

    /**
     * Builds the menu from the application's shared config data: a null-valued header, then one
     * entry per configured artist title. The name is shown and the value is sent as titleid. It
     * expects the config data to be loaded already.
     */
    private void initTitleMenu() {
        ConfigData configData = CQApplication.getSharedInstance().getConfigData();

        List<Menu> titles = new ArrayList<>();

        Menu menu = new Menu();
        menu.setName("所有职称");
        menu.setValue(null);
        titles.add(menu);

        for (ConfigDataItem item : configData.getArtistTitles()) {
            Menu itemMenu = new Menu();
            itemMenu.setName(item.getName());
            itemMenu.setValue(item.getValue());
            titles.add(itemMenu);
        }

        titleDropDownMenu = new DropDownMenu<>(titleTextView, triangleImageView3, anchor, titleView);
        titleDropDownMenu.setMenus(titles);

        titleDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
            @Override
            public void OnMenuSelect(Menu menu) {
                artistParams.setTitleid(menu.getValue());
                onRefresh();
            }
        });
    }

    @OnClick(R.id.ib_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.ib_search)
    public void search() {
        hideSoftInput();
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Resetting the page first means every filter or keyword change starts from the first
        // page.
        artistParams.initPage();
        swipeRefreshLayout.setRefreshing(true);

        // The keyword is copied only here. loadMore keeps paging with the text of the last
        // refresh, even if the box was edited since.
        artistParams.setKeyword(editText.getText().toString());
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return ArtistService.getArtistList(artistParams.getTitleid(), artistParams.getFirstPy(),
                        artistParams.getKeyword(), artistParams.getPage(), artistParams.getYear(), null);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                // The spinner stops whether or not the call succeeded. On a failed result the list
                // keeps its previous rows.
                swipeRefreshLayout.setRefreshing(false);
                if (result.isFlag()) {
                    List<ArtistBean> artistBeans = (List<ArtistBean>) result.getValue();
                    // After a success the page moves on, so the next loadMore asks for the
                    // following page.
                    artistParams.addPage();

                    // clearAddAll replaces the rows, unlike the append done in loadMore.
                    artistListAdapter.clearAddAll(artistBeans);
                }
            }
        }).execute();
    }

    /**
     * Reads the same parameters as onRefresh but resets neither page nor keyword. loadEnd runs on
     * every result so the load-more trigger can fire again. On failure the page stays put, so the
     * next attempt repeats the same page.
     */
    @Override
    public void loadMore() {
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return ArtistService.getArtistList(artistParams.getTitleid(), artistParams.getFirstPy(),
                        artistParams.getKeyword(), artistParams.getPage(), artistParams.getYear(), null);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                loadMoreView.loadEnd();
                if (result.isFlag()) {
                    List<ArtistBean> artistBeans = (List<ArtistBean>) result.getValue();
                    artistParams.addPage();
                    artistListAdapter.addAll(artistBeans);
                }
            }
        }).execute();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Only the keyboard's search action is consumed. Returning false for any other action
        // leaves it to the text view.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideSoftInput();
            onRefresh();

            handled = true;
        }
        return handled;
    }
}
