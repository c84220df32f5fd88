/*
 * Plain bean for one media list row: id, name, time, media URL and a separate image URL, all
 * strings stored as received. VideoListVo holds a list of these.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One picture or video of the media list.
 */
public class VideoItemVo {
	private String mediaId;
	private String mediaName;
	private String mediaTime;
	private String mediaUrl;
	/**
	 * Separate from mediaUrl; nothing here fills one from the other when either is null.
	 */
	private String videoImg;

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public String getMediaTime() {
		return mediaTime;
	}

	public void setMediaTime(String mediaTime) {
		this.mediaTime = mediaTime;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}
}
