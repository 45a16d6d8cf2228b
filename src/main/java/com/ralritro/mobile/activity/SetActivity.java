package com.ralritro.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.service.PushService;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.widget.ArrowView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

/**
 * Settings screen for account and app options. Dialogs, toasts and activities for results go
 * through the parent activity from getParent(), so this screen expects to run inside one.
 */
public class SetActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes telling camera capture, gallery pick and crop results apart in
	 * onActivityResult. The requests are started through the parent activity.
	 */
	public final static int SELECT_PIC_BY_TACK_PHOTO = 44401;
	public final static int SELECT_PIC_BY_PICK_PHOTO = 44402;
	public final static int SELECT_PIC_BY_ZOOM_PHOTO = 44403;

	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static SetActivity setActivity;

	/**
	 * Kept as a field because it is set before the camera or gallery is launched and read after
	 * the result comes back.
	 */
	private Uri photoUri;

	private ArrowView head;
	private ArrowView name;
	private ArrowView info;
	private ArrowView merchant;
	private ArrowView clean;
	private ArrowView contact;
	private ArrowView feedback;
	private ArrowView message;
	private ArrowView homePage;
	private ArrowView work;
	private ArrowView favorite;
	private ArrowView notification;

	private ProgressDialog progressDialog;

	private UserBean userBean;

	private FeedbackAgent feedbackAgent;

	private MessageBroadcastReceiver messageBroadcastReceiver;

	private TextView unRead;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set);

		setActivity = this;

		// Every avatar state shows the default drawable. RGB_565 uses 2 bytes per pixel instead of
		// 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avantar_default)
				.showImageForEmptyUri(R.drawable.avantar_default)
				.showImageOnFail(R.drawable.avantar_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		init();

		// Feedback is tied to the parent activity's context.
		feedbackAgent = new FeedbackAgent(getParent());
		feedbackAgent.sync();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 获取未读系统通知
		new SysMessageUnReadTask().execute();
		
		// 友盟统计
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// 友盟统计
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registered once in init(), called from onCreate.
		unregisterReceiver(messageBroadcastReceiver);
	}

	private void init() {
		((TextView) findViewById(R.id.account_set)).setText("账号设置");
		((TextView) findViewById(R.id.app_set)).setText("应用设置");
		((TextView) findViewById(R.id.app_code)).setText("扫描二维码安装瓷圈");
		((TextView) findViewById(R.id.function)).setText("功能管理");
		head = new ArrowView(findViewById(R.id.head), this);
		// Tapping the avatar image, not the whole head row, is routed to onClick.
		head.getImageView().setOnClickListener(this);
		name = new ArrowView(findViewById(R.id.name), this);
		info = new ArrowView(findViewById(R.id.info), this);
		merchant = new ArrowView(findViewById(R.id.merchant), this);
		clean = new ArrowView(findViewById(R.id.clean), this);
		contact = new ArrowView(findViewById(R.id.contact), this);
		feedback = new ArrowView(findViewById(R.id.feedback), this);
		homePage = new ArrowView(findViewById(R.id.home_page), this);
		work = new ArrowView(findViewById(R.id.work), this);
		message = new ArrowView(findViewById(R.id.message), this);
		favorite = new ArrowView(findViewById(R.id.favorite), this);
		notification = new ArrowView(findViewById(R.id.notification), this);
		
		head.getTitle().setText("头像");
		name.getTitle().setText("名字");
		info.getTitle().setText("简介");
		clean.getTitle().setText("清除缓存");
		contact.getTitle().setText("联系瓷圈");
		feedback.getTitle().setText("反馈");
		homePage.getTitle().setText("我的店铺");
		work.getTitle().setText("我的藏品");
		message.getTitle().setText("我的消息");
		favorite.getTitle().setText("我的收藏");
		notification.getTitle().setText("系统通知");
		merchant.getTitle().setTextColor(getResources().getColor(R.color.blue));
		merchant.getTitle().setText("申请开店");
		contact.getRight().setTextColor(getResources().getColor(R.color.blue));
		contact.getRight().setText("13000000000");

		findViewById(R.id.btn_logout).setOnClickListener(this);

		// Must run after the ArrowView rows above exist, since render writes into them.
		render(CQApplication.getSharedInstance().getUserBean());
		
		// Hidden after render, which only toggles the merchant, shop and collection rows.
		findViewById(R.id.feedback).setVisibility(View.GONE);
		findViewById(R.id.message).setVisibility(View.GONE);

		// 设置二维码大小
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Square sized to the screen width less the two 30 px margins set below. On a 1080 px wide
		// screen this gives 1020 x 1020. These values are raw pixels, not dp.
		int w = metric.widthPixels - 60;
		ImageView imageView = (ImageView) findViewById(R.id.iv_app_code);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = w;
		layoutParams.setMargins(30, 30, 30, 30);
		imageView.setLayoutParams(layoutParams);

		messageBroadcastReceiver = new MessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralritro.mobile.message");
		intentFilter.addAction("com.ralritro.mobile.login");
		// Message broadcasts update the unread counts; login broadcasts redraw the profile from
		// the shared user.
		registerReceiver(messageBroadcastReceiver, intentFilter);

		findViewById(R.id.ib_message).setOnClickListener(this);
		unRead = (TextView) findViewById(R.id.tv_un_read);
		setUnRead(CQApplication.getUnReadTotal());

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head) {
			headClick();
		} else if (v.getId() == R.id.iv_image) {
			Intent intent = new Intent(this, ImageActivity.class);
			intent.putExtra("picsUrl", userBean.getFaceUrl());
			startActivity(intent);
		} else if (v.getId() == R.id.name) {
			nameClick();
		} else if (v.getId() == R.id.info) {
			Intent intent = new Intent(this, InfoActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.merchant) {
			new ApplyBusinessTask().execute();
		} else if (v.getId() == R.id.clean) {
			Toast.makeText(SetActivity.this.getParent(), "清除成功",
					Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.contact) {
			contactClick();
		} else if (v.getId() == R.id.feedback) {
			feedbackAgent.startFeedbackActivity();
		} else if (v.getId() == R.id.btn_logout) {
			logoutClick();
		} else if (v.getId() == R.id.home_page) {
			Intent intent = new Intent(this, UserDetailActivity.class);
			intent.putExtra("userId", userBean.getUserId());
			startActivity(intent);
		} else if (v.getId() == R.id.work) {
			Intent intent = new Intent(this, MerchantActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.message) {
			Intent intent = new Intent(this, MessageActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.favorite) {
			Intent intent = new Intent(this, FavoriteActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.notification) {
			Intent intent = new Intent(this, SysMessageListActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.ib_message) {
			// Without a logged-in user, the message button opens login instead.
			if (CQApplication.getSharedInstance().getUserBean() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MessageActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Expects a non-null user. Type "1" shows the shop and collection rows; any other type shows
	 * the apply-for-shop row.
	 */
	public void render(UserBean userBean) {
		this.userBean = userBean;
		ImageLoader.getInstance().displayImage(userBean.getFaceUrl(),
				head.getImageView(), options);
		name.getRight().setText(userBean.getName());
		if (TextUtils.isEmpty(userBean.getInfo())) {
			info.getContent().setText("点此填写");
		} else {
			info.getContent().setText(userBean.getInfo());
		}
		if (TextUtils.equals("1", userBean.getType())) {
			findViewById(R.id.merchant).setVisibility(View.GONE);
			findViewById(R.id.home_page).setVisibility(View.VISIBLE);
			findViewById(R.id.work).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.merchant).setVisibility(View.VISIBLE);
			findViewById(R.id.home_page).setVisibility(View.GONE);
			findViewById(R.id.work).setVisibility(View.GONE);
		}
	}

	private void headClick() {
		String[] items = { "拍照", "从相册选择" };

		new AlertDialog.Builder(getParent())
				.setTitle("选择图片来源")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// An empty MediaStore row is created first so the camera writes the
							// photo to a known uri, which is read back in startPhotoZoom.
							ContentValues values = new ContentValues();
							photoUri = getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							getParent().startActivityForResult(intent,
									SELECT_PIC_BY_TACK_PHOTO);
						} else if (which == 1) {
							Intent photoPickerIntent = new Intent(
									Intent.ACTION_PICK);
							photoPickerIntent.setType("image/*");
							getParent().startActivityForResult(photoPickerIntent,
									SELECT_PIC_BY_PICK_PHOTO);
						}
					}
				}).create().show();
	}

	private void nameClick() {
		final EditText editText = new EditText(this);
		editText.setTextAppearance(this,
				android.R.style.TextAppearance_DeviceDefault_Medium);
		editText.setTextColor(Color.BLACK);
		editText.setText(userBean.getName());
		editText.setSelection(editText.getText().length());
		new AlertDialog.Builder(getParent())
				.setTitle("修改用户名")
				.setView(editText)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the current info unchanged and null for the face.
						saveProfile(editText.getText().toString(),
								userBean.getInfo(), null);
					}
				}).create().show();
	}

	private void contactClick() {
		new AlertDialog.Builder(getParent())
				.setMessage("是否拨打电话" + contact.getRight().getText() + "?")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly. The number is read from the row
						// each time, so the dialog and the call always use the same text.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + contact.getRight().getText()));
						startActivity(intent);
					}
				}).create().show();
	}

	private void logoutClick() {
		new AlertDialog.Builder(getParent()).setMessage("是否退出当前帐号?")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new LogoutTask().execute();
					}
				}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECT_PIC_BY_TACK_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			startPhotoZoom();
		} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			// The gallery result supplies its own uri; a capture reuses the one created before
			// launching the camera.
			photoUri = data.getData();
			startPhotoZoom();
		} else if (requestCode == SELECT_PIC_BY_ZOOM_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The crop screen returns the image as a byte array under "data".
				byte[] bytes = extras.getByteArray("data");
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				head.getImageView().setImageBitmap(bitmap);
				// The avatar is shown locally at once, before the save finishes.
				saveProfile(userBean.getName(), userBean.getInfo(), bitmap);
			}
		}
	}

	private void startPhotoZoom() {
		
		Intent intent = new Intent(this, ClipActivity.class);
		intent.putExtra("path", getFile());
		getParent().startActivityForResult(intent, SELECT_PIC_BY_ZOOM_PHOTO);
		
	}

	/**
	 * Resolves photoUri to a file path through the MediaStore DATA column, reading the first row.
	 */
	private String getFile() {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null,
				null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String filePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}

	public void saveProfile(String name, String info, Bitmap face) {
		new SaveProfileTask().execute(name, info, face);
	}

	/**
	 * A null or "0" count hides the badge; any other string is shown as is.
	 */
	public void setUnRead(String total) {
		if (total == null || TextUtils.equals("0", total)) {
			unRead.setVisibility(View.GONE);
		} else {
			unRead.setVisibility(View.VISIBLE);
			unRead.setText(total);
		}
	}

	/**
	 * All three dialog tasks share one progressDialog. It is created on first use, and later tasks
	 * only change its message.
	 */
	private class SaveProfileTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(getParent(), "",
						"正在修改...");
			} else {
				progressDialog.setMessage("正在修改...");
			}
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return UserService.saveProfile(params[0], params[1],
					params[2]);
		}

		@Override
		protected void onPostExecute(Object o) {
			progressDialog.dismiss();
			Result result = (Result) o;
			if (result.isFlag()) {
				// The user returned by the server replaces both this screen's copy and the
				// application-wide one before redrawing.
				userBean = (UserBean) result.getValue();
				CQApplication.getSharedInstance().setUserBean(userBean);
				render(userBean);
				Toast.makeText(SetActivity.this.getParent(), "修改信息成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SetActivity.this.getParent(), result.getError(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class ApplyBusinessTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(getParent(), "",
						"申请中，请稍后...");
			} else {
				progressDialog.setMessage("申请中，请稍后...");
			}
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return UserService.applyBusiness();
		}

		@Override
		protected void onPostExecute(Object o) {
			progressDialog.dismiss();
			Result result = (Result) o;
			if (result.isFlag()) {
				Toast.makeText(SetActivity.this.getParent(), "申请成功，请等待审核",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SetActivity.this.getParent(), result.getError(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class LogoutTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(getParent(), "",
						"正在退出账号");
			} else {
				progressDialog.setMessage("正在退出账号");
			}
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return PushService.logout();
		}

		@Override
		protected void onPostExecute(Object o) {
			progressDialog.dismiss();
			Result result = (Result) o;
			if (result.isFlag()) {
				// Other components react to logout through this broadcast; nothing here clears the
				// user.
				Intent logoutIntent = new Intent();
				logoutIntent.setAction("com.ralritro.mobile.logout");
				sendBroadcast(logoutIntent);
				Toast.makeText(SetActivity.this.getParent(), "退出账号成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SetActivity.this.getParent(), result.getError(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class MessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ralritro.mobile.message")) {
				String total = intent.getStringExtra("total");
				// The same total updates both the message row and the top badge.
				message.setUnRead(total);
				setUnRead(total);
			} else if (intent.getAction().equals("com.ralritro.mobile.login")) {
				render(CQApplication.getSharedInstance().getUserBean());
			}
		}

	}

	private class SysMessageUnReadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return UserService.sysMessageUnRead();
		}

		@Override
		protected void onPostExecute(Object o) {
			Result result = (Result) o;
			if (result.isFlag()) {
				// Only the notification row is updated; the top badge is left alone.
				notification.setUnRead(result.getValue().toString());
			}
		}

	}
	
}
