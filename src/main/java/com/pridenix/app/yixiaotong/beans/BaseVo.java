/*
 * Base bean that reply types extend, so each parsed reply carries its result code and description
 * next to its own fields.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * Common part of every server reply: rescode ("0000" on success) and resdesc.
 */
public class BaseVo {
	private String rescode;
	private String resdesc;

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public String getResdesc() {
		return resdesc;
	}

	public void setResdesc(String resdesc) {
		this.resdesc = resdesc;
	}
}
