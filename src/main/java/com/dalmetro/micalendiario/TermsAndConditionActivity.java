/*
 * Shows the terms layout; the back image button is the only view given a click listener, and
 * tapping it finishes the screen so the one below shows again.
 */
package com.dalmetro.micalendiario;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Terms of use, from the terms_and_conditions string, with a back button.
 */
public class TermsAndConditionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_condition);
		ImageButton atrasClick = (ImageButton) findViewById(R.id.atrasClick);
		atrasClick.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
