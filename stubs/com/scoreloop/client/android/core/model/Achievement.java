// Stand-in for the Scoreloop library: an achievement's value counts toward its goal.
package com.scoreloop.client.android.core.model;

public class Achievement {
	private final Award award;
	private final int goal;
	private int value;

	public Achievement(String id, int goal) {
		this.award = new Award(id);
		this.goal = goal;
	}

	public Award getAward() {
		return award;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isAchieved() {
		return value >= goal;
	}
}
