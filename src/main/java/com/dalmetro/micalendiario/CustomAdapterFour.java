/*
 * Supplies one pager page per value in ModelObjectFour.values(), inflating each page from that
 * value's layout and using the page view itself as the key object.
 */
package com.dalmetro.micalendiario;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CustomAdapterFour extends PagerAdapter {

	private Context mContext;
	
	public CustomAdapterFour(Context context) {
		mContext = context;
	}
 
	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
 
		// The position indexes values() directly, so valid positions run from 0 to getCount()
		// minus 1.
		ModelObjectFour modelObject = ModelObjectFour.values()[position];
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Passing false to inflate keeps the view detached so it is added exactly once on the next
		// line.
		ViewGroup layout = (ViewGroup) inflater.inflate(modelObject.getLayoutResId(), collection, false);
		collection.addView(layout);
		return layout;
	}
 
	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}
 
	@Override
	public int getCount() {
		return ModelObjectFour.values().length;
	}
 
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself.
		return view == object;
	}
	
	
	
}
