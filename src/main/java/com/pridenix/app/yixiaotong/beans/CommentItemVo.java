/*
 * Plain bean for one comment: the author's name and icon URL, the text and the creation time, all
 * kept as strings without parsing or checks.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One comment.
 */
public class CommentItemVo {
	private String userName;
	private String iconUrl;
	private String commentContent;
	/**
	 * Kept as the text the reply carries; no date parsing or ordering happens in this bean.
	 */
	private String createTime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
