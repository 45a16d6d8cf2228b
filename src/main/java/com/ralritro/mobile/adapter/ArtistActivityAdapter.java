/*
 * Shows the activity posts of one artist, whose face and name, taken from the ArtistBean given at
 * construction, head every row. Each row adds the post's text, thumbnail and time from its
 * ActivityBean. Tapping the face opens that artist's detail screen, and tapping the picture opens
 * the post's full pictures using the bean stored as the view's tag. Callers fill the list through
 * getActivityBeans and then notify the adapter.
 */
package com.ralritro.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.activity.ArtistDetailActivity;
import com.ralritro.mobile.activity.ImageActivity;
import com.ralritro.mobile.bean.ActivityBean;
import com.ralritro.mobile.bean.ArtistBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ArtistActivityAdapter extends BaseAdapter implements OnClickListener {
	private Context context;
	private List<ActivityBean> activityBeans;
	private DisplayImageOptions options;
	/**
	 * Source of the face and name on every row; the row's own ActivityBean supplies only text,
	 * thumbnail and time.
	 */
	private ArtistBean artistBean;

	public ArtistActivityAdapter(Context context, ArtistBean artistBean) {
		this.context = context;
		this.artistBean = artistBean;
		activityBeans = new ArrayList<ActivityBean>();

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.img_loading).showImageOnFail(R.drawable.img_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {
		return activityBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return activityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_activity, null);
			viewHolder = new ViewHolder();
			viewHolder.face = (ImageView) convertView.findViewById(R.id.iv_face);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(viewHolder);
			// The face listener is attached only when the row is first built, because its click
			// target never depends on which post the row shows.
			viewHolder.face.setOnClickListener(this);
		}

		if (viewHolder == null) {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ActivityBean activityBean = activityBeans.get(position);
		// Both rows reuse one cached face image, since artistBean does not change per position.
		ImageLoader.getInstance().displayImage(artistBean.getThumbUrl(), viewHolder.face, options);
		viewHolder.name.setText(artistBean.getName());
		viewHolder.content.setText(activityBean.getContent());
		// The picture view is never hidden here; an empty thumbnail URL falls back to the loading
		// drawable set in options.
		ImageLoader.getInstance().displayImage(activityBean.getPicThumbUrl(), viewHolder.picture, options);
		viewHolder.time.setText(activityBean.getcTime());

		// Rebound on every bind so a recycled row opens the pictures of the post it now shows.
		viewHolder.picture.setTag(activityBean);
		viewHolder.picture.setOnClickListener(this);
		return convertView;
	}

	public List<ActivityBean> getActivityBeans() {
		return activityBeans;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_face) {
			Intent intent = new Intent(context, ArtistDetailActivity.class);
			// Every face opens the same artist, so no tag lookup is needed.
			intent.putExtra("artistId", artistBean.getArtistId());
			context.startActivity(intent);

		} else if (v.getId() == R.id.iv_pic) {
			ActivityBean activityBean = (ActivityBean) v.getTag();
			Intent intent = new Intent(context, ImageActivity.class);
			intent.putExtra("picsUrl", activityBean.getPicsUrl());
			context.startActivity(intent);
		}
	}

	private class ViewHolder {
		ImageView face;
		TextView name;
		TextView content;
		ImageView picture;
		TextView time;
	}
}
