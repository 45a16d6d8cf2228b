/*
 * Drives the app's start under Robolectric against the test server whose Store the tests seed and
 * read: the splash ad and its 3 s hand-over, tab switching, the home list with carousel, ticker
 * and recommendation rows, and the works and artists lists with pull-to-refresh, paging and filter
 * drop-downs. A class-level setup adds 20 works, 20 artists and 4 users before any test runs, so
 * both lists have a second page. Tests start either from the launcher intent (splash, startApp) or
 * from MainTabActivity directly, advance the main looper with idleFor, and poll with waitFor for
 * the server's answers. Store edits are made inside synchronized(store), and each started screen
 * is checked by popping its intent from the activity's shadow.
 */
package com.ralritro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.LoadingActivity;
import com.ralritro.mobile.activity.LoginActivity;
import com.ralritro.mobile.activity.MainTabActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.adapter.HomeAdapter;
import com.ralritro.mobile.adapter.WorksAdapter;
import com.ralritro.mobile.bean.AdvertisementBean;
import com.ralritro.mobile.bean.ArtistBean;
import com.ralritro.mobile.bean.ArtistRecommend;
import com.ralritro.mobile.bean.Menu;
import com.ralritro.mobile.bean.UserRecommend;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.bean.WorksRecommend;
import com.ralritro.mobile.fragment.ArtistFragment;
import com.ralritro.mobile.fragment.HomeFragment;
import com.ralritro.mobile.fragment.WorksFragment;
import com.ralritro.mobile.server.Store;
import com.ralritro.mobile.util.URLConnUtils;

import org.apache.http.NameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The start: the splash, the four tabs, the home, works and artists tabs. */
public class StartTest extends AppTestCase {

    /**
     * 20 more works and artists, so both lists have a second page (the server pages by 20), and 5
     * recommended works, artists and shops, so the home's last row of each is part-filled.
     */
    @BeforeClass
    public static void moreWorksAndArtists() {
        // Every edit of the store below happens while holding its monitor, the same lock the tests
        // take before changing it later.
        Store store = server.getStore();
        synchronized (store) {
            for (int i = 1; i <= 20; i++) {
                // Only works 1 and 2 of this batch are marked recommended; the other 18 only fill
                // the works list up to a second page.
                addWork(store, "藏品" + i).recommend = i <= 2;
                // The char arithmetic gives "zzb" for i = 1 up to "zzu" for i = 20, so each new
                // artist gets its own name key beginning with zz.
                addArtist(store, "艺术家" + i, "zz" + (char) ('a' + i)).recommend = i <= 2;
            }
            for (int i = 1; i <= 4; i++) {
                // Keys "13900000001" to "13900000004", each with type "1" and the same password.
                store.addUser("1390000000" + i, "123456").type = "1";
            }
        }
    }

    /**
     * Builds a minimal work owned by user 1 with ticai "3", takes its id from the store's "work"
     * counter and stamps it with the current time. Callers hold the store lock, as every caller
     * here does.
     */
    private static Store.Work addWork(Store store, String name) {
        Store.Work w = new Store.Work();
        w.id = store.next("work");
        w.userId = 1;
        w.name = name;
        w.ticai = "3";
        // Reuses work 1's main picture so the new cell has an image to load; this needs a work
        // under key 1 in the store.
        w.mainPic = store.works.get(1).mainPic;
        w.ctime = Store.now();
        store.works.put(w.id, w);
        return w;
    }

    /**
     * Builds an artist born 1985 with titleId "4" under the next "artist" id; like addWork, it
     * must be called with the store lock held.
     */
    private static Store.Artist addArtist(Store store, String name, String namePy) {
        Store.Artist a = new Store.Artist();
        a.id = store.next("artist");
        a.name = name;
        a.namePy = namePy;
        a.byear = 1985;
        a.titleId = "4";
        store.artists.put(a.id, a);
        return a;
    }

    /**
     * Advances only the main looper's clock by ms and runs whatever falls due in that span; no
     * real time passes.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Opens what the manifest declares as the launcher; the cast fails if that is not
     * LoadingActivity.
     */
    private static LoadingActivity splash() throws Exception {
        return (LoadingActivity) open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralritro.mobile"));
    }

    /** From the launcher to the tabs, letting the splash's 3 s pass in real time as on a device. */
    private static Activity startApp() throws Exception {
        // The splash's delay runs on looper time, but its ad request is answered from elsewhere,
        // so each round idles 100 ms and also sleeps 100 ms in real time.
        Activity splash = splash();
        // At most 40 rounds, about 4 s, stopping as soon as the splash has started something; peek
        // leaves that intent in place for follow.
        for (int i = 0; i < 40 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            idleFor(100);
            Thread.sleep(100);
        }
        return follow(splash);
    }

    /**
     * Returns the first fragment of the given class in the activity's support fragment manager, or
     * fails with an AssertionError named after the class.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls check successive
     * starts; a null value asserts the extra is absent, and nothing started gives a
     * NullPointerException.
     */
    private static Intent assertStarted(Activity from, Class<?> cls, String extra, String value) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
        return intent;
    }

    /** What a pull calls: the SwipeRefreshLayout's listener (its spinner animation never ends here). */
    private static void pull(View screen) throws Exception {
        // Reads the private mListener through reflection so the refresh callback can be called
        // directly, without animating a drag.
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Another user (小瓷迷) praises a work (type null) or shares a work, artist or shop (type 1, 2, 3). */
    private static void feed(String id, String type) {
        // The user under key 2 in the users map acts as the other user; the post carries that
        // user's id and hash as its credentials.
        Store.User user = server.getStore().users.get(2);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "userId", String.valueOf(user.id));
        URLConnUtils.addParam(params, "hash", user.hash);
        URLConnUtils.addParam(params, "worksId", id);
        URLConnUtils.addParam(params, "type", type);
        // The test posts this itself, not through a screen, so the event is in the feed before the
        // app asks for it.
        URLConnUtils.doPost("http://203.0.113.10:8080/api/praise/praise", params);
    }

    /** Opens a filter's drop-down and returns its list. */
    private static ListView openMenu(View touch) {
        // The popup checked is the most recently shown one in the application, so this must follow
        // the click directly.
        click(touch);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.list_view);
    }

    /**
     * Item names in adapter order; an item that is not a Menu fails the cast.
     */
    private static List<String> names(ListView menu) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            names.add(((Menu) menu.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Clicks the row at the name's position; getChildAt(position) expects that row to be laid out
     * from the top, and a missing name gives -1.
     */
    private static void pick(ListView menu, String name) {
        int position = names(menu).indexOf(name);
        menu.performItemClick(menu.getChildAt(position), position, position);
    }

    /**
     * The expected menu: the given "all" entry first, then the store dictionary's values in the
     * map's iteration order.
     */
    private static List<String> dictionary(String name, String first) {
        List<String> names = new ArrayList<String>();
        names.add(first);
        names.addAll(server.getStore().dicts.get(name).values());
        return names;
    }

    /**
     * Scrolls to the top and idles 20 ms so the list lays out again; child 0 is then adapter
     * position 0.
     */
    private static View firstRow(ListView list) {
        list.setSelection(0);
        idleFor(20);
        return list.getChildAt(0);
    }

    @Test
    public void splashShowsTheStartAdAndHandsOverToTheTabsAfter3s() throws Exception {
        // The ad's image gets its click listener only once the ad is known, so waiting for the
        // listener waits for the ad request.
        LoadingActivity splash = splash();
        View image = splash.findViewById(R.id.image);
        waitFor(image::hasOnClickListeners);
        // The private advertisement field holds the ad the splash showed; its image URL must point
        // under the server's /upload/ path.
        Field field = LoadingActivity.class.getDeclaredField("advertisement");
        field.setAccessible(true);
        String url = ((AdvertisementBean) field.get(splash)).getImage();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/upload/"));
        // 2900 ms is just short of the 3 s delay, so nothing may have started; the next 100 ms
        // reaches 3000 and the tabs must start with no "from" extra.
        idleFor(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(100);
        assertStarted(splash, MainTabActivity.class, "from", null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheStartAdOpensItsTargetInstead() throws Exception {
        LoadingActivity splash = splash();
        View image = splash.findViewById(R.id.image);
        waitFor(image::hasOnClickListeners);
        click(image);
        // Tapping the ad starts work 2's detail with "from" set to "loading" and finishes the
        // splash.
        Intent intent = assertStarted(splash, WorkDetailActivity.class, "worksId", "2");
        assertEquals("loading", intent.getStringExtra("from"));
        assertTrue(splash.isFinishing());
        // A full 3 s later nothing else is started, so the splash's pending hand-over to the tabs
        // doesn't also fire after the tap.
        idleFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        TextView title = open(intent).findViewById(R.id.tv_title);
        waitFor(() -> "粉彩花鸟瓷板".contentEquals(title.getText()));
    }

    @Test
    public void theFourTabsSwitchAndTab4WithoutLoginOpensLoginKeepingThePreviousTab() throws Exception {
        Activity tabs = startApp();
        ViewPager pager = tabs.findViewById(R.id.tab_view_pager);
        RadioButton tab3 = tabs.findViewById(R.id.tab_rb_3);
        RadioButton tab4 = tabs.findViewById(R.id.tab_rb_4);
        // Tabs 1 to 4 map to pager items 0 to 3.
        click(tabs.findViewById(R.id.tab_rb_2));
        assertEquals(1, pager.getCurrentItem());
        click(tab3);
        assertEquals(2, pager.getCurrentItem());
        click(tab4);
        // Tab 4 without a login starts LoginActivity; the pager stays on item 2, and tab 3 stays
        // checked while tab 4 does not.
        assertStarted(tabs, LoginActivity.class, "from", null);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab3.isChecked());
        assertFalse(tab4.isChecked());
        click(tabs.findViewById(R.id.tab_rb_1));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeShowsTheAdCarouselTheTickerAndRecommendedWorksArtistsAndShops() throws Exception {
        // The praise of work 3 is posted before the app starts, so the home ticker's first load
        // includes it.
        feed("3", null);

        Activity tabs = startApp();
        ListView list = fragment(tabs, HomeFragment.class).getView().findViewById(R.id.list_view);
        waitFor(() -> list.getCount() > 2);

        // the carousel advances every 3 s; each ad opens its target
        idleFor(3000);
        // Row 0 of the home list is the carousel.
        ViewPager ads = list.getChildAt(0).findViewById(R.id.view_pager);
        assertEquals(3, ads.getAdapter().getCount());
        // Three ads, and after 3000 ms the carousel has moved once, from item 0 to 1.
        assertEquals(1, ads.getCurrentItem());
        // Each ad's target is kept as "component key=value" per extra; the set makes the check
        // independent of child order.
        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < ads.getChildCount(); i++) {
            String image = ((AdvertisementBean) ads.getChildAt(i).getTag()).getImage();
            assertTrue(image, image.startsWith(server.getBaseUrl() + "/upload/"));
            click(ads.getChildAt(i));
            Intent intent = shadowOf(tabs).getNextStartedActivity();
            for (String key : intent.getExtras().keySet()) {
                opened.add(intent.getComponent().getShortClassName() + " " + key + "=" + intent.getStringExtra(key));
            }
        }
        assertEquals(new HashSet<String>(Arrays.asList(".activity.WorkDetailActivity worksId=1",
                ".activity.ArtistDetailActivity artistId=2", ".activity.UserDetailActivity userId=1")), opened);

        // the ticker
        ViewGroup ticker = (ViewGroup) ((ViewGroup) list.getChildAt(1).findViewById(R.id.list_view)).getChildAt(0);
        // The ticker's tips come with its own request, so they are awaited separately from the
        // list.
        waitFor(() -> ticker.getChildCount() > 0);
        TextView tip = (TextView) ticker.getChildAt(0);
        assertEquals("小瓷迷赞了作品《高温颜色釉观音瓶》", tip.getText().toString());
        click(tip);
        assertStarted(tabs, WorkDetailActivity.class, "worksId", "3");

        // a recommended work, artist and shop
        click(cell(list, WorksRecommend.class));
        assertStarted(tabs, WorkDetailActivity.class, "worksId", "1");
        click(cell(list, ArtistRecommend.class));
        assertStarted(tabs, ArtistDetailActivity.class, "artistId", "1");
        click(cell(list, UserRecommend.class));
        assertStarted(tabs, UserDetailActivity.class, "userId", "1");

        // a full row recycled for the part-filled last row of works, artists and shops shows none of its old cells
        HomeAdapter home = (HomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Up to four cells per row; rows of fewer cells lack the later ids.
        int[] cells = {R.id.ll_cell_1, R.id.ll_cell_2, R.id.ll_cell_3, R.id.ll_cell_4};
        int lastRows = 0;
        // Starts at 1 and stops before the last position so p - 1 and p + 1 are both valid view
        // types.
        for (int p = 1; p < home.getCount() - 1; p++) {
            int type = home.getItemViewType(p);
            // A section's last row: a recommendation type (above 0) equal to the row before it and
            // different from the row after it.
            if (type > 0 && type == home.getItemViewType(p - 1) && type != home.getItemViewType(p + 1)) {
                // Renders the full row before it afresh and records its cells' tags; the loop
                // stops at the first cell id the row doesn't have, since works rows carry three
                // cells and artist rows four.
                View row = home.getView(p - 1, null, list);
                List<Object> old = new ArrayList<Object>();
                for (int i = 0; i < cells.length && row.findViewById(cells[i]) != null; i++) {
                    old.add(row.findViewById(cells[i]).getTag());
                }
                // Reuses that full row as convertView for the last row, as the list does when it
                // recycles.
                home.getView(p, row, list);
                for (int i = 0; i < old.size(); i++) {
                    View cell = row.findViewById(cells[i]);
                    // No cell left visible may still carry a tag from the full row; for example, a
                    // last row holding only one item must hide cells 2 and 3 or give them new
                    // tags.
                    assertFalse(cell.getVisibility() == View.VISIBLE && old.contains(cell.getTag()));
                }
                lastRows++;
            }
        }
        // One last row each for works, artists and shops.
        assertEquals(3, lastRows);

        // the screen recreated (the device turned) leaves no carousel cycle running behind it
        tabs.recreate();
        // ads is the carousel of the screen before recreate; its page must stay put for a full 3
        // s, so no timer is still turning it.
        int page = ads.getCurrentItem();
        idleFor(3000);
        assertEquals(page, ads.getCurrentItem());
    }

    /** The first cell of the first home row holding the given kind of recommendation. */
    private static View cell(ListView list, Class<?> kind) {
        // Scrolls to each position in turn and reads that row at its offset from the first visible
        // one; fails with an AssertionError naming the kind if no row's first cell holds it.
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            idleFor(20);
            View cell = list.getChildAt(p - list.getFirstVisiblePosition()).findViewById(R.id.ll_cell_1);
            if (cell != null && kind.isInstance(cell.getTag())) {
                return cell;
            }
        }
        throw new AssertionError(kind.getSimpleName());
    }

    @Test
    public void worksTabListsWorksThreeToARowWithFiltersRefreshAndLoadMore() throws Exception {
        Activity tabs = startApp();
        click(tabs.findViewById(R.id.tab_rb_2));
        View screen = fragment(tabs, WorksFragment.class).getView();
        ListView list = screen.findViewById(R.id.list_view);
        WorksAdapter adapter = (WorksAdapter) list.getAdapter();
        // The first page is 20 works.
        waitFor(() -> adapter.getTotal() == 20);
        // Three works to a row: 20 works need 7 rows, the last holding 2.
        assertEquals(7, adapter.getCount());
        View cell = firstRow(list).findViewById(R.id.ll_cell_3);
        WorkBean work = (WorkBean) cell.getTag();
        assertEquals(Store.byId(server.getStore().works, work.getWorksid()).name,
                ((TextView) cell.findViewById(R.id.tv_3_2)).getText().toString());
        click(cell);
        assertStarted(tabs, WorkDetailActivity.class, "worksId", work.getWorksid());

        // Dragging 600 px up reaches the end of the list and asks for the next page.
        drag(list, 0, -600);
        waitFor(() -> adapter.getTotal() == 24);
        // 24 works need 8 rows.
        assertEquals(8, adapter.getCount());

        Store.Work added;
        synchronized (server.getStore()) {
            // A new work, made under the lock so the server does not read it half-built.
            added = addWork(server.getStore(), "新藏品");
        }
        pull(screen);
        // A pull reloads the first page only, so the total drops back to 20, with the new work in
        // the first cell.
        waitFor(() -> adapter.getTotal() == 20);
        assertEquals(String.valueOf(added.id), ((WorkBean) firstRow(list).findViewById(R.id.ll_cell_1).getTag()).getWorksid());

        // a pull while a load more is answering: the load more's page is dropped, not appended or counted
        SwipeRefreshLayout spinner = screen.findViewById(R.id.swipe_refresh_layout);
        // Calls the load more directly; the real-time spin below ends once something has been
        // queued on the main looper.
        fragment(tabs, WorksFragment.class).loadMore();
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        // Holding the store lock keeps the refresh from being answered, so idle() runs what the
        // load more queued while the pull is still pending.
        synchronized (server.getStore()) {
            pull(screen);
            idle();
            assertTrue(spinner.isRefreshing());
        }
        waitFor(() -> !spinner.isRefreshing());
        // After the refresh the total is 20, so the load more's page was neither appended nor
        // counted.
        assertEquals(20, adapter.getTotal());
        drag(list, 0, -600);
        // A load more after the refresh gives 25: the 24 from before plus the one added work.
        waitFor(() -> adapter.getTotal() == 25);

        // Each filter's drop-down is its store dictionary behind its own "all" entry.
        ListView menu = openMenu(screen.findViewById(R.id.ll_qixing));
        assertEquals(dictionary("worksQixing", "所有器形"), names(menu));
        menu = openMenu(screen.findViewById(R.id.ll_gongyi));
        assertEquals(dictionary("worksGongyi", "所有工艺"), names(menu));
        menu = openMenu(screen.findViewById(R.id.ll_ticai));
        assertEquals(dictionary("worksTicai", "所有题材"), names(menu));
        pick(menu, "佛教");
        // Picking an entry puts its name into the filter's label.
        assertEquals("佛教", ((TextView) screen.findViewById(R.id.text_view_ticai)).getText().toString());
        // work 3 is the only 佛教 work on sale (work 5 is withdrawn)
        waitFor(() -> adapter.getTotal() == 1);
        assertEquals("3", ((WorkBean) firstRow(list).findViewById(R.id.ll_cell_1).getTag()).getWorksid());
    }

    @Test
    public void artistsTabListsArtistsFourToARowWithFiltersRefreshAndLoadMore() throws Exception {
        Activity tabs = startApp();
        click(tabs.findViewById(R.id.tab_rb_3));
        View screen = fragment(tabs, ArtistFragment.class).getView();
        ListView list = screen.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        // 20 artists four to a row make 5 rows.
        waitFor(() -> adapter.getCount() == 5);
        View cell = firstRow(list).findViewById(R.id.ll_cell_4);
        ArtistBean artist = (ArtistBean) cell.getTag();
        click(cell);
        assertStarted(tabs, ArtistDetailActivity.class, "artistId", artist.getArtistId());

        drag(list, 0, -600);
        // The second page brings the list to 7 rows.
        waitFor(() -> adapter.getCount() == 7);

        synchronized (server.getStore()) {
            addArtist(server.getStore(), "新艺术家", "aaa");
        }
        pull(screen);
        // After adding an artist a pull reloads the first page, back to 5 rows, and the new artist
        // is the first cell.
        waitFor(() -> adapter.getCount() == 5);
        assertEquals("新艺术家", ((ArtistBean) firstRow(list).findViewById(R.id.ll_cell_1).getTag()).getName());

        // The year drop-down has 6 entries and the name drop-down 23.
        assertEquals(6, names(openMenu(screen.findViewById(R.id.ll_year))).size());
        assertEquals(23, names(openMenu(screen.findViewById(R.id.ll_name))).size());
        ListView menu = openMenu(screen.findViewById(R.id.ll_title));
        assertEquals(dictionary("artistTitles", "所有职称"), names(menu));
        pick(menu, "国家级工艺美术大师");
        // One row after filtering by this title, with 李青山 in its first cell.
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("李青山", ((ArtistBean) firstRow(list).findViewById(R.id.ll_cell_1).getTag()).getName());
    }

    @Test
    public void leavingTheSplashOpensNoTabs() throws Exception {
        LoadingActivity splash = splash();
        // Leaving the splash before its 3 s must cancel the hand-over: a full 3 s later nothing
        // has started.
        splash.onBackPressed();
        idleFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSwipeDoesNotChangeTheTab() throws Exception {
        // Opens the tabs directly, skipping the splash.
        Activity tabs = open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        ViewPager pager = tabs.findViewById(R.id.tab_view_pager);
        click(tabs.findViewById(R.id.tab_rb_3));
        // A 600 px horizontal drag on the pager; it must still show item 2 a second later.
        drag(pager, -600, 0);
        idleFor(1000);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theTickerWrapsToItsFirstTipWithoutScrollingBack() throws Exception {
        // A share of work 1 (type 1) and of artist 2 (type 2) from the other user, so the ticker
        // has more than one tip.
        feed("1", "1");
        feed("2", "2");
        Activity tabs = open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        ListView list = fragment(tabs, HomeFragment.class).getView().findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() > 1);
        ViewGroup ticker = list.getChildAt(1).findViewById(R.id.list_view);
        // Waits for more than two children in the ticker's inner group; one child is not counted
        // as a tip.
        waitFor(() -> ((ViewGroup) ticker.getChildAt(0)).getChildCount() > 2);
        // For example 3 children give 2 tips, and the loop below covers 3 × 3000 + 500 = 9500 ms.
        int tips = ((ViewGroup) ticker.getChildAt(0)).getChildCount() - 1;
        int last = 0;
        // every 16 ms a frame lets the ticker's scroll go on
        for (int t = 0; t < (tips + 1) * 3000 + 500; t += 16) {
            idleFor(16);
            ticker.computeScroll();
            int y = ticker.getScrollY();
            // The scroll may only grow, except for a jump back to within the first tip's height,
            // which is the wrap to the first tip rather than a scroll back.
            assertTrue(last + " -> " + y, y >= last || y < ticker.getHeight());
            last = y;
        }
        // A final position above 0 shows the ticker did move.
        assertTrue(last > 0);
    }
}
