/*
 * Shows a searchable, filterable list of works with pull-to-refresh and paging. A keyword and
 * optional ticai, qixing and gongyi values come in through the intent. Three DropDownMenus built
 * from the application's config data write the filters into a shared WorksListParams. A menu
 * choice, the search button, the keyboard search action or a pull each restarts the list through
 * onRefresh, which resets the page and replaces the list, while loadMore appends further pages.
 * Both call WorkService in the background and advance the page only on success.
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

public class SearchActivity extends BaseActivity implements
        LoadMoreView.LoadMoreListener,
        TextView.OnEditorActionListener,
        SwipeRefreshLayout.OnRefreshListener{

    @InjectView(R.id.et_search)
    EditText editText;

    @InjectView(R.id.anchor)
    LinearLayout anchor;

    @InjectView(R.id.ll_ticai)
    LinearLayout ticaiView;

    @InjectView(R.id.ll_qixing)
    LinearLayout qixingView;

    @InjectView(R.id.ll_gongyi)
    LinearLayout gongyiView;

    @InjectView(R.id.text_view_ticai)
    TextView ticaiTextView;

    @InjectView(R.id.text_view_qixing)
    TextView qixingTextView;

    @InjectView(R.id.text_view_gongyi)
    TextView gongyiTextView;

    @InjectView(R.id.image_triangle_1)
    ImageView triangleImageView1;

    @InjectView(R.id.image_triangle_2)
    ImageView triangleImageView2;

    @InjectView(R.id.image_triangle_3)
    ImageView triangleImageView3;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.list_view)
    LoadMoreView loadMoreView;

    private WorksAdapter worksAdapter;

    /**
     * Shared filter and page state: the menus and onRefresh write it, and both background requests
     * read it.
     */
    private WorksListParams worksListParams;

    /**
     * Counts refreshes, so a load-more answer that was asked for before the latest refresh is
     * dropped instead of being added to the new list.
     */
    private int refreshCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    private void init(){
        ButterKnife.inject(this);
        // Moves the spinner's resting position down 24dp, converted to pixels for the current
        // screen density; it starts at 0, and false keeps the spinner from scaling as it appears.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Created before the menu setup below, because each menu init method writes a starting
        // filter into it.
        worksListParams = new WorksListParams();
        loadMoreView.setLoadMoreListener(this);
        worksAdapter = new WorksAdapter();
        loadMoreView.setAdapter(worksAdapter);
        // Also put into the search box, because onRefresh takes the keyword from the box rather
        // than from this extra.
        String keyWord = getIntent().getStringExtra("keyWord");
        editText.setText(keyWord);
        worksListParams.setKeyword(keyWord);
        initTicaiMenu();
        initqixingMenu();
        initgongyiMenu();
        // Runs only after the three menus have applied the intent's filters, so the first load
        // already uses them.
        onRefresh();
        editText.setOnEditorActionListener(this);
        // When this extra is true, the keyboard opens and focus goes to the search box; a missing
        // extra counts as false.
        Boolean search = getIntent().getBooleanExtra("search", false);
        if (search) {
            toggleSoftInput(editText);
            editText.requestFocus();
        }
    }

    private DropDownMenu<Menu> ticaiDropDownMenu;

    /**
     * Builds the ticai menu: a first entry whose null value means no filter, then one entry per
     * config item that copies its name and value. The application's config data must already be
     * available at this point.
     */
    private void initTicaiMenu() {
        ticaiDropDownMenu = new DropDownMenu<>(ticaiTextView, triangleImageView1, anchor, ticaiView);
        ConfigData configData = CQApplication.getSharedInstance().getConfigData();
        List<Menu> ticais = new ArrayList<>();
        Menu menu = new Menu();
        menu.setName("所有题材");
        menu.setValue(null);
        ticais.add(menu);
        for (ConfigDataItem item : configData.getWorksTicai()) {
            Menu itemMenu = new Menu();
            itemMenu.setName(item.getName());
            itemMenu.setValue(item.getValue());
            ticais.add(itemMenu);
        }
        ticaiDropDownMenu.setMenus(ticais);
        // A choice stores its value, null for the first entry, and reloads from the first page.
        ticaiDropDownMenu.setMenuSelectListener(new DropDownMenu.OnMenuSelectListener() {
            @Override
            public void OnMenuSelect(Menu menu) {
                worksListParams.setTicai(menu.getValue());
                onRefresh();
            }
        });
        // The intent's ticai goes through the menu's check, and the value check returns, not the
        // raw extra, becomes the starting filter.
        String ticai = getIntent().getStringExtra("ticai");
        worksListParams.setTicai(ticaiDropDownMenu.check(ticai));
    }

    private DropDownMenu<Menu> qixingDropDownMenu;

    /**
     * Same steps as the ticai menu, over the config's qixing list, writing the qixing filter.
     */
    private void initqixingMenu(){
        qixingDropDownMenu = new DropDownMenu<>(qixingTextView, triangleImageView2, anchor, qixingView);
        ConfigData configData = CQApplication.getSharedInstance().getConfigData();
        List<Menu> qixings = new ArrayList<>();
        Menu menu = new Menu();
        menu.setName("所有器形");
        menu.setValue(null);
        qixings.add(menu);
        for (ConfigDataItem item : configData.getWorksQixing()){
            Menu itemMenu = new Menu();
            itemMenu.setName(item.getName());
            itemMenu.setValue(item.getValue());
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

        String qixing = getIntent().getStringExtra("qixing");
        worksListParams.setQixing(qixingDropDownMenu.check(qixing));
    }

    private DropDownMenu<Menu> gongyiDropDownMenu;

    private void initgongyiMenu(){
        gongyiDropDownMenu = new DropDownMenu<>(gongyiTextView, triangleImageView3, anchor, gongyiView);
        ConfigData configData = CQApplication.getSharedInstance().getConfigData();
        List<Menu> gongyis = new ArrayList<>();
        Menu menu = new Menu();
        menu.setName("所有工艺");
        menu.setValue(null);
        gongyis.add(menu);
        for (ConfigDataItem item : configData.getWorksGongyi()){
            Menu itemMenu = new Menu();
            itemMenu.setName(item.getName());
            itemMenu.setValue(item.getValue());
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
        String gongyi = getIntent().getStringExtra("gongyi");
        worksListParams.setGongyi(gongyiDropDownMenu.check(gongyi));
    }

    @Override
    public void onRefresh() {
        // Incremented before the request, so a load-more already in flight finds a different count
        // when it returns and drops its page.
        refreshCount++;
        swipeRefreshLayout.setRefreshing(true);
        worksListParams.initPage();
        // The keyword always comes from the search box, so a menu change keeps whatever text is
        // typed there.
        worksListParams.setKeyword(editText.getText().toString());
        AsyncTaskBuilder.createBuilder().
                setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return WorkService.getWorkList(null, null, worksListParams.getKeyword(), worksListParams.getTicai(), worksListParams.getGongyi(), worksListParams.getQixing(), worksListParams.getPage(), null);
                    }
                }).
                setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // The spinner stops on failure too; in that case the list keeps its old
                        // contents.
                        swipeRefreshLayout.setRefreshing(false);
                        if (result.isFlag()){
                            List<WorkBean> workBeans = (List<WorkBean>)result.getValue();
                            // addPage runs only on success, so a failed refresh leaves the page
                            // where initPage put it.
                            worksListParams.addPage();
                            worksAdapter.clearAddAll(workBeans);
                        }
                    }
                }).execute();
    }

    @Override
    public void loadMore() {
        // Snapshot of refreshCount taken when the request starts. Example: loadMore starts when
        // the count is 3, the user pulls to refresh (count 4), and then the older answer arrives;
        // since 3 != 4, the handler only ends the load-more state and appends nothing.
        final int refreshed = refreshCount;
        AsyncTaskBuilder.createBuilder().
                setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return WorkService.getWorkList(null, null, worksListParams.getKeyword(), worksListParams.getTicai(), worksListParams.getGongyi(), worksListParams.getQixing(), worksListParams.getPage(), null);
                    }
                }).
                setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (refreshed != refreshCount) {
                            // The load-more state still has to end so the list can ask again; the
                            // newer refresh's handler stops its own spinner.
                            loadMoreView.loadEnd();
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        loadMoreView.loadEnd();
                        // On failure nothing is appended and the page stays, so the next loadMore
                        // asks for the same page again.
                        if (result.isFlag()){
                            List<WorkBean> workBeans = (List<WorkBean>)result.getValue();
                            worksListParams.addPage();
                            worksAdapter.addAll(workBeans);
                        }
                    }
                }).execute();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; any other action returns false and keeps
        // its default behaviour.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideSoftInput();
            onRefresh();
            handled = true;
        }
        return handled;
    }

    @OnClick(R.id.ib_search)
    public void search(){
        hideSoftInput();
        onRefresh();
    }

    @OnClick(R.id.ib_back)
    public void back(){
        finish();
    }
}
