/*
 * Reply bean for the login: BaseVo's result code plus the user's id, name, role, school, grade and
 * class ids and icon URL, all as strings.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * The logged-in user as the login reply gives it.
 */
public class UserVo extends BaseVo {
	private String userId;
	private String userName;
	/**
	 * Role is kept as raw text; nothing here limits it to known values.
	 */
	private String role;
	/**
	 * School, grade and class ids are stored as text without checks; nothing here links them to
	 * GradeVo or ClassVo.
	 */
	private String schoolId;
	private String gradeId;
	private String classesId;
	private String iconUrl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getClassesId() {
		return classesId;
	}

	public void setClassesId(String classesId) {
		this.classesId = classesId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
