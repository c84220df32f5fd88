package com.pridenix.app.yixiaotong.beans;

/**
 * Plain data holder for one app menu entry: its id, name, description and two flag strings, each
 * with a getter and setter that do no checks. It extends BaseVo, so it also carries that class's
 * fields.
 */
public class AppMenuVo extends BaseVo {
	private String appMenuDesc;
	private String appMenuFilterFlag;
	/**
	 * The id is a String rather than a number, so comparisons against it need equals, not ==.
	 */
	private String appMenuId;
	private String appMenuName;
	private String appMenuStyleFlag;

	public String getAppMenuDesc() {
		return appMenuDesc;
	}

	public void setAppMenuDesc(String appMenuDesc) {
		this.appMenuDesc = appMenuDesc;
	}

	public String getAppMenuStyleFlag() {
		return appMenuStyleFlag;
	}

	public void setAppMenuStyleFlag(String appMenuStyleFlag) {
		this.appMenuStyleFlag = appMenuStyleFlag;
	}

	public String getAppMenuId() {
		return appMenuId;
	}

	public void setAppMenuId(String appMenuId) {
		this.appMenuId = appMenuId;
	}

	public String getAppMenuName() {
		return appMenuName;
	}

	public void setAppMenuName(String appMenuName) {
		this.appMenuName = appMenuName;
	}

	public String getAppMenuFilterFlag() {
		return appMenuFilterFlag;
	}

	public void setAppMenuFilterFlag(String appMenuFilterFlag) {
		this.appMenuFilterFlag = appMenuFilterFlag;
	}

}
