/*
 * Reply bean for one media item's detail: BaseVo's result code plus title, description text and
 * the media URL, kept as strings.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * Detail of one picture or video.
 */
public class VideoDetailVo extends BaseVo {
	private String mediaTitle;
	private String mediaContent;
	private String mediaUrl;

	public String getMediaTitle() {
		return mediaTitle;
	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public String getMediaContent() {
		return mediaContent;
	}

	public void setMediaContent(String mediaContent) {
		this.mediaContent = mediaContent;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
