// Stand-in for the Scoreloop library: an achievement's award; its title is the id's last part.
package com.scoreloop.client.android.core.model;

public class Award {
	private final String id;

	Award(String id) {
		this.id = id;
	}

	public String getLocalizedTitle() {
		return id.substring(id.lastIndexOf('.') + 1);
	}
}
