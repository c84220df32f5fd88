/*
 * Plain bean for one news entry; SchoolNewVo extends it with a style field, so both news kinds
 * share these four string fields.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One news entry: title, content, image and time (food news as they come; school news add a style).
 */
public class FoodNewsVo {
	private String newsTitle;
	private String newsContent;
	/**
	 * Image URL stored as received; no loading or validation happens in this bean.
	 */
	private String imageUrl;
	private String createTime;

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
