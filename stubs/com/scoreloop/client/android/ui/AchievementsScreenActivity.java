// Stand-in for the Scoreloop library's achievements screen: lists every achievement known in this
// process with its value and whether it is achieved.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Achievement;

public class AchievementsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Achievements\n");
		for (Achievement a : ScoreloopManagerSingleton.get().getAchievements()) {
			text.append(a.getAward().getLocalizedTitle()).append(": ").append(a.getValue())
					.append(a.isAchieved() ? " (achieved)\n" : "\n");
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
