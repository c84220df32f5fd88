package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

public class KeMuListVo extends BaseVo {
	private ArrayList<KeMuVo> courseList;
	/**
	 * The overrides below read and write these fields. Callers using BaseVo's getters therefore
	 * see these values, not any state BaseVo keeps itself.
	 */
	private String rescode;
	private String resdesc;

	/**
	 * @return courseList
	 */
	public ArrayList<KeMuVo> getCourseList() {
		return courseList;
	}

	/**
	 * @param courseList
	 *            要设置的 courseList
	 */
	public void setCourseList(ArrayList<KeMuVo> courseList) {
		this.courseList = courseList;
	}

	/**
	 * @return rescode
	 */
	@Override
	public String getRescode() {
		return rescode;
	}

	/**
	 * @param rescode
	 *            要设置的 rescode
	 */
	@Override
	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	/**
	 * @return resdesc
	 */
	@Override
	public String getResdesc() {
		return resdesc;
	}

	/**
	 * @param resdesc
	 *            要设置的 resdesc
	 */
	@Override
	public void setResdesc(String resdesc) {
		this.resdesc = resdesc;
	}

}
