package com.dalmetro.micalendiario;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pager page that inflates welcome_slide1.
 */
public class MainFragment extends Fragment {

	/**
	 * Key for the indicator for which screen the fragment represents
	 */
	private static final String KEY_CONTENT = "MainFragment:Content";
	int position;
	ImageView iv_image;
	
	View v;
	

	/**
	 * Factory method for this MainFragment. Constructs a new fragment for the given page number.
	 */
	public static MainFragment newInstance(int position) {
		MainFragment fragment = new MainFragment();

		// position is set on the field, not in the arguments Bundle, so it resets to 0 if the
		// system recreates the fragment.
		fragment.position = position;

		
		return fragment;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		// Every page inflates the same layout, whatever its position.
		v = inflater.inflate(R.layout.welcome_slide1, container, false);
		iv_image = (ImageView)v.findViewById(R.id.iv_image);
		
		
		
		
		return v;
	}

}
