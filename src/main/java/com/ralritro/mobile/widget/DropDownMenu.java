/*
 * Turns a label, an arrow image and a popup list into a drop-down selector. Clicking touchView
 * opens or closes the DropDownMenuWindow below anchor, and the arrow rotates on open and again on
 * dismiss. Picking an item marks it in the adapter, closes the popup, copies its name into the
 * label and tells the listener; check does the same selection from code without telling the
 * listener. setMenus must be called before any click or check, since both read menus and the
 * adapter.
 */
package com.ralritro.mobile.widget;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralritro.mobile.adapter.DropDownAdapter;
import com.ralritro.mobile.bean.Menu;

import java.util.List;

public class DropDownMenu<T extends Menu> implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private DropDownMenuWindow dropDownMenuWindow;
    private TextView textView;
    private ImageView imageView;
    private View anchor;
    private View touchView;
    private List<T> menus;
    private DropDownAdapter dropDownAdapter;
    private OnMenuSelectListener menuSelectListener;

    public DropDownMenu(TextView textView, ImageView imageView, View anchor, View touchView) {
        this.textView = textView;
        this.imageView = imageView;
        this.anchor = anchor;
        this.touchView = touchView;

        // This component becomes both the list's item listener and the popup's dismiss listener,
        // so selection and arrow animation are driven from here.
        dropDownMenuWindow = new DropDownMenuWindow(textView.getContext());
        dropDownMenuWindow.setOnItemClickListener(this);
        this.touchView.setOnClickListener(this);
        dropDownMenuWindow.setOnDismissListener(this);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(this.imageView, "rotation", 0f, 180);
        // A zero duration sets the arrow to 180 degrees at once, the closed position that
        // onDismiss also returns to.
        animator.setDuration(0);
        animator.start();
    }

    public void setMenus(List<T> menus) {
        this.menus = menus;
        dropDownAdapter = new DropDownAdapter(menus);
        dropDownMenuWindow.setAdapter(dropDownAdapter);
    }

    @Override
    public void onClick(View v) {
        if (dropDownMenuWindow.isShowing()) {
            dropDownMenuWindow.dismiss();
        } else {
            dropDownMenuWindow.showAsDropDown(anchor);
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(imageView, "rotation", 180, 360);
            animator.setDuration(500);
            animator.start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes menus directly, and setMenus gives the adapter that same list, so the
        // index matches the list order shown.
        dropDownAdapter.setChecked(position);
        dropDownMenuWindow.dismiss();
        textView.setText(menus.get(position).getName());
        if (menuSelectListener != null) {
            // The listener receives the selected item as a Menu, not as T.
            menuSelectListener.OnMenuSelect(menus.get(position));
        }
    }

    /**
     * Selects the first menu with the given name and returns its value without notifying the
     * listener. Returns null and leaves the label unchanged when nothing matches.
     */
    public String check(String name) {
        for (int i = 0; i < menus.size(); i++) {
            if (TextUtils.equals(name, menus.get(i).getName())) {
                textView.setText(menus.get(i).getName());
                dropDownAdapter.setChecked(i);
                return menus.get(i).getValue();
            }
        }
        return null;
    }

    public void setMenuSelectListener(
            OnMenuSelectListener menuSelectListener) {
        this.menuSelectListener = menuSelectListener;
    }

    @Override
    public void onDismiss() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView,
                "rotation", 0, 180);
        animator.setDuration(500);
        animator.start();
    }

    public static interface OnMenuSelectListener {
        /**
         * Called only for user taps, never from check.
         */
        void OnMenuSelect(Menu menu);
    }
}
