package com.ralritro.mobile.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralritro.mobile.R;

/**
 * Wraps one editable form row, like ArrowView: tv_title is the label and tv_content the
 * EditText. The row needs no other ids.
 */
public class ArrowEditView {
    private TextView title;
    private EditText content;

    public ArrowEditView(View view, View.OnClickListener onClickListener) {
        if (onClickListener != null)
            view.setOnClickListener(onClickListener);

        title = (TextView) view.findViewById(R.id.tv_title);
        content = (EditText) view.findViewById(R.id.tv_content);
    }

    public TextView getTitle() {
        return title;
    }

    public EditText getContent() {
        return content;
    }
}
