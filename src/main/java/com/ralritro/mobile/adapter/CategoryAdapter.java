/*
 * Shows three groups of category names from the application's config data as a single list. Each
 * group opens with a label row, followed by rows of up to four names. The row count for each group
 * is computed once, when the adapter is created. getCount, getItemViewType, getView and
 * CategoryHolder.render all work out a position's group and offset from those same three counts.
 * Tapping a name opens a search filtered by it, under a key chosen by the item's type.
 */
package com.ralritro.mobile.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.SearchActivity;
import com.ralritro.mobile.bean.ConfigData;
import com.ralritro.mobile.bean.ConfigDataItem;

public class CategoryAdapter extends BaseAdapter {

  /**
   * The config is read only once, so the counts below describe the lists as they were at
   * construction.
   */
  private ConfigData configData = CQApplication.getSharedInstance().getConfigData();
  private int ticaiCount = count(configData.getWorksTicai().size(), 4);
  private int qixingCount = count(configData.getWorksQixing().size(), 4);
  private int gongyiCount = count(configData.getWorksGongyi().size(), 4);

  @Override public int getCount() {
    // Each group contributes its own rows plus one label row. For example, 6, 4 and 9 items give 2
    // + 1 + 3 name rows and 9 positions in all.
    return ticaiCount + qixingCount + gongyiCount + 3;
  }

  @Override public Object getItem(int i) {
    return i;
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // label
      if (getItemViewType(position) == 0) {
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_home_label, parent, false);
        LabelHolder labelHolder = new LabelHolder(convertView);
        convertView.setTag(labelHolder);
      } else {
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_category_name, parent, false);
        CategoryHolder categoryHolder = new CategoryHolder(convertView);
        convertView.setTag(categoryHolder);
      }

    }

    // With row counts 2, 1 and 3, labels fall at positions 0, 3 and 5, and every other position is
    // a name row.
    if (position == 0) {
      LabelHolder labelHolder = (LabelHolder) convertView.getTag();
      labelHolder.textView.setText("题材");
    } else if (position == ticaiCount + 1) {
      LabelHolder labelHolder = (LabelHolder) convertView.getTag();
      labelHolder.textView.setText("器形");
    } else if (position == ticaiCount + qixingCount + 2) {
      LabelHolder labelHolder = (LabelHolder) convertView.getTag();
      labelHolder.textView.setText("工艺");
    } else {
      CategoryHolder categoryHolder = (CategoryHolder) convertView.getTag();
      categoryHolder.render(position);
    }

    return convertView;
  }

  @Override public int getViewTypeCount() {
    return 2;
  }

  @Override public int getItemViewType(int position) {
    // Must stay in step with the label checks in getView. Otherwise a name row would receive a
    // LabelHolder and the cast there would fail. Together with getViewTypeCount, this keeps label
    // rows and name rows in separate recycling pools.
    return position == 0 || position == ticaiCount + 1
            || position == ticaiCount + qixingCount + 2 ? 0 : 1;
  }

  private int count(int size, int unit) {
    return size % unit == 0 ? size / unit : (size / unit + 1);
  }

  class LabelHolder {
    @InjectView(R.id.text_view) TextView textView;
    @InjectView(R.id.more_text_view) TextView moreTextView;

    public LabelHolder(View v) {
      ButterKnife.inject(this, v);
      // INVISIBLE hides the extra text but keeps its space in the layout.
      moreTextView.setVisibility(View.INVISIBLE);
    }
  }

  class CategoryHolder implements View.OnClickListener {
    @InjectViews({ R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4 }) TextView[] textViews;

    CategoryHolder(View view) {
      ButterKnife.inject(this, view);
    }

    public void render(int position) {
      // 题材
      if (position <= ticaiCount) {
        for (int i = 0; i < 4; i++) {
          if ((position - 1) * 4 + i < configData.getWorksTicai().size()) {
            ConfigDataItem configDataItem = configData.getWorksTicai().get(
              (position - 1) * 4 + i);
            textViews[i].setText(configDataItem.getName());
            textViews[i].setOnClickListener(this);
            textViews[i].setTag(configDataItem);
          } else {
            // Slots past the end of the group are blanked and lose their listener, because a
            // recycled row may still show names from another row.
            textViews[i].setText(null);
            textViews[i].setOnClickListener(null);
          }
        }
      } else if (position <= ticaiCount + qixingCount + 1) { // 器形
        for (int i = 0; i < 4; i++) {
          // The second group's first row is ticaiCount + 2, one past its label, so it maps to item
          // 0.
          if ((position - ticaiCount - 2) * 4 + i < configData.getWorksQixing().size()) {
            ConfigDataItem configDataItem
              = configData.getWorksQixing().get((position - ticaiCount - 2) * 4 + i);
            textViews[i].setText(configDataItem.getName());
            textViews[i].setOnClickListener(this);
            textViews[i].setTag(configDataItem);
          } else {
            textViews[i].setText(null);
            textViews[i].setOnClickListener(null);
          }
        }
      } else { // 工艺
        for (int i = 0; i < 4; i++) {
          // Three label rows come before the third group. With counts 2 and 1 and a group of 9
          // items, position 7 maps to items 4 to 7, and position 8 maps to item 8 only.
          if ((position - ticaiCount - qixingCount - 3) * 4 + i
                  < configData.getWorksGongyi().size()) {
            ConfigDataItem configDataItem = configData.getWorksGongyi()
              .get((position - ticaiCount - qixingCount - 3) * 4 + i);
            textViews[i].setText(configDataItem.getName());
            textViews[i].setOnClickListener(this);
            textViews[i].setTag(configDataItem);
          } else {
            textViews[i].setText(null);
            textViews[i].setOnClickListener(null);
          }
        }
      }
    }

    @Override public void onClick(View view) {
      ConfigDataItem configDataItem = (ConfigDataItem) view.getTag();
      // The three checks are independent, so an item whose type matches none of them does nothing
      // when tapped.
      if (TextUtils.equals("worksTicai", configDataItem.getType())) {
        Intent intent = new Intent(view.getContext(), SearchActivity.class);
        intent.putExtra("ticai", configDataItem.getName());
        view.getContext().startActivity(intent);
      }

      if (TextUtils.equals("worksQixing", configDataItem.getType())) {
        Intent intent = new Intent(view.getContext(), SearchActivity.class);
        intent.putExtra("qixing", configDataItem.getName());
        view.getContext().startActivity(intent);
      }

      if (TextUtils.equals("worksGongyi", configDataItem.getType())) {
        Intent intent = new Intent(view.getContext(), SearchActivity.class);
        intent.putExtra("gongyi", configDataItem.getName());
        view.getContext().startActivity(intent);
      }
    }
  }
}
