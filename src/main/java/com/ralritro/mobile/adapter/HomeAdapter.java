/*
 * Feeds a list from one AdvertisementHomeData: three recommendation sections, each a header row
 * followed by grid rows, then a header and a final row of category buttons.
 * setAdvertisementHomeData stores the row offsets of every section in positionTypes. getCount,
 * getItemViewType, getView and the holders' render methods all read those offsets to map a
 * position to a header, a slice of data or the category row. Cell and header taps end in onClick,
 * which dispatches on the view's tag.
 */
package com.ralritro.mobile.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.ArtistSearchActivity;
import com.ralritro.mobile.activity.CategoryActivity;
import com.ralritro.mobile.activity.SearchActivity;
import com.ralritro.mobile.activity.UserDetailActivity;
import com.ralritro.mobile.activity.WorkDetailActivity;
import com.ralritro.mobile.bean.AdvertisementHomeData;
import com.ralritro.mobile.bean.ArtistRecommend;
import com.ralritro.mobile.bean.UserRecommend;
import com.ralritro.mobile.bean.WorksRecommend;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * This stays null until setAdvertisementHomeData runs, and getCount uses that to report an
     * empty list.
     */
    private AdvertisementHomeData advertisementHomeData;
    /**
     * 起始位置
     */
    private int[] positionTypes;

    public HomeAdapter() {
    }

    public void setAdvertisementHomeData(AdvertisementHomeData advertisementHomeData) {
        this.advertisementHomeData = advertisementHomeData;
        // Even indices 0, 2, 4 and 6 are header positions; 1, 3 and 5 are where the works, artist
        // and user rows begin; 7 is the category row. For example, 7 works, 8 artists and 5 users
        // make 3, 2 and 2 rows, giving offsets 0, 1, 4, 5, 7, 8, 10, 11 and a count of 12.
        this.positionTypes = new int[8];
        this.positionTypes[0] = 0;
        this.positionTypes[1] = positionTypes[0] + 1;
        // Works rows hold 3 cells, and artist and user rows hold 4, matching the render loops. An
        // empty list adds no rows, so its header is followed directly by the next header.
        this.positionTypes[2] = positionTypes[1] + count(advertisementHomeData.getWorksRecommends().size(), 3);
        this.positionTypes[3] = positionTypes[2] + 1;
        this.positionTypes[4] = positionTypes[3] + count(advertisementHomeData.getArtistRecommends().size(), 4);
        this.positionTypes[5] = positionTypes[4] + 1;
        this.positionTypes[6] = positionTypes[5] + count(advertisementHomeData.getUserRecommends().size(), 4);
        this.positionTypes[7] = positionTypes[6] + 1;
        // This runs last, after every offset is set, so the list asks for count and types against
        // the new layout.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (advertisementHomeData == null) {
            return 0;
        }
        // The category row sits at positionTypes[7], so adding one turns that index into a count.
        return positionTypes[7] + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover the five values getItemViewType returns (0 to 4) so the list keeps a
        // separate recycle pool per row kind; artist and user rows share a layout but stay apart
        // as types 2 and 3.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Ranges are half-open, from one start up to the next. Headers are type 0, works rows 1,
        // artist rows 2, user rows 3 and the category row 4. With offsets 0, 1, 4, 5, 7, 8, 10,
        // 11, position 6 lies in [5, 7) and is type 2.
        int type = 0;
        if (position < positionTypes[1]) {
            type = 0;
        } else if (position >= positionTypes[1]
                && position < positionTypes[2]) {
            type = 1;
        } else if (position >= positionTypes[2]
                && position < positionTypes[3]) {
            type = 0;
        } else if (position >= positionTypes[3]
                && position < positionTypes[4]) {
            type = 2;
        } else if (position >= positionTypes[4]
                && position < positionTypes[5]) {
            type = 0;
        } else if (position >= positionTypes[5]
                && position < positionTypes[6]) {
            type = 3;
        } else if (position >= positionTypes[6]
                && position < positionTypes[7]) {
            type = 0;
        } else if (position >= positionTypes[7]) {
            type = 4;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView comes from the same view type, so its tag already holds the right
        // holder; only new views go through createView.
        if (convertView == null) {
            convertView = createView(getItemViewType(position), parent);
        }
        // Grid rows are recognised by their holder class and render their own slice of data from
        // the position.
        if (convertView.getTag() instanceof WorksRecommandHolder) {
            WorksRecommandHolder holder = (WorksRecommandHolder) convertView.getTag();
            holder.render(position);
        } else if (convertView.getTag() instanceof ArtistRecommandHolder) {
            ArtistRecommandHolder artistRecommandHolder = (ArtistRecommandHolder) convertView.getTag();
            artistRecommandHolder.render(position);
        } else if (convertView.getTag() instanceof UserRecommandHolder) {
            UserRecommandHolder userRecommandHolder = (UserRecommandHolder) convertView.getTag();
            userRecommandHolder.render(position);
        } else if (position == positionTypes[0]) {
            LabelHolder labelHolder = (LabelHolder) convertView.getTag();
            labelHolder.textView.setText("藏品推荐");
            labelHolder.moreTextView.setVisibility(View.VISIBLE);
            labelHolder.moreTextView.setTag(1);
            labelHolder.moreTextView.setOnClickListener(this);
        } else if (position == positionTypes[2]) {
            LabelHolder labelHolder = (LabelHolder) convertView.getTag();
            labelHolder.textView.setText("艺术家推荐");
            labelHolder.moreTextView.setVisibility(View.VISIBLE);
            labelHolder.moreTextView.setTag(2);
            labelHolder.moreTextView.setOnClickListener(this);
        } else if (position == positionTypes[4]) {
            LabelHolder labelHolder = (LabelHolder) convertView.getTag();
            labelHolder.textView.setText("店铺推荐");
            // INVISIBLE hides the label and also stops it from getting taps, so a recycled header
            // that still carries an earlier tag and listener cannot open a screen.
            labelHolder.moreTextView.setVisibility(View.INVISIBLE);
        } else if (position == positionTypes[6]) {
            LabelHolder labelHolder = (LabelHolder) convertView.getTag();
            labelHolder.textView.setText("藏品分类");
            labelHolder.moreTextView.setVisibility(View.INVISIBLE);
        }
        // The category row matches no branch and is returned unchanged; its buttons were wired
        // once when createView built it.
        return convertView;
    }

    class LabelHolder {
        @InjectView(R.id.text_view)
        TextView textView;
        @InjectView(R.id.more_text_view)
        TextView moreTextView;

        public LabelHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    /**
     * Renders one works row of three cells from the slice of getWorksRecommends that the row's
     * position selects.
     */
    class WorksRecommandHolder {
        @InjectViews({R.id.ll_cell_1, R.id.ll_cell_2, R.id.ll_cell_3})
        View[] cells;
        @InjectViews({R.id.iv_1, R.id.iv_2, R.id.iv_3})
        SimpleDraweeView[] draweeViews;
        @InjectViews({R.id.tv_1_1, R.id.tv_2_1, R.id.tv_3_1})
        TextView[] textView1s;
        @InjectViews({R.id.tv_1_2, R.id.tv_2_2, R.id.tv_3_2})
        TextView[] textView2s;

        public WorksRecommandHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }

        void render(int position) {
            // start is the list index of this row's first work, e.g. the third works row starts at
            // (3 - 1) * 3 = 6.
            int start = (position - positionTypes[1]) * 3;
            for (int i = 0; i < 3; i++) {
                // On the last row, cells past the end of the list are hidden.
                if (advertisementHomeData.getWorksRecommends().size() > i + start) {
                    WorksRecommend worksRecommend = advertisementHomeData.getWorksRecommends().get(i + start);
                    // An empty or null artist name hides its label with GONE. The VISIBLE branch
                    // is needed because a recycled row may still have that label gone.
                    if (!TextUtils.isEmpty(worksRecommend.getArtistName())) {
                        textView1s[i].setVisibility(View.VISIBLE);
                        textView1s[i].setText(worksRecommend.getArtistName());
                    } else {
                        textView1s[i].setVisibility(View.GONE);
                    }
                    textView2s[i].setText(worksRecommend.getName());
                    draweeViews[i].setImageURI(Uri.parse(worksRecommend.getThumbPicUrl()));
                    cells[i].setVisibility(View.VISIBLE);
                    // The bean is stored as the cell's tag so onClick can recognise a works cell
                    // and read its id.
                    cells[i].setTag(worksRecommend);
                    cells[i].setOnClickListener(HomeAdapter.this);
                } else {
                    // INVISIBLE rather than GONE, so an empty cell keeps its layout space.
                    cells[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Renders one artist row of up to four cells and tags each filled cell with its
     * ArtistRecommend.
     */
    class ArtistRecommandHolder {
        @InjectViews({R.id.ll_cell_1, R.id.ll_cell_2, R.id.ll_cell_3, R.id.ll_cell_4})
        View[] cells;
        @InjectViews({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4})
        SimpleDraweeView[] draweeViews;
        @InjectViews({R.id.tv_1_1, R.id.tv_2_1, R.id.tv_3_1, R.id.tv_4_1})
        TextView[] textView1s;

        public ArtistRecommandHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }

        void render(int position) {
            // With positionTypes[3] = 5, position 6 gives start 4 and shows artists 4 to 7; a list
            // of 6 artists leaves the last two cells invisible.
            int start = (position - positionTypes[3]) * 4;
            for (int i = 0; i < 4; i++) {
                if (advertisementHomeData.getArtistRecommends().size() > i + start) {
                    ArtistRecommend artistRecommend = advertisementHomeData.getArtistRecommends().get(i + start);
                    textView1s[i].setText(artistRecommend.getName());
                    draweeViews[i].setImageURI(Uri.parse(artistRecommend.getFace()));
                    // This is reset to VISIBLE because a recycled row may have had this cell
                    // hidden when it last showed a shorter row.
                    cells[i].setVisibility(View.VISIBLE);
                    cells[i].setTag(artistRecommend);
                    cells[i].setOnClickListener(HomeAdapter.this);
                } else {
                    cells[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Works like the artist row, but offsets from positionTypes[5] and reads getUserRecommends, so
     * a tap reaches the user branch of onClick.
     */
    class UserRecommandHolder {
        @InjectViews({R.id.ll_cell_1, R.id.ll_cell_2, R.id.ll_cell_3, R.id.ll_cell_4})
        View[] cells;
        @InjectViews({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4})
        SimpleDraweeView[] draweeViews;
        @InjectViews({R.id.tv_1_1, R.id.tv_2_1, R.id.tv_3_1, R.id.tv_4_1})
        TextView[] textView1s;

        public UserRecommandHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }

        void render(int position) {
            // For example, 5 users with positionTypes[5] = 8: position 8 shows users 0 to 3, and
            // position 9 starts at 4 and shows one user with three cells hidden.
            int start = (position - positionTypes[5]) * 4;
            for (int i = 0; i < 4; i++) {
                if (advertisementHomeData.getUserRecommends().size() > i + start) {
                    UserRecommend userRecommend = advertisementHomeData.getUserRecommends().get(i + start);
                    textView1s[i].setText(userRecommend.getName());
                    draweeViews[i].setImageURI(Uri.parse(userRecommend.getFace()));
                    cells[i].setVisibility(View.VISIBLE);
                    cells[i].setTag(userRecommend);
                    cells[i].setOnClickListener(HomeAdapter.this);
                } else {
                    cells[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Has no view fields; ButterKnife.inject only attaches the eight button listeners, which call
     * the methods below.
     */
    class CategoryHolder {

        public CategoryHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }

        @OnClick(R.id.ib_1)
        public void ib1Click(View v) {
            // Each of the first seven buttons opens SearchActivity with one preset extra, keyed
            // gongyi, qixing or ticai, that carries the button's fixed value.
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            intent.putExtra("gongyi","青花");
            v.getContext().startActivity(intent);
        }

        @OnClick(R.id.ib_2)
        public void ib2Click(View v) {
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            intent.putExtra("gongyi","高温颜色釉");
            v.getContext().startActivity(intent);
        }

        @OnClick(R.id.ib_3)
        public void ib3Click(View v) {
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            intent.putExtra("gongyi","古彩");
            v.getContext().startActivity(intent);
        }

        @OnClick(R.id.ib_4)
        public void ib4Click(View v) {
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            intent.putExtra("qixing", "瓷瓶");
            v.getContext().startActivity(intent);
        }

        @OnClick(R.id.ib_5)
        public void ib5Click(View v) {
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            intent.putExtra("gongyi", "粉彩");
            v.getContext().startActivity(intent);
        }

        @OnClick(R.id.ib_6)
        public void ib6Click(View v) {
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            intent.putExtra("qixing", "瓷板");
            v.getContext().startActivity(intent);
        }

        @OnClick(R.id.ib_7)
        public void ib7Click(View v) {
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            intent.putExtra("ticai", "佛教");
            v.getContext().startActivity(intent);
        }

        @OnClick(R.id.ib_8)
        public void ib8Click(View v) {
            // The eighth button opens CategoryActivity with no extras.
            Intent intent = new Intent(v.getContext(), CategoryActivity.class);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Rounds size / count up. For example, 7 items at 3 per row give 2 remainder 1, so 3 rows; 6
     * items give exactly 2; 0 items give 0. Callers pass only 3 or 4 as count.
     */
    private int count(int size, int count) {
        if (size % count == 0) {
            return size / count;
        } else {
            return size / count + 1;
        }
    }

    private View createView(int type, ViewGroup parent) {
        // Inflates with attachToRoot false so the parent only supplies layout params and the list
        // adds the row itself. The holder goes into the tag so getView can find it on reuse.
        // getItemViewType yields only 0 to 4, so the null start value is always replaced.
        View convertView = null;
        if (type == 0) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_label, parent, false);
            LabelHolder labelHolder = new LabelHolder(convertView);
            convertView.setTag(labelHolder);
        } else if (type == 1) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cell_3, parent, false);
            WorksRecommandHolder holder = new WorksRecommandHolder(convertView);
            convertView.setTag(holder);
        } else if (type == 2) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cell_4, parent, false);
            ArtistRecommandHolder holder = new ArtistRecommandHolder(convertView);
            convertView.setTag(holder);
        } else if (type == 3) {
            // User rows reuse the four-cell layout of artist rows but get their own holder class.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cell_4, parent, false);
            UserRecommandHolder holder = new UserRecommandHolder(convertView);
            convertView.setTag(holder);
        } else if (type == 4) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category, parent, false);
            CategoryHolder holder = new CategoryHolder(convertView);
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Cell taps carry their bean as the tag and open the matching detail screen, with the id
        // passed as a String extra. Header more labels carry 1 or 2 and open a search screen. Any
        // other tag, including null, does nothing.
        if (v.getTag() instanceof WorksRecommend) {
            WorksRecommend worksRecommend = (WorksRecommend) v.getTag();
            Intent intent = new Intent(v.getContext(), WorkDetailActivity.class);
            intent.putExtra("worksId", String.valueOf(worksRecommend.getWorksId()));
            v.getContext().startActivity(intent);
        } else if (v.getTag() instanceof ArtistRecommend) {
            ArtistRecommend artistRecommend = (ArtistRecommend) v.getTag();
            Intent intent = new Intent(v.getContext(), ArtistDetailActivity.class);
            intent.putExtra("artistId", String.valueOf(artistRecommend.getArtistId()));
            v.getContext().startActivity(intent);
        } else if (v.getTag() instanceof UserRecommend) {
            UserRecommend userRecommend = (UserRecommend) v.getTag();
            Intent intent = new Intent(v.getContext(), UserDetailActivity.class);
            intent.putExtra("userId", String.valueOf(userRecommend.getUserId()));
            v.getContext().startActivity(intent);
        } else if (v.getTag() instanceof Integer && v.getTag().equals(1)) {
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            v.getContext().startActivity(intent);
        } else if (v.getTag() instanceof Integer && v.getTag().equals(2)) {
            Intent intent = new Intent(v.getContext(), ArtistSearchActivity.class);
            v.getContext().startActivity(intent);
        }
    }
}
