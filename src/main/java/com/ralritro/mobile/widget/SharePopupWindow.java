/*
 * Shows a popup for sharing one profile, either a user or an artist, with six buttons. After
 * construction, a caller passes a bean to setUserDetailBean or setArtistDetailBean. That loads the
 * profile's face image into imageView5 and draws a QR code of the profile link into imageView6.
 * Buttons 1 to 4 pass the stored bean to ShareUtils with index 0 to 3. Button 5 asks the launcher
 * for a home-screen shortcut whose icon is read back from imageView5. Button 6 opens
 * QRCodeActivity with the link, a logo URL and the name. Every button handler ends by dismissing
 * the window.
 */
package com.ralritro.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.QRCodeActivity;
import com.ralritro.mobile.bean.ArtistDetailBean;
import com.ralritro.mobile.bean.UserDetailBean;
import com.ralritro.mobile.util.ShareUtils;
import com.ralritro.mobile.util.SystemUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.WriterException;

public class SharePopupWindow extends PopupWindow {
    private View view;
    /**
     * Used for inflation, image fetching, toasts and starting activities. The handlers for buttons
     * 1 to 4 cast it to Activity, so the window must be built with an Activity.
     */
    private Context context;
    /**
     * At most the setters fill these two beans and nothing clears them. Each button acts on every
     * non-null bean, so if both setters were called, both actions run.
     */
    private UserDetailBean userDetailBean;
    private ArtistDetailBean artistDetailBean;
    /**
     * Filled by ButterKnife.inject at the end of the constructor. imageView5 shows the face image
     * and is the shortcut icon source; imageView6 shows the QR code.
     */
    @InjectView(R.id.btn_5)
    ImageView imageView5;
    @InjectView(R.id.btn_6)
    ImageView imageView6;

    public SharePopupWindow(Context context) {
        super(context);
        this.context = context;
        //设置View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the setWidth and setHeight
        // calls below, not from the layout root.
        view = inflater.inflate(R.layout.window_share, null);
        //设置窗口宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        //设置窗口可获得焦点
        this.setFocusable(true);
        // The background set next is black at alpha 0xB0, which is 176 of 255, about 69 percent
        // opaque.
        this.setOutsideTouchable(true);
        //设置弹出窗口的背景
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        //设置动画
        this.setAnimationStyle(R.style.AnimBottom);
        // This must follow inflation, because it finds the buttons inside view. Until it runs,
        // imageView5 and imageView6 are null, so the setters must not be called earlier.
        ButterKnife.inject(this, view);

    }

    public void setUserDetailBean(UserDetailBean userDetailBean) {
        this.userDetailBean = userDetailBean;
        // The request is built from the face URL; a null or unparsable URL fails here before any
        // fetch.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userDetailBean.getFaceUrl()))
                .setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The decoded image arrives asynchronously, so imageView5 may still be empty for a while
        // after this method returns.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        DataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // The pipeline releases its bitmap once this returns, so the view keeps a copy.
                imageView5.setImageBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));

            }

            // A failed load leaves imageView5 showing whatever it had before.
            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        };
        // The callbacks run on the UI thread, since they touch the view.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());

        // The QR code is drawn synchronously at size 200. On WriterException it is only logged and
        // imageView6 keeps its previous image. The encoded link must stay the same as the one btn6
        // passes to QRCodeActivity.
        try {
            imageView6.setImageBitmap(SystemUtils.createQRCode("http://m.artshare.example/vip/" + userDetailBean.getUserId(), 200));
        } catch (WriterException e) {
            Log.e("createQRCode", e.getMessage());
        }
    }


    /**
     * Mirrors setUserDetailBean but uses the artist id path, and it leaves userDetailBean
     * untouched.
     */
    public void setArtistDetailBean(ArtistDetailBean artistDetailBean) {
        this.artistDetailBean = artistDetailBean;
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(artistDetailBean.getFaceUrl()))
                .setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        DataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // The pipeline releases its bitmap once this returns, so the view keeps a copy.
                imageView5.setImageBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        };
        // Subscribed on the UI thread, as in setUserDetailBean, because the callback updates
        // imageView5.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());

        try {
            imageView6.setImageBitmap(SystemUtils.createQRCode("http://m.artshare.example/ysj/" + artistDetailBean.getArtistId(), 200));
        } catch (WriterException e) {
            Log.e("createQRCode", e.getMessage());
        }
    }

    /**
     * Shares with index 0. dismiss runs even when neither bean has been set.
     */
    @OnClick(R.id.btn_1)
    public void btn1() {
        if (userDetailBean != null) {
            ShareUtils.shareUser((Activity) context, userDetailBean, 0);
        }
        if (artistDetailBean != null) {
            ShareUtils.shareArtist((Activity) context, artistDetailBean, 0);
        }
        dismiss();
    }

    @OnClick(R.id.btn_2)
    public void btn2() {
        if (userDetailBean != null) {
            ShareUtils.shareUser((Activity) context, userDetailBean, 1);
        }
        if (artistDetailBean != null) {
            ShareUtils.shareArtist((Activity) context, artistDetailBean, 1);
        }
        dismiss();
    }

    @OnClick(R.id.btn_3)
    public void btn3() {
        if (userDetailBean != null) {
            ShareUtils.shareUser((Activity) context, userDetailBean, 2);
        }
        if (artistDetailBean != null) {
            ShareUtils.shareArtist((Activity) context, artistDetailBean, 2);
        }
        dismiss();
    }

    @OnClick(R.id.btn_4)
    public void btn4(View view) {
        if (userDetailBean != null) {
            ShareUtils.shareUser((Activity) context, userDetailBean, 3);
        }
        if (artistDetailBean != null) {
            ShareUtils.shareArtist((Activity) context, artistDetailBean, 3);
        }
        dismiss();
    }

    /**
     * Each toast is shown right after its broadcast is sent, without any reply from the launcher.
     */
    @OnClick(R.id.btn_5)
    public void btn5() {
        if (userDetailBean != null) {
            createUserShortcut();
            Toast.makeText(context, "成功了，进入桌面看看吧", Toast.LENGTH_SHORT).show();
        }
        if (artistDetailBean != null) {
            createArtistShortcut();
            Toast.makeText(context, "成功了，进入桌面看看吧", Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    /**
     * The logo differs by profile type: users send the face URL, artists send the thumbnail URL.
     */
    @OnClick(R.id.btn_6)
    public void btn6() {
        if (userDetailBean != null) {
            Intent intent = new Intent();
            intent.setClass(context, QRCodeActivity.class);
            intent.putExtra("url", "http://m.artshare.example/vip/" + userDetailBean.getUserId());
            intent.putExtra("logo", userDetailBean.getFaceUrl());
            intent.putExtra("name", userDetailBean.getName());
            context.startActivity(intent);
        }
        if (artistDetailBean != null) {
            Intent intent = new Intent();
            intent.setClass(context, QRCodeActivity.class);
            intent.putExtra("url", "http://m.artshare.example/ysj/" + artistDetailBean.getArtistId());
            intent.putExtra("logo", artistDetailBean.getThumbUrl());
            intent.putExtra("name", artistDetailBean.getName());
            context.startActivity(intent);
        }
        dismiss();
    }

    /**
     * Asks the launcher to add a home-screen shortcut that opens the user page through the
     * ralritro.user scheme.
     */
    private void createUserShortcut() {
        Uri uri = Uri.parse("ralritro.user://" + userDetailBean.getUserId());
        Intent actionIntent = new Intent("android.intent.action.VIEW", uri);
        actionIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        actionIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "duplicate" extra set to false asks the launcher not to add a second shortcut for
        // the same target.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, userDetailBean.getName());
        // 快捷图标是一个 bitmap
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView5.getDrawable();
        Bitmap bimp = bitmapDrawable.getBitmap();
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bimp);
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
        this.context.sendBroadcast(intent);
    }

    /**
     * Artist version of createUserShortcut, using the ralritro.artist scheme.
     */
    private void createArtistShortcut() {
        Uri uri = Uri.parse("ralritro.artist://" + artistDetailBean.getArtistId());
        Intent actionIntent = new Intent("android.intent.action.VIEW", uri);
        actionIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        actionIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, artistDetailBean.getName());
        // 快捷图标是一个 bitmap
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView5.getDrawable();
        Bitmap bimp = bitmapDrawable.getBitmap();
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bimp);
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
        this.context.sendBroadcast(intent);
    }

}
