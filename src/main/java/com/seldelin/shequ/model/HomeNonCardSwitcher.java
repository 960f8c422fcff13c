/*
 * Serializable bean wrapping one boolean open flag, which reads false until setOpen is called.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class HomeNonCardSwitcher implements Serializable {
	private boolean open;

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
