/*
 * Response holder carrying a data list of InteractTypeItemVo entries on top of BaseVo.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

public class InteractTypeVo extends BaseVo {
	private ArrayList<InteractTypeItemVo> data;

	public ArrayList<InteractTypeItemVo> getData() {
		return data;
	}

	public void setData(ArrayList<InteractTypeItemVo> data) {
		this.data = data;
	}
	
	
}
