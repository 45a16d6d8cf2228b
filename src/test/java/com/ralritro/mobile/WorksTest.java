/*
 * Exercises the works screens against the test server's Store: keyword and filtered search with
 * paging, the home category buttons and the category page, a work's detail rows, pictures, praise,
 * praisers, favourites and sharing, the feed and ticker, and the manifest's WeChat callback. Each
 * test opens MainTabActivity through openTabs, which keeps it in main; tab() and openWork read
 * main, so openTabs must run first. Navigation is checked either by the next started intent on a
 * shadow or through follow, whose result the tests cast to the expected screen. Store edits are
 * made under synchronized(store()), and grid contents are read from the WorkBean tags of the
 * WorksAdapter cells through rowViews, cells and works.
 */
package com.ralritro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.CategoryActivity;
import com.ralritro.mobile.activity.FavoriteActivity;
import com.ralritro.mobile.activity.ImagePagerActivity;
import com.ralritro.mobile.activity.LoginActivity;
import com.ralritro.mobile.activity.MainTabActivity;
import com.ralritro.mobile.activity.PraiseActivity;
import com.ralritro.mobile.activity.PraiseListActivity;
import com.ralritro.mobile.activity.SearchActivity;
import com.ralritro.mobile.activity.SearchWorksActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.ConfigData;
import com.ralritro.mobile.bean.ConfigDataItem;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.fragment.HomeFragment;
import com.ralritro.mobile.fragment.MeFragment;
import com.ralritro.mobile.fragment.WorksFragment;
import com.ralritro.mobile.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class WorksTest extends AppTestCase {

    /**
     * The tabs from the last openTabs call; null until then.
     */
    private MainTabActivity main;

    private MainTabActivity openTabs() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist when this returns.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        return main;
    }

    /** The view of one of the main tabs. */
    private View tab(Class<? extends Fragment> cls) {
        // Returns the view of the first fragment of the given class among the tabs' fragments, or
        // fails naming the class.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    private static void layout() {
        // 50 ms of looper time is enough for a pending layout pass and the tasks posted with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void itemClick(AdapterView<?> list, int position) {
        // Builds a fresh, unattached row view for the position and clicks it with the adapter's
        // item id; idle() then runs whatever the click posted.
        View view = list.getAdapter().getView(position, null, list);
        list.performItemClick(view, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Every view of an adapter's rows (header rows included) with the given id. */
    private static List<View> rowViews(ListView list, int... ids) {
        // Renders every adapter position with no convertView, so rows scrolled off screen count
        // too; views come in row order, and rows without an id add nothing.
        List<View> views = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            for (int id : ids) {
                View view = row.findViewById(id);
                if (view != null) {
                    views.add(view);
                }
            }
        }
        return views;
    }

    /** The filled cells of a works grid (WorksAdapter). */
    private static List<View> cells(ListView list) {
        // Only cells that are visible and tagged with a WorkBean count, which drops the hidden
        // cells of a part-filled last row.
        List<View> cells = new ArrayList<>();
        for (View cell : rowViews(list, R.id.ll_cell_1, R.id.ll_cell_2, R.id.ll_cell_3)) {
            if (cell.getVisibility() == View.VISIBLE && cell.getTag() instanceof WorkBean) {
                cells.add(cell);
            }
        }
        return cells;
    }

    private static Set<String> works(ListView list) {
        // A TreeSet sorts and removes duplicates, so its toString is a stable "[a, b]" form.
        Set<String> names = new TreeSet<>();
        for (View cell : cells(list)) {
            names.add(((WorkBean) cell.getTag()).getName());
        }
        return names;
    }

    private static Set<String> works(Activity activity) {
        return works((ListView) activity.findViewById(R.id.list_view));
    }

    private static void waitForWorks(final Activity activity, String expected) throws Exception {
        // Compares the sorted set's toString with expected, which must be written in that same
        // sorted, bracketed form.
        waitFor(() -> expected.equals(works(activity).toString()));
    }

    /** Taps a work in the works tab. */
    private WorkDetailActivity openWork(final String name) throws Exception {
        // Waits until the works tab shows the name, clicks each cell carrying it and follows the
        // started detail from main.
        final ListView list = (ListView) tab(WorksFragment.class).findViewById(R.id.list_view);
        waitFor(() -> works(list).contains(name));
        for (View cell : cells(list)) {
            if (name.equals(((WorkBean) cell.getTag()).getName())) {
                click(cell);
            }
        }
        final WorkDetailActivity detail = (WorkDetailActivity) follow(main);
        // The detail is taken as ready when its row list has 10 rows.
        waitFor(() -> ((ListView) detail.findViewById(R.id.lv_list)).getAdapter().getCount() == 10);
        return detail;
    }

    private static int resId(ImageView view) {
        // The shadow records the resource a drawable was created from, which tells which icon is
        // showing.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int leftDrawable(Button button) {
        // Index 0 of getCompoundDrawables is the left drawable.
        return shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void searchWorksByASuggestedOrTypedKeyword() throws Exception {
        openTabs();
        click(tab(HomeFragment.class).findViewById(R.id.ib_search));
        final SearchWorksActivity searchWorks = (SearchWorksActivity) follow(main);
        final GridView keywords = (GridView) searchWorks.findViewById(R.id.gv_search);
        waitFor(() -> keywords.getCount() > 0);
        // The first suggested keyword is 青花.
        assertEquals("青花", keywords.getItemAtPosition(0));

        // Tapping a suggestion opens the search with that keyword in its field and its results.
        itemClick(keywords, 0);
        SearchActivity search = (SearchActivity) follow(searchWorks);
        assertEquals("青花", text(search, R.id.et_search));
        waitForWorks(search, "[青花山水梅瓶]");

        EditText text = (EditText) searchWorks.findViewById(R.id.et_search);
        text.setText("瓷板");
        // Sends the keyboard's search action for the typed text, as the search key does.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity typed = (SearchActivity) follow(searchWorks);
        waitForWorks(typed, "[古彩人物瓷板, 粉彩花鸟瓷板]");
    }

    @Test
    public void searchWithFiltersLoadsMore() throws Exception {
        List<Integer> added = new ArrayList<>();
        synchronized (store()) {
            // 25 works named 测试壶A to 测试壶Y, more than one page of 20.
            for (int i = 0; i < 25; i++) {
                Store.Work w = new Store.Work();
                w.id = store().next("work");
                w.userId = 1;
                w.name = "测试壶" + (char) ('A' + i);
                w.artistName = "";
                w.gongyi = "5";
                // 15 works get qixing "4" and 10 get "3"; the 瓷盘 filter at the end expects the 10.
                w.qixing = i < 15 ? "4" : "3";
                w.ticai = "3";
                w.ctime = Store.now();
                w.mainPic = store().works.get(1).mainPic;
                store().works.put(w.id, w);
                added.add(w.id);
            }
        }
        // The finally removes the added works even when a check fails, so later tests see the
        // store without them.
        try {
            searchWithFilters();
        } finally {
            synchronized (store()) {
                store().works.keySet().removeAll(added);
            }
        }
    }

    private void searchWithFilters() throws Exception {
        openTabs();
        click(tab(WorksFragment.class).findViewById(R.id.ib_search));
        final SearchActivity search = (SearchActivity) follow(main);
        // The search screen's first load must finish before the keyword is typed.
        waitForRefresh(search);
        EditText text = (EditText) search.findViewById(R.id.et_search);
        text.setText("测试壶");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page holds 20 of the 25 matches.
        waitFor(() -> works(search).size() == 20);

        final ListView list = (ListView) search.findViewById(R.id.list_view);
        // Selects the last row, lets it lay out and drags up 200 px to ask for the remaining 5.
        list.setSelection(list.getCount() - 1);
        layout();
        drag(list, 0, -200);
        waitFor(() -> works(search).size() == 25);

        click(search.findViewById(R.id.ll_qixing));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menus = (ListView) menu.getContentView().findViewById(R.id.list_view);
        // Finds the 瓷盘 entry by name and clicks it.
        for (int i = 0; i < menus.getCount(); i++) {
            if ("瓷盘".equals(((com.ralritro.mobile.bean.Menu) menus.getItemAtPosition(i)).getName())) {
                itemClick(menus, i);
            }
        }
        assertEquals("瓷盘", text(search, R.id.text_view_qixing));
        waitFor(() -> works(search).size() == 10);
    }

    @Test
    public void homeCategoryButtonsOpenTheFilteredSearchAndTheLastEveryCategory() throws Exception {
        openTabs();
        final ListView home = (ListView) tab(HomeFragment.class).findViewById(R.id.list_view);
        // More than two rows means the home content has arrived.
        waitFor(() -> home.getAdapter().getCount() > 2);
        // Scrolling to the last row lays out the category buttons so findViewById reaches them.
        home.setSelection(home.getCount() - 1);
        layout();
        click(home.findViewById(R.id.ib_1));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The first category button opens the search with 青花 as its gongyi.
        assertEquals("青花", search.getStringExtra("gongyi"));

        click(home.findViewById(R.id.ib_8));
        CategoryActivity category = (CategoryActivity) follow(main);
        ListView list = (ListView) category.findViewById(R.id.list_view);
        Set<String> shown = new TreeSet<>();
        View fencai = null;
        // Collects the text of the four cells of every row; empty names are blank cells in a
        // part-filled row and are skipped, and the 粉彩 cell is kept to click later.
        for (View view : rowViews(list, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4)) {
            String name = ((TextView) view).getText().toString();
            if (!name.isEmpty()) {
                shown.add(name);
            }
            if (name.equals("粉彩")) {
                fencai = view;
            }
        }
        // Expected: every ticai, qixing and gongyi name from the app's config; sets make order and
        // repeats irrelevant.
        Set<String> config = new TreeSet<>();
        ConfigData data = app().getConfigData();
        for (List<ConfigDataItem> items : Arrays.asList(data.getWorksTicai(), data.getWorksQixing(), data.getWorksGongyi())) {
            for (ConfigDataItem item : items) {
                config.add(item.getName());
            }
        }
        assertEquals(config, shown);
        // Tapping 粉彩 opens the search with it as gongyi.
        click(fencai);
        Intent filtered = shadowOf(category).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), filtered.getComponent().getClassName());
        assertEquals("粉彩", filtered.getStringExtra("gongyi"));
    }

    @Test
    public void aWorksDetailShowsPicturesAndRowsThatOpenArtistShopAndFilteredSearch() throws Exception {
        openTabs();
        WorkDetailActivity detail = openWork("青花山水梅瓶");
        assertEquals("青花山水梅瓶", text(detail, R.id.tv_title));
        assertEquals(600, detail.findViewById(R.id.vp_pager).getHeight()); // 300dp at xhdpi
        ListView list = (ListView) detail.findViewById(R.id.lv_list);
        List<String> rows = new ArrayList<>();
        // Each tv_title sits in a row beside its tv_content; the pair is recorded as
        // "title=content".
        for (View title : rowViews(list, R.id.tv_title)) {
            View row = (View) title.getParent();
            rows.add(((TextView) title).getText() + "=" + ((TextView) row.findViewById(R.id.tv_content)).getText());
        }
        assertEquals("[作者=李青山, 店铺=瓷韵轩, 题材=山水, 器形=瓷瓶, 工艺=青花, 年代=2012, 规格=高42cm, 简介=青花绘山水，层次分明。]",
                rows.toString());
        // These are adapter positions: 作者 is at 2 and 工艺 at 6, since the two positions before them
        // show no tv_title.
        itemClick(list, 2);
        Intent artist = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("1", artist.getStringExtra("artistId"));
        itemClick(list, 3);
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("userId"));
        itemClick(list, 4);
        SearchActivity ticai = (SearchActivity) follow(detail);
        assertEquals("山水", text(ticai, R.id.text_view_ticai));
        waitForWorks(ticai, "[青花山水梅瓶]");
        itemClick(list, 5);
        SearchActivity qixing = (SearchActivity) follow(detail);
        // The 器形 row lists two works, the 工艺 row one.
        waitForWorks(qixing, "[青花山水梅瓶, 高温颜色釉观音瓶]");
        itemClick(list, 6);
        SearchActivity gongyi = (SearchActivity) follow(detail);
        waitForWorks(gongyi, "[青花山水梅瓶]");
    }

    @Test
    public void tappingAPictureOpensThePicturesAtItAndSwipingMoves() throws Exception {
        openTabs();
        WorkDetailActivity detail = openWork("古彩人物瓷板");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_pager);
        // Dragging 80% of the width to the left moves the pager to picture 1, found by its tag.
        drag(pager, -pager.getWidth() * 0.8f, 0);
        View picture = pager.findViewWithTag(1);
        assertNotNull(picture);
        click(picture);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The extra is a serializable list of the 4 picture URLs.
        List<String> urls = (List<String>) intent.getSerializableExtra("xiJiePicUrls");
        assertEquals(4, urls.size());
        ImagePagerActivity pictures = (ImagePagerActivity) open(intent);
        ViewPager pages = (ViewPager) pictures.findViewById(R.id.view_pager);
        assertEquals(4, pages.getAdapter().getCount());
        // The picture pager opens at the tapped picture, 1, and moves one page per 80% swipe
        // either way.
        assertEquals(1, pages.getCurrentItem());
        drag(pages, -pages.getWidth() * 0.8f, 0);
        assertEquals(2, pages.getCurrentItem());
        drag(pages, pages.getWidth() * 0.8f, 0);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void praiseAWorkAndTakeItBackAfterLoggingIn() throws Exception {
        openTabs();
        final WorkDetailActivity detail = openWork("高温颜色釉观音瓶");
        final ImageView praise = (ImageView) detail.findViewById(R.id.praise);
        final TextView count = (TextView) detail.findViewById(R.id.praise_count);
        final View face = detail.findViewById(R.id.praise_image_1);
        // The praise count starts at 0.
        waitFor(() -> "0".equals(count.getText().toString()));

        // Praising while logged out opens LoginActivity instead; the login finishes once accepted.
        click(praise);
        LoginActivity login = (LoginActivity) follow(detail);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);

        click(praise);
        // The filled icon shows at once after the tap, before the count comes back, and stays
        // after it.
        assertEquals(R.drawable.zan2, resId(praise));
        waitFor(() -> "1".equals(count.getText().toString()) && face.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.zan2, resId(praise));

        click(praise);
        assertEquals(R.drawable.zan, resId(praise));
        // Taking it back shows the empty icon, a count of 0 and hides the praiser's face again.
        waitFor(() -> "0".equals(count.getText().toString()) && face.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void thePraisersListOpensEachPraiser() throws Exception {
        synchronized (store()) {
            // Two praise links; the detail of 古彩人物瓷板 is then expected to show a count of 2.
            store().praises.add(store().link(1, 4));
            store().praises.add(store().link(2, 4));
        }
        openTabs();
        final WorkDetailActivity detail = openWork("古彩人物瓷板");
        final TextView count = (TextView) detail.findViewById(R.id.praise_count);
        waitFor(() -> "2".equals(count.getText().toString()));
        // The second praiser's face opens user 1.
        click(detail.findViewById(R.id.praise_image_2));
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("userId"));

        click(count);
        final PraiseActivity praisers = (PraiseActivity) follow(detail);
        final ListView list = (ListView) praisers.findViewById(R.id.list_view);
        // The praisers list shows both in one row: 小瓷迷 in the first cell and 瓷韵轩 in the second.
        waitFor(() -> rowViews(list, R.id.tv_1_1).size() == 1);
        TextView first = (TextView) rowViews(list, R.id.tv_1_1).get(0);
        TextView second = (TextView) rowViews(list, R.id.tv_2_1).get(0);
        assertEquals("小瓷迷", first.getText().toString());
        assertEquals("瓷韵轩", second.getText().toString());
        click(rowViews(list, R.id.ll_cell_2).get(0));
        Intent intent = shadowOf(praisers).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("userId"));
    }

    @Test
    public void favouriteAWorkAndTakeItBack() throws Exception {
        // The login comes before openTabs, so the tabs open already logged in.
        logInWithStoredPassword("13800000002");
        openTabs();
        final Button favorite = (Button) openWork("青花山水梅瓶").findViewById(R.id.btn_favorite);
        assertEquals(R.drawable.ic_favorite_border, leftDrawable(favorite));
        click(favorite);
        // The icon turns filled, and the store then holds a favourite found by find with 2 and 1.
        waitFor(() -> leftDrawable(favorite) == R.drawable.ic_favorite);
        synchronized (store()) {
            assertNotNull(Store.find(store().favorites, 2, 1));
        }
        // opened again, the work shows as a favourite
        final Button again = (Button) openWork("青花山水梅瓶").findViewById(R.id.btn_favorite);
        waitFor(() -> leftDrawable(again) == R.drawable.ic_favorite);
        click(again);
        waitFor(() -> leftDrawable(again) == R.drawable.ic_favorite_border);
        synchronized (store()) {
            assertEquals(null, Store.find(store().favorites, 2, 1));
        }
    }

    @Test
    public void myFavouritesListsThemWithTheirCount() throws Exception {
        synchronized (store()) {
            // Two favourite links, which the list below expects as two works.
            store().favorites.add(store().link(1, 2));
            store().favorites.add(store().link(1, 3));
        }
        logInWithStoredPassword("13800000001");
        openTabs();
        click(tab(MeFragment.class).findViewById(R.id.favorite));
        final FavoriteActivity favorites = (FavoriteActivity) follow(main);
        // The header reads 共有2件收藏 once the list has loaded.
        waitFor(() -> "共有2件收藏".equals(text(favorites, R.id.et_text)));
        assertEquals("[粉彩花鸟瓷板, 高温颜色釉观音瓶]", works(favorites).toString());
        click(cells((ListView) favorites.findViewById(R.id.list_view)).get(0));
        assertEquals(WorkDetailActivity.class.getName(),
                shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAWorkHandsItToAndroidAndShowsInTheFeed() throws Exception {
        logInWithStoredPassword("13800000002");
        openTabs();
        WorkDetailActivity detail = openWork("粉彩花鸟瓷板");
        // The feed should grow by exactly one once the share is recorded.
        final int events = store().feed.size() + 1;
        click(detail.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share starts a chooser wrapping a SEND intent whose text is the work's name followed
        // by its link ending in /cp/2.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String sent = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.startsWith("粉彩花鸟瓷板 http://") && sent.endsWith("/cp/2"));
        waitFor(() -> { synchronized (store()) { return store().feed.size() == events; } });

        // The feed screen opens from the home's image_view, newest event first.
        click(tab(HomeFragment.class).findViewById(R.id.image_view));
        final PraiseListActivity feed = (PraiseListActivity) follow(main);
        final ListView list = (ListView) feed.findViewById(R.id.list_view);
        waitFor(() -> list.getCount() > 0 && "小瓷迷分享了作品《粉彩花鸟瓷板》".equals(list.getItemAtPosition(0).toString()));
    }

    @Test
    public void theTickerAndTheFeedOpenTheWorkArtistOrShopTheyName() throws Exception {
        synchronized (store()) {
            // Three events by actor 2: type "0" on target 3, type "2" on target 2, type "3" on
            // target 1, added in that order.
            String[][] events = {{"0", "3"}, {"2", "2"}, {"3", "1"}};
            for (String[] event : events) {
                Store.FeedEvent e = new Store.FeedEvent();
                e.type = event[0];
                e.actorId = 2;
                e.targetId = Integer.parseInt(event[1]);
                store().feed.add(e);
            }
        }
        openTabs();
        final ViewGroup ticker = (ViewGroup) ((ViewGroup) tab(HomeFragment.class).findViewById(R.id.image_view)
                .getParent()).findViewById(R.id.list_view);
        waitFor(() -> ((ViewGroup) ticker.getChildAt(0)).getChildCount() > 0);
        TextView newest = (TextView) ((ViewGroup) ticker.getChildAt(0)).getChildAt(0);
        // The ticker shows the last added event first, the type "3" one, which opens user 1.
        assertEquals("小瓷迷分享了店铺【瓷韵轩】", newest.getText().toString());
        click(newest);
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));

        click(tab(HomeFragment.class).findViewById(R.id.image_view));
        final PraiseListActivity feed = (PraiseListActivity) follow(main);
        final ListView list = (ListView) feed.findViewById(R.id.list_view);
        waitFor(() -> list.getCount() >= 3);
        // In the feed, position 1 is the artist share opening artist 2 and position 2 the work
        // praise opening work 3.
        assertEquals("小瓷迷分享了艺术家【陈素梅】", list.getItemAtPosition(1).toString());
        itemClick(list, 1);
        Intent artist = shadowOf(feed).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("2", artist.getStringExtra("artistId"));
        assertEquals("小瓷迷赞了作品《高温颜色釉观音瓶》", list.getItemAtPosition(2).toString());
        itemClick(list, 2);
        Intent work = shadowOf(feed).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("3", work.getStringExtra("worksId"));
    }

    @Test
    public void theWeChatShareCallbackIsDeclared() throws Exception {
        Intent intent = new Intent().setClassName("com.ralritro.mobile", "com.ralritro.mobile.activity.WXEntryActivity");
        // resolveActivity returns null unless the manifest declares an activity under that class
        // name.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
    }
}
