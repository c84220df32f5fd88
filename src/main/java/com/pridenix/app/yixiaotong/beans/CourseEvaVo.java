package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Response holder pairing a list of CourseEvaItemVo evaluations with a total value on top of
 * BaseVo.
 */
public class CourseEvaVo extends BaseVo {
	private ArrayList<CourseEvaItemVo> courseEvaluateList;
	/**
	 * Kept as a String, so a caller must parse it before doing arithmetic with it.
	 */
	private String total;

	public ArrayList<CourseEvaItemVo> getCourseEvaluateList() {
		return courseEvaluateList;
	}

	public void setCourseEvaluateList(ArrayList<CourseEvaItemVo> courseEvaluateList) {
		this.courseEvaluateList = courseEvaluateList;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
