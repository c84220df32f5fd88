/*
 * Plain bean pairing an interaction type id with its display name, both kept as strings as the
 * reply gives them.
 */
package com.pridenix.app.yixiaotong.beans;

/**
 * One interaction type.
 */
public class InteractTypeItemVo {
	private String interactionTypeId;
	private String interactionTypeName;

	public String getInteractionTypeId() {
		return interactionTypeId;
	}

	public void setInteractionTypeId(String interactionTypeId) {
		this.interactionTypeId = interactionTypeId;
	}

	public String getInteractionTypeName() {
		return interactionTypeName;
	}

	public void setInteractionTypeName(String interactionTypeName) {
		this.interactionTypeName = interactionTypeName;
	}
}
