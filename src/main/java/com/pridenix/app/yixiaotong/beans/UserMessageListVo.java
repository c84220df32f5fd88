/*
 * Response holder carrying a list of UserMessageVo entries plus a total kept as a String, so a
 * caller must parse total before comparing it with the list size.
 */
package com.pridenix.app.yixiaotong.beans;

import java.util.ArrayList;

public class UserMessageListVo extends BaseVo {
	private String total;
	private ArrayList<UserMessageVo> userMessageList;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<UserMessageVo> getUserMessageList() {
		return userMessageList;
	}

	public void setUserMessageList(ArrayList<UserMessageVo> userMessageList) {
		this.userMessageList = userMessageList;
	}

}
