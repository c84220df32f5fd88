/*
 * Feeds a list view with comment rows. The caller replaces the backing list through setList, or
 * mutates it through getList, and the framework then calls getCount and getView for each visible
 * position. getView inflates the comment_list layout only when no recycled row is offered. It
 * caches the row's child views in a ViewHolder stored as the view's tag. On every call it rebinds
 * the text of the item at that position. Avatars go through the FinalBitmap instance made in the
 * constructor, with FlyApplication.defaultBmp as both the loading and the failure image.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.beans.CommentItemVo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setList is called. setList keeps the caller's list
	 * by reference rather than copying it.
	 */
	private ArrayList<CommentItemVo> list=new ArrayList<CommentItemVo>();
	private Context context;
	private LayoutInflater inflater;
	FinalBitmap bp;
	Bitmap bmp;
	public CommentAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// One loader per adapter, shared by every getView call.
		bp=FinalBitmap.create(context);
		bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_pic);	
		
	}
	
	public ArrayList<CommentItemVo> getList() {
		return list;
	}

	public void setList(ArrayList<CommentItemVo> list) {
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
		// Row ids are just positions, so an id follows the slot, not the comment, when the list
		// changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A null convertView means there is no recycled row to reuse. Only then is the layout
		// inflated and its children looked up. Recycled rows already carry their holder in the
		// tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.comment_list, null);
			viewHolder=new ViewHolder();
			viewHolder.content=(TextView) convertView.findViewById(R.id.commentContent);
			viewHolder.createTime=(TextView) convertView.findViewById(R.id.createTime);
			viewHolder.userName=(TextView) convertView.findViewById(R.id.userName);
			viewHolder.iconImage=(ImageView) convertView.findViewById(R.id.userImage);
			viewHolder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// Applied on every bind, so new and recycled rows alike get 15 px left and right and 10 px
		// top and bottom.
		convertView.setPadding(15, 10, 15, 10);
		viewHolder.content.setText(list.get(position).getCommentContent());
		viewHolder.createTime.setText(list.get(position).getCreateTime());
		viewHolder.userName.setText(list.get(position).getUserName());
		
		// The same default bitmap is passed as both the placeholder shown while loading and the
		// image used if the load fails.
		bp.display(viewHolder.iconImage, list.get(position).getIconUrl(), FlyApplication.defaultBmp,FlyApplication.defaultBmp);
		return convertView;
	}
	
	class ViewHolder {
		TextView content;
		TextView createTime;
		TextView userName;
		ImageView iconImage;
		LinearLayout layout;
	}
}
