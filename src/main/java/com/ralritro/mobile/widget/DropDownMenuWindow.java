/*
 * A popup of the window_menu layout that fills the screen and holds a list; callers give it the
 * adapter and item listener, which are forwarded to that list. Being focusable and touchable
 * outside, it can be closed by the back key or a touch outside its content.
 */
package com.ralritro.mobile.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralritro.mobile.R;

public class DropDownMenuWindow extends PopupWindow {
    private ListView listView;

    public DropDownMenuWindow(Context context) {

        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.window_menu, null);
        listView = (ListView) view.findViewById(R.id.list_view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions; it is also the dim backdrop behind the list.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }
}
