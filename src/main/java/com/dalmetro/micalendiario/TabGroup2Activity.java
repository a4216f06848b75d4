/*
 * Opens CalenderActivity as this tab group's first child, under the key calenderActivity.
 */
package com.dalmetro.micalendiario;

import android.content.Intent;
import android.os.Bundle;

//Child class of tab2
public class TabGroup2Activity extends TabGroupActivity {
	  
	  @Override
	  
	  public void onCreate(Bundle savedInstanceState) {
	    
		  super.onCreate(savedInstanceState);
	  
		startChildActivity("calenderActivity", new Intent(
				TabGroup2Activity.this, CalenderActivity.class));
	  }
	  
	 
	}
