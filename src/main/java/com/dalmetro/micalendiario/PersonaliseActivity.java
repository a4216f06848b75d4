/*
 * Theme selection screen. A Gallery shows three theme previews. The save button stores the
 * background drawable for the gallery's selected position in OvulationCommon and applies it at
 * once. The back button just finishes the activity. onResume reapplies the stored theme, which is
 * the same value InfoActivity and NewsActivity read for their backgrounds.
 */
package com.dalmetro.micalendiario;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvitix.Infrastructure.OvulationCommon;

//Layout theme selection screen
public class PersonaliseActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	Gallery g;

	LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalise);

		ImageButton atrasBtn = (ImageButton) findViewById(R.id.atrasBtnClick);

		ImageButton gurdarBtn = (ImageButton) findViewById(R.id.gurdarBtnClick);
		backLayout = (LinearLayout) findViewById(R.id.personaliseScreen);
		g = (Gallery) findViewById(R.id.themeGalleryView);
		// The adapter's preview order decides which position maps to which background in onClick.
		g.setAdapter(new ImageAdapter(this));
		g.setOnItemClickListener(this);

		atrasBtn.setOnClickListener(this);
		gurdarBtn.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		backLayout.setBackgroundResource(OvulationCommon.getInstance(this).getThemeImage());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		/**
		 * The order must stay in step with onClick: position 0 stores bg_withuppr_tab, 1 stores
		 * bg_azul_topbar, and 2 stores bg_morado_topbar.
		 */
		private Integer[] mImageIds = { R.drawable.personaliza_fucsia,
				R.drawable.personaliza_azul, R.drawable.personaliza_morado };

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		/**
		 * Builds a new full-size ImageView on every call instead of reusing convertView. FIT_XY
		 * stretches the preview to fill the item.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);

			i.setBackgroundResource(mImageIds[position]);
			i.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			return i;
		}

		public long getItemId(int position) {
			return position;
		}

	}

	@Override
	public void onClick(View v) {

		// This reads the Gallery's selected (centred) item, not the last one tapped. Any position
		// other than 0 or 1, including -1 when nothing is selected, saves the third theme.
		int i = g.getSelectedItemPosition();
		if (v.getId() == R.id.atrasBtnClick) {
			finish();
		}

		else if (v.getId() == R.id.gurdarBtnClick) {

			// The theme is saved first and then applied to this screen's background, so the change
			// shows before the user leaves.
			if (i == 0) {
						OvulationCommon.getInstance(this)
								.setThemeImageResID(
										R.drawable.bg_withuppr_tab);
						backLayout.setBackgroundResource(R.drawable.bg_withuppr_tab);
			} else if (i == 1) {
				OvulationCommon.getInstance(this).setThemeImageResID(
						R.drawable.bg_azul_topbar);
				backLayout.setBackgroundResource(R.drawable.bg_azul_topbar);
			} else {
				OvulationCommon.getInstance(this).setThemeImageResID(
						R.drawable.bg_morado_topbar);

				backLayout.setBackgroundResource(R.drawable.bg_morado_topbar);
			}

		}

	}

}
