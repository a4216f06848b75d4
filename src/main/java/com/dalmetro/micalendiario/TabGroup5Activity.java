/*
 * Opens AdjustActivity as this tab group's first child, under the key adjustActivity.
 */
package com.dalmetro.micalendiario;

import android.content.Intent;
import android.os.Bundle;

//Child class of tab5
public class TabGroup5Activity extends TabGroupActivity {
  
  @Override
  
  public void onCreate(Bundle savedInstanceState) {
    
	  super.onCreate(savedInstanceState);
    
    startChildActivity("adjustActivity", new Intent(TabGroup5Activity.this, AdjustActivity.class));
    
  }
  
}
