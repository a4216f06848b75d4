/*
 * Opens WebViewActivity in this tab group with a whichUrl number chosen from
 * TabbarActivity.checkCountry, and news set to true. Each known country also writes a log entry
 * under its own name.
 */
package com.dalmetro.micalendiario;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

//Child class of tab3
public class TabGroup3Activity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(TabGroup3Activity.this,
				WebViewActivity.class);

		// matches treats its argument as a regex that must match the whole string, so the text
		// must be exactly the lowercase name; "Chile" or "chile " falls through to the final else.
		if (TabbarActivity.checkCountry.matches("argentina")) {
			Log.e("argentina", "argentina");
			intent.putExtra("whichUrl", 6);
			intent.putExtra("news", true);
		} else if (TabbarActivity.checkCountry.matches("colombia")) {
			intent.putExtra("whichUrl", 7);
			Log.e("Colombia", "Colombia");
			intent.putExtra("news", true);
		} else if (TabbarActivity.checkCountry.matches("ecuador")) {
			intent.putExtra("whichUrl", 8);
			Log.e("Ecuador", "Ecuador");
			intent.putExtra("news", true);
		} else if (TabbarActivity.checkCountry.matches("paraguay")) {
			intent.putExtra("whichUrl", 9);
			Log.e("Paraguay", "Paraguay");
			intent.putExtra("news", true);
		} else if (TabbarActivity.checkCountry.matches("bolivia")) {
			intent.putExtra("whichUrl", 10);
			Log.e("Bolivia", "Bolivia");
			intent.putExtra("news", true);

		} else if (TabbarActivity.checkCountry.matches("dominican republic")) {
			intent.putExtra("whichUrl", 11);
			Log.e("Dominican Republic", "Dominican Republic");
			intent.putExtra("news", true);
		} else if (TabbarActivity.checkCountry.matches("chile")) {
			intent.putExtra("whichUrl", 12);
			Log.e("Chile", "Chile");
			intent.putExtra("news", true);
		} else if (TabbarActivity.checkCountry.matches("peru")) {
			intent.putExtra("whichUrl", 13);
			Log.e("Peru", "Peru");
			intent.putExtra("news", true);
		} else {
			// Any country not listed above gets 7, the same value as colombia.
			intent.putExtra("whichUrl", 7);
			intent.putExtra("news", true);
		}

		startChildActivity("webViewActivity", intent);

	}


}
