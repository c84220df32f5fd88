/*
 * Groups a list of SchoolNewVo items under a single createTime string, on top of the BaseVo
 * fields, using plain accessors.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

public class SchoolNewsDayListVo extends BaseVo {

	private String createTime;
	private ArrayList<SchoolNewVo> data;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public ArrayList<SchoolNewVo> getData() {
		return data;
	}

	public void setData(ArrayList<SchoolNewVo> data) {
		this.data = data;
	}


		
}
