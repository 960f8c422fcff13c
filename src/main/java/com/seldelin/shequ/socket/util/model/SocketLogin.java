/*
 * Socket login body: the user id carried as a string in user_id.
 */
package com.seldelin.shequ.socket.util.model;

import java.io.Serializable;

public class SocketLogin implements Serializable {
	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
