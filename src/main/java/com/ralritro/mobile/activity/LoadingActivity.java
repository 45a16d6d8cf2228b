/*
 * Starts the push service, loads the start advertisement in the background, and sets a timed
 * hand-off to the main tabs. The timer and a tap on the advertisement share isClick, so the timer
 * does nothing after a tap. The image can be tapped only once the advertisement has loaded.
 */
package com.ralritro.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.AdvertisementBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.service.AdvertisementService;
import com.ralritro.mobile.service.PushService;
import com.ralritro.mobile.util.ActivityUtils;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Splash screen. After 3000 ms it opens MainTabActivity unless the start advertisement was tapped
 * or the splash was left first. A tap opens the advertisement through ActivityUtils instead.
 */
public class LoadingActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.image)
    SimpleDraweeView draweeView;
    /**
     * Set by onClick; the delayed runnable reads it so a tap stops the timed hand-off.
     */
    private boolean isClick;
    private AdvertisementBean advertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ButterKnife.inject(this);
        // The PushService instance is created with this activity and not stored.
        new PushService(this);
        isClick = false;
        // The handler is never cleared, so the runnable still fires after the splash closes; the
        // checks inside it decide what happens.
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinishing covers a splash already closed by back or by the tap path; without
                // it a closed splash would still open the main screen after the delay.
                if (!isClick && !isFinishing()) {
                    Intent intent = new Intent(LoadingActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        },3000);

        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        return AdvertisementService.getAdvertisementStart();
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {
                    @Override
                    public void onResult(Result result) {
                        // On failure nothing is shown and the image gets no click listener, so the
                        // timed hand-off is the only way forward.
                        if (result.isFlag()) {
                            advertisement = (AdvertisementBean) result.getValue();
                            draweeView.setImageURI(Uri.parse(advertisement.getImage()));
                            // The listener is set only after advertisement is assigned, so onClick
                            // never runs with a null advertisement.
                            draweeView.setOnClickListener(LoadingActivity.this);
                        }
                    }
                })
                .execute();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image) {
            // Set before finish so the pending runnable, when it fires, skips opening
            // MainTabActivity.
            isClick = true;
            ActivityUtils.advertisementClick(this, advertisement, "loading");
            finish();
        }
    }
}
