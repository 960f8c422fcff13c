/*
 * Envelope for a socket message: an event name and a results payload typed as Object, so readers
 * must check its type and cast it.
 */
package com.seldelin.shequ.socket.util.model;

import java.io.Serializable;

public class SocketData implements Serializable {
	private String event;
	private Object results;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public Object getResults() {
		return results;
	}

	public void setResults(Object results) {
		this.results = results;
	}
}
