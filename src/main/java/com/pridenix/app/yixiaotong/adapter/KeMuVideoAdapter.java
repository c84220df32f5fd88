/*
 * Binds StudyItemVo entries to picture_item rows: the FinalBitmap instance loads each course image
 * URL into the row's ImageView, and the title and time are set as text. One default bitmap is
 * decoded once in the constructor and shared by every row. Rows are recycled through a ViewHolder
 * kept as the row's tag, so the three views are looked up only once per inflated row.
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
import com.pridenix.app.yixiaotong.beans.StudyItemVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * The video grid of a classroom menu: each StudyItemVo's picture with the play mark, its title and
 * its time.
 */
public class KeMuVideoAdapter extends BaseAdapter {

	private List<StudyItemVo> list = new ArrayList<StudyItemVo>();
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	private Bitmap bmp;

	public KeMuVideoAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
		// Shown while a picture loads and when it fails.
		bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_pic);
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setList(List<StudyItemVo> list) {
		// The list must not be null, because getCount reads its size directly; call
		// notifyDataSetChanged after replacing it.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.video_image);
			holder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
			holder.videoTime = (TextView) convertView.findViewById(R.id.video_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudyItemVo vo = list.get(position);
		// Runs on every bind and not only for new rows, because a recycled ImageView still holds
		// the previous item's picture.
		finalBitmap.display(holder.imageView, vo.getCourseImageUrl(), bmp, bmp);
		holder.videoTitle.setText(vo.getTitleName());
		holder.videoTime.setText(vo.getCreateTime());
		return convertView;
	}

	/**
	 * Keeps the three views found when a row is first inflated.
	 */
	class ViewHolder {
		private ImageView imageView;
		private TextView videoTitle;
		private TextView videoTime;
	}

}
