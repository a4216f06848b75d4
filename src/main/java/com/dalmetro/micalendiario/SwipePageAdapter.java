/*
 * Backs a pager with one MainFragment per position, each titled from the fixed CONTENT array. The
 * page count starts at the array length and can be changed by setCount, which notifies the pager
 * so it rebuilds.
 */
package com.dalmetro.micalendiario;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter
 */
public class SwipePageAdapter extends FragmentPagerAdapter {

	protected static final String[] CONTENT = new String[] {
	"lorem ipsum dolor sit amet, consectetur \n adipisicing elit, sed do eiusmod tempor \n incididunt ut labore et dolore magna aliqua",
			"lorem ipsum dolor sit amet, consectetur \n adipisicing elit, sed do eiusmod tempor \n incididunt ut labore et dolore magna aliqua",
			"lorem ipsum dolor sit amet, consectetur \n adipisicing elit, sed do eiusmod tempor \n incididunt ut labore et dolore magna aliqua",
			"lorem ipsum dolor sit amet, consectetur \n adipisicing elit, sed do eiusmod tempor \n incididunt ut labore et dolore magna aliqua", };

	/**
	 * Titles are wrapped with the modulo below, so a count above 4 reuses CONTENT[0] onwards.
	 */
	private int mCount = CONTENT.length;

	public SwipePageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The fragment receives only its position index.
		return MainFragment.newInstance(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// For example, position 5 with four entries gives CONTENT[1].
		return CONTENT[position % CONTENT.length];
	}

	public void setCount(int count) {
		// Values outside 1 to 10 are ignored: the count stays as it was and no change is
		// announced.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mCount;
	}
}
