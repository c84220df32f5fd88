/*
 * Plain bean for one message list row: its id, title and creation time as strings; the message
 * body is only in UserMessageDetailVo.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One row of the message list.
 */
public class UserMessageVo {
	private String userMessageId;
	private String messageTitle;
	private String createTime;

	public String getUserMessageId() {
		return userMessageId;
	}

	public void setUserMessageId(String userMessageId) {
		this.userMessageId = userMessageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
