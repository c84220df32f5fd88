/*
 * Response holder carrying a gradeList of GradeVo entries on top of BaseVo; the setter stores the
 * given list by reference.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

public class AllGradeClassListVo extends BaseVo{
	private ArrayList<GradeVo> gradeList;

	public ArrayList<GradeVo> getGradeList() {
		return gradeList;
	}

	public void setGradeList(ArrayList<GradeVo> gradeList) {
		this.gradeList = gradeList;
	}
}
