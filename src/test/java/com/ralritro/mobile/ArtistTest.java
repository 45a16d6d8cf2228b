/*
 * Robolectric tests that drive the app's artist and shop screens against the test server's store,
 * then check what the screens show, which activities they start, the toasts they leave and how the
 * store changes. Each test enters from the tabs screen, a shortcut link or a push tap, and moves
 * screen to screen with follow(). The helpers above the tests find and tap cells by their exact
 * text, pick drop-down filter entries, count follow links and feed events, decode the QR bitmap
 * and resolve links through the manifest. Reads and seeding of the store always hold the store's
 * monitor, because the server side changes the same lists.
 */
package com.ralritro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.ArtistFansActivity;
import com.ralritro.mobile.activity.ArtistSearchActivity;
import com.ralritro.mobile.activity.ImageActivity;
import com.ralritro.mobile.activity.LoadingActivity;
import com.ralritro.mobile.activity.LoginActivity;
import com.ralritro.mobile.activity.MainTabActivity;
import com.ralritro.mobile.activity.QRCodeActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.UserFansActivity;
import com.ralritro.mobile.activity.UserFollowsActivity;
import com.ralritro.mobile.bean.Menu;
import com.ralritro.mobile.fragment.ArtistFragment;
import com.ralritro.mobile.fragment.HomeFragment;
import com.ralritro.mobile.server.Store;
import com.ralritro.mobile.widget.LoadMoreView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Artists and shops: search, profiles, follow, fans, follows, share, links and push taps. */
public class ArtistTest extends AppTestCase {

    // ---- helpers ----

    /** The shown TextView under v whose text is exactly text; lists are scrolled row by row. */
    private static TextView find(View v, String text) {
        // A view that is not VISIBLE cuts off its whole subtree, so text inside a hidden or gone
        // branch is never returned.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole displayed string; a cell whose text only contains text is not
        // a match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        // A leaf that is not a matching TextView ends this branch.
        if (!(v instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) v;
        // A list gets one pass per adapter position, and at least one pass, so an empty list
        // (count 0, one pass) still checks the children it has; any other group gets a single
        // pass.
        int rows = v instanceof AbsListView ? Math.max(1, ((AbsListView) v).getCount()) : 1;
        for (int row = 0; row < rows; row++) {
            // Selecting a position scrolls it into view so that row is built as a child; idle()
            // runs before the children are read.
            if (v instanceof AbsListView) {
                ((AbsListView) v).setSelection(row);
                idle();
            }
            // Children are searched depth first after each selection, so the first hit in tree
            // order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitText(final View root, final String text) throws Exception {
        // Hands waitFor a check that runs the full search, scrolling lists included, on every try.
        waitFor(() -> find(root, text) != null);
    }

    /** Taps the cell showing text: its nearest ancestor that listens for clicks. */
    private static void tap(View root, String text) throws Exception {
        // Waiting first means the second find below returns the view rather than null.
        waitText(root, text);
        View v = find(root, text);
        // The walk stops at the first ancestor with a click listener, so a clickable cell wins
        // over the list around it; some ancestor must listen.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View tab(Activity main, int radio, Class<? extends Fragment> cls) {
        // The tab's radio button is clicked first so its fragment is attached. The view returned
        // is that of the first attached fragment of class cls, and the activity has to be a
        // FragmentActivity for the cast.
        click(main.findViewById(radio));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // Reached only when no attached fragment is an instance of cls.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static Activity main() throws Exception {
        return open(new Intent(app(), MainTabActivity.class));
    }

    /** From the start: the artists tab, then a tap on the artist's cell. */
    private static Activity artist(String name) throws Exception {
        // Goes through the artists tab (tab_rb_3), then waits until the profile shows the same
        // name, so callers read a loaded profile.
        Activity main = main();
        tap(tab(main, R.id.tab_rb_3, ArtistFragment.class), name);
        Activity detail = follow(main);
        waitFor(() -> name.equals(text(detail, R.id.tv_name)));
        return detail;
    }

    /** From the start: the home tab's recommended shop. */
    private static Activity shop() throws Exception {
        Activity main = main();
        // Same path as artist(), but from the home tab (tab_rb_1) and with the shop name fixed.
        tap(tab(main, R.id.tab_rb_1, HomeFragment.class), "瓷韵轩");
        Activity detail = follow(main);
        waitFor(() -> "瓷韵轩".equals(text(detail, R.id.tv_name)));
        return detail;
    }

    private static void login(Activity login, String mobile) throws Exception {
        // Fails at once if the screen reached is not the login screen.
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // Both fields are filled before the button is clicked; the password is the one addUser
        // gives every seeded user.
        click(login.findViewById(R.id.btn_login));
        // Waiting for the login screen to finish as well as for isLogin means the caller's next
        // click happens on the screen that asked for the login.
        waitFor(() -> app().isLogin() && login.isFinishing());
    }

    private static void refresh(Activity activity) {
        ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
    }

    private static int rows(ListView list) {
        // With headers or footers, ListView wraps the adapter in a HeaderViewListAdapter whose
        // count includes them; unwrapping counts only the data rows, which here are lines of
        // cells, so five artists at four a row give 2.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** A finger scroll to the list's end, then the finger lifts. */
    private static void scrollToEnd(LoadMoreView list) {
        // The last position, footer included, is selected and laid out before the scroll events
        // are sent.
        list.setSelection(list.getCount() - 1);
        idle();
        // The list's own onScrollStateChanged gets a touch scroll followed by idle, in the order a
        // finger drag and lift produce.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Opens a drop-down filter and picks the entry named name. */
    private static void pick(Activity activity, int touch, String name) {
        // The click opens the filter's popup, and the newest popup window the shadow knows of is
        // taken as that one.
        click(activity.findViewById(touch));
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        ListView list = (ListView) window.getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount(); i++) {
            // The entries are Menu beans and are compared by exact name.
            if (name.equals(((Menu) list.getItemAtPosition(i)).getName())) {
                // A fresh row view from the adapter is passed, since the popup's list may not have
                // laid out its children; the id passed equals the position.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // Reached only when no entry has that name.
        throw new AssertionError("no menu " + name);
    }

    private static int followers(List<Store.Link> links, int id) {
        // Holds the store's monitor, the same one the tests take while seeding, while Store.count
        // runs over the links.
        synchronized (store()) {
            return Store.count(links, null, id);
        }
    }

    private static int shares(String type, int target) {
        synchronized (store()) {
            // Counts feed events whose type and target both match; the tests compare counts before
            // and after, so events already in the store do not matter.
            int n = 0;
            for (Store.FeedEvent e : store().feed) {
                if (type.equals(e.type) && e.targetId == target) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Taps the share button; returns the share sheet's content. */
    private static View share(Activity detail) {
        // Each call taps the share button again, so every button in the test is pressed on a newly
        // shown sheet.
        click(detail.findViewById(R.id.btn_share));
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static String qrText(Activity qr) throws Exception {
        // The QR code is read back from the bitmap the screen displays, not from the string the
        // screen was given.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Pixels are copied row by row with the width as stride, the layout RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The pixels go to luminance, then HybridBinarizer turns them black and white for
        // QRCodeReader; if no code is found, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** What the launcher does with a shortcut's link: the activity the manifest gives it. */
    private static Activity link(String uri) throws Exception {
        // A VIEW intent with the BROWSABLE and DEFAULT categories is the intent a link tap
        // produces.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package manager matches the intent against the manifest's intent filters; if no
        // activity declares the scheme, info is null and the test stops here.
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        // Making the intent explicit lets open() start the activity the manifest chose.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return open(intent);
    }

    /** Delivers a tapped notification to the handler PushService registered; returns what it started. */
    private static Intent pushTap(String type) {
        // The message carries only a "type" extra, the one value the click handler is given.
        UMessage message = new UMessage();
        message.extra = Collections.singletonMap("type", type);
        // Calls the click handler registered with the push agent directly, so the start that
        // registers it must come first.
        PushAgent.getInstance(app()).getNotificationClickHandler().dealWithCustomAction(app(), message);
        // The intent the handler started, or null if it started none.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void backToTabs(Activity detail) {
        // The screen was opened with no tabs below it, so back has to finish it and start
        // MainTabActivity itself.
        click(detail.findViewById(R.id.ib_back));
        assertTrue(detail.isFinishing());
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    private static Store.User addUser(String mobile, String name) {
        // Every seeded user gets the password login() types.
        Store.User u = store().addUser(mobile, "123456");
        u.name = name;
        return u;
    }

    // ---- tests ----

    @Test
    public void searchArtistsByNameWithYearInitialAndTitleFilters() throws Exception {
        Activity main = main();
        // Opens the artist search screen from the search button on the artists tab.
        click(tab(main, R.id.tab_rb_3, ArtistFragment.class).findViewById(R.id.ib_search));
        final Activity search = follow(main);
        assertTrue(search instanceof ArtistSearchActivity);
        final ListView list = (ListView) search.findViewById(R.id.list_view);
        waitFor(() -> rows(list) == 2); // all five artists, four a row

        ((EditText) search.findViewById(R.id.et_search)).setText("赵");
        click(search.findViewById(R.id.ib_search));
        waitFor(() -> rows(list) == 1 && find(list, "赵远舟") != null && find(list, "李青山") == null);

        ((EditText) search.findViewById(R.id.et_search)).setText("");
        pick(search, R.id.ll_year, "80后");
        waitFor(() -> find(list, "黄雨亭") != null && find(list, "赵远舟") == null);

        // Picking the filter's heading entry clears that filter; waiting for the refresh keeps the
        // next check from being met by the list of the previous load.
        pick(search, R.id.ll_year, "出生年代");
        waitForRefresh(search);
        // The initial-letter filter matches two artists whose names share the same initial.
        pick(search, R.id.ll_name, "Z");
        waitFor(() -> find(list, "周明轩") != null && find(list, "赵远舟") != null && find(list, "黄雨亭") == null);

        pick(search, R.id.ll_name, "首字字母");
        waitForRefresh(search);
        // The title filter leaves only the artist holding that title.
        pick(search, R.id.ll_title, "国家级工艺美术大师");
        waitFor(() -> find(list, "李青山") != null && find(list, "赵远舟") == null);

        // A tap on a search result opens the artist's detail screen, whose title is the artist's
        // name.
        tap(list, "李青山");
        Activity detail = follow(search);
        assertTrue(detail instanceof ArtistDetailActivity);
        waitFor(() -> "李青山".equals(text(detail, R.id.tv_title)));
    }

    @Test
    public void viewAnArtistProfileWithWorksAndLoadMore() throws Exception {
        // Seeding holds the store's monitor so the server cannot read the maps while they change.
        synchronized (store()) {
            int owner = addUser("13600000001", "窑主").id;
            // 22 works for artist 5: one page of 20 and a second page of 2. mainPic is copied from
            // work 1 so each work has a picture.
            for (int i = 1; i <= 22; i++) {
                Store.Work w = new Store.Work();
                w.id = store().next("work");
                w.userId = owner;
                w.artistId = 5;
                w.name = "周明轩作品" + i;
                w.ctime = Store.now();
                w.mainPic = store().works.get(1).mainPic;
                store().works.put(w.id, w);
            }
        }
        final Activity detail = artist("周明轩");
        assertEquals("90后", text(detail, R.id.tv_age));
        assertEquals("工艺美术师", text(detail, R.id.tv_job_title));
        assertEquals("作品 22 件", text(detail, R.id.tv_work_count));
        // The freshly seeded artist has no followers.
        assertEquals("0", text(detail, R.id.tv_fans_count));
        click(detail.findViewById(R.id.ll_fans));
        // With no fans, tapping the fans row gives only a toast and opens no screen.
        assertEquals("暂无粉丝", ShadowToast.getTextOfLatestToast());
        final LoadMoreView list = (LoadMoreView) detail.findViewById(R.id.list_view);
        waitFor(() -> rows(list) == 7); // the first 20 works, three a row
        scrollToEnd(list);
        // The last 2 works bring 22 at three a row to 8 rows.
        waitFor(() -> rows(list) == 8);
        // The first-numbered work shows up only once the second page is in.
        waitText(list, "周明轩作品1");

        // Tapping the avatar starts the image viewer with a picture URL under the test server's
        // upload path.
        click(detail.findViewById(R.id.iv_face));
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("picsUrl").startsWith(server.getBaseUrl() + "/upload/"));
        // The viewer must also start from that intent.
        open(image);
    }

    @Test
    public void followAnArtistAndUnfollowAfterLoggingIn() throws Exception {
        final Activity detail = artist("赵远舟");
        final Button button = (Button) detail.findViewById(R.id.btn_attention);
        // A tap while logged out opens the login screen rather than following.
        click(button);
        login(follow(detail), "13800000002");
        // After the login the button still reads as not followed: the tap before it did not
        // follow.
        assertEquals("关注", button.getText().toString());

        click(button);
        // Text and selection change at once on the tap; the store is checked afterwards.
        assertEquals("取消关注", button.getText().toString());
        assertTrue(button.isSelected());
        // Artist 3 gains exactly one follow link.
        waitFor(() -> followers(store().artistFollows, 3) == 1);
        // After the reload the fan count comes from the server, and the button keeps its followed
        // state.
        refresh(detail);
        waitFor(() -> "1".equals(text(detail, R.id.tv_fans_count)));
        assertEquals("取消关注", button.getText().toString());

        click(button);
        assertEquals("关注", button.getText().toString());
        // Unfollowing removes the link, bringing the count back to 0.
        waitFor(() -> followers(store().artistFollows, 3) == 0);
    }

    @Test
    public void seeAnArtistsFansLoadMoreAndOpenOne() throws Exception {
        synchronized (store()) {
            for (int i = 1; i <= 21; i++) {
                // The two-digit suffix keeps the 21 mobile numbers distinct, from 01 to 21.
                Store.User fan = addUser(String.format("139000000%02d", i), "艺迷" + i);
                store().artistFollows.add(store().link(fan.id, 4));
            }
        }
        Activity detail = artist("黄雨亭");
        assertEquals("21", text(detail, R.id.tv_fans_count));
        click(detail.findViewById(R.id.ll_fans));
        final Activity fans = follow(detail);
        assertTrue(fans instanceof ArtistFansActivity);
        final LoadMoreView list = (LoadMoreView) fans.findViewById(R.id.list_view);
        waitFor(() -> rows(list) == 5); // the first 20 fans, four a row
        scrollToEnd(list);
        // The 21st fan comes with the second page: 21 at four a row gives 6 rows.
        waitFor(() -> rows(list) == 6);

        // A fan's cell opens that user's detail screen.
        tap(list, "艺迷1");
        Activity user = follow(fans);
        assertTrue(user instanceof UserDetailActivity);
        waitFor(() -> "艺迷1".equals(text(user, R.id.tv_name)));
    }

    @Test
    public void viewAShopProfileWithItsWorks() throws Exception {
        final Activity detail = shop();
        assertEquals("景德镇瓷器老店", text(detail, R.id.tv_info));
        final ListView list = (ListView) detail.findViewById(R.id.list_view);
        // The count in the header agrees with the shown works, not with every work the shop has
        // stored.
        waitFor(() -> rows(list) == 2); // four works on show (the withdrawn one is not), three a row
        waitText(list, "古彩人物瓷板");
        assertEquals("作品 4 件", text(detail, R.id.tv_work_count));
        tap(list, "青花山水梅瓶");
        // Tapping a work starts an intent whose worksId is the work's id as a string.
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("worksId"));

        click(detail.findViewById(R.id.iv_face));
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("picsUrl").startsWith(server.getBaseUrl() + "/upload/"));
    }

    @Test
    public void followAShopAndUnfollow() throws Exception {
        final Activity detail = shop();
        // The shop may already have followers, so the checks are made against this starting count.
        final int before = followers(store().userFollows, 1);
        final Button button = (Button) detail.findViewById(R.id.btn_attention);
        click(button);
        login(follow(detail), "13800000002");

        click(button);
        assertEquals("取消关注", button.getText().toString());
        // The shop's follow count rises by exactly one.
        waitFor(() -> followers(store().userFollows, 1) == before + 1);
        refresh(detail);
        waitFor(() -> String.valueOf(before + 1).equals(text(detail, R.id.tv_fans_count)));
        assertEquals("取消关注", button.getText().toString());

        click(button);
        assertEquals("关注", button.getText().toString());
        // Unfollowing brings the count back to where it started.
        waitFor(() -> followers(store().userFollows, 1) == before);
    }

    @Test
    public void seeAShopsFansLoadMoreAndOpenOne() throws Exception {
        synchronized (store()) {
            for (int i = 1; i <= 21; i++) {
                Store.User fan = addUser(String.format("137000000%02d", i), "店粉" + i);
                store().userFollows.add(store().link(fan.id, 1));
            }
        }
        // total covers the shop's existing followers as well as the 21 added.
        final int total = followers(store().userFollows, 1);
        Activity detail = shop();
        click(detail.findViewById(R.id.ll_fans));
        final Activity fans = follow(detail);
        assertTrue(fans instanceof UserFansActivity);
        final LoadMoreView list = (LoadMoreView) fans.findViewById(R.id.list_view);
        waitFor(() -> rows(list) == 5);
        scrollToEnd(list);
        // (total + 3) / 4 is ceiling division: a total of 23 gives 26 / 4 = 6 rows.
        waitFor(() -> rows(list) == (total + 3) / 4);

        tap(list, "店粉1");
        Activity user = follow(fans);
        waitFor(() -> "店粉1".equals(text(user, R.id.tv_name)));
    }

    @Test
    public void seeWhomAShopFollowsAndOpenThem() throws Exception {
        synchronized (store()) {
            // The shop (user 1) follows one user and one artist, both with id 2; the count shows
            // 2, the sum of both kinds.
            store().userFollows.add(store().link(1, 2));
            store().artistFollows.add(store().link(1, 2));
        }
        Activity detail = shop();
        waitFor(() -> "2".equals(text(detail, R.id.tv_focus_count)));
        click(detail.findViewById(R.id.ll_focus));
        final Activity follows = follow(detail);
        assertTrue(follows instanceof UserFollowsActivity);
        assertEquals("瓷韵轩的关注", text(follows, R.id.tv_title));
        final ListView list = (ListView) follows.findViewById(R.id.list_view);

        // The list holds both kinds: a user's cell opens the user's screen and an artist's cell
        // opens the artist's.
        tap(list, "小瓷迷");
        Activity user = follow(follows);
        assertTrue(user instanceof UserDetailActivity);
        waitFor(() -> "小瓷迷".equals(text(user, R.id.tv_name)));

        tap(list, "陈素梅");
        Activity artist = follow(follows);
        assertTrue(artist instanceof ArtistDetailActivity);
        waitFor(() -> "陈素梅".equals(text(artist, R.id.tv_name)));
    }

    @Test
    public void shareAnArtistOrAShopOnFourButtonsAsAShortcutAndAsAQrCode() throws Exception {
        // Logs in before sharing.
        login(open(new Intent(app(), LoginActivity.class)), "13800000002");
        final Activity artist = artist("陈素梅");
        // Counts feed events of type "2" whose target is artist 2, the id in that artist's link.
        final int before = shares("2", 2);
        for (int button : new int[] {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4}) {
            click(share(artist).findViewById(button));
            Intent chooser = shadowOf(artist).getNextStartedActivity();
            // Each of the four buttons starts a chooser wrapping a send intent whose text is the
            // name and the artist's link.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("陈素梅 http://m.artshare.example/ysj/2", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The four shares add exactly four feed events.
        waitFor(() -> shares("2", 2) == before + 4);

        click(share(artist).findViewById(R.id.btn_5));
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        // The shortcut is the newest broadcast the application sent.
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("陈素梅", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent link = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut's intent carries the artist URI that link() resolves in the next test.
        assertEquals(Uri.parse("ralritro.artist://2"), link.getData());
        assertEquals("成功了，进入桌面看看吧", ShadowToast.getTextOfLatestToast());

        click(share(artist).findViewById(R.id.btn_6));
        // The QR button opens the QR screen, whose code holds the same link the send intents
        // carried.
        Activity qr = follow(artist);
        assertTrue(qr instanceof QRCodeActivity);
        assertEquals("陈素梅", text(qr, R.id.tv_name));
        assertEquals("http://m.artshare.example/ysj/2", qrText(qr));

        final Activity shop = shop();
        // Shop shares are counted as type "3" events on shop 1.
        final int shopBefore = shares("3", 1);
        click(share(shop).findViewById(R.id.btn_1));
        waitFor(() -> shares("3", 1) == shopBefore + 1);
        click(share(shop).findViewById(R.id.btn_6));
        // The shop's QR code holds the shop's own link.
        assertEquals("http://m.artshare.example/vip/1", qrText(follow(shop)));
    }

    @Test
    public void aShortcutLinkOpensTheArtistOrTheShopAndBackGoesToTheTabs() throws Exception {
        // Shortcut URIs resolve through the manifest to the artist and user detail screens.
        final Activity artist = link("ralritro.artist://2");
        assertTrue(artist instanceof ArtistDetailActivity);
        waitFor(() -> "陈素梅".equals(text(artist, R.id.tv_name)));
        backToTabs(artist);

        final Activity shop = link("ralritro.user://1");
        assertTrue(shop instanceof UserDetailActivity);
        waitFor(() -> "瓷韵轩".equals(text(shop, R.id.tv_name)));
        backToTabs(shop);
    }

    @Test
    public void aPushTapOpensTheArtistOrTheShopAndBackGoesToTheTabs() throws Exception {
        // the start registers PushService's handlers with the push agent
        assertTrue(open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()))
                instanceof LoadingActivity);
        // A tap with this type opens the artist's detail screen.
        final Activity artist = open(pushTap("42"));
        assertTrue(artist instanceof ArtistDetailActivity);
        waitFor(() -> "陈素梅".equals(text(artist, R.id.tv_name)));
        backToTabs(artist);

        // A tap with this type opens the shop's detail screen.
        final Activity shop = open(pushTap("51"));
        assertTrue(shop instanceof UserDetailActivity);
        waitFor(() -> "瓷韵轩".equals(text(shop, R.id.tv_name)));
        backToTabs(shop);
    }
}
