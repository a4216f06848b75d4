/*
 * Shows a splash layout for three seconds, then opens TabbarActivity and finishes. onCreate builds
 * a Handler on the main thread, starts a Mint session, keeps the screen on, cancels any
 * notification named in the launch extras and starts a background thread. run sleeps splashTime
 * milliseconds and then sends an empty message; the handler receives it and starts the next
 * activity.
 */
package com.dalmetro.micalendiario;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.obvitix.Infrastructure.KeepScreenOnBaseClass;
import com.splunk.mint.Mint;

public class SplashActivity extends KeepScreenOnBaseClass implements Runnable {
	// splash screen timeout
	private int splashTime = 3000;

	Handler handle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		// Created in onCreate, so it is tied to the main thread's looper and the message from the
		// worker thread is handled there.
		handle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Splash time completed, move to the tab bar
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, TabbarActivity.class);
				startActivity(intent);
				finish();
			}
		};
		
	     Mint.initAndStartSession(this, "MINT_API_KEY_PLACEHOLDER");
	    
	    // keep screen on
		keepScreenOn();
		
		//clear notification
		clearNotification();

		// Starting the thread
		new Thread(this).start();
		
	}

	@Override
	public void run() {

		try {

			Thread.sleep(splashTime);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Sent even when the sleep is interrupted, so the tab bar still opens, only sooner.
		handle.sendEmptyMessage(0);

	}

	// clear notification
		public void clearNotification() {
			if (this.getIntent().getExtras() != null) {
				// getInt gives 0 when there is no "ID" key, so cancel is then called with id 0.
				int notificationId = this.getIntent().getExtras().getInt("ID");
				NotificationManager manager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);

				manager.cancel(notificationId);
			}

		}
}
