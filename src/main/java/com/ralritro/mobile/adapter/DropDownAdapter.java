/*
 * Shows a list of Menu items as drop-down rows, each with the item's name and a check mark that is
 * visible only on the one checked position. A row view is inflated only when there is none to
 * reuse, and the holder kept in its tag is re-rendered on every getView call. setChecked moves the
 * mark by changing a single index and asking the list to redraw.
 */
package com.ralritro.mobile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.Menu;

import java.util.List;

public class DropDownAdapter<T extends Menu> extends BaseAdapter {

    private List<T> menus;
    /**
     * Index of the row that shows the check mark; it starts at 0, and a value outside the list's
     * range leaves every row unchecked.
     */
    private int checked;

    public DropDownAdapter(List<T> menus) {
        this.menus = menus;
        this.checked = 0;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_drop_down, parent, false);
            // The holder is kept in the tag so a recycled convertView skips the view lookups; the
            // cast below relies on every row view carrying one.
            convertView.setTag(new MenuHolder(convertView));
        }

        MenuHolder menuHolder = (MenuHolder) convertView.getTag();
        menuHolder.render(menus.get(position), position == checked);
        return convertView;
    }

    public void setChecked(int checked) {
        this.checked = checked;
        // The redraw is needed because only getView reads checked; without it the old mark would
        // stay until rows happened to be rebound.
        notifyDataSetChanged();
    }

    class MenuHolder {
        @InjectView(R.id.text_view_name)
        TextView textView;
        @InjectView(R.id.image_view_check)
        ImageView imageView;

        public MenuHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public void render(T menu, boolean checked) {
            textView.setText(menu.getName());
            if (checked) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's layout space, unlike GONE, so the row's size does not
                // change with its checked state.
                imageView.setVisibility(View.INVISIBLE);
            }
        }

    }
}
