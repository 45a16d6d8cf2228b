/*
 * Drives the older tab-based screens under Robolectric against the in-process test server.
 * MainActivity and MeActivity are ActivityGroups whose tabs are child activities, so the @Config
 * swaps Robolectric's TabHost, TabSpec and TabActivity shadows for empty pass-through ones and
 * replaces LocalActivityManager with a shadow that builds, resumes and pauses the children itself.
 * Tests seed the shared Store under its lock, build screens through start, click views and wait
 * for the UI, a toast or the Store to reach the expected state. pull and scrollToEnd fire refresh
 * and load-more listeners while holding the store's lock, so a screen that called the server on
 * its UI thread would block instead of passing.
 */
package com.ralritro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralritro.mobile.activity.ArtistActivity;
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.ArtistSearchActivity;
import com.ralritro.mobile.activity.AttentionActivity;
import com.ralritro.mobile.activity.CategoryActivity;
import com.ralritro.mobile.activity.ClipActivity;
import com.ralritro.mobile.activity.CollectionAcitivty;
import com.ralritro.mobile.activity.CollectionTypeAcitivty;
import com.ralritro.mobile.activity.FavoriteActivity;
import com.ralritro.mobile.activity.FollowActivityActivity;
import com.ralritro.mobile.activity.HomeActivity;
import com.ralritro.mobile.activity.ImageActivity;
import com.ralritro.mobile.activity.InfoActivity;
import com.ralritro.mobile.activity.LoginActivity;
import com.ralritro.mobile.activity.MainActivity;
import com.ralritro.mobile.activity.MeActivity;
import com.ralritro.mobile.activity.MerchantActivity;
import com.ralritro.mobile.activity.MessageActivity;
import com.ralritro.mobile.activity.PublishActivity;
import com.ralritro.mobile.activity.SearchActivity;
import com.ralritro.mobile.activity.SearchWorksActivity;
import com.ralritro.mobile.activity.SetActivity;
import com.ralritro.mobile.activity.SysMessageListActivity;
import com.ralritro.mobile.activity.UserActivityActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.AdvertisementBean;
import com.ralritro.mobile.bean.KeyValue;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.server.Store;
import com.ralritro.mobile.widget.LoadMoreView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

/**
 * The older screens (MainActivity and its tabs, MeActivity, the posts feed, publish), each started
 * with an explicit intent as a test does.
 */
@Config(shadows = {OldScreensTest.ShadowLocalActivityManager.class, OldScreensTest.RealTabHost.class,
        OldScreensTest.RealTabSpec.class, OldScreensTest.RealTabActivity.class})
public class OldScreensTest extends AppTestCase {

    /** Robolectric's own TabHost, TabSpec and TabActivity shadows stand in for the real ones; these let the real code run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Empty as RealTabHost is: with no @Implementation methods, TabSpec calls run the framework
    // code.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Extends ShadowActivityGroup so setCurrentActivity is available to the activity manager
    // shadow below, while TabActivity's own code runs.
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /**
     * Robolectric cannot launch the child activities of an ActivityGroup (TabActivity) itself, so
     * this does what LocalActivityManager does on a device: one child per tab id, created on first
     * use, the shown one resumed and the hidden one paused, its window handed to the TabHost.
     */
    @Implements(LocalActivityManager.class)
    public static class ShadowLocalActivityManager {
        /**
         * The ActivityGroup given to the constructor; each child gets it as parent, so getParent()
         * on a tab returns its host.
         */
        private Activity parent;
        /**
         * Child controllers keyed by tab id; insertion order is the order tabs were first shown,
         * which is also the destroy order.
         */
        private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
        /**
         * The child whose window is shown, or null before the first startActivity and after
         * destroy.
         */
        private ActivityController<? extends Activity> current;
        /**
         * Whether current has been resumed, so that resume and pause are each sent only once per
         * switch.
         */
        private boolean resumed;

        /**
         * Stands in for the constructor; singleMode is ignored, and every tab id keeps its own
         * child.
         */
        @Implementation
        protected void __constructor__(Activity parent, boolean singleMode) {
            this.parent = parent;
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) throws Exception {
            ActivityController<? extends Activity> child = children.get(id);
            if (child == null) {
                // First use of an id builds the child from the intent's component class, so the
                // intent must name an explicit component.
                child = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                // Set before create, so the child's onCreate already sees its host as parent.
                shadowOf(child.get()).setParent(parent);
                // Only create, start and postCreate here; resume comes from dispatchResume once
                // the child is current.
                child.create().start().postCreate(null);
                children.put(id, child);
            }
            // Starting the id already shown sends no lifecycle calls.
            if (child != current) {
                if (current != null && resumed) {
                    current.pause();
                }
                current = child;
                resumed = false;
                // Keeps ActivityGroup.getCurrentActivity in step, which tab() and the tests read.
                shadowOf((ActivityGroup) parent).setCurrentActivity(child.get());
                dispatchResume();
            }
            // The TabHost shows this window's content as the tab's page.
            return child.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        /**
         * Children are created on first startActivity, so there is nothing to create here and the
         * saved state is unused.
         */
        @Implementation
        protected void dispatchCreate(Bundle state) {
        }

        /**
         * Called when the host resumes and from startActivity; does nothing if no child is shown
         * or it is already resumed.
         */
        @Implementation
        protected void dispatchResume() {
            if (current != null && !resumed) {
                current.resume();
                resumed = true;
            }
        }

        /**
         * Pauses only a resumed current child, leaving resumed false so the next dispatchResume
         * resumes it.
         */
        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (current != null && resumed) {
                current.pause();
                resumed = false;
            }
        }

        /**
         * Children are never stopped; a hidden tab stays paused.
         */
        @Implementation
        protected void dispatchStop() {
        }

        @Implementation
        protected Bundle saveInstanceState() {
            // Nothing is saved, so a recreated host builds its tabs afresh.
            return null;
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Pausing first keeps the pause-before-destroy order for the shown child.
            dispatchPause(finishing);
            // Every child created so far is destroyed, shown or not, so their receivers and timers
            // end with the host.
            for (ActivityController<? extends Activity> child : children.values()) {
                child.destroy();
            }
            // Clearing lets a later startActivity on this manager build new children.
            children.clear();
            current = null;
        }
    }

    @Before
    public void setUpGallery() throws Exception {
        // Readies Gallery before each test so that Gallery.pick can answer the picture requests
        // the screens make.
        Gallery.install();
    }

    /** A user on the server, made once per mobile (an ordinary one, type "0"). */
    private static Store.User user(String mobile) {
        Store store = server.getStore();
        synchronized (store) {
            // Reusing an existing user by mobile makes the helper idempotent: a test may call it
            // before loginAs for the same mobile, and a mobile already present in the seed data is
            // not added twice.
            Store.User user = store.userByMobile(mobile);
            return user != null ? user : store.addUser(mobile, "123456");
        }
    }

    private static void unreadMessageTo(Store.User to) {
        Store store = server.getStore();
        synchronized (store) {
            // The message comes from user 1 about work 1, so each call adds one unread message for
            // the given user.
            Store.ChatMessage message = new Store.ChatMessage();
            message.id = store.next("message");
            message.worksId = 1;
            message.fromId = 1;
            message.toId = to.id;
            message.content = "在吗";
            message.ctime = Store.now();
            store.messages.add(message);
        }
    }

    private static void addWorks(int count, String gongyi) {
        Store store = server.getStore();
        synchronized (store) {
            // Each work gets the next id from the store's "work" sequence and a name built from
            // that id, owned by user 1.
            for (int i = 0; i < count; i++) {
                Store.Work work = new Store.Work();
                work.id = store.next("work");
                work.userId = 1;
                work.name = "小品" + work.id;
                // gongyi is stored as given; null leaves it unset, so the works carry no category.
                work.gongyi = gongyi;
                store.works.put(work.id, work);
            }
        }
    }

    private static void addPosts(Store.User author, int count) {
        Store store = server.getStore();
        synchronized (store) {
            for (int i = 0; i < count; i++) {
                Store.Post post = new Store.Post();
                // Posts get ids from the "post" sequence and content built from that id, all by
                // the given author.
                post.id = store.next("post");
                post.userId = author.id;
                post.content = "动态" + post.id;
                post.ctime = Store.now();
                store.posts.put(post.id, post);
            }
        }
    }

    private static void followArtist(Store.User user, int artistId) {
        Store store = server.getStore();
        synchronized (store) {
            // link builds the pair entry that artistFollows holds for this user and artist.
            store.artistFollows.add(store.link(user.id, artistId));
        }
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass points the intent at cls, then setup runs create, start, postCreate, resume and
        // visible; each call builds a new instance.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static MainActivity main() {
        return start(MainActivity.class, new Intent());
    }

    /** Clicks a nav button of MainActivity (or a radio button of MeActivity) and returns the tab shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T tab(ActivityGroup group, int button) {
        // The click goes through the nav or radio button's own listener, which is what switches
        // the group's tab.
        click(group.findViewById(button));
        // The unchecked cast fails with ClassCastException where the result is assigned, if the
        // shown tab is not the expected type.
        return (T) group.getCurrentActivity();
    }

    private static Intent opened(Class<?> cls) {
        // Takes the next started intent from the application's queue, so each call checks the
        // following start and consumes it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    private static boolean toasted(String text) {
        // Only the latest toast counts; an older matching toast does not.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A pull on a RefreshableView (a SwipeRefreshLayout) reaches its listener as a finger would.
     * The server is held meanwhile: the UI thread must not wait for it (the old screens call their
     * service inline, so that must happen off the UI thread).
     */
    private static void pull(View refreshable) throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener field the screen set.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        synchronized (server.getStore()) {
            ((SwipeRefreshLayout.OnRefreshListener) field.get(refreshable)).onRefresh();
        }
    }

    /** The user scrolls the list to its end and lets go; as in pull, the UI thread must not wait for the server. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row scrolls the list to its end; idle lets the layout happen before
        // the scroll events.
        list.setSelection(list.getCount() - 1);
        idle();
        synchronized (server.getStore()) {
            ((LoadMoreView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            ((LoadMoreView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    private static int items(ListView list) {
        // The adapter count includes header and footer views, e.g. 7 items plus one footer give 8,
        // returned as 7.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row of the list at position, scrolled into view. */
    private static View row(ListView list, int position) {
        // Selecting scrolls the row into view; idle runs the layout so it has a child view.
        list.setSelection(position);
        idle();
        // Child indexes start at the first visible row, e.g. position 20 with row 15 first visible
        // is child 5.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    // ---- MainActivity ----

    @Test
    public void mainTabsSwitchAndTab4OpensLoginUntilLoggedIn() throws Exception {
        // The user must exist on the server before the login screen can accept it.
        user("13900000100");
        MainActivity main = main();
        // A new MainActivity starts on its first tab.
        assertTrue(main.getCurrentActivity() instanceof HomeActivity);
        assertTrue(tab(main, R.id.btn_nav_2) instanceof CollectionAcitivty);
        assertTrue(tab(main, R.id.btn_nav_3) instanceof ArtistActivity);
        // The nav button of the tab shown is marked selected.
        assertTrue(main.findViewById(R.id.btn_nav_3).isSelected());

        // Tab 4 while logged out keeps the previous tab shown and starts the login screen instead.
        assertTrue(tab(main, R.id.btn_nav_4) instanceof ArtistActivity);
        LoginActivity login = (LoginActivity) open(opened(LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13900000100");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        // After a successful login the group moves on to the settings tab without another click.
        waitFor(() -> main.getCurrentActivity() instanceof SetActivity);
        assertTrue(main.findViewById(R.id.btn_nav_4).isSelected());
    }

    @Test
    public void mainUnreadMessagesRingAndVibrate() throws Exception {
        // The user has one unread message before the shell starts, so its first check alerts.
        unreadMessageTo(user("13900000101"));
        loginAs("13900000101");
        // The notification sound gets a 500 ms length so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Activity.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        // Collects the shadow of each player created, in order, so the test can reach the latest
        // one.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // a player used in a state that does not allow the call throws, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // ASSERT makes a call in a state that does not allow it throw, so a misordered prepare
            // or start fails the test.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        MainActivity main = main();
        Vibrator vibrator = (Vibrator) main.getSystemService(Activity.VIBRATOR_SERVICE);
        // A 1000 ms vibration marks the first alert.
        waitFor(() -> shadowOf(vibrator).getMilliseconds() == 1000);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // a shell whose first alert came muted rings at the next one, with the sound on
        AudioManager audio = (AudioManager) main.getSystemService(Activity.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        // A second shell, built while muted, still creates a player, as the size check shows.
        main();
        waitFor(() -> players.size() == 2);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        // unReadMessage makes the app check the unread count again, now with the sound on.
        app().unReadMessage();
        waitFor(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void mainLogoutFromSettingsRebuildsTheTabsOnTab1() throws Exception {
        loginAs("13800000002");
        MainActivity main = main();
        // The banner pager belongs to the home tab that MainActivity shows first.
        ViewPager banner = (ViewPager) main.getCurrentActivity().findViewById(R.id.vp_pager);
        // The adapter is set once the ads have loaded, so the banner is running before logout.
        waitFor(() -> banner.getAdapter() != null);
        SetActivity set = tab(main, R.id.btn_nav_4);
        click(set.findViewById(R.id.btn_logout));
        // Logout asks for confirmation; the positive button logs out.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> toasted("退出账号成功"));
        assertTrue(main.getCurrentActivity() instanceof HomeActivity);
        // The tabs are rebuilt on tab 1, with its nav button selected.
        assertTrue(main.findViewById(R.id.btn_nav_1).isSelected());
        assertFalse(app().isLogin());

        // the old home and settings screens are gone: the banner stops, the receiver is released
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The old banner stays on page 0 past its 5 s step, so its automatic advance has stopped.
        assertEquals(0, banner.getCurrentItem());
        // No receiver is left for the login broadcast action once the old screens are destroyed.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.ralritro.mobile.login")));
    }

    // ---- HomeActivity (tab 1) ----

    private static HomeActivity home() throws Exception {
        // The home tab is the shown child of a new MainActivity.
        HomeActivity home = (HomeActivity) main().getCurrentActivity();
        // ll_users fills only once the recommendations have arrived, so later tests can read all
        // sections.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.ll_users)).getChildCount() > 0);
        return home;
    }

    @Test
    public void homeBannerAdvancesAndATapOpensItsTarget() throws Exception {
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_pager);
        // One dot per banner ad: the seed data holds three.
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.ll_dots)).getChildCount());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages carry their ad as tag; the page whose URL ends in /cp/1 is the one that leads
            // to work 1.
            if (((AdvertisementBean) pager.getChildAt(i).getTag()).getUrl().endsWith("/cp/1")) {
                page = pager.getChildAt(i);
            }
        }
        // If no page matched, page is null and the click fails.
        click(page);
        assertEquals("1", opened(WorkDetailActivity.class).getStringExtra("worksId"));

        // each step is due 5 s after the previous one ran; animation frames move the clock a little
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        // After 5.5 s the banner has moved one step, to page 1.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pager.getCurrentItem());
        // from the last page it starts again at the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Page 2 is the last of three, so the next step wraps to 0.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeRecommendedWorksArtistsAndShopsOpenTheirScreens() throws Exception {
        HomeActivity home = home();
        View work = ((ViewGroup) home.findViewById(R.id.ll_works)).getChildAt(0);
        // The first recommended work is work 1; tapping its image opens its detail.
        assertEquals("青花山水梅瓶", text(work, R.id.tv_1_2).getText().toString());
        click(work.findViewById(R.id.iv_1));
        assertEquals("1", opened(WorkDetailActivity.class).getStringExtra("worksId"));
        View artist = ((ViewGroup) home.findViewById(R.id.ll_artists)).getChildAt(0);
        assertEquals("李青山", text(artist, R.id.tv_1_1).getText().toString());
        click(artist.findViewById(R.id.iv_1));
        // The first recommended artist and shop each have id "1" in the seed data.
        assertEquals("1", opened(ArtistDetailActivity.class).getStringExtra("artistId"));
        View shop = ((ViewGroup) home.findViewById(R.id.ll_users)).getChildAt(0);
        assertEquals("瓷韵轩", text(shop, R.id.tv_1_1).getText().toString());
        click(shop.findViewById(R.id.iv_1));
        assertEquals("1", opened(UserDetailActivity.class).getStringExtra("userId"));
    }

    @Test
    public void homeCategoryButtonsOpenTheirWorks() throws Exception {
        HomeActivity home = home();
        click(home.findViewById(R.id.btn_1));
        // Each category button passes its value under a different extra: gongyi, qixing or ticai.
        assertEquals("青花", opened(SearchActivity.class).getStringExtra("gongyi"));
        click(home.findViewById(R.id.btn_6));
        assertEquals("瓷板", opened(SearchActivity.class).getStringExtra("qixing"));
        click(home.findViewById(R.id.btn_7));
        assertEquals("佛教", opened(SearchActivity.class).getStringExtra("ticai"));
        click(home.findViewById(R.id.btn_8));
        // The last category button opens the full category screen instead of a search.
        opened(CategoryActivity.class);
    }

    @Test
    public void homeMoreLinksOpenAllWorksAndArtists() throws Exception {
        HomeActivity home = home();
        click(home.findViewById(R.id.works_more));
        // The works "more" link opens the search with no extras at all, meaning no filter.
        assertNull(opened(SearchActivity.class).getExtras());
        click(home.findViewById(R.id.artist_more));
        opened(ArtistSearchActivity.class);
    }

    @Test
    public void homeSearchOpensTheWorksSearch() throws Exception {
        click(home().findViewById(R.id.tv_search));
        opened(SearchWorksActivity.class);
    }

    @Test
    public void homeMessageButtonShowsTheUnreadBadgeAndOpensMessages() throws Exception {
        // Logged out, the message button goes to login.
        click(home().findViewById(R.id.ib_message));
        opened(LoginActivity.class);

        Store.User me = user("13900000102");
        unreadMessageTo(me);
        unreadMessageTo(me);
        loginAs("13900000102");
        HomeActivity home = home();
        TextView badge = (TextView) home.findViewById(R.id.tv_un_read);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // Two unread messages seeded for this user give a badge of 2.
        assertEquals("2", badge.getText().toString());
        click(home.findViewById(R.id.ib_message));
        opened(MessageActivity.class);

        // a push for a third message: the works tab opened afterwards shows the new count
        unreadMessageTo(me);
        // Reuses MessageTest's counter to know when the app has handled the new count.
        MessageTest.Counts counts = new MessageTest.Counts();
        EventBus.getDefault().register(counts);
        // receiveMessage makes the app fetch the count again, which now finds the third message.
        app().receiveMessage();
        waitFor(() -> counts.n == 1);
        // home.getParent() is the MainActivity host set by the activity manager shadow.
        CollectionAcitivty works = tab((ActivityGroup) home.getParent(), R.id.btn_nav_2);
        // The works tab, created only now, shows the count of 3 in its own badge.
        assertEquals("3", ((TextView) works.findViewById(R.id.tv_un_read)).getText().toString());
    }

    @Test
    public void homePullToRefreshShowsTheNewData() throws Exception {
        HomeActivity home = home();
        Store.Ad ad = new Store.Ad();
        synchronized (server.getStore()) {
            ad.id = server.getStore().next("ad");
            ad.slot = "banner";
            ad.url = "http://m.porcelain.example/ysj/3";
            // One more banner ad is added for this test alone.
            server.getStore().ads.add(ad);
        }
        try {
            PullToRefreshScrollView scroll = (PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView);
            // PullToRefreshBase keeps its listener in the private mOnRefreshListener field, read
            // here by reflection.
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            field.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener<ScrollView>) field.get(scroll)).onRefresh(scroll);
            // Four dots once the refreshed ads, three plus the new one, are shown.
            waitFor(() -> ((ViewGroup) home.findViewById(R.id.ll_dots)).getChildCount() == 4);
            assertEquals(1, ((ViewGroup) home.findViewById(R.id.ll_works)).getChildCount());
        } finally {
            synchronized (server.getStore()) {
                // The Store is shared across tests, so the extra ad is removed even if an
                // assertion failed.
                server.getStore().ads.remove(ad);
            }
        }
    }

    // ---- CollectionAcitivty (tab 2) and CollectionTypeAcitivty ----

    @Test
    public void worksTabListsAllWorksAndLoadsTheNextPage() throws Exception {
        // 21 extra works ensure more than one page exists.
        addWorks(21, null);
        CollectionAcitivty works = tab(main(), R.id.btn_nav_2);
        pull(works.findViewById(R.id.refreshable));
        ListView list = (ListView) works.findViewById(R.id.lv_collections);
        // The first page holds 7 works.
        waitFor(() -> items(list) == 7);
        scrollToEnd(list);
        // Scrolling to the end loads the next page.
        waitFor(() -> items(list) > 7);
        // Refresh stays enabled after a load-more.
        assertTrue(((SwipeRefreshLayout) works.findViewById(R.id.refreshable)).isEnabled());
    }

    @Test
    public void worksTabFilterPopupsNarrowTheList() throws Exception {
        CollectionAcitivty works = tab(main(), R.id.btn_nav_2);
        click(works.findViewById(R.id.tv_ticai));
        // The filter choices open in a popup whose content is a ListView of KeyValue options.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int buddhist = -1;
        for (int i = 0; i < options.getCount(); i++) {
            // Keeps the index of the option whose key matches; it stays -1 if none does.
            buddhist = "佛教".equals(((KeyValue) options.getItemAtPosition(i)).getKey()) ? i : buddhist;
        }
        // performItemClick tolerates a null view, and the screen only uses the position.
        options.performItemClick(null, buddhist, buddhist);
        assertEquals("佛教", ((TextView) works.findViewById(R.id.tv_ticai)).getText().toString());
        ListView list = (ListView) works.findViewById(R.id.lv_collections);
        // In the seed data exactly one work matches this subject filter.
        waitFor(() -> items(list) == 1);
        assertEquals("高温颜色釉观音瓶", text(row(list, 0), R.id.tv_1_2).getText().toString());
    }

    @Test
    public void worksTabKeywordSearch() throws Exception {
        CollectionAcitivty works = tab(main(), R.id.btn_nav_2);
        EditText search = (EditText) works.findViewById(R.id.et_search);
        search.setText("山水");
        // The search key on the field's keyboard triggers the search, as a user pressing it would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) works.findViewById(R.id.lv_collections);
        waitFor(() -> items(list) == 1);
        assertEquals("青花山水梅瓶", text(row(list, 0), R.id.tv_1_2).getText().toString());
    }

    @Test
    public void categoryWorksWithPaging() throws Exception {
        // 41 works with the same gongyi value give enough rows for two full pages of 7.
        addWorks(41, "5");
        CollectionTypeAcitivty type = start(CollectionTypeAcitivty.class, new Intent().putExtra("gongyi", "新彩"));
        // The title repeats the gongyi extra passed in the intent.
        assertEquals("新彩", ((TextView) type.findViewById(R.id.tv_title)).getText().toString());
        pull(type.findViewById(R.id.refreshable));
        ListView list = (ListView) type.findViewById(R.id.lv_collections);
        waitFor(() -> items(list) == 7);
        scrollToEnd(list);
        // The second page adds another 7, for 14.
        waitFor(() -> items(list) == 14);
        click(type.findViewById(R.id.iv_back));
        // The back arrow finishes the screen.
        assertTrue(type.isFinishing());
    }

    // ---- SetActivity (tab 4) ----

    private static SetActivity settings(String mobile) {
        // Logs in first so the new MainActivity's tab 4 shows settings instead of starting the
        // login screen.
        loginAs(mobile);
        return tab(main(), R.id.btn_nav_4);
    }

    @Test
    public void setShowsTheProfileSummary() throws Exception {
        SetActivity set = settings("13800000001");
        assertEquals("瓷韵轩", text(set.findViewById(R.id.name), R.id.tv_right).getText().toString());
        assertEquals("景德镇瓷器老店", text(set.findViewById(R.id.info), R.id.tv_content).getText().toString());
        // This user already has a shop: the apply row is gone and the shop and works rows are
        // shown.
        assertEquals(View.GONE, set.findViewById(R.id.merchant).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.home_page).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.work).getVisibility());
    }

    /** SetActivity asks its host (MainActivity or MeActivity) for the picture and the crop; the host hands the answers on. */
    private static void changeAvatar(SetActivity set, String mobile) throws Exception {
        // The host is the ActivityGroup that starts the gallery and crop requests and receives
        // their results.
        Activity host = set.getParent();
        // Clears older toasts so that only a toast from this change can satisfy the wait.
        ShadowToast.reset();
        click(set.findViewById(R.id.head));
        // Item 1 of the avatar menu is the gallery choice.
        shadowOf(dialog()).clickOnItem(1);
        Gallery.pick(host);
        // After the picture, the host starts the crop for a result.
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        Activity clip = open(crop.intent);
        assertEquals(ClipActivity.class, clip.getClass());
        click(clip.findViewById(R.id.btn_ok));
        // The crop's result goes back to the host, which passes it to the settings tab.
        shadowOf(host).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> toasted("修改信息成功"));
        // Both the app's user bean and the server's user record the uploaded face.
        assertTrue(app().getUserBean().getFaceUrl().contains("/upload/face/"));
        synchronized (server.getStore()) {
            assertNotNull(server.getStore().userByMobile(mobile).face);
        }
    }

    @Test
    public void setChangesTheAvatarThroughClipActivity() throws Exception {
        // A new user, so the avatar change starts from no face.
        user("13900000103");
        changeAvatar(settings("13900000103"), "13900000103");

        // the same from MeActivity's settings tab
        user("13900000109");
        loginAs("13900000109");
        MeActivity me = start(MeActivity.class, new Intent());
        // rb_4 shows MeActivity's own settings tab, hosted differently but using the same flow.
        changeAvatar(tab(me, R.id.rb_4), "13900000109");
    }

    @Test
    public void setShowsTheAvatarFullSize() throws Exception {
        SetActivity set = settings("13800000001");
        click(set.findViewById(R.id.head).findViewById(R.id.iv_image));
        // The full-size view opens the logged-in user's current face URL.
        assertEquals(app().getUserBean().getFaceUrl(), opened(ImageActivity.class).getStringExtra("picsUrl"));
    }

    @Test
    public void setRenames() throws Exception {
        user("13900000104");
        SetActivity set = settings("13900000104");
        click(set.findViewById(R.id.name));
        AlertDialog dialog = dialog();
        ((EditText) shadowOf(dialog).getView()).setText("青花客");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> toasted("修改信息成功"));
        assertEquals("青花客", text(set.findViewById(R.id.name), R.id.tv_right).getText().toString());
        // The new name shows in the row and is kept in the app's user bean.
        assertEquals("青花客", app().getUserBean().getName());
    }

    @Test
    public void setEditsTheIntro() throws Exception {
        user("13900000105");
        SetActivity set = settings("13900000105");
        // A new user has no intro, so the row shows its placeholder.
        assertEquals("点此填写", text(set.findViewById(R.id.info), R.id.tv_content).getText().toString());
        click(set.findViewById(R.id.info));
        Activity info = open(opened(InfoActivity.class));
        ((EditText) info.findViewById(R.id.et_text)).setText("爱青花");
        click(info.findViewById(R.id.ib_done));
        // The info screen finishes once the server has saved the text.
        waitFor(info::isFinishing);
        // Back in settings, the row shows the saved intro.
        assertEquals("爱青花", text(set.findViewById(R.id.info), R.id.tv_content).getText().toString());
    }

    @Test
    public void setAppliesForAShop() throws Exception {
        user("13900000106");
        SetActivity set = settings("13900000106");
        // An ordinary user sees the apply row and no works row.
        assertEquals(View.VISIBLE, set.findViewById(R.id.merchant).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.work).getVisibility());
        click(set.findViewById(R.id.merchant));
        waitFor(() -> toasted("申请成功，请等待审核"));
        synchronized (server.getStore()) {
            // Only this test applies, so the shared store holds one application.
            assertEquals(1, server.getStore().shopApplications.size());
        }
    }

    @Test
    public void setClearsTheCacheAsTheCodeDoes() throws Exception {
        click(settings("13800000002").findViewById(R.id.clean));
        // Checked with no wait: the toast appears within the click.
        assertTrue(toasted("清除成功"));
    }

    @Test
    public void setCallsTheServiceLine() throws Exception {
        click(settings("13800000002").findViewById(R.id.contact));
        // The confirmation shows the service number before any call is placed.
        assertEquals("是否拨打电话13000000000?", shadowOf(dialog()).getMessage().toString());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Confirming starts ACTION_CALL with a tel: URI for the same number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
    }

    @Test
    public void setFeedbackRowIsHidden() throws Exception {
        SetActivity set = settings("13800000002");
        assertEquals(View.GONE, set.findViewById(R.id.feedback).getVisibility());
    }

    @Test
    public void setOpensMyShop() throws Exception {
        click(settings("13800000001").findViewById(R.id.home_page));
        // The shop row opens the logged-in user's own shop page.
        assertEquals(app().getUserBean().getUserId(), opened(UserDetailActivity.class).getStringExtra("userId"));
    }

    @Test
    public void setOpensMyWorks() throws Exception {
        click(settings("13800000001").findViewById(R.id.work));
        opened(MerchantActivity.class);
    }

    @Test
    public void setOpensMyFavourites() throws Exception {
        click(settings("13800000002").findViewById(R.id.favorite));
        opened(FavoriteActivity.class);
    }

    @Test
    public void setShowsUnreadSystemNoticesAndOpensThem() throws Exception {
        SetActivity set = settings("13800000002");
        TextView badge = text(set.findViewById(R.id.notification), R.id.tv_un_read);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows a positive count of unread notices.
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
        click(set.findViewById(R.id.notification));
        opened(SysMessageListActivity.class);
    }

    @Test
    public void setShowsTheInstallQrImage() throws Exception {
        SetActivity set = settings("13800000002");
        ImageView code = (ImageView) set.findViewById(R.id.iv_app_code);
        assertNotNull(code.getDrawable());
        // The QR image spans the screen width less 60 px, e.g. 260 px on a 320 px wide screen.
        assertEquals(set.getResources().getDisplayMetrics().widthPixels - 60, code.getLayoutParams().width);
        assertEquals("扫描二维码安装瓷圈", ((TextView) set.findViewById(R.id.app_code)).getText().toString());
    }

    // ---- MeActivity ----

    @Test
    public void meTabsShowFollowsFavouritesMyWorksAndSettings() throws Exception {
        loginAs("13800000001");
        MeActivity me = start(MeActivity.class, new Intent());
        assertTrue(me.getCurrentActivity() instanceof AttentionActivity);
        // The first tab lists the logged-in user's follows, passed as the userId extra.
        assertEquals(app().getUserBean().getUserId(), me.getCurrentActivity().getIntent().getStringExtra("userId"));
        assertTrue(tab(me, R.id.rb_2) instanceof FavoriteActivity);
        assertTrue(tab(me, R.id.rb_3) instanceof MerchantActivity);
        assertTrue(tab(me, R.id.rb_4) instanceof SetActivity);
        // Going back to rb_1 shows the same follows tab again.
        assertTrue(tab(me, R.id.rb_1) instanceof AttentionActivity);
    }

    // ---- FollowActivityActivity, UserActivityActivity ----

    @Test
    public void followFeedRefreshesAndLoadsMore() throws Exception {
        Store.User me = user("13900000107");
        // 20 own posts fill the first page; following artist 1 adds the artist's post after them.
        addPosts(me, 20);
        followArtist(me, 1);
        loginAs("13900000107");
        FollowActivityActivity feed = start(FollowActivityActivity.class, new Intent());
        // Started on its own, outside a host, the feed hides its title bar.
        assertEquals(View.GONE, feed.findViewById(R.id.rl_title).getVisibility());
        pull(feed.findViewById(R.id.refreshable));
        ListView list = (ListView) feed.findViewById(R.id.lv_activity);
        // The first page holds 20 posts.
        waitFor(() -> items(list) == 20);
        scrollToEnd(list);
        // Load-more brings the 21st, the artist's post from the seed data.
        waitFor(() -> items(list) == 21);
        View artistPost = row(list, 20);
        assertEquals("李青山", text(artistPost, R.id.tv_name).getText().toString());
        assertEquals("新作青花山水梅瓶出窑。", text(artistPost, R.id.tv_content).getText().toString());
    }

    @Test
    public void followFeedDeletesMyOwnPost() throws Exception {
        Store.User me = user("13900000108");
        addPosts(me, 2);
        loginAs("13900000108");
        FollowActivityActivity feed = start(FollowActivityActivity.class, new Intent());
        pull(feed.findViewById(R.id.refreshable));
        ListView list = (ListView) feed.findViewById(R.id.lv_activity);
        waitFor(() -> items(list) == 2);
        View delete = row(list, 0).findViewById(R.id.btn_delete);
        // The delete button shows on the user's own posts.
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        // Checked with no wait: the row leaves the list before the server confirms.
        assertEquals(1, items(list));
        waitFor(() -> {
            synchronized (server.getStore()) {
                // userId is checked for null before the comparison unboxes it, since not every
                // post has a user id.
                return server.getStore().posts.values().stream().filter(p -> p.userId != null && p.userId == me.id).count() == 1;
            }
        });
    }

    @Test
    public void followFeedFaceOpensThePosterAndPictureOpensIt() throws Exception {
        Store.User me = user("13800000001");
        // Following artist 1 adds the artist's post to this user's feed.
        followArtist(me, 1);
        loginAs("13800000001");
        FollowActivityActivity feed = start(FollowActivityActivity.class, new Intent());
        pull(feed.findViewById(R.id.refreshable));
        ListView list = (ListView) feed.findViewById(R.id.lv_activity);
        waitFor(() -> items(list) >= 2);
        View own = row(list, 0);
        // Row 0 is the user's own post.
        assertEquals("瓷韵轩", text(own, R.id.tv_name).getText().toString());
        click(own.findViewById(R.id.iv_face));
        assertEquals(String.valueOf(me.id), opened(UserDetailActivity.class).getStringExtra("userId"));
        // The artist's post is the last row.
        View artistPost = row(list, items(list) - 1);
        click(artistPost.findViewById(R.id.iv_face));
        assertEquals("1", opened(ArtistDetailActivity.class).getStringExtra("artistId"));
        click(artistPost.findViewById(R.id.iv_pic));
        // The post's picture opens full size from the server's activity upload folder.
        assertTrue(opened(ImageActivity.class).getStringExtra("picsUrl").contains("/upload/activity/"));
    }

    @Test
    public void userPostsRefreshAndLoadMore() throws Exception {
        Store.User author = user("13900000110");
        addPosts(author, 21);
        UserBean userBean = new UserBean();
        userBean.setUserId(String.valueOf(author.id));
        userBean.setName(author.name);
        // The screen takes its author from a UserBean extra with only id and name set.
        UserActivityActivity posts = start(UserActivityActivity.class, new Intent().putExtra("userBean", userBean));
        pull(posts.findViewById(R.id.refreshable));
        ListView list = (ListView) posts.findViewById(R.id.lv_activity);
        // The first page holds 20 of the 21 posts, and the load-more brings the last one.
        waitFor(() -> items(list) == 20);
        assertEquals(author.name, text(row(list, 0), R.id.tv_name).getText().toString());
        scrollToEnd(list);
        waitFor(() -> items(list) == 21);
        click(posts.findViewById(R.id.iv_back));
        assertTrue(posts.isFinishing());
    }

    // ---- PublishActivity ----

    @Test
    public void publishTextWithAPictureClosesWithOk() throws Exception {
        Store.User me = user("13900000111");
        loginAs("13900000111");
        PublishActivity publish = start(PublishActivity.class, new Intent());
        ImageView picture = (ImageView) publish.findViewById(R.id.iv_image);
        click(publish.findViewById(R.id.ll_add_pic));
        // Item 1 of the picture menu is the gallery; item 2 removes the picture, and item 0 is the
        // camera.
        shadowOf(dialog()).clickOnItem(1);
        Gallery.pick(publish);
        assertNotNull(picture.getDrawable());
        // the picture can be removed again, and picked anew
        click(publish.findViewById(R.id.ll_add_pic));
        shadowOf(dialog()).clickOnItem(2);
        // With the picture removed, the hint is shown again.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_1).getVisibility());
        click(publish.findViewById(R.id.ll_add_pic));
        shadowOf(dialog()).clickOnItem(1);
        Gallery.pick(publish);

        // a full-size camera photo (in the phone's own media store) replaces it, shown scaled down
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        Intent camera = camera(publish);
        // The output Uri's row names the file the camera would write, found in its DATA column.
        Cursor cursor = publish.getContentResolver().query(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null);
        cursor.moveToFirst();
        File photo = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        cursor.close();
        photo.getParentFile().mkdirs();
        // A 4000 by 3000 JPEG stands in for a full-size camera photo.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        // Shown at half size: 4000 wide becomes 2000.
        assertEquals(2000, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // a cancelled camera leaves the photo shown, to be published, and no empty entry
        camera = camera(publish);
        shadowOf(publish).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // The cancelled request's output Uri matches no row afterwards.
        assertEquals(0, publish.getContentResolver().query(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null).getCount());

        ((EditText) publish.findViewById(R.id.et_text)).setText("新烧了一窑");
        click(publish.findViewById(R.id.iv_done));
        waitFor(publish::isFinishing);
        // The screen closes with RESULT_OK once the post is stored.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        synchronized (server.getStore()) {
            Store.Post post = null;
            // Keeps the last matching post, this user's only one.
            for (Store.Post p : server.getStore().posts.values()) {
                post = p.userId != null && p.userId == me.id ? p : post;
            }
            assertEquals("新烧了一窑", post.content);
            assertNotNull(post.pic);
        }
    }

    /** Opens the camera from the publish screen's picture menu; returns its request. */
    private static Intent camera(PublishActivity publish) {
        // Each call opens a new camera request from the picture menu's item 0 and takes that
        // request off the queue.
        click(publish.findViewById(R.id.ll_add_pic));
        shadowOf(dialog()).clickOnItem(0);
        return shadowOf(publish).getNextStartedActivityForResult().intent;
    }

    @Test
    public void publishRefusesAnEmptyPost() throws Exception {
        loginAs("13800000002");
        PublishActivity publish = start(PublishActivity.class, new Intent());
        click(publish.findViewById(R.id.iv_done));
        // With neither text nor picture, a dialog explains and the screen stays open.
        assertEquals("请先填写动态内容或者选择图片", shadowOf(dialog()).getMessage().toString());
        assertFalse(publish.isFinishing());
    }
}
