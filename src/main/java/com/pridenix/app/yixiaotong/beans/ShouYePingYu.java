/*
 * Reply bean adding to BaseVo's result code the student's name and the evaluation result text,
 * both strings stored as received.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * The evaluation summary shown on the home screen.
 */
public class ShouYePingYu extends BaseVo {
	private String studentName;
	private String evaluateResult;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getEvaluateResult() {
		return evaluateResult;
	}

	public void setEvaluateResult(String evaluateResult) {
		this.evaluateResult = evaluateResult;
	}
}
