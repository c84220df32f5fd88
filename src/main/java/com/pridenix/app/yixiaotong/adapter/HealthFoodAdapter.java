/*
 * Lists food news items from the list given to the constructor, always skipping its first element.
 * getCount reports one fewer than the list size. getItem and getView read element position+1, so
 * row 0 shows element 1. Rows use the item_health_food layout with a tag-stored ViewHolder, and
 * images load through one FinalBitmap made in the constructor.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.FoodNewsVo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 健康饮食
 */
public class HealthFoodAdapter extends BaseAdapter {

	private Context mContext;
	private FinalBitmap fb;
	private ArrayList<FoodNewsVo> datas;
	public HealthFoodAdapter(Context ctx,ArrayList<FoodNewsVo> datas) {
		this.mContext = ctx;
		fb = FinalBitmap.create(mContext);
		// A null list is replaced by an empty one, so getCount can call size() without a null
		// check.
		if(datas != null){
			this.datas = datas;
		}else{
			this.datas = new ArrayList<FoodNewsVo>();
		}
	}
	public void setDatas(ArrayList<FoodNewsVo> datas) {
		this.datas = datas;
	}
	@Override
	public int getCount() {
		// The first element is left out of the count. For example, 5 items give 4 rows, at
		// positions 0 to 3, which read elements 1 to 4. One item or an empty list gives 0 rows.
		return  datas.size()>0?datas.size()-1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Shifted by one like getView, so a click handler using getItem(p) gets the same element
		// that row p displays.
		return datas.get(position+1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if(contentView == null){
			contentView = View.inflate(mContext, R.layout.item_health_food, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) contentView.findViewById(R.id.iv_item_health_food_img);
			holder.tvTitle = (TextView) contentView.findViewById(R.id.tv_item_health_food_title);
			holder.tvTime = (TextView) contentView.findViewById(R.id.tv_item_health_food_time);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		// The first entry is not part of the list, so rows start at index 1
		fb.display(holder.iv, datas.get(position+1).getImageUrl());
		holder.tvTitle.setText(datas.get(position+1).getNewsTitle());
		holder.tvTime.setText(datas.get(position+1).getCreateTime());
		return contentView;
	}

	/**
	 * Static, so holders keep no reference to the adapter instance.
	 */
	static class ViewHolder {
		ImageView iv;
		TextView tvTitle,tvTime;
	}

}
