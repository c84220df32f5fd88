/*
 * Reply bean for one evaluation's detail: BaseVo's result code plus the author, the student, the
 * text, the result, the star count and the time, all as strings. CourseEvaContentVo extends it
 * without adding fields.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * Detail of one evaluation. evaluateStar is the star count as text, "1" to "5".
 */
public class EvaluationVo extends BaseVo {
	private String userName;
	private String studentName;
	private String evaluateContent;
	private String evaluateResult;
	/**
	 * Text, not a number: anything drawing stars from it must parse it, and a null or non-numeric
	 * value is stored without complaint.
	 */
	private String evaluateStar;
	private String createTime;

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

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}

	public String getEvaluateResult() {
		return evaluateResult;
	}

	public void setEvaluateResult(String evaluateResult) {
		this.evaluateResult = evaluateResult;
	}

	public String getEvaluateStar() {
		return evaluateStar;
	}

	public void setEvaluateStar(String evaluateStar) {
		this.evaluateStar = evaluateStar;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
