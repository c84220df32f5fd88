/*
 * Reply bean adding to BaseVo's result code a list of PingjiaItemVo rows; callers must handle a
 * null list.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Wraps the evaluation list. evaluateList stays null until set.
 */
public class PingjiaVo extends BaseVo {
	private ArrayList<PingjiaItemVo> evaluateList;

	public ArrayList<PingjiaItemVo> getEvaluateList() {
		return evaluateList;
	}

	public void setEvaluateList(ArrayList<PingjiaItemVo> evaluateList) {
		this.evaluateList = evaluateList;
	}
}
