package com.obvitix.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obvitix.Infrastructure.OvulationCommon;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Posts the push messages as notifications and plays the notification sound.
 */
public class NotificationUtils {

	private static final String TAG = NotificationUtils.class.getSimpleName();
	private static final int NOTIFICATION_ID = 100;

	private final Context mContext;

	public NotificationUtils(Context context) {
		mContext = context;
	}

	public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
		showNotificationMessage(title, message, timeStamp, intent, null);
	}

	/**
	 * With an image address the downloaded picture is shown large; when it cannot be fetched, or
	 * without an address, the notification shows the text alone.
	 */
	public void showNotificationMessage(String title, String message, String timeStamp, Intent intent,
			String imageUrl) {
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		Bitmap bitmap = imageUrl == null ? null : getBitmapFromURL(imageUrl);
		if (bitmap != null) {
			builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
		} else {
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		}
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * Null when the picture cannot be fetched or decoded.
	 */
	public Bitmap getBitmapFromURL(String imageUrl) {
		try {
			InputStream input = new URL(imageUrl).openStream();
			try {
				return BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Image not fetched: " + e.getMessage());
			return null;
		}
	}

	public void playNotificationSound() {
		MediaPlayer player = MediaPlayer.create(mContext,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (player == null) {
			return;
		}
		player.start();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	/**
	 * Answers from the app's own flag, which TabbarActivity sets while it is shown.
	 */
	public static boolean isAppIsInBackground(Context context) {
		return !OvulationCommon.getInstance(context).isAppInForeGround;
	}
}
