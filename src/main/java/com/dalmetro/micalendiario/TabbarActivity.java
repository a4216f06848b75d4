/*
 * Builds the tab host, fills the shared country string before any tab is added, and puts up a
 * password dialog when OvulationCommon says the lock is on. tabHost is public and static, so code
 * outside this activity can switch tabs through it. checkCountry stays empty when no last location
 * exists, and the user is then asked to turn GPS on instead. OvulationCommon's foreground flag
 * follows onResume and onPause, and the GPS service is closed on destroy.
 */
package com.dalmetro.micalendiario;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TabHost;

import com.obvitix.Infrastructure.OvulationCommon;

/**
 * The five tabs (home, calendar, tips, alerts, settings), each a TabGroupActivity. The country,
 * which picks the country-dependent pages, is read once from the last known location.
 */
public class TabbarActivity extends TabActivity {

	public static TabHost tabHost;
	/**
	 * Lower-case country name, "" while unknown.
	 */
	public static String checkCountry = "";

	GPSService gpsService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The country is read before addTab runs, so tab screens started afterwards already see
		// it; with no location it keeps its empty value.
		gpsService = new GPSService(this);
		if (gpsService.getLocation() != null) {
			checkCountry = gpsService.getLocationAddress().toLowerCase();
		} else {
			gpsService.askUserToOpenGPS();
		}

		// Tabs are added in a fixed order, which sets the index switchTab takes: 0 is home and 3
		// the alerts tab.
		tabHost = getTabHost();
		addTab("inicio", "Inicio", TabGroup1Activity.class);
		addTab("calendario", "Calendario", TabGroup2Activity.class);
		addTab("tips", "Tips", TabGroup3Activity.class);
		addTab("alertas", "Alertas", TabGroup4Activity.class);
		addTab("ajustes", "Ajustes", TabGroup5Activity.class);

		// The dialog is raised after the tabs exist, so it shows over the first tab.
		if (OvulationCommon.getInstance(this).isEnablePassword()) {
			askPassword();
		}
	}

	private void addTab(String tag, String label, Class<?> tabClass) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label)
				.setContent(new Intent(this, tabClass)));
	}

	public void switchTab(int tab) {
		tabHost.setCurrentTab(tab);
	}

	/**
	 * The lock cannot be dismissed: a wrong password asks again.
	 */
	public void askPassword() {
		final EditText passwordEditText = new EditText(this);
		passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Contraseña");
		builder.setView(passwordEditText);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The positive button has already closed the dialog, so a wrong entry opens a
				// fresh one; this repeats until isPasswordCorrect accepts the text.
				if (!OvulationCommon.getInstance(TabbarActivity.this)
						.isPasswordCorrect(passwordEditText.getText().toString())) {
					askPassword();
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		OvulationCommon.getInstance(this).isAppInForeGround = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		OvulationCommon.getInstance(this).isAppInForeGround = false;
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so the GPS service stops together with this screen.
		gpsService.closeGPS();
		super.onDestroy();
	}
}
