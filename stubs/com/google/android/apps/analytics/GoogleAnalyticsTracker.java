// Stand-in for the Google Analytics tracker library, which no registry serves: keeps the
// session's page views and events, and dispatch logs and clears them instead of sending them.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker instance;
	private final List<String> hits = new ArrayList<String>();
	private String account;
	private boolean anonymizeIp;

	public static GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void startNewSession(String accountId, Context context) {
		account = accountId;
	}

	public void setAnonymizeIp(boolean anonymizeIp) {
		this.anonymizeIp = anonymizeIp;
	}

	public void trackPageView(String page) {
		hits.add("page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		hits.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public boolean dispatch() {
		for (String hit : hits) {
			Log.i(TAG, account + (anonymizeIp ? " (anonymized) " : " ") + hit);
		}
		hits.clear();
		return true;
	}

	public void stopSession() {
		account = null;
	}
}
