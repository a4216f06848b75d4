/*
 * Runs a settings menu screen that lives inside a tab group, where seven menu buttons and one
 * banner button all report to a single click handler. The handler moves the selected highlight to
 * the tapped button, then either switches tabs on the grandparent TabbarActivity, pushes a child
 * activity onto the parent TabGroupActivity, or opens an email chooser. Every resume reapplies the
 * shared theme background and picks the banner, and both the banner and its web link depend on the
 * static TabbarActivity.checkCountry string.
 */
package com.dalmetro.micalendiario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvitix.Infrastructure.OvulationCommon;

import java.util.ArrayList;
import java.util.Random;

public class AdjustActivity extends Activity implements View.OnClickListener{

	/**
	 * Filled with three entries in onCreate; setBanner draws a random index below its size, so pos
	 * is 0, 1 or 2.
	 */
	ArrayList<Integer> images;
	/**
	 * selectedButton is the menu item currently shown as selected, and adBtnClick is the banner
	 * button.
	 */
	ImageButton selectedButton,adBtnClick;
	LinearLayout backLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_adjust);

		backLayout=(LinearLayout)findViewById(R.id.adjustScreen);

		images=new ArrayList<Integer>();
		images.add(R.drawable.banner_app_setting);
		images.add(R.drawable.banner_app_setting);
		images.add(R.drawable.banner_app_setting);

		ImageButton button1=(ImageButton)findViewById(R.id.item1Click);
		ImageButton button2=(ImageButton)findViewById(R.id.item2Click);
		ImageButton button3=(ImageButton)findViewById(R.id.item3Click);
		ImageButton button4=(ImageButton)findViewById(R.id.item4Click);
		ImageButton button5=(ImageButton)findViewById(R.id.item5Click);
		ImageButton button6=(ImageButton)findViewById(R.id.item6Click);
		ImageButton button7=(ImageButton)findViewById(R.id.item7Click);
		adBtnClick=(ImageButton)findViewById(R.id.adBtnClick);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		adBtnClick.setOnClickListener(this);

		// Must be set before any click arrives, because onClick starts by deselecting this button
		// and would fail on null.
		selectedButton=button1;
	}
	/**
	 * Casts the application context to OvulationApplication, so the manifest's application class
	 * must be that type, and forwards the label to it.
	 */
	public void sendAnalytics(String str)
	{
		//get the application instance     
		OvulationApplication application = (OvulationApplication)getApplicationContext();

		//Track where the user clicked (button press).
		application.sendAnalytics(str);
	}
	public void setBanner()
	{
		Random ran=new Random();
		int pos=ran.nextInt(images.size());
		// matches is a whole-string regex test, so checkCountry must be exactly lowercase
		// "argentina" and must be non-null before onResume runs.
		if(TabbarActivity.checkCountry.matches("argentina")){
			Log.e("argentina", "argentina");
			adBtnClick.setBackgroundResource(R.drawable.banner_app_setting);
		}
		else{
			Log.e("pos", pos+"");
			if(pos==0){
				adBtnClick.setBackgroundResource(R.drawable.banner_app_setting);
			}
			else if(pos==1){
				adBtnClick.setBackgroundResource(R.drawable.banner_app_setting);
			}
			else{
				adBtnClick.setBackgroundResource(R.drawable.banner_app_setting);
			}

			Log.e("not argentina", "not argentina");
		}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on each resume, not only on creation, so a theme chosen on another screen shows
		// here on return.
		backLayout.setBackgroundResource(OvulationCommon.getInstance(this).getThemeImage());
		setBanner();
	}
	@Override
	public void onClick(View v) 
	{
		// Clears the old highlight before casting; every view registered with this listener is an
		// ImageButton, including the banner, which also takes the highlight when tapped.
		selectedButton.setSelected(false);
		selectedButton=(ImageButton)v;
		selectedButton.setSelected(true);

		if(v.getId()==R.id.item1Click)
		{



			// This activity is nested two levels deep: its parent is the TabGroupActivity and that
			// activity's parent is the TabbarActivity.
			TabbarActivity tabBar=(TabbarActivity)((TabGroupActivity)getParent()).getParent();
			tabBar.switchTab(0);
		}
		else if(v.getId()==R.id.item2Click)
		{

			// Child screens are built with the parent group as context and pushed under a string
			// id, so they open inside the same tab.
			Intent personalIntent=new Intent(getParent(),PersonaliseActivity.class);
			((TabGroupActivity)getParent()).startChildActivity("personalActivity", personalIntent);

		}
		else if(v.getId()==R.id.item3Click)
		{

			TabbarActivity tabBar=(TabbarActivity)((TabGroupActivity)getParent()).getParent();
			tabBar.switchTab(3);

		}
		else if(v.getId()==R.id.item4Click)
		{

			Intent setPasswordIntent=new Intent(getParent(),SetPasswordActivity.class);
			((TabGroupActivity)getParent()).startChildActivity("setPasswordActivity", setPasswordIntent);

		}
		else if(v.getId()==R.id.item5Click)
		{

			email();
		}
		else if(v.getId()==R.id.item6Click)
		{



			Intent faqIntent=new Intent(getParent(),FAQActivity.class);
			((TabGroupActivity)getParent()).startChildActivity("faqActivity", faqIntent);
		}
		else if(v.getId()==R.id.item7Click)
		{



			Intent appInfoIntent=new Intent(getParent(),AppInfoActivity.class);
			((TabGroupActivity)getParent()).startChildActivity("appInfoActivity", appInfoIntent);
		}
		else if(v.getId()==R.id.adBtnClick)
		{
			// WebViewActivity receives an integer whichUrl extra; for example, a checkCountry of
			// "chile" sends 12, and a country not named in the earlier branches sends 6.
			Intent webViewIntent=new Intent(getParent(),WebViewActivity.class);
			if(TabbarActivity.checkCountry.matches("argentina")){
				Log.e("argentina", "argentina");
				webViewIntent.putExtra("whichUrl", 5);
			}
			else if(TabbarActivity.checkCountry.matches("colombia")){
				webViewIntent.putExtra("whichUrl",7);
				Log.e("Colombia", "Colombia");
			}
			else if(TabbarActivity.checkCountry.matches("ecuador")){
				webViewIntent.putExtra("whichUrl",8);
				Log.e("Ecuador", "Ecuador");
			}
			else if(TabbarActivity.checkCountry.matches("paraguay")){
				webViewIntent.putExtra("whichUrl",9);
				Log.e("Paraguay", "Paraguay");
			}
			else if(TabbarActivity.checkCountry.matches("bolivia")){
				webViewIntent.putExtra("whichUrl",10);
				Log.e("Bolivia", "Bolivia");
			}else if(TabbarActivity.checkCountry.matches("dominican republic")){
				webViewIntent.putExtra("whichUrl",11);
				Log.e("Dominican Republic", "Dominican Republic");
			}
			else if(TabbarActivity.checkCountry.matches("chile")){
				webViewIntent.putExtra("whichUrl",12);
				Log.e("Chile", "Chile");
			}
			else if(TabbarActivity.checkCountry.matches("peru")){
				webViewIntent.putExtra("whichUrl",13);
				Log.e("Peru", "Peru");
			}
			else if(!TabbarActivity.checkCountry.matches("argentina")){
				webViewIntent.putExtra("whichUrl", 6);
				Log.e("not argentina", "not argentina");
			}
			else{
				webViewIntent.putExtra("whichUrl",3);
			}

			((TabGroupActivity)getParent()).startChildActivity("webViewActivity", webViewIntent);
		}

	}
	/**
	 * The message/rfc822 type limits the chooser to mail apps, and the single empty recipient
	 * leaves the address for the user to fill in. The body ends with the App_Link string resource,
	 * and createChooser makes the picker appear on every send.
	 */
	private void email() 
	{  
		Intent emailIntent = new Intent(Intent.ACTION_SEND);  
		emailIntent.setType("message/rfc822");  
		emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{""});  
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,"¡Calendiario Nosotras: una nueva aplicación para tu cel!");
		emailIntent.putExtra(Intent.EXTRA_TEXT,"¡¡¡Hola!!! \n\nYa estoy usando Calendiario Nosotras,una nueva aplicación para el cel…¡¡¡es lo máximooooo!!!\n\nPuedes configurar los días de tu periodo, los fértiles y de ovulación, además, poner toooodos tus síntomas, estados de ánimo, notas y alertas importantes que quieras recordar siempre como tomarte tu pastilla.\n\nDescarga ya tu Calendiario Nosotras y descubre todo lo que puedes hacer... \n\n¡Toma el control de tus días y de tus planes!\n\n"+getResources().getString(R.string.App_Link));  
		startActivity(Intent.createChooser(emailIntent, "Select application"));

	}  
}
