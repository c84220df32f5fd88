/*
 * FoodNewsVo's four news fields plus a style string that no reply fills in.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One news entry. style is set by the list screen, not by the server.
 */
public class SchoolNewVo extends FoodNewsVo {
	private String style;

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
