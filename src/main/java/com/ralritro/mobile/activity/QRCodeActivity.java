/*
 * Reads url, logo and name from the intent, shows the name and, when a logo is given, loads it
 * through Fresco's SimpleDraweeView. It then draws the QR code of url at a size derived from the
 * screen width. An encoding failure is only logged and leaves the code image empty.
 */
package com.ralritro.mobile.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.util.SystemUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;

/**
 * Full-screen QR code of "url", under the "logo" picture and the "name" it belongs to.
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        String url = getIntent().getStringExtra("url");
        String logo = getIntent().getStringExtra("logo");
        String name = getIntent().getStringExtra("name");

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        if (!TextUtils.isEmpty(logo)) {
            ((SimpleDraweeView) findViewById(R.id.iv_logo)).setImageURI(Uri.parse(logo));
        }
        // Three quarters of the screen width, in pixels.
        int size = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        try {
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(SystemUtils.createQRCode(url, size));
        } catch (WriterException e) {
            Log.e("createQRCode", e.getMessage());
        }
    }
}
