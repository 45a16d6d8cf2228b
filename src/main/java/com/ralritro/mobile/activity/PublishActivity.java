package com.ralritro.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.util.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PublishActivity extends Activity implements View.OnClickListener {
    private static final int SELECT_PIC_BY_TACK_PHOTO = 401;
    private static final int SELECT_PIC_BY_PICK_PHOTO = 402;

    private EditText editText;
    private ImageView imageView;
    private Uri photoUri;
    /**
     * The empty MediaStore entry the camera was asked to write to; it becomes photoUri once a photo
     * is taken.
     */
    private Uri cameraUri;
    private TextView tv1, tv2;
    /**
     * True only while an image is previewed. photoUri then points at that image.
     */
    private boolean isAddPic;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish);

        this.init();
    }

    private void init() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_done).setOnClickListener(this);

        editText = (EditText) findViewById(R.id.et_text);
        // The text field takes focus and the soft keyboard is forced open so typing can start at
        // once.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        //注意：下面这句是控制软键盘自动弹出
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        findViewById(R.id.ll_add_pic).setOnClickListener(this);
        imageView = (ImageView)findViewById(R.id.iv_image);

        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
        else if (v.getId() == R.id.ll_add_pic) {
            // The delete option exists only while an image is shown, so which == 2 happens only
            // then.
            String[] items = new String[]{"拍照", "从相册选择"};
            if (isAddPic) {
                items = new String[]{"拍照", "从相册选择", "删除照片"};
            }
            new AlertDialog.Builder(this).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        ContentValues values = new ContentValues();
                        // An empty MediaStore row is inserted first so the camera writes the full
                        // image to this URI, which onActivityResult later reads back.
                        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                    }
                    else if (which == 1) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                    }
                    else if (which == 2) {
                        removeImage();
                    }
                }
            }).create().show();
        }
        else if (v.getId() == R.id.iv_done) {
            // Publishing needs text or an image. Empty text with an image is sent as "分享图片".
            if (TextUtils.isEmpty(editText.getText().toString()) && !isAddPic) {
                new AlertDialog.Builder(this).setMessage("请先填写动态内容或者选择图片").setNegativeButton("确认", null).create().show();
            }
            else {
                // objects[0] is the text and objects[1] the image file or null. PublishTask passes
                // them in this order to publishActivity.
                Object[] objects = new Object[]{editText.getText().toString(), null};
                if (isAddPic) {
                    // getFile can return null, so objects[1] may stay null even when an image is
                    // shown.
                    objects[1] = getFile();
                }

                if (TextUtils.isEmpty((String) objects[0])) {
                    objects[0] = "分享图片";
                }

                new PublishTask().execute(objects);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera photos and picked images alike go through SystemUtils.compressImage on their file
        // path. An image that cannot be read leaves the previous one, shown and published.
        if ((requestCode == SELECT_PIC_BY_TACK_PHOTO) && (resultCode == RESULT_OK)) {
            Uri previous = this.photoUri;
            this.photoUri = this.cameraUri;
            try {
                Bitmap bitmap = SystemUtils.compressImage(getFile().getPath());
                addImage(bitmap);
            }
            catch (Exception e) {
                Log.e("Exception", e.getMessage(), e);
                this.photoUri = previous;
            }
        }
        else if ((requestCode == SELECT_PIC_BY_TACK_PHOTO) && (this.cameraUri != null)) {
            // No photo was taken: the empty entry made for it is removed.
            getContentResolver().delete(this.cameraUri, null, null);
        }
        else if ((requestCode == SELECT_PIC_BY_PICK_PHOTO) && (resultCode == RESULT_OK)) {
            // The picked image's URI replaces photoUri so getFile resolves the same image again at
            // publish time.
            Uri previous = this.photoUri;
            this.photoUri = data.getData();
            try {
                File file = getFile();
                Bitmap bitmap = SystemUtils.compressImage(file.getPath());
                addImage(bitmap);
            }
            catch (Exception e) {
                Log.e("Exception", e.getMessage(), e);
                this.photoUri = previous;
            }
        }
    }

    private void addImage(Bitmap bitmap) {
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
        isAddPic = true;
    }

    private void removeImage() {
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(null);
        isAddPic = false;
        this.photoUri = null;
    }

    /**
     * Resolves photoUri to a file path through the DATA column. It expects the query to return a
     * row and returns null when there is no DATA column or the path is empty.
     */
    private File getFile() {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(this.photoUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
        cursor.close();
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath);
        }

        return null;
    }

    /**
     * A raw AsyncTask. It takes the Object[] built in onClick and yields a Result.
     */
    private class PublishTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // The dialog is created once and re-shown on later publishes.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(PublishActivity.this, "", "正在发布...");
            }
            else {
                progressDialog.setMessage("正在发布...");
            }
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return UserService.publishActivity(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(Object value) {
            progressDialog.dismiss();

            Result result = (Result) value;
            if (result.isFlag()) {
                // On success, RESULT_OK goes back to the activity that started this one.
                PublishActivity.this.setResult(RESULT_OK);
                PublishActivity.this.finish();
            }
            else {
                AlertDialog alertDialog = new AlertDialog.Builder(PublishActivity.this).setTitle("温馨提示")
                        .setMessage(result.getError()).setPositiveButton("确定", null).create();
                alertDialog.show();
            }
        }
    }
}
