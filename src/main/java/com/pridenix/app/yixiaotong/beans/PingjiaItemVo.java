/*
 * Plain bean for one evaluation list row: id, author name, student name and time, all as strings.
 * It holds no text or stars; EvaluationVo carries those for the detail.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One row of the evaluation list.
 */
public class PingjiaItemVo {
	/**
	 * Identifier kept as text, compared as a string wherever it is compared.
	 */
	private String evaluateId;
	private String userName;
	private String studentName;
	private String createTime;

	public String getEvaluateId() {
		return evaluateId;
	}

	public void setEvaluateId(String evaluateId) {
		this.evaluateId = evaluateId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
