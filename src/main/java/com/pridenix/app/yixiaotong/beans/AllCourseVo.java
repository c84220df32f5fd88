/*
 * Response holder that adds a list of CourseWareVo records, named result, to the fields inherited
 * from BaseVo.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.List;

public class AllCourseVo extends BaseVo {
	private List<CourseWareVo> result;


	public List<CourseWareVo> getResult() {
		return result;
	}

	public void setResult(List<CourseWareVo> result) {
		this.result = result;
	}

}
