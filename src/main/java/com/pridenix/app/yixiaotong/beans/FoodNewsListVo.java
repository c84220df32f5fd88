package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * 营养餐实体类
 */
public class FoodNewsListVo extends BaseVo {
	
	/**
	 * Stays null until set. getData returns this same list, not a copy.
	 */
	private ArrayList<FoodNewsVo> data;

	/**
	 * @return data
	 */
	public ArrayList<FoodNewsVo> getData() {
		return data;
	}

	/**
	 * @param data 要设置的 data
	 */
	public void setData(ArrayList<FoodNewsVo> data) {
		this.data = data;
	}

	
}
