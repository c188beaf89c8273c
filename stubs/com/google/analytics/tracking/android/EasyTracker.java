// Stand-in for Google Analytics v3's EasyTracker (not served by any registry): one shared instance
// whose activity start/stop reports go nowhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		// Nothing is sent.
	}

	public void activityStop(Activity activity) {
		// Nothing is sent.
	}
}
