package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Response holder carrying a foodList of SchoolFoodVo entries on top of BaseVo, stored by
 * reference through its setter.
 */
public class SchoolFoodListVo extends BaseVo {
	private ArrayList<SchoolFoodVo> foodList;

	public ArrayList<SchoolFoodVo> getFoodList() {
		return foodList;
	}

	public void setFoodList(ArrayList<SchoolFoodVo> foodList) {
		this.foodList = foodList;
	}
}
