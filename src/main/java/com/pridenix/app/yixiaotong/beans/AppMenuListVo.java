/*
 * Response holder carrying an appMenuList of AppMenuVo entries on top of BaseVo; the setter stores
 * the list by reference.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

public class AppMenuListVo extends BaseVo {
	private ArrayList<AppMenuVo> appMenuList;

	public ArrayList<AppMenuVo> getAppMenuList() {
		return appMenuList;
	}

	public void setAppMenuList(ArrayList<AppMenuVo> appMenuList) {
		this.appMenuList = appMenuList;
	}
}
