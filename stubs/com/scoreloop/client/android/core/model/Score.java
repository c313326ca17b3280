// Stand-in for the Scoreloop library: a submitted score with its mode and minor result.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	private final double result;
	private int mode;
	private double minorResult;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public double getResult() {
		return result;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public double getMinorResult() {
		return minorResult;
	}

	public void setMinorResult(Double minorResult) {
		this.minorResult = minorResult;
	}
}
