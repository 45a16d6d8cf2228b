/*
 * A full-width bottom popup with refresh, browser and cancel buttons from pop_more. The caller's
 * listener gets refresh and browser clicks and must dismiss the popup itself if it should close,
 * while cancel is handled here and simply closes it.
 */
package com.ralritro.mobile.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralritro.mobile.R;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {


    private View view;
    private Button refresh;
    private Button browser;
    private Button cancel;

    public MorePopupWindow(Context context, View.OnClickListener listener) {

        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.pop_more, null);
        refresh = (Button) view.findViewById(R.id.btn_refresh);
        browser = (Button) view.findViewById(R.id.btn_browser);
        cancel = (Button) view.findViewById(R.id.btn_cancel);
        refresh.setOnClickListener(listener);
        browser.setOnClickListener(listener);
        cancel.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width but only as tall as its buttons, and it slides in with the AnimBottom style.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(view);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button uses this listener, so the id check matches it alone.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }
}
