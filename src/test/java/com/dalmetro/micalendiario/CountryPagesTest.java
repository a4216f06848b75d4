/*
 * Checks, under Robolectric, how the tab host finds the user's country at start and which web page
 * each screen then loads. A Geocoder shadow answers every lookup with the country held in its
 * static field. locate() pairs that country with an enabled location provider that has a last
 * known fix, so each test sets the country before it starts the tab host. A page is identified by
 * its index in the web_urls string array, found by matching the URL the web view last loaded. The
 * static state in the geocoder shadow and in AppRun is cleared around every test, so countries and
 * tab state do not carry over.
 */
package com.dalmetro.micalendiario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The country read at start from the last known location, and the pages it picks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountryPagesTest.CountryGeocoder.class)
public class CountryPagesTest {

	/**
	 * The host's geocoder service: any lookup finds the country set here. Robolectric's own
	 * geocoder shadow answers per Geocoder object, and GPSService builds its own.
	 */
	@Implements(Geocoder.class)
	public static class CountryGeocoder {
		/**
		 * Read by every getFromLocation call; null makes the lookup return an empty list, the case
		 * where no country is found.
		 */
		static String country;

		/**
		 * Ignores the coordinates and the max count and returns one address naming the country, or
		 * none. Example: with "Chile" set, any fix yields a single Address whose country name is
		 * "Chile".
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			List<Address> found = new ArrayList<>();
			if (country != null) {
				Address address = new Address(Locale.getDefault());
				address.setCountryName(country);
				found.add(address);
			}
			return found;
		}
	}

	/**
	 * Set by the tests that start the tab host through AppRun; bannerPage and back use it to look
	 * up the screen now shown.
	 */
	private TabbarActivity tabbar;

	/**
	 * Runs both before and after each test, so a country or tab state left by one test cannot
	 * reach the next.
	 */
	@Before
	@After
	public void resetStatics() {
		CountryGeocoder.country = null;
		AppRun.resetStatics();
	}

	/**
	 * Gives access to Robolectric's controls for provider state, last known fixes and registered
	 * update listeners.
	 */
	private static ShadowLocationManager locations() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
	}

	/** The provider is on, has a last fix, and the geocoder names the country there. */
	private static void locate(String provider, String country) {
		// The coordinates do not matter to the geocoder shadow, which answers with the country
		// alone; the fix is stamped with the current time.
		Location fix = new Location(provider);
		fix.setLatitude(-12.05);
		fix.setLongitude(-77.04);
		fix.setTime(System.currentTimeMillis());
		// The provider is enabled as well as given a fix; the first test shows that with no fix
		// the tab host offers the GPS settings instead.
		locations().setProviderEnabled(provider, true);
		locations().setLastKnownLocation(provider, fix);
		CountryGeocoder.country = country;
	}

	/** Taps the screen's banner and returns the page number the opened web screen loads. */
	private int bannerPage(Activity screen) {
		// Idling runs the work the click posts, so the web screen has been started and shown
		// before it is inspected.
		screen.findViewById(R.id.adBtnClick).performClick();
		AppRun.idle();
		Activity web = AppRun.shown(tabbar);
		// A banner-opened page shows its back control; the page embedded in the tips tab keeps it
		// GONE, as the tips test checks.
		assertEquals(View.VISIBLE, web.findViewById(R.id.atrasClick).getVisibility());
		return page(web);
	}

	private static int page(Activity web) {
		assertEquals(WebViewActivity.class, web.getClass());
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		// indexOf gives -1 when the loaded URL is not in web_urls, so a wrong or missing load
		// fails the page assertion with -1 instead of throwing.
		return Arrays.asList(web.getResources().getStringArray(R.array.web_urls)).indexOf(url);
	}

	/** Taps back on the shown page; Robolectric's finish() does not tell the group, Android does. */
	private Activity back() {
		Activity web = AppRun.shown(tabbar);
		web.findViewById(R.id.atrasClick).performClick();
		// Confirms the back control finished the web screen before idling lets the tab show the
		// screen underneath.
		assertTrue(web.isFinishing());
		AppRun.idle();
		return AppRun.shown(tabbar);
	}

	@Test
	public void countryComesFromTheLastKnownLocationElseGpsSettingsAreOffered() {
		tabbar = AppRun.startTabbar();
		// No provider has a fix yet, so start-up shows the ask-for-GPS dialog and leaves the
		// stored country empty.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Location not available, Open GPS?", shadowOf(ask).getTitle().toString());
		assertEquals("", TabbarActivity.checkCountry);
		// Accepting the dialog must launch the system location-settings screen.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		// A second start with a GPS fix stores the country lowercased, and assertSame proves no
		// new alert dialog was shown.
		locate(LocationManager.GPS_PROVIDER, "Dominican Republic");
		AppRun.startTabbar();
		assertEquals("dominican republic", TabbarActivity.checkCountry);
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void networkFixServesWhenGpsHasNoneAndListeningStopsOnDestroy() {
		// GPS is enabled but has no fix, so only the network provider's last fix can give the
		// country.
		locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locate(LocationManager.NETWORK_PROVIDER, "Chile");
		ActivityController<TabbarActivity> start = Robolectric.buildActivity(TabbarActivity.class).setup();
		AppRun.idle();
		assertEquals("chile", TabbarActivity.checkCountry);
		// Start-up leaves a location update listener registered, which the simulated move below
		// reaches.
		assertFalse(locations().getLocationUpdateListeners().isEmpty());
		Location moved = new Location(LocationManager.NETWORK_PROVIDER);
		moved.setLatitude(-33.45);
		moved.setLongitude(-70.66);
		// Stamped a minute after the first fix, so it is the newer location.
		moved.setTime(System.currentTimeMillis() + 60000);
		locations().simulateLocation(moved);
		AppRun.idle();
		// The service's coordinates follow the simulated update; delta 0 demands the exact values.
		assertEquals(-33.45, start.get().gpsService.getLatitude(), 0);
		assertEquals(-70.66, start.get().gpsService.getLongitude(), 0);
		// Tearing the activity down through destroy must unregister every listener.
		start.pause().stop().destroy();
		AppRun.idle();
		assertTrue(locations().getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void tipsTabAndBannersOpenTheCountryPage() {
		locate(LocationManager.GPS_PROVIDER, "Argentina");
		tabbar = AppRun.startTabbar();
		// Saves a user starting today with 5 period days and a 28-day cycle, so the tabs past
		// setup can be opened.
		AppRun.enterNewUser(tabbar, Calendar.getInstance(), 5, 28);
		Activity tips = AppRun.shownIn(tabbar, 2);
		// Argentina gets tips page 6 and banner page 5, distinct from the fallback pages 7 and 6
		// in the next test.
		assertEquals(6, page(tips));
		// The tips page is embedded in the tab: its parent is the tab host's current activity.
		assertSame(tabbar.getCurrentActivity(), tips.getParent());
		assertEquals(View.GONE, tips.findViewById(R.id.atrasClick).getVisibility());
		// Tabs 0, 1 and 4 carry the banner; after each banner, back must return to the same kind
		// of screen it was opened from.
		for (int tab : new int[] {0, 1, 4}) {
			Activity screen = AppRun.shownIn(tabbar, tab);
			assertEquals(5, bannerPage(screen));
			assertEquals(screen.getClass(), back().getClass());
		}
	}

	@Test
	public void eachCountryPicksItsPagesAndAnyOtherFallsBack() {
		// Index 0 has no country and Mexico is not a listed one; both take the fallback pair (tips
		// 7, banner 6). Each listed country maps to its own pair, e.g. Ecuador at index 2 to tips
		// page 8 and banner page 8.
		String[] countries = {null, "Colombia", "Ecuador", "Paraguay", "Bolivia", "Dominican Republic", "Chile",
				"Peru", "Mexico"};
		int[] tipsPages = {7, 7, 8, 9, 10, 11, 12, 13, 7};
		int[] bannerPages = {6, 7, 8, 9, 10, 11, 12, 13, 6};
		for (int i = 0; i < countries.length; i++) {
			// With no country the geocoder finds nothing and, after the reset, no provider has a
			// fix.
			if (countries[i] != null) {
				locate(LocationManager.GPS_PROVIDER, countries[i]);
			}
			tabbar = AppRun.startTabbar();
			// Only the first pass enters the user; the setup saved then carries over to the later
			// starts within this test.
			if (i == 0) {
				AppRun.enterNewUser(tabbar, Calendar.getInstance(), 5, 28);
			}
			// The expected stored country is the lowercased name, or empty when none was found.
			String country = countries[i] == null ? "" : countries[i].toLowerCase();
			assertEquals(country, TabbarActivity.checkCountry);
			assertEquals(country, tipsPages[i], page(AppRun.shownIn(tabbar, 2)));
			for (int tab : new int[] {0, 1, 4}) {
				assertEquals(country + " tab " + tab, bannerPages[i], bannerPage(AppRun.shownIn(tabbar, tab)));
			}
		}
	}
}
