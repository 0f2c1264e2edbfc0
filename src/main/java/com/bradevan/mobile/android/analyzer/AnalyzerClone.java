package com.bradevan.mobile.android.analyzer;

import android.util.Log;

/** Logs a collector reply field by field (debug aid). */
public class AnalyzerClone {
	public void AnalyzingParsingString(String result) {
		if (result == null) {
			return;
		}
		for (String field : result.split("&")) {
			Log.d("I3GAnalyzer", field);
		}
	}
}
