/*
 * Serializable holder of one token_id string, null until set; the snake_case name carries into
 * getToken_id and setToken_id.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class NewOrderWechatBean implements Serializable {
	private String token_id;

	public String getToken_id() {
		return token_id;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}
}
