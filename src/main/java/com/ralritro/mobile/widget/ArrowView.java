/*
 * Wraps one row view: it looks up the row's title, content, right text, images, arrow and unread
 * badge by id and exposes them to callers. An optional click listener is attached to the whole
 * row. The badge starts hidden and is shown only by setUnRead with a count other than "0".
 */
package com.ralritro.mobile.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ArrowView {
    private View view;
    private TextView title;
    private TextView content;
    private TextView right;
    private ImageView imageView;
    private SimpleDraweeView simpleDraweeView;
    private ImageView arrow;
    private TextView unRead;
    public ArrowView(View view, View.OnClickListener onClickListener) {
        this.view = view;
        if (onClickListener != null)
            view.setOnClickListener(onClickListener);

        title = (TextView) view.findViewById(R.id.tv_title);
        content = (TextView) view.findViewById(R.id.tv_content);
        right = (TextView) view.findViewById(R.id.tv_right);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.drawee_view);
        arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        unRead = (TextView) view.findViewById(R.id.tv_un_read);
        // Hides the badge until a count is given.
        setUnRead(null);
    }

    public ArrowView(View view, String title, View.OnClickListener onClickListener) {
        this(view, onClickListener);
        this.title.setText(title);
    }

    public ArrowView(View view, String title) {
        this(view, title, null);
        // The delegated constructor has already set this title, so setting it again changes
        // nothing.
        this.title.setText(title);
    }

    public View getView() {
        return view;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getContent() {
        return content;
    }

    public TextView getRight() {
        return right;
    }

    public ImageView getImageView() {
        // Calling the getter also makes the image visible, so a row shows its image only once some
        // caller asks for it.
        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return simpleDraweeView;
    }

    public ImageView getArrow() {
        return arrow;
    }

    public void setUnRead(String total) {
        // Only null and the exact string "0" hide the badge; "" or "00" still show it, with that
        // text.
        if (total == null || TextUtils.equals("0", total)) {
            unRead.setVisibility(View.GONE);
        } else {
            unRead.setVisibility(View.VISIBLE);
            unRead.setText(total);
        }
    }
}
