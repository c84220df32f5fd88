package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Response holder carrying a studayList of StudyItemVo entries on top of BaseVo; the accessor
 * names match that field name.
 */
public class StudyItemListVo extends BaseVo {
	private ArrayList<StudyItemVo> studayList;

	public ArrayList<StudyItemVo> getStudayList() {
		return studayList;
	}

	public void setStudayList(ArrayList<StudyItemVo> studayList) {
		this.studayList = studayList;
	}
}
