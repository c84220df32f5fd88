package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Response holder carrying a list of LoopImage entries together with an evaluateResult string,
 * both plain fields on top of BaseVo.
 */
public class LoopImageResultVo extends BaseVo {
	private String evaluateResult;
	private ArrayList<LoopImage> loopImageList;

	public String getEvaluateResult() {
		return evaluateResult;
	}

	public void setEvaluateResult(String evaluateResult) {
		this.evaluateResult = evaluateResult;
	}

	public ArrayList<LoopImage> getLoopImageList() {
		return loopImageList;
	}

	public void setLoopImageList(ArrayList<LoopImage> loopImageList) {
		this.loopImageList = loopImageList;
	}

}
