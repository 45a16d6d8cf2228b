/*
 * Tests the "me" tab for a logged-in user: profile refresh, avatar change through the gallery and
 * the crop screen, name and intro edits, the shop application, the user's own shop page, the works
 * list, publishing and editing works, the artist picker and the service phone call. Gallery is
 * installed before each test so picked pictures come from a real JPEG. Screens opened for a result
 * pass through openForResult and returnResult, which share the last request in a static field, so
 * they have to run in that order for one request at a time. Store reads hold the store's monitor.
 */
package com.ralritro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralritro.mobile.activity.ArtistSelectActivity;
import com.ralritro.mobile.activity.ClipActivity;
import com.ralritro.mobile.activity.InfoActivity;
import com.ralritro.mobile.activity.IntroActivity;
import com.ralritro.mobile.activity.MainTabActivity;
import com.ralritro.mobile.activity.MerchantActivity;
import com.ralritro.mobile.activity.PublishWorkActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.bean.WorkDetailBean;
import com.ralritro.mobile.fragment.MeFragment;
import com.ralritro.mobile.server.Store;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.widget.LoadMoreView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class MeTest extends AppTestCase {

    @Before
    public void setUpGallery() throws Exception {
        // Each test gets a freshly written picture file.
        Gallery.install();
    }

    /** Logs in as the app does at start (stored mobile and password), then opens tab 4. */
    private static MainTabActivity meTab(String mobile) throws Exception {
        // Logs in as the app does at start, then builds the tabs screen all the way to resumed
        // before opening tab 4.
        logInWithStoredPassword(mobile);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        click(main.findViewById(R.id.tab_rb_4));
        return main;
    }

    private static TextView row(Activity activity, int row, int part) {
        // Profile rows are compound views; part picks the label or value view inside the row.
        return (TextView) activity.findViewById(row).findViewById(part);
    }

    private static void chooseItem(int index) {
        // Clicks the index-th item of the newest dialog, then runs queued work so its result
        // shows.
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    /**
     * The request taken by openForResult; returnResult answers it.
     */
    private static ShadowActivity.IntentForResult asked;

    /** Opens the screen the activity asked a result of; returnResult hands its result back. */
    private static Activity openForResult(Activity activity) throws Exception {
        asked = shadowOf(activity).getNextStartedActivityForResult();
        return open(asked.intent);
    }

    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // The result is passed with the original request intent, and with the code and data the
        // finished screen set.
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static MerchantActivity myWorks(MainTabActivity main) throws Exception {
        click(main.findViewById(R.id.works));
        final MerchantActivity merchant = (MerchantActivity) follow(main);
        // Waits until the list has loaded at least one work.
        waitFor(() -> list(merchant).getAdapter().getCount() > 0);
        return merchant;
    }

    private static TextView cell(ListView list, int position, int id) {
        // Builds the row from the adapter, so a cell can be read whether or not it is laid out.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static int worksOf(int userId) {
        synchronized (server.getStore()) {
            int n = 0;
            for (Store.Work w : server.getStore().works.values()) {
                // Counts works owned by userId.
                n += w.userId == userId ? 1 : 0;
            }
            return n;
        }
    }

    @Test
    public void pullMyProfileToRefresh() throws Exception {
        final MainTabActivity main = meTab("13800000002");
        synchronized (server.getStore()) {
            // The name is changed on the server only, so the new name can appear only after the
            // refresh.
            server.getStore().userByMobile("13800000002").name = "瓷友";
        }
        MeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last MeFragment among the attached fragments.
            me = f instanceof MeFragment ? (MeFragment) f : me;
        }
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) me.getView().findViewById(R.id.swipe_refresh_layout);
        // The spinner is set first, so its turning off shows the refresh has finished.
        swipe.setRefreshing(true);
        me.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("瓷友", row(main, R.id.name, R.id.tv_content).getText().toString());
    }

    @Test
    public void changeTheAvatar() throws Exception {
        MainTabActivity main = meTab("13800000002");
        String oldFace = app().getUserBean().getFaceUrl();
        click(main.findViewById(R.id.avatar));
        // Item 1 of the avatar dialog takes the picture from the gallery.
        chooseItem(1);
        Gallery.pick(main);
        Activity clip = openForResult(main);
        // The picked picture goes to the crop screen, opened for a result.
        assertEquals(ClipActivity.class, clip.getClass());
        click(clip.findViewById(R.id.btn_ok));
        returnResult(clip, main);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        String face = app().getUserBean().getFaceUrl();
        assertNotEquals(oldFace, face);
        assertTrue(face.contains("/upload/face/"));
        // The server's user detail has the same face URL the app now holds.
        assertEquals(face, ((UserBean) UserService
                .getUserDetail(app().getUserBean().getUserId()).getValue()).getFaceUrl());

        // a picture from an app whose provider answers no cursor is refused, the avatar kept
        click(main.findViewById(R.id.avatar));
        chooseItem(1);
        // No provider answers this authority, so the picked URI gives no cursor.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.files/photo/7")));
        // The crop screen opened for it finishes at once.
        assertTrue(openForResult(main).isFinishing());
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(face, app().getUserBean().getFaceUrl());
    }

    @Test
    public void renameMyself() throws Exception {
        MainTabActivity main = meTab("13800000002");
        click(main.findViewById(R.id.name));
        AlertDialog dialog = dialog();
        ((EditText) shadowOf(dialog).getView()).setText("青花客");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("青花客", row(main, R.id.name, R.id.tv_content).getText().toString());

        // Dropping the user and logging in again shows the new name came from the server.
        app().setUserBean(null);
        app().login();
        waitFor(app()::isLogin);
        assertEquals("青花客", app().getUserBean().getName());
    }

    @Test
    public void editMyIntro() throws Exception {
        MainTabActivity main = meTab("13800000002");
        click(main.findViewById(R.id.intro));
        final Activity info = follow(main);
        assertEquals(InfoActivity.class, info.getClass());
        ((EditText) info.findViewById(R.id.et_text)).setText("爱好青花瓷");
        click(info.findViewById(R.id.ib_done));
        waitFor(info::isFinishing);
        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("爱好青花瓷", row(main, R.id.intro, R.id.tv_content).getText().toString());

        app().setUserBean(null);
        app().login();
        waitFor(app()::isLogin);
        // The intro also comes back from the server after a fresh login.
        assertEquals("爱好青花瓷", app().getUserBean().getInfo());
    }

    @Test
    public void applyToOpenAShop() throws Exception {
        MainTabActivity main = meTab("13800000002");
        // A plain user sees the apply entry but no shop home or works entries.
        assertEquals(View.VISIBLE, main.findViewById(R.id.apply).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.works).getVisibility());
        click(main.findViewById(R.id.apply));
        waitFor(() -> "已提交申请 届时短信通知结果".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.getStore()) {
            // Exactly one application reaches the store.
            assertEquals(1, server.getStore().shopApplications.size());
        }
    }

    @Test
    public void openMyShopPage() throws Exception {
        MainTabActivity main = meTab("13800000001");
        // A shop user sees the shop entries instead of the apply entry.
        assertEquals(View.GONE, main.findViewById(R.id.apply).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.works).getVisibility());
        click(main.findViewById(R.id.home));
        final Activity shop = follow(main);
        assertEquals(UserDetailActivity.class, shop.getClass());
        // The shop page opens with the logged-in user's own id.
        assertEquals(app().getUserBean().getUserId(), shop.getIntent().getStringExtra("userId"));
        waitFor(() -> "瓷韵轩".equals(((TextView) shop.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void manageMyWorksList() throws Exception {
        Store store = server.getStore();
        synchronized (store) {
            Store.User u = store.addUser("13900000011", "123456");
            // Type "1" is set so this new user's works entry leads to the works screen.
            u.type = "1";
            Integer pic = store.works.values().iterator().next().mainPic;
            // 21 works: a first page of 20 and one more.
            for (int i = 1; i <= 21; i++) {
                Store.Work w = new Store.Work();
                w.id = store.next("work");
                w.userId = u.id;
                w.name = "作品" + i;
                w.mainPic = pic;
                store.works.put(w.id, w);
            }
        }
        MainTabActivity main = meTab("13900000011");
        MerchantActivity merchant = myWorks(main);
        // The header counts all 21 works, while the list holds the first 20.
        assertEquals("共有21件藏品", ((TextView) merchant.findViewById(R.id.et_text)).getText().toString());
        LoadMoreView list = (LoadMoreView) list(merchant);
        assertEquals(20, list.getAdapter().getCount());

        // the user scrolls to the end of the list
        list.setSelection(19);
        idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Footer views are subtracted so only works are counted.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 21);
        // The second page holds only the first-numbered work.
        assertEquals("作品1", cell(list, 20, R.id.tv_name).getText().toString());

        // turning the phone destroys the screen without finishing it; it stops listening for saved works
        ActivityController<MerchantActivity> turned = Robolectric.buildActivity(MerchantActivity.class).setup();
        MerchantActivity old = turned.get();
        turned.recreate();
        // Recreating destroys the old instance, which must then be unregistered from the event
        // bus.
        assertFalse(EventBus.getDefault().isRegistered(old));
    }

    @Test
    public void setAWorksState() throws Exception {
        MerchantActivity merchant = myWorks(meTab("13800000001"));
        ListView list = list(merchant);
        String name = cell(list, 0, R.id.tv_name).getText().toString();
        // Item 0 of the first dialog opens the state choices; item 1 marks the work as sold.
        list.performItemClick(null, 0, 0);
        chooseItem(0);
        chooseItem(1);
        // The label changes at once, before the store is checked.
        assertEquals("已售", cell(list, 0, R.id.tv_status).getText().toString());
        waitFor(() -> {
            synchronized (server.getStore()) {
                for (Store.Work w : server.getStore().works.values()) {
                    if (w.name.equals(name)) {
                        // The store keeps the sold state as "2".
                        return "2".equals(w.state);
                    }
                }
                return false;
            }
        });

        ((SwipeRefreshLayout.OnRefreshListener) merchant).onRefresh();
        waitForRefresh(merchant);
        // After a reload the same work is first and still marked sold.
        assertEquals(name, cell(list, 0, R.id.tv_name).getText().toString());
        assertEquals("已售", cell(list, 0, R.id.tv_status).getText().toString());
    }

    @Test
    public void publishAWorkWithPhotos() throws Exception {
        MainTabActivity main = meTab("13800000001");
        final MerchantActivity merchant = myWorks(main);
        // Works of user 1 before publishing, for the header check after it.
        final int before = worksOf(1);
        click(merchant.findViewById(R.id.btn_publish));
        final PublishWorkActivity publish = (PublishWorkActivity) follow(merchant);

        click(publish.findViewById(R.id.btn_publish_work));
        // With nothing filled in, the main picture is asked for first.
        assertEquals("请添加主图片", shadowOf(dialog()).getMessage().toString());

        click(publish.findViewById(R.id.rl_main));
        chooseItem(1);
        Gallery.pick(publish);
        click(publish.findViewById(R.id.rl_1));
        chooseItem(1);
        Gallery.pick(publish);
        click(publish.findViewById(R.id.btn_publish_work));
        // With pictures chosen, the name is asked for next.
        assertEquals("请填写名称", shadowOf(dialog()).getMessage().toString());

        row(publish, R.id.name, R.id.tv_content).setText("青花缠枝莲纹碗");
        row(publish, R.id.guige, R.id.tv_content).setText("口径18cm");
        click(publish.findViewById(R.id.cyear));
        // The index is written as 2010 − 1800, which is 210.
        chooseItem(2010 - 1800);
        click(publish.findViewById(R.id.gongyi));
        chooseItem(0);
        click(publish.findViewById(R.id.qixing));
        chooseItem(0);

        click(publish.findViewById(R.id.artist));
        Activity select = openForResult(publish);
        assertEquals(ArtistSelectActivity.class, select.getClass());
        String artist = app().getConfigData().getArtistList().get(0).getName();
        ((EditText) select.findViewById(R.id.et_search)).setText(artist.substring(0, 1));
        ListView artists = list(select);
        assertEquals(artist, ((TextView) artists.getAdapter().getView(0, null, artists)).getText().toString());
        artists.performItemClick(null, 0, 0);
        returnResult(select, publish);
        // The picked name shows on the artist row.
        assertEquals(artist, row(publish, R.id.artist, R.id.tv_right).getText().toString());

        click(publish.findViewById(R.id.intro));
        Activity intro = openForResult(publish);
        assertEquals(IntroActivity.class, intro.getClass());
        ((EditText) intro.findViewById(R.id.et_text)).setText("缠枝莲纹，青翠明快。");
        click(intro.findViewById(R.id.ib_done));
        // The intro screen's text returns to the publish screen as its result.
        returnResult(intro, publish);

        click(publish.findViewById(R.id.btn_publish_work));
        waitFor(publish::isFinishing);
        assertEquals("保存作品成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ((TextView) merchant.findViewById(R.id.et_text)).getText().toString()
                .equals("共有" + (before + 1) + "件藏品"));
        assertEquals("青花缠枝莲纹碗", cell(list(merchant), 0, R.id.tv_name).getText().toString());
        synchronized (server.getStore()) {
            // The newest stored work is the last in the store's map, and has a main picture and
            // one detail picture.
            Store.Work saved = new ArrayList<>(server.getStore().works.values()).get(server.getStore().works.size() - 1);
            assertEquals("青花缠枝莲纹碗", saved.name);
            assertTrue(saved.mainPic != null && saved.details.size() == 1);
        }
    }

    @Test
    public void pickAnArtistFromHistoryOrByName() throws Exception {
        MerchantActivity merchant = myWorks(meTab("13800000001"));
        click(merchant.findViewById(R.id.btn_publish));
        PublishWorkActivity publish = (PublishWorkActivity) follow(merchant);
        String artist = app().getConfigData().getArtistList().get(1).getName();

        click(publish.findViewById(R.id.artist));
        Activity select = openForResult(publish);
        ((EditText) select.findViewById(R.id.et_search)).setText(artist);
        // Picking the first match returns its name and adds it to the history.
        list(select).performItemClick(null, 0, 0);
        returnResult(select, publish);

        // the next time the picked name is in the history
        click(publish.findViewById(R.id.artist));
        select = openForResult(publish);
        ListView artists = list(select);
        // On the next opening the history lists that name first.
        assertEquals(artist, ((TextView) artists.getAdapter().getView(0, null, artists)).getText().toString());
        // a name no artist has is offered as typed
        ((EditText) select.findViewById(R.id.et_search)).setText("无名氏");
        assertEquals("无名氏", ((TextView) artists.getAdapter().getView(0, null, artists)).getText().toString());
        artists.performItemClick(null, 0, 0);
        returnResult(select, publish);
        assertEquals("无名氏", row(publish, R.id.artist, R.id.tv_right).getText().toString());
    }

    @Test
    public void editAnExistingWork() throws Exception {
        MerchantActivity merchant = myWorks(meTab("13800000001"));
        ListView list = list(merchant);
        list.performItemClick(null, 0, 0);
        // Item 1 of the work's dialog opens the editor for that work.
        chooseItem(1);
        final PublishWorkActivity publish = (PublishWorkActivity) follow(merchant);
        assertEquals("编辑藏品", ((TextView) publish.findViewById(R.id.tv_title)).getText().toString());
        TextView name = row(publish, R.id.name, R.id.tv_content);
        String worksId = ((WorkDetailBean) list.getAdapter().getItem(0)).getWorksId();
        // The editor starts with the work's current name.
        assertEquals(cell(list, 0, R.id.tv_name).getText().toString(), name.getText().toString());

        name.setText("青花佛像瓷板（精品）");
        click(publish.findViewById(R.id.btn_publish_work));
        waitFor(publish::isFinishing);
        assertEquals("保存作品成功", ShadowToast.getTextOfLatestToast());
        // After saving, the first list cell shows the new name.
        waitFor(() -> "青花佛像瓷板（精品）".equals(cell(list, 0, R.id.tv_name).getText().toString()));

        // The work's detail screen, opened by id, shows the saved name as well.
        final Activity detail = open(new Intent(merchant, WorkDetailActivity.class).putExtra("worksId", worksId));
        waitFor(() -> "青花佛像瓷板（精品）".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void callTheServiceLine() throws Exception {
        MainTabActivity main = meTab("13800000002");
        click(main.findViewById(R.id.contact));
        AlertDialog dialog = dialog();
        assertEquals("是否拨打电话13000000000?", shadowOf(dialog).getMessage().toString());
        // Confirming starts a call intent with the service number as a tel URI.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
    }
}
