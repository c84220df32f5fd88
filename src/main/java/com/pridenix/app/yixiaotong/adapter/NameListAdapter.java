/*
 * Keeps a list of T and, for each position, writes nameOf(item) into the TextView with id nameId
 * inside the given row layout, inflating that layout only when no row is recycled. Subclasses
 * supply only the two layout ids and nameOf.
 */
package com.pridenix.app.yixiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a filter popup that show one name each, in a row layout with one TextView.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
	private List<T> list = new ArrayList<T>();
	private LayoutInflater inflater;
	private int layout;
	private int nameId;

	protected NameListAdapter(Context context, int layout, int nameId) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.nameId = nameId;
	}

	/** The name a row shows. */
	protected abstract String nameOf(T item);

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setList(List<T> list) {
		// The list must not be null, because getCount reads its size without a check.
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
		// The name view is looked up by nameId on every bind, recycled rows included, so that id
		// must name a TextView in the row layout or the cast fails.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
		}
		((TextView) convertView.findViewById(nameId)).setText(nameOf(list.get(position)));
		return convertView;
	}
}
