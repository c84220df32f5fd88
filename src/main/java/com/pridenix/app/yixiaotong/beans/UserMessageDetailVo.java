/*
 * Reply bean for one message's detail: BaseVo's result code plus title, body and creation time.
 * UserMessageVo carries the list row, which has the id but no body.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * Detail of one message.
 */
public class UserMessageDetailVo extends BaseVo {
	private String messageTitle;
	private String messageContent;
	private String createTime;

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
