package com.ralritro.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.util.SystemUtils;


/**
 * Crops the centered square of the picture at "path" and shows it. Confirming returns RESULT_OK
 * with the square as JPEG bytes in "data" (MeFragment and SetActivity decode them).
 */
public class ClipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Largest side of the returned square, in pixels; keeps the result intent small.
     */
    private static final int MAX_SIZE = 640;

    private Bitmap clipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        clipBitmap = clip(getIntent().getStringExtra("path"));
        if (clipBitmap == null) {
            toast("图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(clipBitmap);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    /**
     * Decodes the file scaled down by a power of two, then cuts the centered square, at most
     * MAX_SIZE on a side. Null when the file cannot be decoded.
     */
    private Bitmap clip(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        return square;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            Intent data = new Intent();
            data.putExtra("data", SystemUtils.compressImage(clipBitmap));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
