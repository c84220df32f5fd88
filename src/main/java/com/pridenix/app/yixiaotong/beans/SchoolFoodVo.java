package com.pridenix.app.yixiaotong.beans;

/**
 * Plain data holder for one school food entry: menu id, title, accessory URL, PDF URL and creation
 * time. It does not extend BaseVo, and its accessors do no checks.
 */
public class SchoolFoodVo {
	/**
	 * The URL fields are plain Strings; nothing here checks that they are well formed or non-null.
	 */
	private String accessoryUrl;
	private String appMenuId;
	private String createTime;
	private String pdfUrl;
	private String titleName;

	public String getAppMenuId() {
		return appMenuId;
	}

	public void setAppMenuId(String appMenuId) {
		this.appMenuId = appMenuId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getAccessoryUrl() {
		return accessoryUrl;
	}

	public void setAccessoryUrl(String accessoryUrl) {
		this.accessoryUrl = accessoryUrl;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
