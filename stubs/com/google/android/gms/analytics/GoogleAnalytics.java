package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (play-services-analytics-impl is not served by any registry):
 * only the members OvulationApplication calls. Trackers send nothing over the network; they log
 * each hit (see Tracker).
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** A tracker for a property id. */
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** A tracker configured by an XML resource (res/xml). */
	public Tracker newTracker(int configResId) {
		return new Tracker("xml:" + configResId);
	}
}
