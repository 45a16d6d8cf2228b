/*
 * Shows the signed-in user's profile screen and handles its edits. onCreateView inflates the
 * layout, wraps each row in an ArrowView and binds clicks. show, run on every resume and every
 * UserInfoEvent, reads the shared UserBean from CQApplication, fills the rows and fetches the
 * unread-notification count in the background. Name and avatar edits call saveProfile off the main
 * thread; on success they store the returned UserBean in the field and in CQApplication, then call
 * show again. An avatar change takes three activity round-trips (camera or picker, ClipActivity,
 * upload), and photoUri carries the image between them while request codes route each result.
 */
package com.ralritro.mobile.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ClipActivity;
import com.ralritro.mobile.activity.FavoriteActivity;
import com.ralritro.mobile.activity.InfoActivity;
import com.ralritro.mobile.activity.MerchantActivity;
import com.ralritro.mobile.activity.SysMessageListActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WebActivity;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.SysMessage;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.event.LogoutEvent;
import com.ralritro.mobile.event.UserInfoEvent;
import com.ralritro.mobile.service.PushService;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.ArrowView;

import de.greenrobot.event.EventBus;

public class MeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Left package-visible because the injector in this package assigns it directly; it is null
     * until ButterKnife.inject runs in initView.
     */
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each wrapper is built in initView from the same id the injector binds a click to, and
     * exposes that row's title, content, right-hand text and image parts.
     */
    private ArrowView avatar;
    private ArrowView name;
    private ArrowView intro;
    private ArrowView apply;
    private ArrowView home;
    private ArrowView works;
    private ArrowView favorite;
    private ArrowView notification;
    private ArrowView help;
    private ArrowView contact;

    /**
     * Replaced by show from CQApplication and by each successful saveProfile; it stays null if
     * show finds no user, yet nameClick, homeClick and the avatar upload read it.
     */
    public UserBean userBean;


    /**
     * Three distinct request codes let onActivityResult tell the capture, pick and crop results
     * apart.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 44401;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 44402;
    public static final int SELECT_PIC_BY_ZOOM_PHOTO = 44403;
    /**
     * Set either before launching the camera (a fresh MediaStore row) or from the picker's result,
     * and read by getFile when the crop step starts; it is kept only in this field.
     */
    private Uri photoUri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initView(view);
        return view;
    }

    /**
     * Order matters at the end: swipeRefreshLayout is null until ButterKnife.inject assigns it, so
     * the refresh listener can only be attached after inject.
     */
    private void initView(View view) {
        avatar = new ArrowView(view.findViewById(R.id.avatar), "头像");
        name = new ArrowView(view.findViewById(R.id.name), "名字");
        intro = new ArrowView(view.findViewById(R.id.intro), "简介");
        apply = new ArrowView(view.findViewById(R.id.apply), "申请开店");
        home = new ArrowView(view.findViewById(R.id.home), "我的店铺");
        works = new ArrowView(view.findViewById(R.id.works), "我的藏品");
        favorite = new ArrowView(view.findViewById(R.id.favorite), "我的收藏");
        notification = new ArrowView(view.findViewById(R.id.notification), "系统通知");
        help = new ArrowView(view.findViewById(R.id.help), "使用帮助");
        contact = new ArrowView(view.findViewById(R.id.contact), "联系我们");

        apply.getTitle().setTextColor(getResources().getColor(R.color.blue));
        contact.getRight().setTextColor(getResources().getColor(R.color.blue));
        // This text is both shown and reused by contactClick for the dialog message and the dial
        // URI, so changing it here changes the number that is called.
        contact.getRight().setText("13000000000");
        // The avatar row is the only row whose image view is made visible.
        avatar.getSimpleDraweeView().setVisibility(View.VISIBLE);
        ButterKnife.inject(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Does nothing when CQApplication has no user, leaving the rows as they were; each call with a
     * user starts a new unread-count request.
     */
    private void show() {
        userBean = CQApplication.getSharedInstance().getUserBean();
        if (userBean != null) {
            if (userBean.getFaceUrl() != null) {
                avatar.getSimpleDraweeView().setImageURI(Uri.parse(userBean.getFaceUrl()));
            }
            name.getContent().setText(userBean.getName());
            // A null or empty info shows a placeholder prompt instead of a blank row.
            if (TextUtils.isEmpty(userBean.getInfo())) {
                intro.getContent().setText("点击填写");
            } else {
                intro.getContent().setText(userBean.getInfo());
            }

            AsyncTaskBuilder.createBuilder()
                    .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                        @Override
                        public Result onBackground() {
                            return UserService.sysMessageUnRead();
                        }
                    })
                    .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                        @Override
                        public void onResult(Result result) {
                            // The badge changes only on a successful result; a failed request
                            // leaves the previous count showing.
                            if (result.isFlag()) {
                                notification.setUnRead(result.getValue().toString());
                            }
                        }
                    }).execute();

            // A type of "1" hides the apply row and shows the shop and works rows; any other
            // value, including null (TextUtils.equals accepts null), shows only the apply row.
            if (TextUtils.equals("1", userBean.getType())) {
                apply.getView().setVisibility(View.GONE);
                home.getView().setVisibility(View.VISIBLE);
                works.getView().setVisibility(View.VISIBLE);
            } else {
                apply.getView().setVisibility(View.VISIBLE);
                home.getView().setVisibility(View.GONE);
                works.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * By EventBus's onEventMainThread convention this runs on the main thread, so it may touch
     * views; it also stops the pull-to-refresh spinner started by onRefresh.
     */
    public void onEventMainThread(UserInfoEvent event) {
        show();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume means changes stored in CQApplication while another screen
        // was in front are displayed on return.
        show();
    }

    @OnClick(R.id.avatar)
    public void avatarClick() {
        // The dialog's item index picks the branch: 0 launches the camera and 1 launches the
        // gallery picker, matching this array's order.
        final String[] items = new String[]{"拍照", "从相册选择"};
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            ContentValues values = new ContentValues();
                            // An empty ContentValues inserts a new image row; the camera writes
                            // its output to that URI through EXTRA_OUTPUT, which is why the camera
                            // result is handled without reading the returned intent.
                            photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                        } else if (which == 1) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");
                            startActivityForResult(photoPickerIntent, SELECT_PIC_BY_PICK_PHOTO);
                        }
                    }
                }).create();
        dialog.show();
    }


    @OnClick(R.id.name)
    public void nameClick() {

        final EditText editText = new EditText(getActivity());
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.abc_text_size_menu_material));
        editText.setTextColor(Color.BLACK);
        // The field is prefilled with the current name, and the cursor is placed at its end.
        editText.setText(userBean.getName());
        editText.setSelection(editText.getText().length());
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("修改用户名")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        showProgressDialog("", "正在修改...");
                        AsyncTaskBuilder.createBuilder()
                                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                                    @Override
                                    public Result onBackground() {
                                        // Sends the edited name with the existing info and passes
                                        // null for the bitmap, whereas the avatar upload passes
                                        // the cropped image in that position.
                                        return UserService.saveProfile(editText.getText().toString(), userBean.getInfo(), null);
                                    }
                                }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                            @Override
                            public void onResult(Result result) {
                                dismissProgressDialog();
                                if (result.isFlag()) {
                                    // The server's returned UserBean replaces both the local and
                                    // the shared copy before show redraws from the shared one.
                                    userBean = (UserBean) result.getValue();
                                    CQApplication.getSharedInstance().setUserBean(userBean);
                                    show();
                                    toast("修改成功");
                                } else {
                                    toast(result.getError());
                                }
                            }
                        }).execute();
                    }
                }).create();

        dialog.show();

        //显示软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested after dialog.show, once the EditText is attached to the
        // dialog's window.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    @OnClick(R.id.intro)
    public void introClick() {
        Intent intent = new Intent(getActivity(), InfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.apply)
    public void applyClick() {
        // There is no type check here; the row is reachable only when show has made it visible,
        // that is, when the type is not "1".
        showProgressDialog("", "申请中，请稍后...");
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return UserService.applyBusiness();
                    }
                }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                dismissProgressDialog();
                if (result.isFlag()) {
                    // Success only shows a message; userBean is not updated, so the apply row
                    // stays until the stored type changes.
                    toast("已提交申请 届时短信通知结果");
                } else {
                    toast(result.getError());
                }
            }
        }).execute();
    }

    @OnClick(R.id.home)
    public void homeClick() {
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        // The current user's id is passed under the "userId" extra key.
        intent.putExtra("userId", userBean.getUserId());
        startActivity(intent);
    }

    @OnClick(R.id.works)
    public void worksClick() {
        Intent intent = new Intent(getActivity(), MerchantActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.favorite)
    public void favoriteClick() {
        Intent intent = new Intent(getActivity(), FavoriteActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.notification)
    public void notificationClick() {
        Intent intent = new Intent(getActivity(), SysMessageListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.help)
    public void helpClick() {
        // The help page is opened through WebActivity by wrapping its URL in a SysMessage, passed
        // as the "sysMessage" extra.
        SysMessage sysMessage = new SysMessage();
        sysMessage.setUrl("http://www.shop.example/uploads/help/");
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("sysMessage", sysMessage);
        startActivity(intent);
    }

    @OnClick(R.id.contact)
    public void contactClick() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("是否拨打电话" + contact.getRight().getText() + "?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL places the call directly rather than opening the dialer, so
                        // the confirmation dialog is the only step before dialing.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.getRight().getText()));
                        startActivity(intent);
                    }
                }).create();
        dialog.show();

    }

    @OnClick(R.id.btn_logout)
    public void logout() {
        showProgressDialog("", "正在退出账号");
        // Local logout and the LogoutEvent broadcast happen only after PushService.logout
        // succeeds; on failure the progress dialog is dismissed and the user stays signed in.
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return PushService.logout();
                    }
                }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                dismissProgressDialog();
                if (result.isFlag()) {
                    CQApplication.getSharedInstance().logout();
                    EventBus.getDefault().post(new LogoutEvent());
                }
            }
        }).execute();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 通过获取摄像头拍摄照片
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == Activity.RESULT_OK) {
            // The camera already wrote to photoUri, so no data is read from the returned intent.
            startPhotoZoom();
        } else if (requestCode == SELECT_PIC_BY_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen image's URI, which replaces any earlier photoUri
            // before cropping.
            photoUri = data.getData();
            startPhotoZoom();

        } else if (requestCode == SELECT_PIC_BY_ZOOM_PHOTO && resultCode == Activity.RESULT_OK) {
            // The crop result arrives as encoded bytes under the "data" extra and is decoded on
            // the main thread; with no extras, or with any cancelled or unmatched result, nothing
            // further happens.
            Bundle extras = data.getExtras();
            if (extras != null) {
                final byte[] bytes = extras.getByteArray("data");
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                showProgressDialog("", "正在修改...");
                AsyncTaskBuilder.createBuilder()
                        .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                            @Override
                            public Result onBackground() {
                                // The current name and info are resent unchanged alongside the new
                                // bitmap.
                                return UserService.saveProfile(userBean.getName(), userBean.getInfo(), bitmap);
                            }
                        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        dismissProgressDialog();
                        if (result.isFlag()) {
                            userBean = (UserBean) result.getValue();
                            CQApplication.getSharedInstance().setUserBean(userBean);
                            show();
                            toast("修改成功");
                        } else {
                            toast(result.getError());
                        }
                    }
                }).execute();

            }
        }
    }

    /**
     * ClipActivity receives a file path under "path" rather than a URI; getFile derives that path
     * from photoUri and may return null.
     */
    private void startPhotoZoom() {
        Intent intent = new Intent(getActivity(), ClipActivity.class);
        intent.putExtra("path", getFile());
        startActivityForResult(intent, SELECT_PIC_BY_ZOOM_PHOTO);
    }

    /**
     * Resolves photoUri to a file path through the MediaStore DATA column, taking the first row
     * only. Null when the provider gives no cursor, no row or no such column; ClipActivity then
     * reports that the picture could not be read.
     */
    private String getFile() {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor =getActivity().getContentResolver().query(photoUri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picPath = null;
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        if (cursor.moveToFirst() && columnIndex != -1) {
            picPath = cursor.getString(columnIndex);
        }
        cursor.close();
        return picPath;
    }

    @Override
    public void onRefresh() {
        // Starts a fresh login; the spinner stays on until onEventMainThread receives a
        // UserInfoEvent.
        CQApplication.getSharedInstance().login();
    }
}
