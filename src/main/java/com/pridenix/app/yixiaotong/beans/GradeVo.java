/*
 * Plain bean for one grade: its id, its name and the ClassVo list nested under it.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * One grade with its classes.
 */
public class GradeVo {
	private String gradeId;
	private String gradeName;
	/**
	 * Stays null until set; the getter hands back the stored list itself, so changes made through
	 * it show in this bean.
	 */
	private ArrayList<ClassVo> classesList;

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public ArrayList<ClassVo> getClassesList() {
		return classesList;
	}

	public void setClassesList(ArrayList<ClassVo> classesList) {
		this.classesList = classesList;
	}
}
