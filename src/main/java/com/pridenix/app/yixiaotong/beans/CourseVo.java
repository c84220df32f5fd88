package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Response holder carrying a courseList of CourseItemVo entries on top of BaseVo, stored by
 * reference through its setter.
 */
public class CourseVo extends BaseVo {
	private ArrayList<CourseItemVo> courseList;

	public ArrayList<CourseItemVo> getCourseList() {
		return courseList;
	}

	public void setCourseList(ArrayList<CourseItemVo> courseList) {
		this.courseList = courseList;
	}

}
