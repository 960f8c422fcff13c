/*
 * Serializable wrapper around one list of CommunityEntity entries under the name socialName; the
 * list stays null until set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class CommunityState implements Serializable {
	private List<CommunityEntity> socialName;

	public List<CommunityEntity> getSocialName() {
		return socialName;
	}

	public void setSocialName(List<CommunityEntity> socialName) {
		this.socialName = socialName;
	}
}
