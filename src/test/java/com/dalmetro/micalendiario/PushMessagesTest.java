/*
 * Feeds hand-built RemoteMessage bundles to a fresh MyFirebaseMessagingService under Robolectric
 * and checks which of three outcomes each one produces: a posted notification that opens
 * SplashActivity, a local "pushNotification" broadcast with the default notification sound, or
 * nothing but a logged exception. Whether a TabbarActivity is set up and resumed picks the
 * outcome; the message's own is_background value does not. setUp collects every broadcast
 * "message" extra into broadcasts and every created MediaPlayer shadow into players, so an empty
 * list proves nothing of that kind happened. Picture tests serve a small PNG from a local HTTP
 * server.
 */
package com.dalmetro.micalendiario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.obvitix.Infrastructure.OvulationCommon;
import com.obvitix.push.MyFirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

	/**
	 * Value that Notification.EXTRA_TEMPLATE holds when a notification was built with
	 * BigTextStyle, compared as a class-name string.
	 */
	private static final String BIG_TEXT = "android.app.Notification$BigTextStyle";

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private final List<String> broadcasts = new ArrayList<>();
	/**
	 * Registered in setUp and removed in tearDown, so broadcasts only holds the messages of the
	 * current test.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores null if a broadcast has no "message" extra, which would make the list
			// comparisons fail.
			broadcasts.add(intent.getStringExtra("message"));
		}
	};

	@Before
	public void setUp() {
		AppRun.resetStatics();
		// Registers the default notification sound with a 500 ms duration and no preparation
		// delay, so ShadowMediaPlayer accepts it as a data source and the sound branch can start
		// playing.
		ShadowMediaPlayer.addMediaInfo(soundSource(), new ShadowMediaPlayer.MediaInfo(500, 0));
		// Every MediaPlayer the code under test creates lands in players, so the tests can both
		// count them and check their state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("pushNotification"));
	}

	@After
	public void tearDown() {
		LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
		// Clears the foreground flag, so the next test starts with the app counted as in the
		// background.
		OvulationCommon.getInstance(app).isAppInForeGround = false;
	}

	@Test
	public void notificationMessagePostsTheAppNotificationWhileShownAndSoundsInTheBackground() {
		// Setting up the activity puts the app in the shown state for the first delivery.
		ActivityController<TabbarActivity> tabbar = Robolectric.buildActivity(TabbarActivity.class).setup();
		// A notification message with only a body: the expected title is the app name, and no
		// sound plays while the app is shown.
		deliver(notification("Tu periodo empieza pronto"));
		assertOpensSplash(posted(), app.getString(R.string.app_name), "Tu periodo empieza pronto");
		assertTrue(players.isEmpty());

		tabbar.pause();
		// Removes the first notification, so the emptiness check below covers only the second
		// delivery.
		notifications().cancelAll();
		deliver(notification("Otra vez"));
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		assertSoundPlayed();
	}

	@Test
	public void dataMessageInTheBackgroundPostsItsTitleAndMessage() throws Exception {
		// The escaped characters check that non-ASCII text reaches the title and text extras
		// unchanged; is_background is true, but with no activity set up it still becomes a
		// notification.
		deliver(data(payload("Aviso", "Ma\u00f1ana es tu d\u00eda f\u00e9rtil", "", true)));
		Notification shown = posted();
		assertOpensSplash(shown, "Aviso", "Ma\u00f1ana es tu d\u00eda f\u00e9rtil");
		assertEquals(BIG_TEXT, shown.extras.getString(Notification.EXTRA_TEMPLATE));
		assertTrue(broadcasts.isEmpty());
		assertTrue(players.isEmpty());
	}

	@Test
	public void dataMessageInTheBackgroundShowsTheDownloadedPictureLarge() throws Exception {
		HttpServer server = serve();
		try {
			// The server is stopped before the notification is checked, so the picture must
			// already be downloaded by the time deliver returns.
			deliver(data(payload("Foto", "Mira esto", address(server, "/pic.png"), false)));
		} finally {
			server.stop(0);
		}
		Notification shown = posted();
		assertOpensSplash(shown, "Foto", "Mira esto");
		Bitmap picture = shown.extras.getParcelable(Notification.EXTRA_PICTURE);
		// 7 by 5 matches the image that serve encodes, proving the extra holds that downloaded
		// picture at its own size.
		assertEquals(7, picture.getWidth());
		assertEquals(5, picture.getHeight());
	}

	@Test
	public void dataMessageWhileShownIsBroadcastLocallyWithTheSound() throws Exception {
		// The activity stays resumed, so the data message is broadcast with the sound instead of
		// being posted.
		Robolectric.buildActivity(TabbarActivity.class).setup();
		deliver(data(payload("Aviso", "Hola", "", false)));
		assertEquals(Collections.singletonList("Hola"), broadcasts);
		assertSoundPlayed();
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	@Test
	public void malformedDataMessagesAreLoggedAndShowNothing() throws Exception {
		// JSONObject.put with a null value removes the key, so this payload has no "image" field
		// at all.
		String noImage = new JSONObject(payload("T", "M", "", false)).put("image", null).toString();
		// Three inputs: a payload missing "image", text that is not JSON, and JSON cut off before
		// its end.
		for (String malformed : new String[] { noImage, "hola", "{\"title\":\"T\"" }) {
			// Clearing the log each round makes sure the matched line comes from this delivery;
			// the failing input is the assertion message.
			ShadowLog.clear();
			deliver(data(malformed));
			assertTrue(malformed, logged("MyFirebaseMessagingService", "Exception: "));
		}
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		assertTrue(broadcasts.isEmpty());
		assertTrue(players.isEmpty());
	}

	@Test
	public void theAppsShownStateDecidesTheBranchNotTheMessagesIsBackground() throws Exception {
		ActivityController<TabbarActivity> tabbar = Robolectric.buildActivity(TabbarActivity.class).setup();
		// Shown with is_background true: broadcast "uno". Paused with false: notification "dos".
		// Resumed with true: broadcast "tres". Only the paused delivery posts.
		deliver(data(payload("T", "uno", "", true)));
		tabbar.pause();
		deliver(data(payload("T", "dos", "", false)));
		assertOpensSplash(posted(), "T", "dos");
		tabbar.resume();
		deliver(data(payload("T", "tres", "", true)));
		assertEquals(Arrays.asList("uno", "tres"), broadcasts);
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
	}

	@Test
	public void aPictureThatCannotBeFetchedFallsBackToTheTextNotification() throws Exception {
		HttpServer server = serve();
		// The address is taken while the server runs, so it can be reused after stopping it to get
		// a refused connection.
		String gone = address(server, "/pic.png");
		// Only "/pic.png" has a handler, so this path gets no image back.
		assertTextOnly(address(server, "/missing.png"));
		server.stop(0);
		assertTextOnly(gone);
		// A bare file name with no scheme or host, so it cannot be fetched as a URL.
		assertTextOnly("foto.png");
	}

	/**
	 * Each call starts from no notifications and an empty log, so posted() and logged() only see
	 * this delivery; the image string is the assertion message that names the failing case.
	 */
	private void assertTextOnly(String image) throws Exception {
		notifications().cancelAll();
		ShadowLog.clear();
		deliver(data(payload("Foto", "Sin foto", image, false)));
		Notification shown = posted();
		assertOpensSplash(shown, "Foto", "Sin foto");
		assertNull(image, shown.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertEquals(image, BIG_TEXT, shown.extras.getString(Notification.EXTRA_TEMPLATE));
		assertTrue(image, logged("NotificationUtils", "Image not fetched"));
	}

	@Test
	public void aNotificationMessageInTheBackgroundWithoutAPlayableSoundDoesNotCrash() {
		// Makes setting the sound as a data source throw, so the background sound branch fails;
		// the test passes if delivery returns without throwing and posts nothing.
		ShadowMediaPlayer.addException(soundSource(), new IOException("no sound set"));
		deliver(notification("Hola"));
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	/**
	 * Fails unless exactly one notification is present, then returns it.
	 */
	private Notification posted() {
		List<Notification> all = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	private static void assertOpensSplash(Notification shown, String title, String text) {
		// String.valueOf turns a missing extra into "null", so the assertion fails instead of
		// throwing.
		assertEquals(title, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(text, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertTrue(shadowOf(shown.contentIntent).isActivityIntent());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(text, open.getStringExtra("message"));
		// The flags must be exactly these two; any extra flag fails the check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, open.getFlags());
	}

	/**
	 * Exactly one player must exist, set to the default notification sound and left in STARTED.
	 */
	private void assertSoundPlayed() {
		assertEquals(1, players.size());
		assertEquals(soundSource(), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	private DataSource soundSource() {
		// Built the same way in setUp and in the checks, so the registered media info and the
		// compared data source match.
		return DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Substring match over every entry under the tag; true on the first hit.
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static String address(HttpServer server, String path) {
		// Loopback plus the port the system chose when serve bound to port 0.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void deliver(RemoteMessage message) {
		// A new service is built and created for each message, so no service instance carries
		// state between deliveries; AppRun.idle then runs before any assertion looks at the
		// results.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
		AppRun.idle();
	}

	private static RemoteMessage notification(String body) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "sender");
		// "gcm.n.e" set to "1" marks the bundle as a notification message, and "gcm.n.body"
		// carries its body; no title key is set.
		bundle.putString("gcm.n.e", "1");
		bundle.putString("gcm.n.body", body);
		return new RemoteMessage(bundle);
	}

	private static RemoteMessage data(String value) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "sender");
		// Data messages carry the whole JSON payload as the single string entry "data".
		bundle.putString("data", value);
		return new RemoteMessage(bundle);
	}

	private static String payload(String title, String message, String image, boolean isBackground)
			throws Exception {
		// Payload with title, message, a boolean is_background, image (an empty string means no
		// picture), the current time in milliseconds as a string, and an empty nested "payload"
		// object.
		return new JSONObject().put("title", title).put("message", message).put("is_background", isBackground)
				.put("image", image).put("timestamp", String.valueOf(System.currentTimeMillis()))
				.put("payload", new JSONObject()).toString();
	}

	private static HttpServer serve() throws Exception {
		// The PNG is encoded once into memory, so each response writes the same bytes and the
		// Content-Length equals png.size().
		BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Port 0 lets the system pick a free port; address() reads it back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context also matches longer paths that begin with "/pic.png", but "/missing.png"
		// falls outside it.
		server.createContext("/pic.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png.toByteArray());
			}
		});
		server.start();
		return server;
	}
}
