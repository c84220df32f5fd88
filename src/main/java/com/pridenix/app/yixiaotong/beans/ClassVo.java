/*
 * Plain bean pairing a class id with its display name; GradeVo holds a list of these under each
 * grade.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One class of a grade.
 */
public class ClassVo {
	private String classesId;
	private String classesName;

	public String getClassesId() {
		return classesId;
	}

	public void setClassesId(String classesId) {
		this.classesId = classesId;
	}

	public String getClassesName() {
		return classesName;
	}

	public void setClassesName(String classesName) {
		this.classesName = classesName;
	}
}
