/*
 * Binds a list of VideoItemVo records to rows of the class_video_item layout and loads each row's
 * image through afinal's FinalBitmap, with a bundled default picture passed as both the loading
 * and the failure image. The fltag string set at construction, or later through setFltag, decides
 * for every row which URL is loaded and whether the play-button overlay shows. Rows are reused
 * through a ViewHolder kept in the view tag, and the name and time text come straight from the
 * list item.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.VideoItemVo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class VideoAdapter extends BaseAdapter {

	private ArrayList<VideoItemVo> list = new ArrayList<VideoItemVo>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One FinalBitmap per adapter, created from the context; it loads and displays the image for
	 * every row.
	 */
	private FinalBitmap finalBitmap;
	/**
	 * Decoded once in the constructor and shared by all rows, instead of being decoded on each
	 * getView call.
	 */
	private Bitmap bmp;
	/**
	 * Must be non-null before getView runs, since getView calls equals on it.
	 */
	private String fltag;

	public VideoAdapter(Context ctx, String flag) {
		this.fltag = flag;
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
		bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_pic);
	}

	public String getFltag() {
		return fltag;
	}

	public void setFltag(String fltag) {
		this.fltag = fltag;
	}

	public ArrayList<VideoItemVo> getList() {
		return list;
	}

	public void setList(ArrayList<VideoItemVo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no recycled row, inflate one and cache its four child views; otherwise take the
		// cached holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_video_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.video_image);
			holder.videoTime = (TextView) convertView.findViewById(R.id.video_time);
			holder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
			holder.ivShipin = (ImageView) convertView.findViewById(R.id.iv_shipinanniu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// flag "0": show the media itself without the play button; otherwise show the video thumbnail with it
		if (fltag.equals("0")) {
			finalBitmap.display(holder.imageView, list.get(position).getMediaUrl(), bmp, bmp);
			holder.ivShipin.setVisibility(View.GONE);
		}else{
			finalBitmap.display(holder.imageView, list.get(position).getVideoImg(), bmp, bmp);
			holder.ivShipin.setVisibility(View.VISIBLE);
		}
		// Text is set on every call, recycled row or not, so a reused row never keeps the previous
		// item's title or time.
		holder.videoTime.setText(list.get(position).getMediaTime());
		holder.videoTitle.setText(list.get(position).getMediaName());
		return convertView;
	}

	/**
	 * Holds the row's image, play-button overlay and two text views, so lookups happen once per
	 * inflated row.
	 */
	class ViewHolder {
		private ImageView imageView;
		private TextView videoTitle;
		private TextView videoTime;
		private ImageView ivShipin;
	}

}
