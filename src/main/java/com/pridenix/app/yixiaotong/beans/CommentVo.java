/*
 * Response holder carrying a commentList of CommentItemVo entries on top of BaseVo, stored by
 * reference through its setter.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

public class CommentVo extends BaseVo {
	private ArrayList<CommentItemVo> commentList;

	public ArrayList<CommentItemVo> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<CommentItemVo> commentList) {
		this.commentList = commentList;
	}
}
