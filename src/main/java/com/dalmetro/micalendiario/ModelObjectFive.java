/*
 * Maps each of five pager pages, in declaration order, to the layout resource it shows.
 */
package com.dalmetro.micalendiario;

public enum ModelObjectFive {

	ONE(R.layout.view_one),
	TWO(R.layout.view_two),
	THREE(R.layout.view_third),
	FOUR(R.layout.view_four),
	Five(R.layout.view_five);
	
	private int mLayoutResId;
	
	private ModelObjectFive(int layoutResId) {
		mLayoutResId = layoutResId;
	}
	
	public int getLayoutResId() {
		return mLayoutResId;
	}
	
}
