/*
 * Reply bean adding to BaseVo's result code the list of InteractiveItemVo entries in the field
 * data.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Wraps the interaction list. data stays null until set.
 */
public class InteractiveListVo extends BaseVo {
	private ArrayList<InteractiveItemVo> data;

	public ArrayList<InteractiveItemVo> getData() {
		return data;
	}

	public void setData(ArrayList<InteractiveItemVo> data) {
		this.data = data;
	}
}
