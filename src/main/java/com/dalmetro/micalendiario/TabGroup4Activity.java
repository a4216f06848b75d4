/*
 * Opens AlertActivity as this tab group's first child, under the key alertActivity.
 */
package com.dalmetro.micalendiario;

import android.content.Intent;
import android.os.Bundle;

//Child class of tab4
public class TabGroup4Activity extends TabGroupActivity {
  
  @Override
  
  public void onCreate(Bundle savedInstanceState) {
    
	  super.onCreate(savedInstanceState);
   
    startChildActivity("alertActivity", new Intent(TabGroup4Activity.this, AlertActivity.class));
    
  }
  
}
