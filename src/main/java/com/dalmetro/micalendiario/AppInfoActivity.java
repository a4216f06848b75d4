/*
 * Shows an information menu whose back button finishes the screen. Every other button becomes the
 * single selected button and opens something: an email chooser, the terms screen, or
 * WebViewActivity with a "whichUrl" index, the last two inside the parent TabGroupActivity.
 */
package com.dalmetro.micalendiario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvitix.Infrastructure.OvulationCommon;

public class AppInfoActivity extends Activity implements View.OnClickListener
{
	/**
	 * Tracks the one highlighted button. It starts as item2Click, but that button is not marked
	 * selected until a click happens.
	 */
	ImageButton selectedButton; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);
		ImageButton atrasClick = (ImageButton) findViewById(R.id.atrasClick);
		atrasClick.setOnClickListener(this);
		
		ImageButton item2Click = (ImageButton) findViewById(R.id.item2Click);
		ImageButton item3Click = (ImageButton) findViewById(R.id.item3Click);
		ImageButton item4Click = (ImageButton) findViewById(R.id.item4Click);
		ImageButton item5Click = (ImageButton) findViewById(R.id.item5Click);
		ImageButton item6Click = (ImageButton) findViewById(R.id.item6Click);
		ImageButton item7Click = (ImageButton) findViewById(R.id.item7Click);
		ImageButton item8Click = (ImageButton) findViewById(R.id.item8Click);
		
		
		item2Click.setOnClickListener(this);
		item3Click.setOnClickListener(this);
		item4Click.setOnClickListener(this);
		item5Click.setOnClickListener(this);
		item6Click.setOnClickListener(this);
		item7Click.setOnClickListener(this);
		item8Click.setOnClickListener(this);
		LinearLayout appInfoScreen = (LinearLayout) findViewById(R.id.appInfoScreen);
		appInfoScreen.setBackgroundResource(OvulationCommon.getInstance(AppInfoActivity.this).getThemeImage());
		
		selectedButton = item2Click;
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.atrasClick)
		{
			finish();
		}
		else
		{
			// Deselects the previous button before selecting the tapped one, so at most one stays
			// highlighted.
			selectedButton.setSelected(false);
			selectedButton = (ImageButton) v;
			selectedButton.setSelected(true);
			
			if(v.getId() == R.id.item2Click)
			{
				email();
			}
			else if(v.getId() == R.id.item3Click)
			{
				Intent intent =new Intent (getParent(),TermsAndConditionActivity.class);
				((TabGroupActivity)getParent()).startChildActivity("termAndConditionActivity", intent);
			}
			else
			{
				Intent intent =new Intent (getParent(),WebViewActivity.class);
				
				// Index mapping is item4→0, item5→1, item6→2, item8→3, item7→4. The order of item7
				// and item8 is swapped relative to their names.
				if(v.getId() == R.id.item4Click)
				{
					intent.putExtra("whichUrl", 0);
				}
				else if(v.getId() == R.id.item5Click)
				{
					intent.putExtra("whichUrl", 1);
				}
				else if(v.getId() == R.id.item6Click)
				{
					intent.putExtra("whichUrl", 2);
				}
				else if(v.getId() == R.id.item8Click)
				{
					intent.putExtra("whichUrl", 3);
				}
				else if(v.getId() == R.id.item7Click)
				{
					intent.putExtra("whichUrl", 4);
				}
				
				
				((TabGroupActivity)getParent()).startChildActivity("webViewActivity", intent);
			}
			
		}
	}
	
	private void email() 
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		// The "message/rfc822" type narrows the chooser to apps that handle mail-style content.
		// The chooser is shown even if a default app exists.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@mail.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, "¡Calendiario Nosotras: una nueva aplicación para tu cel!");
		startActivity(Intent.createChooser(i, "Select application"));
	}

	

}
