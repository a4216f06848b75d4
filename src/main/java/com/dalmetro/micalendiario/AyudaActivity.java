/*
 * Inflates the help layout and gives its pager a SwipePageAdapter built on the support fragment
 * manager, which then supplies each slide.
 */
package com.dalmetro.micalendiario;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Help screen: a pager of MainFragment slides.
 */
public class AyudaActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayuda);
		ViewPager pager = (ViewPager) findViewById(R.id.ayudaPager);
		pager.setAdapter(new SwipePageAdapter(getSupportFragmentManager()));
	}
}
