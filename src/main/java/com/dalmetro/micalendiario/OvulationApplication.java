/*
 * Application class that creates Google Analytics trackers on first use and keeps one per
 * TrackerName. Activities reach it by casting getApplicationContext() and calling sendAnalytics,
 * which records a screen view on the app tracker.
 */
package com.dalmetro.micalendiario;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class OvulationApplication extends Application {

	private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";


// The following line should be changed to include the correct property id.
	private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

	private static final String TAG = "Mi Calendiario";
	public static int GENERAL_TRACKER = 0;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Caches trackers so each TrackerName builds its tracker only once for the life of the
	 * process.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	
	public void onCreate() {
		super.onCreate();

	}

	/**
	 * Synchronized so that concurrent first calls cannot create two trackers for the same key. The
	 * app tracker is built from the property id string. The global and ecommerce trackers are
	 * built from XML configuration resources.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;
			if (trackerId == TrackerName.APP_TRACKER)
				t = analytics.newTracker(PROPERTY_ID);
			else if (trackerId == TrackerName.GLOBAL_TRACKER)
				t = analytics.newTracker(R.xml.global_tracker);
			else
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			mTrackers.put(trackerId, t);

		}

		return mTrackers.get(trackerId);
	}

	public void sendAnalytics(String value) {
		Tracker tracker = getTracker(TrackerName.APP_TRACKER);
		// The screen name stays set on the shared tracker until the next sendAnalytics call, and
		// the hit is built after it is set.
		tracker.setScreenName(value);
		tracker.send(new HitBuilders.AppViewBuilder().build());

	}

}
