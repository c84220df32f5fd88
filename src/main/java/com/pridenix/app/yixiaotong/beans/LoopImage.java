package com.pridenix.app.yixiaotong.beans;

/**
 * Plain data holder for one looping image entry: description, id, rank, title and image URL, all
 * Strings. It does not extend BaseVo, and its accessors do no checks.
 */
public class LoopImage {
	private String loopImageDesc;
	private String loopImageId;
	/**
	 * Held as a String, so sorting by it compares text, where "10" comes before "2", unless a
	 * caller parses it first.
	 */
	private String loopImageRank;
	private String loopImageTitle;
	private String loopImageUrl;

	public String getLoopImageDesc() {
		return loopImageDesc;
	}

	public void setLoopImageDesc(String loopImageDesc) {
		this.loopImageDesc = loopImageDesc;
	}

	public String getLoopImageId() {
		return loopImageId;
	}

	public void setLoopImageId(String loopImageId) {
		this.loopImageId = loopImageId;
	}

	public String getLoopImageRank() {
		return loopImageRank;
	}

	public void setLoopImageRank(String loopImageRank) {
		this.loopImageRank = loopImageRank;
	}

	public String getLoopImageTitle() {
		return loopImageTitle;
	}

	public void setLoopImageTitle(String loopImageTitle) {
		this.loopImageTitle = loopImageTitle;
	}

	public String getLoopImageUrl() {
		return loopImageUrl;
	}

	public void setLoopImageUrl(String loopImageUrl) {
		this.loopImageUrl = loopImageUrl;
	}
}
