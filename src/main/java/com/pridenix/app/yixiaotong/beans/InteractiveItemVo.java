package com.pridenix.app.yixiaotong.beans;

/**
 * Plain data holder for one interaction record: id, title, content, type name, user name and
 * creation time, all Strings with plain getters and setters. Unlike the list wrappers here it does
 * not extend BaseVo, so it carries no inherited fields.
 */
public class InteractiveItemVo {
	private String interactionId;
	private String interactionTitle;
	private String interactionContent;
	private String interactionTypeName;
	private String userName;
	/**
	 * Held as the raw String; nothing in this class parses or formats it.
	 */
	private String createTime;

	public String getInteractionId() {
		return interactionId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public String getInteractionTitle() {
		return interactionTitle;
	}

	public void setInteractionTitle(String interactionTitle) {
		this.interactionTitle = interactionTitle;
	}

	public String getInteractionContent() {
		return interactionContent;
	}

	public void setInteractionContent(String interactionContent) {
		this.interactionContent = interactionContent;
	}

	public String getInteractionTypeName() {
		return interactionTypeName;
	}

	public void setInteractionTypeName(String interactionTypeName) {
		this.interactionTypeName = interactionTypeName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
