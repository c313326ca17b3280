// Stand-in for the Scoreloop social-game library (leaderboards, achievements), which no
// registry serves: holds the one ScoreloopManager of the process.
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class ScoreloopManagerSingleton {
	private static ScoreloopManager manager;

	private ScoreloopManagerSingleton() {
	}

	public static ScoreloopManager init(Context context, String gameSecret) {
		if (manager == null) {
			manager = new ScoreloopManager();
		}
		return manager;
	}

	public static void destroy() {
		manager = null;
	}

	public static ScoreloopManager get() {
		if (manager == null) {
			throw new IllegalStateException("ScoreloopManagerSingleton.init has not been called");
		}
		return manager;
	}
}
