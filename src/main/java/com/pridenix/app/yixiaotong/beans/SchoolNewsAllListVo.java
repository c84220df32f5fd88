/*
 * Reply bean adding to BaseVo's result code a list of SchoolNewsDayListVo groups, one per day.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Wraps the news grouped by day. data stays null until set.
 */
public class SchoolNewsAllListVo extends BaseVo {
	private ArrayList<SchoolNewsDayListVo> data;

	public ArrayList<SchoolNewsDayListVo> getData() {
		return data;
	}

	public void setData(ArrayList<SchoolNewsDayListVo> data) {
		this.data = data;
	}
}
