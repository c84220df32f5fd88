/*
 * Reply bean for the version check: BaseVo's result code plus the offered version number, its
 * description and the download URL.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * The newest version the server offers.
 */
public class VersionVo extends BaseVo {
	/**
	 * A string, so comparing versions needs parsing: plain string order puts "10" before "9".
	 */
	private String versionNum;
	private String versionDesc;
	private String versionUrl;

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}
}
