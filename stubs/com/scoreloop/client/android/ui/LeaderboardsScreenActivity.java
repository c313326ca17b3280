// Stand-in for the Scoreloop library's leaderboard screen: lists the scores recorded in this
// process for the int extra "mode" (all modes without it), highest first.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean allModes = !getIntent().hasExtra("mode");
		int mode = getIntent().getIntExtra("mode", 0);
		List<Score> shown = new ArrayList<Score>();
		for (Score s : ScoreloopManagerSingleton.get().getScores()) {
			if (allModes || s.getMode() == mode) {
				shown.add(s);
			}
		}
		Collections.sort(shown, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return Double.compare(b.getResult(), a.getResult());
			}
		});
		StringBuilder text = new StringBuilder("Leaderboard\n");
		for (int i = 0; i < shown.size(); i++) {
			Score s = shown.get(i);
			text.append(String.format("%d. %.0f (mode %d, %.0f s)\n", i + 1, s.getResult(), s.getMode(),
					s.getMinorResult()));
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
