// Stand-in for the Scoreloop library: told the result of a score submit.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
