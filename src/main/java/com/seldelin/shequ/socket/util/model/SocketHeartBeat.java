/*
 * Heartbeat body for the socket: one content string, stored and returned as is.
 */
package com.seldelin.shequ.socket.util.model;

import java.io.Serializable;

public class SocketHeartBeat implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
