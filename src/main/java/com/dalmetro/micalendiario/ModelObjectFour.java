/*
 * Maps each of four pager pages, in declaration order, to the layout resource it shows.
 */
package com.dalmetro.micalendiario;

public enum ModelObjectFour {

	ONE(R.layout.view_ag_one),
	TWO(R.layout.view_ag_second),
	THREE(R.layout.view_ag_third),
	FOUR(R.layout.view_ag_four);
	
	private int mLayoutResId;
	
	private ModelObjectFour(int layoutResId) {
		mLayoutResId = layoutResId;
	}
	
	public int getLayoutResId() {
		return mLayoutResId;
	}
	
}
