package com.pridenix.app.yixiaotong.beans;

/**
 * Detail of one course evaluation: the same fields as any evaluation's detail.
 */
public class CourseEvaContentVo extends EvaluationVo {
}
