/*
 * Handles a fired alarm. It takes the alarm number from OvulationCommon, computes that alarm's
 * next date through the inherited setAlarmDate with the skip flag true, and saves it. Then it
 * plays the alarm's sound or vibration and shows a non-cancelable dialog with the alarm name.
 * Pressing OK switches the main tab host to tab 3 when it exists and closes the screen.
 */
package com.dalmetro.micalendiario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.util.Date;
import java.util.List;

public class AlarmRecieverDialogActivity extends AlarmBaseClass {
	int alarmNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_reciever_dialog);

		// The number is used directly as the position in the stored alarm list.
		alarmNo = OvulationCommon.getInstance(this).currentAlarmNoNotification;
		List<Alarm> alarmList = new AlarmHelper().getAllAlarms(this);
		Alarm currentAlarm = null;
		currentAlarm = alarmList.get(alarmNo);
		Date nextAlarmDate = setAlarmDate(alarmNo,
				currentAlarm.getRepetierNo(), true);

		currentAlarm.setDate(nextAlarmDate);
		new AlarmHelper().updateData(this, currentAlarm);
		// play notification sound
		playSound(currentAlarm.getSoundNo());
		showAlertDialog(currentAlarm.getName());
	}

	/**
	 * Dialog to Show when Alarm is Recived
	 */
	public void showAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alerta!");
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog1, int which) {

						if (TabbarActivity.tabHost != null) {
							TabbarActivity.tabHost.setCurrentTab(3);
						}
						finish();
					}
				});
		builder.create().show();
	}

	/**
	 * Start Sound on Alarm
	 * 
	 * @param notification_filename
	 *            Resource ID
	 */
	public void startSound(int notification_filename) {
		// Each call makes its own player, which is released when playback completes.
		MediaPlayer mPlayer = MediaPlayer.create(this, notification_filename);
		mPlayer.start();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
	}

	public void playSound(int soundNo) {
		// Values 0 to 3 pick a raw sound and 5 vibrates for half a second; 4 or any other value
		// plays nothing.
		if (soundNo == 0) {
			startSound(R.raw.sonido_1);
		} else if (soundNo == 1) {
			startSound(R.raw.sonido_2);
		} else if (soundNo == 2) {
			startSound(R.raw.sonido_3);
		} else if (soundNo == 3) {
			startSound(R.raw.nanana);
		} else if (soundNo == 5) {
			Vibrator v = (Vibrator) this
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrate for 500 milliseconds
			v.vibrate(500L);
		}
	}

}
