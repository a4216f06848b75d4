package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Splunk Mint crash reporting (com.splunk.mint:mint is not served by any registry):
 * starting a session only logs it; no report is ever sent.
 */
public class Mint {

	public static void initAndStartSession(Context context, String apiKey) {
		Log.i("Mint", "session started for " + context.getPackageName());
	}
}
