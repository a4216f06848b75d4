/*
 * News pager hosted as an ActivityGroup. onResume installs CustomAdapterFour when the country is
 * "argentina" and CustomAdapterFive otherwise, then applies the saved theme background. The left
 * and right arrows move the pager one page at a time and wrap around at the ends. A new adapter is
 * installed before each wrap or jump. The page-change listener only logs. A "News Open" analytics
 * hit is sent once, when the activity is created.
 */
package com.dalmetro.micalendiario;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvitix.Infrastructure.OvulationCommon;

public class NewsActivity extends ActivityGroup{

	ViewPager mPager;
	ImageView imageView_left,iv_right;

	LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		backLayout = (LinearLayout) findViewById(R.id.newsScreen);
		mPager = (ViewPager)findViewById(R.id.pager);
		imageView_left = (ImageView)findViewById(R.id.imageView_left);
		iv_right = (ImageView)findViewById(R.id.iv_right);

		 // Left arrow: every branch installs a new adapter and then jumps to the previous index.
		 // From page 0 it wraps to the last page: 3 with four pages, 4 with five. Any exception
		 // thrown here is swallowed, so a failed click does nothing.
		 imageView_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 try {

					if (TabbarActivity.checkCountry.matches("argentina")) {

						if (mPager.getCurrentItem() == 0) {
							mPager.setAdapter(new CustomAdapterFour(NewsActivity.this));
							mPager.setCurrentItem(3);
						} else if (mPager.getCurrentItem() == 3) {
							mPager.setAdapter(new CustomAdapterFour(NewsActivity.this));
							mPager.setCurrentItem(2);
						} else if (mPager.getCurrentItem() == 2) {
							mPager.setAdapter(new CustomAdapterFour(NewsActivity.this));
							mPager.setCurrentItem(1);
						} else if (mPager.getCurrentItem() == 1) {
							mPager.setAdapter(new CustomAdapterFour(NewsActivity.this));
							mPager.setCurrentItem(0);
						}
						 else {
							mPager.setCurrentItem(mPager.getCurrentItem() - 1);

						}
					}else{
						 if (mPager.getCurrentItem() == 0) {
							 mPager.setAdapter(new CustomAdapterFive(NewsActivity.this));
							 mPager.setCurrentItem(4);
						 } else if (mPager.getCurrentItem() == 4) {
							 mPager.setAdapter(new CustomAdapterFive(NewsActivity.this));
							 mPager.setCurrentItem(3);
						 } else if (mPager.getCurrentItem() == 3) {
							 mPager.setAdapter(new CustomAdapterFive(NewsActivity.this));
							 mPager.setCurrentItem(2);
						 } else if (mPager.getCurrentItem() == 2) {
							 mPager.setAdapter(new CustomAdapterFive(NewsActivity.this));
							 mPager.setCurrentItem(1);
						 } else if (mPager.getCurrentItem() == 1) {
							 mPager.setAdapter(new CustomAdapterFive(NewsActivity.this));
							 mPager.setCurrentItem(0);
						 }
						 else {
							 mPager.setCurrentItem(mPager.getCurrentItem() + 1);

						 }
					}
				} catch (Exception e) {
				
				}
				
			}
		});
		 
		 // Right arrow: wrapping only happens when the adapter count is 4 (argentina) or 5
		 // (others). On the last page a new adapter is installed, which puts ViewPager back on
		 // page 0. Otherwise the pager just advances.
		 iv_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if (TabbarActivity.checkCountry.matches("argentina")) {
						// mPager.getAdapter() is set in onResume, which runs before any click can
						// arrive.
						if (mPager.getAdapter().getCount() == 4) {
							if (mPager.getCurrentItem() == 3) {
								mPager.setAdapter(new CustomAdapterFour(NewsActivity.this));
							} else {
								mPager.setCurrentItem(mPager.getCurrentItem() + 1);
							}
						} else {
							mPager.setCurrentItem(mPager.getCurrentItem() + 1);

						}
					}else{
						if (mPager.getAdapter().getCount() == 5) {
							Log.e("item:",""+mPager.getCurrentItem());
							if (mPager.getCurrentItem() == 4) {
								mPager.setAdapter(new CustomAdapterFive(NewsActivity.this));
							} else {
								mPager.setCurrentItem(mPager.getCurrentItem() + 1);
							}
						} else {
							mPager.setCurrentItem(mPager.getCurrentItem() + 1);

						}
					}
					
				}
			});
		 
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					Log.e("onPageSelected","onPageSelected");
				}
				
				@Override
				public void onPageScrolled(int pos, float arg1, int arg2) {
					Log.e("onPageScrolled","onPageScrolled"+pos);
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					Log.e("onPage","onPageScrollStateChanged");
				}
			});
	
		((OvulationApplication)getApplicationContext()).sendAnalytics("News Open");
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The adapter is rebuilt on every resume, so the pager reopens on its first page.
		if (TabbarActivity.checkCountry.matches("argentina")) {
			mPager.setAdapter(new CustomAdapterFour(NewsActivity.this));
			Log.e("argentina","argentina");
		}else{
			mPager.setAdapter(new CustomAdapterFive(NewsActivity.this));
			Log.e("not argentina","not argentina");
		}
		backLayout.setBackgroundResource(OvulationCommon.getInstance(this).getThemeImage());
	}
}
