/*
 * Shows one artist's profile header above a paged list of that artist's works, with
 * pull-to-refresh, load-more, sharing, following and an unread-message badge. The artist id comes
 * from an intent extra or a link's host, and every request uses it. onRefresh starts two
 * independent background tasks: one fills the header through HeaderHolder and the other replaces
 * the works list. loadMore appends further pages, and both share the page counter. Unread counts
 * arrive as EventBus events between registration in init and unregistration in onDestroy.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.WorksAdapter;
import com.ralritro.mobile.bean.ArtistDetailBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.event.ReceiveMessageEvent;
import com.ralritro.mobile.service.ArtistService;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.util.ShareUtils;
import com.ralritro.mobile.widget.LoadMoreView;
import com.ralritro.mobile.widget.SharePopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ArtistDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreView.LoadMoreListener {
    private String             artistId;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.list_view)
    LoadMoreView       listView;

    private HeaderHolder     headerHolder;

    /**
     * Next works page to request. It is null until the first onRefresh in init sets it to 1, and
     * it advances only when a page comes back non-empty.
     */
    private Integer          page;

    /**
     * Latest successfully loaded detail. It stays null until the first detail request succeeds,
     * and the share, fan, face and follow handlers check it before acting.
     */
    private ArtistDetailBean artistDetailBean;

    private SharePopupWindow sharePopupWindow;

    private WorksAdapter     worksAdapter;

    @InjectView(R.id.tv_title)
    TextView titleTextView;

    @InjectView(R.id.tv_un_read)
    TextView unRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);
        artistId = getIntent().getStringExtra("artistId");
        // A link opening this screen carries the artist id as its host
        Uri data = getIntent().getData();
        if (data != null && !TextUtils.isEmpty(data.getHost())) {
            artistId = data.getHost();
        }
        ShareUtils.init(this);
        init();
    }

    private void init() {
        // Injection must come first, because HeaderHolder's constructor inflates into listView,
        // which is null until here.
        ButterKnife.inject(this);
        headerHolder = new HeaderHolder();

        listView.addHeaderView(headerHolder.view);
        worksAdapter = new WorksAdapter();
        listView.setAdapter(worksAdapter);
        listView.setLoadMoreListener(this);

        titleTextView = (TextView) findViewById(R.id.tv_title);

        // The spinner's end offset is 24 dp converted to pixels, for example 48 px on a screen of
        // density 2.0; the start offset is 0.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Loads the detail and the first works page at once, before any pull, so the screen opens
        // populated.
        onRefresh();
        EventBus.getDefault().register(this);
    }

    /**
     * For any non-null count other than "0", the badge shows the count text; for example, "3"
     * shows 3. A null or "0" count hides the badge with GONE, so it takes no space.
     */
    public void onEventMainThread(ReceiveMessageEvent event) {
        if (event.getCount() != null && !event.getCount().equals("0")) {
            unRead.setText(event.getCount());
            unRead.setVisibility(View.VISIBLE);
        } else {
            unRead.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so receiveMessage is
        // called each time this screen returns to the front.
        CQApplication.getSharedInstance().receiveMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ib_back)
    public void back() {

        // A link, or any non-null "from" extra, even an empty one, opens MainTabActivity before
        // closing, instead of only closing.
        String from = getIntent().getStringExtra("from");
        if (from == null && getIntent().getData() == null) {
            finish();
        } else {
            Intent intent = new Intent(ArtistDetailActivity.this, MainTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.ib_un_read)
    public void unReadClick() {
        // Opening messages needs a logged-in user; otherwise the tap opens the login screen
        // instead.
        if (CQApplication.getSharedInstance().isLogin()) {
            Intent intent = new Intent(this, MessageActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(ArtistDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.btn_share)
    public void share(View v) {
        // Taps before the detail has loaded do nothing. The popup is built once and reused on
        // later taps, each given the detail of the latest refresh.
        if (artistDetailBean != null) {
            if (sharePopupWindow == null) {
                sharePopupWindow = new SharePopupWindow(this);
            }
            sharePopupWindow.setArtistDetailBean(artistDetailBean);
            // Shown at the bottom centre of the window that holds the tapped button, with no
            // offset.
            sharePopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onRefresh() {
        // page is reset before either task starts, so the works request below asks for page 1.
        page = 1;
        // The detail and works requests may finish in either order, and whichever finishes first
        // stops the spinner.
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return ArtistService.getArtistDetail(artistId);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    artistDetailBean = (ArtistDetailBean) result.getValue();
                    titleTextView.setText(artistDetailBean.getName());
                    // Called only after a successful response, so HeaderHolder.init can rely on
                    // artistDetailBean being non-null.
                    headerHolder.init();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }).execute();

        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return WorkService.getWorkList(null, artistId, null, null, null, null, page, null);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
                    // Replaces the list rather than appending to it, so a refresh discards pages
                    // loaded earlier.
                    worksAdapter.clearAddAll(workBeans);
                    // For example, if page 1 returns 10 works, page becomes 2 for the next
                    // loadMore. An empty page leaves page at 1.
                    if (workBeans.size() > 0) {
                        page++;
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }).execute();
    }

    @Override
    public void loadMore() {
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return WorkService.getWorkList(null, artistId, null, null, null, null, page, null);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    List<WorkBean> workBeans = (List<WorkBean>) result.getValue();
                    worksAdapter.addAll(workBeans);
                    if (workBeans.size() > 0) {
                        page++;
                    }
                }
                // loadEnd runs after success and failure alike, so the list's loading state ends
                // either way.
                listView.loadEnd();
            }
        }).execute();
    }

    /**
     * Owns the list header view and its widgets. It is inflated once in init and redrawn by init()
     * after each successful detail load.
     */
    class HeaderHolder {
        View view;

        @InjectView(R.id.iv_face)
        SimpleDraweeView faceImageView;

        @InjectView(R.id.tv_name)
        TextView nameTextView;

        @InjectView(R.id.tv_age)
        TextView ageTextView;

        @InjectView(R.id.tv_job_title)
        TextView jobTitleTextView;

        @InjectView(R.id.btn_attention)
        Button attentionButton;

        @InjectView(R.id.tv_fans_count)
        TextView fansCountTextView;

        @InjectView(R.id.tv_work_count)
        TextView worksCountTextView;

        public HeaderHolder() {
            // Inflating with listView as parent, but without attaching, gives the header the
            // list's layout params; addHeaderView then adds it to the list.
            view = LayoutInflater.from(ArtistDetailActivity.this).inflate(R.layout.list_artist_detail_header, listView, false);
            ButterKnife.inject(this, view);
        }

        public void init() {

            faceImageView.setImageURI(Uri.parse(artistDetailBean.getFaceUrl()));

            nameTextView.setText(artistDetailBean.getName());

            ageTextView.setText(artistDetailBean.getbYearName());

            jobTitleTextView.setText(artistDetailBean.getTitleName());

            fansCountTextView.setText(artistDetailBean.getFansAmount());

            // For example, a works total of 12 gives "作品 12 件".
            worksCountTextView.setText("作品 " + artistDetailBean.getWorksTotal() + " 件");

            // Only the exact string "1" marks the artist as followed; any other value, null
            // included, shows the unfollowed state.
            attention(TextUtils.equals("1", artistDetailBean.getIsAttention()));
        }

        @OnClick(R.id.ll_fans)
        public void fan() {
            if (artistDetailBean != null) {
                // A fan amount of exactly "0" shows a toast instead of opening the list.
                // ArtistFansActivity reads the artistId extra passed here.
                if (TextUtils.equals(artistDetailBean.getFansAmount(), "0")) {
                    toast("暂无粉丝");
                } else {
                    Intent intent = new Intent(ArtistDetailActivity.this, ArtistFansActivity.class);
                    intent.putExtra("artistId", artistDetailBean.getArtistId());
                    startActivity(intent);
                }
            }
        }

        @OnClick(R.id.btn_attention)
        public void attention() {
            if (artistDetailBean != null) {
                // Following needs a signed-in user. Without one, the button stays unchanged and
                // the login screen opens.
                if (CQApplication.getSharedInstance().getUserBean() == null) {
                    Intent intent = new Intent(ArtistDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Flip the button first; the request then follows the new state, and a failed
                // request flips it back
                attention(TextUtils.equals("关注", attentionButton.getText().toString()));
                AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        // Reads the label after the flip. If it is "关注", the new state is
                        // unfollowed, so the unfollow call is made; otherwise the follow call is
                        // made.
                        return TextUtils.equals("关注", attentionButton.getText().toString()) ? UserService.cancelFollowArtist(artistDetailBean.getArtistId()) : UserService.followArtist(artistDetailBean.getArtistId());
                    }
                }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (!result.isFlag()) {
                            // Applying the same flip again restores the label and selected state
                            // from before the tap, and then the service's error text is shown.
                            attention(TextUtils.equals("关注", attentionButton.getText().toString()));
                            toast(result.getError());
                        }
                    }
                }).execute();
            }
        }

        @OnClick(R.id.iv_face)
        public void face() {
            if (artistDetailBean != null) {
                Intent intent = new Intent(ArtistDetailActivity.this, ImageActivity.class);
                intent.putExtra("picsUrl", artistDetailBean.getFaceUrl());
                startActivity(intent);
            }
        }

        /**
         * Redraws the button from a follow state: true sets "取消关注" and selected, while false sets
         * "关注" and unselected. The toggle above reads this text back as the current state, so the
         * two labels must stay in step. It does nothing before the detail loads.
         */
        public void attention(boolean isAttention) {
            if (artistDetailBean != null) {
                if (isAttention) {
                    attentionButton.setText("取消关注");
                } else {
                    attentionButton.setText("关注");
                }
                attentionButton.setSelected(isAttention);

            }
        }
    }
}
