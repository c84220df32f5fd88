/*
 * Plain bean for one course evaluation row; every field, the id and the time included, is a String
 * holding whatever the reply carries.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One row of the course evaluation list.
 */
public class CourseEvaItemVo {
	/**
	 * Identifier of the evaluation kept as text, so any comparison between ids is between strings,
	 * not numbers.
	 */
	private String evaluateId;
	private String teacherName;
	private String studentName;
	private String courseName;
	/**
	 * URL of the course picture, stored as given; nothing here loads or checks it.
	 */
	private String courseImageUrl;
	private String createTime;

	public String getEvaluateId() {
		return evaluateId;
	}

	public void setEvaluateId(String evaluateId) {
		this.evaluateId = evaluateId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseImageUrl() {
		return courseImageUrl;
	}

	public void setCourseImageUrl(String courseImageUrl) {
		this.courseImageUrl = courseImageUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
