/*
 * Backs a message list with rows of the my_message_item layout, showing each message's creation
 * time and title. The caller supplies the list through setList or getList, and getCount follows
 * its size. getView inflates a row and caches its views in a ViewHolder tag only when no recycled
 * row is given. It then sets the two text fields from the item at the position.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.UserMessageVo;

import java.util.ArrayList;

public class MyMsgAdapter extends BaseAdapter {
	/**
	 * Held by reference after setList. An empty list yields zero rows.
	 */
	private ArrayList<UserMessageVo> list=new ArrayList<UserMessageVo>();
	private Context context;
	private LayoutInflater inflater;
	public MyMsgAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<UserMessageVo> getList() {
		return list;
	}

	public void setList(ArrayList<UserMessageVo> list) {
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
		ViewHolder vh;
		// A fresh row is inflated and its views cached in the tag. A recycled row reuses that
		// holder.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.my_message_item, null);
			vh=new ViewHolder();
			vh.title=(TextView) convertView.findViewById(R.id.myMsg_title);
			vh.time=(TextView) convertView.findViewById(R.id.myMsg_time);
			vh.rel=(RelativeLayout) convertView.findViewById(R.id.myMsg_rel);
			vh.identification=(ImageView) convertView.findViewById(R.id.myMsg_identification);
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh=(ViewHolder) convertView.getTag();
		Log.d("aaa", "aaaaaaaa");
		// Only the time and title text are bound for each item.
		vh.time.setText(list.get(position).getCreateTime());
		vh.title.setText(list.get(position).getMessageTitle());
		return convertView;
	}
	class ViewHolder{
		TextView time;
		TextView title;
		ImageView identification;
		RelativeLayout rel;
	}
	Bitmap bmp;
}
