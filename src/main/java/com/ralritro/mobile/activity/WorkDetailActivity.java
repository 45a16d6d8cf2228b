/*
 * Shows one work's detail screen for the ID passed in the "worksId" extra: an image pager header,
 * a praise header with up to four avatars and a count, and a list of label/value rows. On creation
 * the headers are inflated into fields. One background task then loads the work detail and its
 * owner's user detail, while a second task loads the praise list, and their result handlers fill
 * the pager, rows and praise views. Favorite, chat and share read workDetailBean and do nothing
 * until it is set, while praise works from worksId. Each successful praise change reloads the
 * praise list to refresh count, avatars and state.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.adapter.ItemAdapter;
import com.ralritro.mobile.bean.ItemBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.bean.UserDetailBean;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.bean.WorkDetailBean;
import com.ralritro.mobile.service.PraiseService;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.util.ShareUtils;
import com.ralritro.mobile.widget.CircleProgressBar;
import com.ralritro.mobile.widget.PageControlView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.imbryk.viewPager.LoopViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the praise count, praise button and pager images, and as item
 * listener for the row list; onClick tells these apart by view ID.
 */
public class WorkDetailActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.tv_title)
    TextView titleTextView;

    @InjectView(R.id.lv_list)
    ListView listView;

    @InjectView(R.id.btn_favorite)
    Button favoriteButton;

    /**
     * Set by buildHeader from the first list header; its adapter is attached only after the detail
     * load succeeds.
     */
    LoopViewPager loopViewPager;

    private PageControlView pageControlView;

    /**
     * Main picture first, then the detail pictures. It is built in the detail result handler,
     * shared by ImageAdapter and the full-screen viewer intent, and null until the load succeeds.
     */
    private List<String> images;

    /**
     * Every request on this screen is keyed by this ID except favorite, which uses the ID on the
     * loaded bean.
     */
    private String worksId;

    /**
     * Written by the background step and again by the result handler; null until a response
     * arrives, which is why chat, share and favorite test it.
     */
    private WorkDetailBean workDetailBean;

    /**
     * Work owner's profile, fetched only when the work detail is non-null; chat builds a
     * substitute from the work's own user fields when this is null.
     */
    private UserBean userBean;

    private List<ItemBean> itemBeans;

    private ItemAdapter itemAdapter;

    /**
     * Universal Image Loader settings for pager images: memory and disk cache, EXIF orientation
     * applied, and RGB_565 decoding at 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions options;

    private List<UserBean> userBeans;

    TextView praiseCount;

    /**
     * Four avatar slots from the praise header; praiseList fills them in order and hides the
     * unused ones.
     */
    SimpleDraweeView[] simpleDraweeViews;

    ImageButton praiseButton;

    /**
     * Only the value "1" is tested, so any other value, including null before the first list
     * result, counts as not praised.
     */
    private String praise; //是否已点赞的标识(1 - 已点赞)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_detail);
        // Read before init because the background tasks started there capture worksId.
        worksId = getIntent().getStringExtra("worksId");
        ShareUtils.init(this);
        init();
    }

    private void init() {
        // Binds the annotated fields and click methods, so it must run before listView is used
        // below.
        ButterKnife.inject(this);
        // Headers are added before setAdapter, which ListView requires on older platform versions.
        // Their order also fixes the offset of two used in onItemClick.
        listView.addHeaderView(buildHeader());
        listView.addHeaderView(buildPraiseHeader());
        itemBeans = new ArrayList<>();
        itemAdapter = new ItemAdapter(itemBeans, this);
        listView.setAdapter(itemAdapter);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                // Both requests run in this one background step because the user lookup needs the
                // user ID from the work detail.
                Result result = WorkService.getWorkDetail(worksId);
                workDetailBean = (WorkDetailBean) result.getValue();
                if (workDetailBean != null) {
                    Result userResult = UserService.getUserDetail(workDetailBean.getUserId());
                    userBean = (UserDetailBean) userResult.getValue();
                }
                return result;
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                // Only the work-detail result decides success; the owner lookup's outcome does not
                // stop the screen from filling.
                if (result.isFlag()) {
                    workDetailBean = (WorkDetailBean) result.getValue();

                    titleTextView.setText(workDetailBean.getName());
                    // Example: a main picture plus three detail pictures gives four pages, and
                    // pageControlView gets the same count of 4.
                    images = new ArrayList<>();
                    images.add(workDetailBean.getMainPic());
                    images.addAll(workDetailBean.getXiJiePicUrls());
                    pageControlView.setPageCount(images.size());
                    loopViewPager.setAdapter(new ImageAdapter());
                    // The selected page index drives the dot indicator; the scroll callbacks are
                    // left empty.
                    loopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            pageControlView.setSelected(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                    // Row order must match onItemClick, where list position = index + 2. The first
                    // five rows, passed true, line up with positions 2 to 6; the last three,
                    // passed false, fall outside any branch there.
                    itemBeans.add(new ItemBean("作者", workDetailBean.getArtistName(), true, null));
                    itemBeans.add(new ItemBean("店铺", workDetailBean.getUserName(), true, null));
                    itemBeans.add(new ItemBean("题材", workDetailBean.getTiCaiName(), true, null));
                    itemBeans.add(new ItemBean("器形", workDetailBean.getQiXingName(), true, null));
                    itemBeans.add(new ItemBean("工艺", workDetailBean.getGongYiName(), true, null));
                    itemBeans.add(new ItemBean("年代", workDetailBean.getcYear(), false, null));
                    itemBeans.add(new ItemBean("规格", workDetailBean.getGuiGe(), false, null));
                    itemBeans.add(new ItemBean("简介", workDetailBean.getIntro(), false, null));
                    itemAdapter.notifyDataSetChanged();
                    // The item listener is attached only here, so row taps before a successful
                    // load, or after a failed one, do nothing.
                    listView.setOnItemClickListener(WorkDetailActivity.this);

                    // setBounds is needed because setCompoundDrawables draws with the drawable's
                    // existing bounds rather than its intrinsic size.
                    if (TextUtils.equals("1", workDetailBean.getIsFavorite())) {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_favorite);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        favoriteButton.setCompoundDrawables(drawable, null, null, null);
                    }
                } else {
                    toast(result.getError());
                }
            }
        }).execute();
        // Started right after the detail task without waiting for it, so the praise header may
        // fill before or after the rest of the screen.
        praiseList();
    }

    /**
     * Loads the praise list for worksId, with 1 as second argument, and refreshes the avatars,
     * praise icon and count. It runs once from init and again after each successful praise or
     * cancel.
     */
    private void praiseList() {
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return PraiseService.list(worksId, 1);
                    }
                }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    userBeans = (List<UserBean>) result.getValue();
                    // Fills up to four slots. With two users, slots 0 and 1 show faces while slots
                    // 2 and 3 become INVISIBLE, keeping their space in the header.
                    for (int i = 0; i < 4; i++) {
                        if(userBeans.size() > i) {
                            // A fresh final local on each pass, so each avatar's listener opens
                            // its own user and not the last one in the loop.
                            final UserBean userBean = userBeans.get(i);
                            simpleDraweeViews[i].setImageURI(Uri.parse(userBean.getFaceUrl()));
                            simpleDraweeViews[i].setVisibility(View.VISIBLE);
                            simpleDraweeViews[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(WorkDetailActivity.this, UserDetailActivity.class);
                                    intent.putExtra("userId", userBean.getUserId());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            simpleDraweeViews[i].setVisibility(View.INVISIBLE);
                        }
                    }
                    // 点赞状态通过 error 字段返回
                    praise = result.getError();
                    if (TextUtils.equals(praise, "1")) {
                        praiseButton.setImageResource(R.drawable.zan2);
                    } else {
                        praiseButton.setImageResource(R.drawable.zan);
                    }
                    // The listeners are attached only after a successful list, so the count and
                    // button do nothing until the first response; later refreshes simply set them
                    // again.
                    praiseCount.setText(result.getTotal());
                    praiseCount.setOnClickListener(WorkDetailActivity.this);
                    praiseButton.setOnClickListener(WorkDetailActivity.this);
                }
            }
        }).execute();
    }

    /**
     * Any non-null "from" extra starts MainTabActivity before finishing; without it the screen
     * just closes.
     */
    @OnClick(R.id.ib_back)
    public void back() {

        // 带有来源参数时返回到主页面
        String from = getIntent().getStringExtra("from");
        if(from == null) {
            finish();
        } else {
            Intent startIntent = new Intent(this, MainTabActivity.class);
            startActivity(startIntent);
            finish();
        }
    }

    @OnClick(R.id.btn_message)
    public void chat() {
        // Signed-out users go to login. This check reads getUserBean, while praise uses isLogin.
        if(CQApplication.getSharedInstance().getUserBean() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if(workDetailBean != null) {
                Intent intent = new Intent(this, ChatActivity.class);
                // Used when the owner lookup gave nothing: only ID and name are set, and the bean
                // stays in the field so later taps reuse it.
                if(userBean == null) {
                    userBean = new UserBean();
                    userBean.setUserId(workDetailBean.getUserId());
                    userBean.setName(workDetailBean.getUserName());
                }
                intent.putExtra("userBean", userBean);

                // The chat screen receives a WorkBean carrying only the work ID and name.
                WorkBean workBean = new WorkBean();
                workBean.setWorksid(worksId);
                workBean.setName(workDetailBean.getName());
                intent.putExtra("workBean", workBean);

                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.btn_share)
    public void share() {
        // Ignored until the detail has loaded.
        if(workDetailBean != null) {
            ShareUtils.share(this, workDetailBean);
        }
    }

    @OnClick(R.id.btn_favorite)
    public void favorite() {
        if(CQApplication.getSharedInstance().getUserBean() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if(workDetailBean != null) {
                // The current flag picks cancel or add. The local flag and icon flip only when the
                // result succeeds, so a failed request leaves both as they were.
                if(TextUtils.equals("1", workDetailBean.getIsFavorite())) {
                    AsyncTaskBuilder.createBuilder()
                            .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                        @Override
                        public Result onBackground() {
                            // Uses the ID from the loaded bean, not the worksId extra.
                            return UserService.cancelFavorite(workDetailBean.getWorksId());
                        }
                    }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                        @Override
                        public void onResult(Result result) {
                            if(result.isFlag()) {
                                workDetailBean.setIsFavorite("0");
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_favorite_border);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                favoriteButton.setCompoundDrawables(drawable, null, null, null);
                            }
                        }
                    }).execute();
                } else {
                    AsyncTaskBuilder.createBuilder()
                            .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                        @Override
                        public Result onBackground() {
                            return UserService.addFavorite(workDetailBean.getWorksId());
                        }
                    }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                        @Override
                        public void onResult(Result result) {
                            if(result.isFlag()) {
                                workDetailBean.setIsFavorite("1");
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_favorite);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                favoriteButton.setCompoundDrawables(drawable, null, null, null);
                            }
                        }
                    }).execute();
                }
            }
        }
    }

    private View buildHeader() {
        // Inflated with a null parent because the view goes into the list as a header. The pager
        // and indicator are kept in fields for the detail result handler.
        View view = LayoutInflater.from(this).inflate(R.layout.header_works_detail, null);
        loopViewPager = (LoopViewPager)view.findViewById(R.id.vp_pager);
        pageControlView = (PageControlView)view.findViewById(R.id.page_control_view);
        return view;
    }

    private View buildPraiseHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_praise, null);
        praiseCount = (TextView) view.findViewById(R.id.praise_count);
        // Fixed at four, matching the loop bound in praiseList.
        simpleDraweeViews = new SimpleDraweeView[4];
        simpleDraweeViews[0] = (SimpleDraweeView) view.findViewById(R.id.praise_image_1);
        simpleDraweeViews[1] = (SimpleDraweeView) view.findViewById(R.id.praise_image_2);
        simpleDraweeViews[2] = (SimpleDraweeView) view.findViewById(R.id.praise_image_3);
        simpleDraweeViews[3] = (SimpleDraweeView) view.findViewById(R.id.praise_image_4);
        praiseButton = (ImageButton) view.findViewById(R.id.praise);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the praise count, praise button and pager images register this listener, so the
        // final branch gets a pager ImageView whose tag is its page index.
        if(view.getId() == R.id.praise_count) {
            Intent intent = new Intent(this, PraiseActivity.class);
            intent.putExtra("worksId", worksId);
            startActivity(intent);
        } else if(view.getId() == R.id.praise) {
            praise();
        } else {
            Intent intent = new Intent(this, ImagePagerActivity.class);
            // The tag set in instantiateItem becomes the start index, and the whole images list is
            // passed so the viewer can page through every picture.
            intent.putExtra("start", (Integer) view.getTag());
            intent.putExtra("xiJiePicUrls", (Serializable) images);
            startActivity(intent);
        }
    }

    /**
     * Pages over images. getCount relies on images being set, which holds because this adapter is
     * created only after images is filled.
     */
    private class ImageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // Inflated with attachToRoot false and added below. The returned layout is the object
            // that isViewFromObject and destroyItem later receive.
            View imageLayout = LayoutInflater.from(WorkDetailActivity.this).inflate(R.layout.item_detail_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final CircleProgressBar progressBar = (CircleProgressBar) imageLayout.findViewById(R.id.loading);
            // The page index stored here is read back by onClick as the viewer's start position.
            imageView.setTag(position);
            ImageLoader.getInstance()
                    .displayImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // The bar's range follows the total the loader reports, so current
                            // moves it from 0 to full.
                            progressBar.setMaxProgress(total);
                            progressBar.setProgress(current);
                        }
                    });
            // Routes image taps to the activity's onClick, whose last branch opens the full-screen
            // viewer.
            imageView.setOnClickListener(WorkDetailActivity.this);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    /**
     * The icon switches at once for feedback. On success praiseList reloads the state, count and
     * avatars from the server.
     */
    private void praise() {
        if(!CQApplication.getSharedInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if(TextUtils.equals(praise, "1")) {
                praiseButton.setImageResource(R.drawable.zan);
                AsyncTaskBuilder.createBuilder()
                        .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                            @Override
                            public Result onBackground() {
                                return PraiseService.cancel(worksId);
                            }
                        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isFlag()) {
                            praiseList();
                        }
                    }
                }).execute();
            } else {
                praiseButton.setImageResource(R.drawable.zan2);
                AsyncTaskBuilder.createBuilder()
                        .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                            @Override
                            public Result onBackground() {
                                return PraiseService.praise(worksId);
                            }
                        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isFlag()) {
                            praiseList();
                        }
                    }
                }).execute();
            }

        }
    }

    /**
     * Positions 0 and 1 are the headers, and positions 7 to 9 have no branch, so taps there do
     * nothing. For example, position 4 is itemBeans index 2, the 题材 row, and opens SearchActivity
     * with "ticai" set to getTiCaiName().
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // 列表前有两个头部视图,位置 2 起对应各条目
        if(position == 2) {
            String artistId = workDetailBean.getArtistId();
            Intent intent = new Intent(this, ArtistDetailActivity.class);
            intent.putExtra("artistId", artistId);
            startActivity(intent);
        } else if(position == 3) {
            String userId = workDetailBean.getUserId();
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        } else if(position == 4) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("ticai", workDetailBean.getTiCaiName());
            startActivity(intent);
        } else if(position == 5) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("qixing", workDetailBean.getQiXingName());
            startActivity(intent);
        } else if(position == 6) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("gongyi", workDetailBean.getGongYiName());
            startActivity(intent);
        }
    }
}
