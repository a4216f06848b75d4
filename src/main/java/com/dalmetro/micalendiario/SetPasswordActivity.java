/*
 * Lets the user turn the app password on or off and set a new one, storing the result through the
 * shared OvulationCommon instance. onCreate sets the toggle and the visibility of the two entry
 * fields from the stored flag. onClick keeps isOn, the field visibility and the stored flag in
 * step as the toggle changes. Saving needs the toggle on and both fields non-empty and equal; it
 * then stores the password, sets the flag and closes, and otherwise shows an alert.
 */
package com.dalmetro.micalendiario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.obvitix.Infrastructure.OvulationCommon;

public class SetPasswordActivity extends Activity implements View.OnClickListener {

	EditText passwordEditText;
	EditText confirmPasswordEditText;
	/**
	 * Mirrors the toggle's checked state and is read on save, so a save is refused while the
	 * toggle is off.
	 */
	boolean isOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);

		LinearLayout ll = (LinearLayout) findViewById(R.id.passwordScreen);
		ll.setBackgroundResource(OvulationCommon.getInstance(this)
				.getThemeImage());

		ImageButton atrasBtn = (ImageButton) findViewById(R.id.atrasClick);
		ImageButton guardarBtn = (ImageButton) findViewById(R.id.gurdarClick);

		atrasBtn.setOnClickListener(this);
		guardarBtn.setOnClickListener(this);

		ToggleButton on = (ToggleButton) findViewById(R.id.onoffToggleBtn);
		// Checked from the stored flag so the toggle matches what is saved when the screen opens.
		on.setChecked(OvulationCommon.getInstance(this).isEnablePassword());
		on.setOnClickListener(this);

		// Starts the fields in step with the stored flag.
		if (OvulationCommon.getInstance(this).isEnablePassword()) {
			isOn = true;
			passwordEditText.setVisibility(View.VISIBLE);
			confirmPasswordEditText.setVisibility(View.VISIBLE);
		} else {
			isOn = false;
			passwordEditText.setVisibility(View.GONE);
			confirmPasswordEditText.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.atrasClick) {
			this.finish();
		} else if (v.getId() == R.id.gurdarClick) {
			// Both conditions must hold; with the toggle off the alert is shown even when the two
			// fields match, because isOn is false.
			if (isDataValid()&&isOn) {
				HideSoftKeypad();
				OvulationCommon
						.getInstance(this)
						.setPassword(
								passwordEditText.getText().toString());
				// Turning the toggle on only changes isOn and the fields; the stored flag becomes
				// true here, after the password itself has been stored.
				OvulationCommon.getInstance(this).isEnablePssword(true);
				this.finish();

			} else {
				showDataFillAlertDialog();
			}

		} else if (v.getId() == R.id.onoffToggleBtn) {
			boolean on = ((ToggleButton) v).isChecked();
			if (on) {
				isOn = true;
				passwordEditText.setVisibility(View.VISIBLE);
				confirmPasswordEditText.setVisibility(View.VISIBLE);
			} else {
				isOn = false;
				passwordEditText.setVisibility(View.GONE);
				confirmPasswordEditText.setVisibility(View.GONE);
				// Turning the toggle off clears the stored flag at once, with no save needed; the
				// stored password text is left as it is.
				OvulationCommon.getInstance(this).isEnablePssword(false);
			}

		}

	}

	public void showDataFillAlertDialog() {
		// The same alert covers empty fields as well as fields that differ, since isDataValid
		// returns false for both.
		AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
		alert.setTitle("Contraseñas no coinciden");
		alert.setMessage("por favor verifica tu contraseña");
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.create().show();
	}

	/**
	 * True only when both fields are non-empty and their text is exactly equal, e.g. "abc"/"abc"
	 * gives true, ""/"" gives false and "abc"/"abC" gives false.
	 */
	public boolean isDataValid() {

		boolean flag = false;
		String password = passwordEditText.getText().toString();
		String confirmPassword = confirmPasswordEditText.getText().toString();
		if (password.length() != 0 && confirmPassword.length() != 0) {

			if (password.equals(confirmPassword)) {
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}

		return flag;
	}
	private void HideSoftKeypad() {
		// Asks the window to keep the soft keyboard hidden before the activity finishes after a
		// save.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
