/*
 * Plain data holder for one study item, extending BaseVo: teacher and course names, a title,
 * accessory, PDF and two course image URLs, a creation time, an id, content text and a menu id.
 * Every accessor reads or writes its field directly, with no validation, conversion or defaults,
 * so each field stays null until its setter is called.
 */
package com.pridenix.app.yixiaotong.beans;

public class StudyItemVo extends BaseVo {

	private String teacherName;
	private String courseName;
	private String titleName;
	/**
	 * Like the other URL fields, stored as an unchecked String.
	 */
	private String accessoryUrl;
	private String pdfUrl;
	private String createTime;
	/**
	 * The accessors keep this field's spelling, so any mapping by property name must use
	 * studayManagerId as written.
	 */
	private String studayManagerId;
	private String studyManageContent;
	/**
	 * appMenuId is also a String in AppMenuVo and SchoolFoodVo, so matching items against menu
	 * entries needs equals.
	 */
	private String appMenuId;
	private String courseImageUrl;
	private String courseMinImageUrl;

	public String getCourseMinImageUrl() {
		return courseMinImageUrl;
	}

	public void setCourseMinImageUrl(String courseMinImageUrl) {
		this.courseMinImageUrl = courseMinImageUrl;
	}

	public String getCourseImageUrl() {
		return courseImageUrl;
	}

	public void setCourseImageUrl(String courseImageUrl) {
		this.courseImageUrl = courseImageUrl;
	}

	public String getAppMenuId() {
		return appMenuId;
	}

	public void setAppMenuId(String appMenuId) {
		this.appMenuId = appMenuId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getAccessoryUrl() {
		return accessoryUrl;
	}

	public void setAccessoryUrl(String accessoryUrl) {
		this.accessoryUrl = accessoryUrl;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStudayManagerId() {
		return studayManagerId;
	}

	public void setStudayManagerId(String studayManagerId) {
		this.studayManagerId = studayManagerId;
	}

	public String getStudyManageContent() {
		return studyManageContent;
	}

	public void setStudyManageContent(String studyManageContent) {
		this.studyManageContent = studyManageContent;
	}

}
