/*
 * Reply bean adding to BaseVo's result code a list of VideoItemVo rows in the field mediaList.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

/**
 * Wraps the media list. mediaList stays null until set.
 */
public class VideoListVo extends BaseVo {
	private ArrayList<VideoItemVo> mediaList;

	public ArrayList<VideoItemVo> getMediaList() {
		return mediaList;
	}

	public void setMediaList(ArrayList<VideoItemVo> mediaList) {
		this.mediaList = mediaList;
	}
}
