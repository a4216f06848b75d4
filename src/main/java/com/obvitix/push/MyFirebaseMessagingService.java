/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a tray notification, an in-app
 * local broadcast or just a sound, depending on whether the app is in the background. A
 * notification payload goes to handleNotification. A data payload is parsed into a JSONObject and
 * read by handleDataMessage, which expects a nested "data" object with title, message,
 * is_background, image, timestamp and payload. Tray notifications are built by NotificationUtils
 * around an intent to SplashActivity that carries the message text. Foreground data messages
 * become a "pushNotification" local broadcast plus a sound.
 */
package com.obvitix.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalmetro.micalendiario.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Holds the NotificationUtils made by the latest text-only or big-image notification call;
     * each such call replaces it, while the sound paths build their own local instances.
     */
    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // Only the body is passed on; the title is replaced by a fixed app name inside
            // handleNotification.
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The data map's toString form is parsed as JSON; a parse failure is caught and
                // logged below, so the notification payload handled above is unaffected.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json);

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * In the foreground the body is posted as a tray notification with a fixed title and an empty
     * timestamp; in the background only a sound plays.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, show the notification in notification tray
            Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
            resultIntent.putExtra("message", message);

            showNotificationMessage(getApplicationContext(), "Mi Calendiario", message, "", resultIntent);

        } else {
            playNotificationSound();
        }
    }

    /**
     * getString, getBoolean and getJSONObject throw JSONException when a key is missing, so a
     * message lacking any of the six fields is logged and dropped before anything is shown.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());


        try {
            JSONObject data = json.getJSONObject("data");

            String title = data.getString("title");
            String message = data.getString("message");
            // is_background is only logged; the branch below decides from the app's real state
            // through NotificationUtils.isAppIsInBackground.
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");



            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "isBackground: " + isBackground);
            Log.e(TAG, "payload: " + payload.toString());
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "timestamp: " + timestamp);

                if (NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    resultIntent.putExtra("message", message);

                    // check for image attachment
                    if (TextUtils.isEmpty(imageUrl)) {
                        showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                    } else {
                        // image is present, show notification with image
                        showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                    }

                   } else {
                    // app is in foreground, broadcast the push message
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("message", message);
                    // Only receivers registered with LocalBroadcastManager for the
                    // "pushNotification" action get the text; no tray notification is posted on
                    // this path.
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(pushNotification);

                    // play notification sound
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();

                }

            }catch (JSONException e) {
                Log.e(TAG, "Json Exception: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }


        }

    /**
         * Showing notification with text only
         */
        private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
            notificationUtils = new NotificationUtils(context);
            // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes
            // SplashActivity the only activity in the new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
        }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Same flags as the text-only path; the extra image URL argument selects
        // NotificationUtils' image variant.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);

    }

    /**
     * Lets a sound play without posting a notification, building a throwaway NotificationUtils on
     * each call.
     */
    public void playNotificationSound() {
        new NotificationUtils(getApplicationContext()).playNotificationSound();
    }
}
