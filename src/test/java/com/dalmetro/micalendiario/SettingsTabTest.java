/*
 * Drives the settings tab (tab 4, an AdjustActivity) of TabbarActivity, the screens it opens, the
 * password lock on the next start, and NewsActivity's pager. settings() starts the tab host once
 * per test and fetches tab 4's screen; tap() clicks a view, idles, and returns whatever the
 * current tab then shows; assertChildWithBack and back() check that a child lives inside the
 * current tab's group and that its back button finishes it and returns the screen below. Static
 * state, including TabbarActivity.tabHost and checkCountry, is read and written here, so it is
 * reset around every test.
 */
package com.dalmetro.micalendiario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.obvitix.Infrastructure.OvulationCommon;
import com.obvitix.Infrastructure.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings tab and its screens, the password lock and the news pager. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

	/**
	 * Order matters: index i is the menu item clicked in round i, and the children and tabs arrays
	 * of the menu test follow it.
	 */
	private static final int[] MENU = {R.id.item1Click, R.id.item2Click, R.id.item3Click, R.id.item4Click,
			R.id.item5Click, R.id.item6Click, R.id.item7Click};
	/**
	 * Set on first use by settings(); a test may assign a new TabbarActivity to simulate the next
	 * app start.
	 */
	private TabbarActivity tabbar;

	/**
	 * Runs both before and after each test, so static values set by one test never reach the next.
	 */
	@Before
	@After
	public void resetStatics() {
		AppRun.resetStatics();
	}

	private AdjustActivity settings() {
		if (tabbar == null) {
			tabbar = AppRun.startTabbar();
		}
		// Re-fetched on each call because taps can switch tabs or replace the shown screen.
		return (AdjustActivity) AppRun.shownIn(tabbar, 4);
	}

	/** Taps the view and returns the screen then shown in the current tab. */
	private Activity tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		AppRun.idle();
		// The screen shown after the tap, which may be a new child, the same screen, or the one
		// below a finished child.
		return AppRun.shown(tabbar);
	}

	/** Asserts that the child shows in the settings tab and that its back button returns. */
	private void assertChildWithBack(Class<?> type, Activity child, int backId, Activity below) {
		assertEquals(type, child.getClass());
		// The child's parent must be the group behind the current tab, not the tab host itself.
		assertSame(tabbar.getCurrentActivity(), child.getParent());
		assertEquals(below.getClass(), back(child, backId).getClass());
	}

	/** Taps the back button, which finishes the child, and returns the screen shown then. */
	private Activity back(Activity child, int backId) {
		Activity shown = tap(child, backId);
		// The child must finish itself; getting back to the screen below by any other path does
		// not count.
		assertTrue(child.isFinishing());
		return shown;
	}

	private static int background(Activity screen, int layoutId) {
		Drawable drawn = screen.findViewById(layoutId).getBackground();
		// Resource id the background was inflated from, or 0 if the view has none, so it can be
		// compared with R.drawable ids.
		return drawn == null ? 0 : shadowOf(drawn).getCreatedFromResId();
	}

	private static Intent chosen() {
		// Takes the next started activity off the recorded queue, so each share or mail tap is
		// checked once.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		return send;
	}

	@Test
	public void settingsMenuSwitchesTabsOpensItsScreensAndSharesTheApp() {
		AdjustActivity adjust = settings();
		// Null means the item opens no child in tab 4: item 1 and item 3 switch tabs and item 5
		// shares.
		Class<?>[] children = {null, PersonaliseActivity.class, null, SetPasswordActivity.class, null,
				FAQActivity.class, AppInfoActivity.class};
		// Expected tab per item: item 1 goes to tab 0, item 3 to tab 3, and the rest keep tab 4.
		int[] tabs = {0, 4, 3, 4, 4, 4, 4};
		for (int i = 0; i < MENU.length; i++) {
			Activity menu = settings();
			Activity shown = tap(menu, MENU[i]);
			assertEquals(tabs[i], TabbarActivity.tabHost.getCurrentTab());
			for (int j = 0; j < MENU.length; j++) {
				// Exactly one menu item, the one just tapped, may be selected.
				assertEquals(i == j, menu.findViewById(MENU[j]).isSelected());
			}
			if (children[i] != null) {
				// The personalise screen's back button has its own id; the other children use
				// R.id.atrasClick.
				assertChildWithBack(children[i], shown,
						i == 1 ? R.id.atrasBtnClick : R.id.atrasClick, adjust);
			} else if (i == 4) {
				Intent share = chosen();
				assertFalse(share.getStringExtra(Intent.EXTRA_SUBJECT).isEmpty());
				// The share text must end with the app link string, and the subject must not be
				// empty.
				assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(adjust.getString(R.string.App_Link)));
			}
		}
	}

	@Test
	public void savedThemeShowsAtOnceAndOnEveryScreenThatComesBack() {
		// Tab 1 is opened before the theme changes, so the later calendar check covers a screen
		// that comes back rather than one created after saving.
		AppRun.shownIn(tabbar = AppRun.startTabbar(), 1);
		AdjustActivity adjust = settings();
		PersonaliseActivity personalise = (PersonaliseActivity) tap(adjust, R.id.item2Click);
		((Gallery) personalise.findViewById(R.id.themeGalleryView)).setSelection(2);
		tap(personalise, R.id.gurdarBtnClick);
		// Gallery position 2 stores this purple top-bar drawable.
		int morado = R.drawable.bg_morado_topbar;
		assertEquals(morado, OvulationCommon.getInstance(adjust).getThemeImage());
		assertEquals(morado, background(personalise, R.id.personaliseScreen));
		adjust = (AdjustActivity) back(personalise, R.id.atrasBtnClick);
		assertEquals(morado, background(adjust, R.id.adjustScreen));
		// Opening personalise again must show the saved theme on a freshly shown screen.
		assertEquals(morado, background(tap(adjust, R.id.item2Click), R.id.personaliseScreen));
		assertEquals(morado, background(AppRun.shownIn(tabbar, 0), R.id.homeScreen));
		assertEquals(morado, background(AppRun.shownIn(tabbar, 1), R.id.calenderScreen));
	}

	@Test
	public void galleryPositionPicksTheStoredTheme() {
		PersonaliseActivity personalise = (PersonaliseActivity) tap(settings(), R.id.item2Click);
		int[] themes = {R.drawable.bg_azul_topbar, R.drawable.bg_withuppr_tab};
		// Position 1 is saved first and maps to themes[0] (azul), then position 0 maps to
		// themes[1].
		for (int position = 1; position >= 0; position--) {
			((Gallery) personalise.findViewById(R.id.themeGalleryView)).setSelection(position);
			tap(personalise, R.id.gurdarBtnClick);
			assertEquals(themes[1 - position], OvulationCommon.getInstance(personalise).getThemeImage());
			assertEquals(themes[1 - position], background(personalise, R.id.personaliseScreen));
		}
	}

	/** Types into the lock dialog, taps OK, and returns the latest dialog. */
	private static AlertDialog answer(AlertDialog lock, String typed) {
		((EditText) shadowOf(lock).getView()).setText(typed);
		// OK on a wrong password shows a new lock dialog; on the right one no new dialog appears,
		// so the returned dialog is the same one.
		lock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void passwordSwitchSavesTheLockWhichTheNextStartAsksFor() {
		AdjustActivity adjust = settings();
		Activity screen = tap(adjust, R.id.item4Click);
		EditText password = screen.findViewById(R.id.passwordEditText);
		EditText confirm = screen.findViewById(R.id.confirmPasswordEditText);
		assertEquals(View.GONE, password.getVisibility());
		// The fields stay hidden until the switch is turned on.
		tap(screen, R.id.onoffToggleBtn);
		assertEquals(View.VISIBLE, password.getVisibility());
		assertEquals(View.VISIBLE, confirm.getVisibility());
		password.setText("4711");
		confirm.setText("4711");
		// Saving finishes the password screen and returns to the settings screen.
		assertEquals(AdjustActivity.class, back(screen, R.id.gurdarClick).getClass());
		OvulationCommon common = OvulationCommon.getInstance(adjust);
		assertTrue(common.isEnablePassword());
		// Only a salted hash is stored, and no stored value holds the password.
		assertFalse(adjust.getSharedPreferences(Prefs.PREFS_NAME, 0).getAll().toString().contains("4711"));

		// A new TabbarActivity stands in for the next app start, which must ask for the saved
		// password.
		tabbar = AppRun.startTabbar();
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Contraseña", shadowOf(lock).getTitle().toString());
		assertFalse(shadowOf(lock).isCancelable());
		assertTrue(lock.isShowing());
		// "4712" is wrong, so a different dialog must be showing afterwards.
		AlertDialog again = answer(lock, "4712");
		assertNotSame(lock, again);
		assertTrue(again.isShowing());
		// The right password yields no new dialog and closes the one shown.
		assertSame(again, answer(again, "4711"));
		assertFalse(again.isShowing());

		// Toggling the switch off on a later visit hides both fields and disables the lock.
		screen = tap(settings(), R.id.item4Click);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.passwordEditText).getVisibility());
		tap(screen, R.id.onoffToggleBtn);
		assertEquals(View.GONE, screen.findViewById(R.id.passwordEditText).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.confirmPasswordEditText).getVisibility());
		assertFalse(common.isEnablePassword());
	}

	@Test
	public void passwordIsRefusedUnlessBothFieldsAreFilledEqualAndTheSwitchIsOn() {
		SetPasswordActivity screen = (SetPasswordActivity) tap(settings(), R.id.item4Click);
		tap(screen, R.id.onoffToggleBtn);
		// Both empty, only the first filled, only the second filled, unequal, and equal but with
		// the switch off.
		String[][] cases = {{"", ""}, {"abc", ""}, {"", "abc"}, {"abc", "abd"}, {"abc", "abc"}};
		for (int i = 0; i < cases.length; i++) {
			if (i == 4) {
				tap(screen, R.id.onoffToggleBtn); // switched off: even equal fields are refused
			}
			((EditText) screen.findViewById(R.id.passwordEditText)).setText(cases[i][0]);
			((EditText) screen.findViewById(R.id.confirmPasswordEditText)).setText(cases[i][1]);
			// A refused save leaves the same screen in the tab instead of finishing it.
			assertSame(screen, tap(screen, R.id.gurdarClick));
			AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Contraseñas no coinciden", shadowOf(refused).getTitle().toString());
			assertTrue(refused.isShowing());
			refused.dismiss();
			// After every refusal no lock is enabled and the stored password stays the empty
			// string.
			assertFalse(OvulationCommon.getInstance(screen).isEnablePassword());
			assertEquals("", OvulationCommon.getInstance(screen).getPassword());
		}
	}

	@Test
	public void faqItemsOpenTheirOwnQuestionAndAnswer() {
		Activity faq = tap(settings(), R.id.item6Click);
		int[] items = {R.id.item1Click, R.id.item2Click, R.id.item3Click, R.id.item4Click, R.id.item5Click,
				R.id.item6Click, R.id.item7Click, R.id.item8Click};
		// Each pair is a word expected in the question and a word expected in the answer of the
		// matching item.
		String[][] words = {{"ingreso", "Ingresa"}, {"fértiles", "Son aquellos"}, {"alertas", "Activa"},
				{"tip", "corazón"}, {"borrar", "casita"}, {"síntomas", "flujo"}, {"agregar", "Nueva"},
				{"veo", "listado"}};
		for (int i = 0; i < items.length; i++) {
			Activity detail = tap(faq, items[i]);
			assertTrue(faq.findViewById(items[i]).isSelected());
			assertTrue(((TextView) detail.findViewById(R.id.questionTV)).getText().toString().contains(words[i][0]));
			assertTrue(((TextView) detail.findViewById(R.id.answerTV)).getText().toString().contains(words[i][1]));
			assertChildWithBack(FAQDetailActivity.class, detail, R.id.atrasClick, faq);
		}
	}

	@Test
	public void appInfoMailsTheContactAndOpensTermsAndPages() {
		Activity info = tap(settings(), R.id.item7Click);
		tap(info, R.id.item2Click);
		// The mail goes through the same chooser check as sharing; only the first recipient is
		// compared.
		assertEquals("contact@mail.example", chosen().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Activity terms = tap(info, R.id.item3Click);
		assertFalse(((TextView) terms.findViewById(R.id.termsTextView)).getText().toString().isEmpty());
		assertChildWithBack(TermsAndConditionActivity.class, terms, R.id.atrasClick, info);
		// Item 8 comes before item 7, so web_urls[3] belongs to item 8 and web_urls[4] to item 7.
		int[] items = {R.id.item4Click, R.id.item5Click, R.id.item6Click, R.id.item8Click, R.id.item7Click};
		String[] urls = info.getResources().getStringArray(R.array.web_urls);
		for (int page = 0; page < items.length; page++) {
			Activity web = tap(info, items[page]);
			assertEquals(urls[page], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
			assertChildWithBack(WebViewActivity.class, web, R.id.atrasClick, info);
		}
	}

	/**
	 * Assumes the pager starts at page 0 and clicks the arrow pages times. Adding pages before the
	 * second modulo keeps leftward steps non-negative: with 5 pages and step -1, click 1 gives (-1
	 * % 5 + 5) % 5 = 4. After the last click the pager is back at 0, ready for the next walk.
	 */
	private static void walk(ViewPager pager, View arrow, int step, int pages) {
		for (int k = 1; k <= pages; k++) {
			arrow.performClick();
			AppRun.idle();
			assertEquals(((step * k) % pages + pages) % pages, pager.getCurrentItem());
		}
	}

	@Test
	public void newsPagerShowsFivePagesAndTheArrowsWrapAtBothEnds() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ViewPager pager = news.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		walk(pager, news.findViewById(R.id.iv_right), 1, 5);
		walk(pager, news.findViewById(R.id.imageView_left), -1, 5);
	}

	@Test
	public void newsPagerForArgentinaHasFourPagesAndWrapsBothWays() {
		// The static country is set before the activity is built, so the adapter is created with
		// it; resetStatics clears it after the test.
		TabbarActivity.checkCountry = "argentina";
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ViewPager pager = news.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		walk(pager, news.findViewById(R.id.imageView_left), -1, 4);
		walk(pager, news.findViewById(R.id.iv_right), 1, 4);
	}
}
