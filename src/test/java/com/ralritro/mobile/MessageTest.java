/*
 * Exercises the chat, unread-alert and system-notice flows end to end under Robolectric, against
 * an in-process test server whose Store holds users, works, chat messages and notice reads. Each
 * test seeds Store rows directly while holding the store's lock, drives the real activities by
 * clicking views, filling fields and feeding activity results, then waits until the UI or the
 * Store reaches the expected state. The server and its Store outlive single tests, so
 * clearMessages empties the message and read collections before each one. The helpers row, text
 * and clickRow read list rows through the adapter and step into the screen a row click starts.
 */
package com.ralritro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralritro.mobile.activity.ChatActivity;
import com.ralritro.mobile.activity.ImageActivity;
import com.ralritro.mobile.activity.LoadingActivity;
import com.ralritro.mobile.activity.LoginActivity;
import com.ralritro.mobile.activity.MainTabActivity;
import com.ralritro.mobile.activity.MessageActivity;
import com.ralritro.mobile.activity.SysMessageActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WebActivity;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.ChatMessageBean;
import com.ralritro.mobile.event.ReceiveMessageEvent;
import com.ralritro.mobile.server.Store;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

/**
 * Tests rely on AppTestCase for the static server and the app, open, follow, waitFor, idle, list,
 * click and loginAs helpers; static helpers here can reach server because it is static.
 */
public class MessageTest extends AppTestCase {

    /** The server lives for the whole class: each test starts without chat messages and reads. */
    @Before
    public void clearMessages() {
        // Every Store access in these tests locks the store object, so the clear cannot interleave
        // with another locked reader or writer of the same collections.
        synchronized (server.getStore()) {
            server.getStore().messages.clear();
            server.getStore().sysReads.clear();
        }
    }

    /** Another user's message, as the server stores it. */
    private static void message(int from, int to, int worksId, String content) {
        Store store = server.getStore();
        synchronized (store) {
            Store.ChatMessage m = new Store.ChatMessage();
            // next("message") draws the following id from the store's "message" sequence, so each
            // seeded row gets a distinct id even across tests.
            m.id = store.next("message");
            m.worksId = worksId;
            m.fromId = from;
            m.toId = to;
            m.content = content;
            m.ctime = Store.now();
            // The row is added with its read flag left as constructed, so it counts as unread
            // until a test sets read itself.
            store.messages.add(m);
        }
    }

    /**
     * Asks the adapter directly with a null convertView, so the result reflects the adapter's
     * current data even for a position that is not laid out on screen; the view returned is a
     * fresh one, not the one the list shows.
     */
    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the view lacks that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Activity clickRow(Activity activity, int position) throws Exception {
        // The position is passed as both position and row id, then follow returns the screen that
        // the click started.
        list(activity).performItemClick(row(activity, position), position, position);
        return follow(activity);
    }

    private static Activity workDetail(String worksId) throws Exception {
        // worksId travels as a String extra, which is how WorkDetailActivity is opened throughout
        // these tests.
        final Activity detail = open(new Intent(app(), WorkDetailActivity.class).putExtra("worksId", worksId));
        // The title stays empty until the work's data has arrived, so a non-empty title marks the
        // screen as loaded.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_title).length() > 0);
        return detail;
    }

    private static void deliverPush(String type) {
        UMessage msg = new UMessage();
        // Only the "type" extra is set; the tests use "2" for a new message, "" for a plain
        // recount and "1" for the re-login path.
        msg.extra = Collections.singletonMap("type", type);
        // Handing the message straight to the push agent's handler makes the app react as if a
        // notification had arrived, without any network push.
        PushAgent.getInstance(app()).getMessageHandler().dealWithNotificationMessage(app(), msg);
    }

    @Test
    public void messageAWorksOwner() throws Exception {
        final Activity detail = workDetail("1");
        // Logged out at this point, so the message button leads to LoginActivity instead of the
        // chat.
        click(detail.findViewById(R.id.btn_message));
        final Activity login = follow(detail);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        // The login screen finishes once the server accepts the credentials; the second click then
        // goes to the chat.
        waitFor(login::isFinishing);

        click(detail.findViewById(R.id.btn_message));
        final Activity chat = follow(detail);
        assertTrue(chat instanceof ChatActivity);
        waitForRefresh(chat);
        // The chat header repeats the title of the work the chat is about, work 1 here.
        assertEquals("青花山水梅瓶", text(chat.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) chat.findViewById(R.id.et_chat)).setText("这件还在售吗");
        click(chat.findViewById(R.id.btn_send_text));
        // Checked right after the click with no wait: the sent text shows as a right-hand bubble
        // before the server has stored it.
        assertEquals("这件还在售吗", text(row(chat, 0), R.id.text_right));
        // Exactly one stored message, because clearMessages left the store empty and only this
        // send added one.
        waitFor(() -> { synchronized (server.getStore()) { return server.getStore().messages.size() == 1; } });
    }

    @Test
    public void sendAPictureInChat() throws Exception {
        loginAs("13800000002");
        // One seeded message from user 1 to the logged-in user 2 about work 1, so the chat opens
        // with a single left-hand row.
        message(1, 2, 1, "欢迎咨询");
        Activity detail = workDetail("1");
        click(detail.findViewById(R.id.btn_message));
        final Activity chat = follow(detail);
        waitFor(() -> list(chat).getAdapter().getCount() == 1);

        click(chat.findViewById(R.id.btn_send_pic));
        // Item 1 of the picture menu is the gallery choice, as the ACTION_PICK request checked
        // next shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // what the gallery hands back: a MediaStore Uri whose file holds the picture
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into the media provider gives a content Uri like the one a gallery would
        // return.
        Uri picked = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The DATA column holds the file path behind that Uri; the picture must exist at that path
        // for the chat to read it.
        Cursor cursor = chat.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File photo = new File(cursor.getString(0));
        cursor.close();
        // The provider only hands out a path, so its directory may not exist yet.
        photo.getParentFile().mkdirs();
        // A 64 by 48 RGB JPEG is enough for the chat to load and upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Runs the main looper's queued work so the new bubble is in the adapter before it is
        // read.
        idle();
        // Row 0 is the seeded welcome message, so the picture bubble the user just sent is row 1.
        View bubble = row(chat, 1);
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.image_right).getVisibility());
        assertEquals(View.GONE, bubble.findViewById(R.id.text_right).getVisibility());
        click(bubble.findViewById(R.id.image_right));
        Intent image = shadowOf(chat).getNextStartedActivity();
        assertEquals("file://" + photo.getPath(), image.getStringExtra("picsUrl"));
        assertTrue(open(image) instanceof ImageActivity);

        // the server keeps the picture: reloaded, the bubble opens the uploaded one
        waitFor(() -> { synchronized (server.getStore()) { return server.getStore().messages.size() == 2 && server.getStore().messages.get(1).image != null; } });
        ((SwipeRefreshLayout.OnRefreshListener) chat).onRefresh();
        // A refresh replaces the local row with the server's copy, which carries a thumbnail URL
        // once the upload is stored.
        waitFor(() -> list(chat).getAdapter().getCount() == 2 && ((ChatMessageBean) list(chat).getAdapter().getItem(1)).getThumbUrl() != null);
        click(row(chat, 1).findViewById(R.id.image_right));
        image = shadowOf(chat).getNextStartedActivity();
        assertTrue(image.getStringExtra("picsUrl").startsWith(server.getBaseUrl() + "/upload/chat/"));

        // The left head image belongs to the seeded sender, so the user screen opens with that
        // sender's id, "1".
        click(row(chat, 0).findViewById(R.id.head_image_left));
        Intent user = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1", user.getStringExtra("userId"));
    }

    @Test
    public void listMyConversations() throws Exception {
        // User 2 writes to user 1 about two different works, giving user 1 two work rows, each
        // with an unread message.
        message(2, 1, 1, "梅瓶还在吗");
        message(2, 1, 2, "瓷板多少钱");
        loginAs("13800000001");
        final Activity works = open(new Intent(app(), MessageActivity.class));
        waitFor(() -> list(works).getAdapter().getCount() > 1);
        // The work of the later-seeded message sits at row 0, its latest text shown as the row
        // content.
        assertEquals("粉彩花鸟瓷板", text(row(works, 0), R.id.tv_name));
        assertEquals("瓷板多少钱", text(row(works, 0), R.id.tv_content));
        assertEquals("青花山水梅瓶", text(row(works, 1), R.id.tv_name));
        assertEquals(View.VISIBLE, row(works, 1).findViewById(R.id.tv_un_read).getVisibility());

        // A work row leads to the people who wrote about that work, then a person row leads to the
        // thread.
        final Activity partners = clickRow(works, 1);
        waitFor(() -> list(partners).getAdapter().getCount() > 0);
        assertEquals("小瓷迷", text(row(partners, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(partners, 0).findViewById(R.id.tv_un_read).getVisibility());
        final Activity thread = clickRow(partners, 0);
        // Only the one message about work 1 belongs in this thread; the other work's message stays
        // out.
        waitFor(() -> list(thread).getAdapter().getCount() == 1);
        assertEquals("梅瓶还在吗", text(row(thread, 0), R.id.text_left));

        // reading the thread refreshes both lists: that work is read, the other one is not
        waitFor(() -> row(partners, 0).findViewById(R.id.tv_un_read).getVisibility() == View.GONE
                && row(works, 1).findViewById(R.id.tv_un_read).getVisibility() == View.GONE);
        // Reading the work 1 thread clears only its own badge; work 2's message is still unread.
        assertEquals(View.VISIBLE, row(works, 0).findViewById(R.id.tv_un_read).getVisibility());

        // turned (destroyed without finish), each screen leaves the event bus
        for (Activity screen : new Activity[] {works, partners, thread}) {
            // recreate destroys this instance and builds a new one, so the old instance must have
            // left the bus in its own teardown.
            screen.recreate();
            idle();
            assertFalse(EventBus.getDefault().isRegistered(screen));
        }
    }

    /** Counts the unread events the app posts. */
    public static class Counts {
        /**
         * Counts every ReceiveMessageEvent delivered; tests poll it to know that each push has
         * been handled.
         */
        int n;

        /**
         * EventBus finds this method by its onEventMainThread name and calls it on the main
         * thread.
         */
        public void onEventMainThread(ReceiveMessageEvent event) {
            n++;
        }
    }

    @Test
    public void unreadMessageAlerts() throws Exception {
        Context app = app();
        // Gives the default notification sound a 500 ms length, so the shadow player can prepare
        // and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        // A one-element array, so the create listener lambda can hand back the shadow of the
        // player the app makes.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // as on a device, a call in the wrong state puts the player in its error state
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            player[0] = shadow;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Notification volume 0: the app's alert should vibrate without playing the sound.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        final Counts counts = new Counts();
        // Registered before any push, so the first handled push brings the count to 1.
        EventBus.getDefault().register(counts);

        Activity loading = open(new Intent(app, LoadingActivity.class));
        // The loading screen moves on to the main tabs once 3 seconds of main looper time have
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(follow(loading) instanceof MainTabActivity);

        // a shop page's message button asks for a login first
        final Activity shop = open(new Intent(app, UserDetailActivity.class).putExtra("userId", "1"));
        // Tapped while logged out, the shop page's message button opens the login screen.
        click(shop.findViewById(R.id.ib_un_read));
        final Activity login = follow(shop);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);

        // another user's message arrives, notifications muted: the tabs vibrate without a sound,
        // the badge shows the count
        message(2, 1, 1, "在吗");
        deliverPush("2");
        // The first handled push sets the count to 1: vibration for 1000 ms and no started player,
        // since the stream is muted.
        waitFor(() -> counts.n == 1);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        assertFalse(player[0].getState() == ShadowMediaPlayer.State.STARTED);
        final TextView badge = (TextView) shop.findViewById(R.id.tv_un_read);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge on the shop page shows the unread count, 1.
        assertEquals("1", badge.getText().toString());

        // the same count again does not alert again
        vibrator.cancel();
        // Unread count still 1, as before: no new alert, so the vibrator the test cancelled stays
        // off.
        deliverPush("");
        waitFor(() -> counts.n == 2);
        assertFalse(shadowOf(vibrator).isVibrating());

        // all read ("0"), then one new message with the sound on: it rings and vibrates again
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        synchronized (server.getStore()) {
            server.getStore().messages.get(0).read = true;
        }
        // With the only message marked read, this push brings the count to 0.
        deliverPush("");
        waitFor(() -> counts.n == 3);
        message(2, 1, 1, "还在吗");
        // The count goes from 0 to 1, so the app alerts again, now with the sound on.
        deliverPush("");
        waitFor(() -> counts.n == 4);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // Logged in now, the same button opens the message list instead of login.
        click(shop.findViewById(R.id.ib_un_read));
        assertTrue(follow(shop) instanceof MessageActivity);

        // push type "1": the app logs in again (here after the hash changed on the server)
        final Store.User owner = server.getStore().users.get(1);
        synchronized (server.getStore()) {
            // Replacing the user's hash under the store's lock makes the app's stored hash stale.
            owner.hash = server.getStore().newHash();
        }
        deliverPush("1");
        // The push of type "1" has the app log in again, after which its user bean carries the
        // server's new hash.
        waitFor(() -> owner.hash.equals(app().getUserBean().getHash()));
    }

    @Test
    public void readSystemNotices() throws Exception {
        loginAs("13800000002");
        final Activity main = open(new Intent(app(), MainTabActivity.class));
        // tab_rb_4 shows the tab holding the notification and help rows.
        click(main.findViewById(R.id.tab_rb_4));
        final View notification = main.findViewById(R.id.notification);
        // User 2 starts with 3 unread system notices in the store's seed data.
        waitFor(() -> "3".equals(text(notification, R.id.tv_un_read)));
        click(notification);
        final Activity list = follow(main);
        waitFor(() -> list(list).getAdapter().getCount() > 2);
        // Row 1 is a notice with body text; row 0 has only a link, used below.
        assertEquals("开店指南", text(row(list, 1), R.id.tv_title));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_un_read).getVisibility());

        // with content: the notice first, its button opens the link
        Activity notice = clickRow(list, 1);
        assertTrue(notice instanceof SysMessageActivity);
        assertEquals("申请开店后即可发布藏品。", text(notice.getWindow().getDecorView(), R.id.tv_text));
        click(notice.findViewById(R.id.btn_show));
        Activity web = follow(notice);
        assertTrue(web instanceof WebActivity);
        assertEquals("http://m.porcelain.example/help/shop",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Opening the notice clears its badge in the list.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_un_read).getVisibility());
        // The read also reaches the server's sysReads set.
        waitFor(() -> { synchronized (server.getStore()) { return server.getStore().sysReads.contains("2:2"); } });

        // without content: straight to the link
        web = clickRow(list, 0);
        assertTrue(web instanceof WebActivity);
        assertEquals("http://m.porcelain.example/event/1",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void readHelp() throws Exception {
        loginAs("13800000002");
        Activity main = open(new Intent(app(), MainTabActivity.class));
        click(main.findViewById(R.id.tab_rb_4));
        // The help row opens a WebActivity on a fixed help address.
        click(main.findViewById(R.id.help));
        Activity web = follow(main);
        assertTrue(web instanceof WebActivity);
        assertEquals("http://www.shop.example/uploads/help/",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
