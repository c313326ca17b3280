// Stand-in for the Scoreloop library: keeps the submitted scores and the achievements in memory
// for the process instead of on the service.
package com.scoreloop.client.android.ui;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreloopManager {
	static final int STATUS_SUCCESS_SCORE = 1;

	private final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();
	private final List<Score> scores = new ArrayList<Score>();
	private OnScoreSubmitObserver observer;

	ScoreloopManager() {
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	/** Records the score under its mode, then reports the submit to the observer. */
	public void onGamePlayEnded(Score score, Boolean challenge) {
		scores.add(score);
		if (observer != null) {
			observer.onScoreSubmit(STATUS_SUCCESS_SCORE, null);
		}
	}

	/** The achievements live in memory, so they are loaded at once. */
	public void loadAchievements(Runnable continuation) {
		continuation.run();
	}

	public Achievement getAchievement(String id) {
		Achievement a = achievements.get(id);
		if (a == null) {
			a = new Achievement(id, goalFor(id));
			achievements.put(id, a);
		}
		return a;
	}

	/** The service holds each achievement's goal; the counted ones take more than one step. */
	private static int goalFor(String id) {
		String[] counted = { "defeat10", "defeat50", "hard5", "hard15", "hard30" };
		int[] goals = { 10, 50, 5, 15, 30 };
		for (int i = 0; i < counted.length; i++) {
			if (id.endsWith(counted[i])) {
				return goals[i];
			}
		}
		return 1;
	}

	Collection<Achievement> getAchievements() {
		return achievements.values();
	}

	List<Score> getScores() {
		return scores;
	}
}
