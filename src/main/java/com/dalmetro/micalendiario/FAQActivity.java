/*
 * Lists eight FAQ questions and opens the chosen one in FAQDetailActivity inside the parent
 * TabGroupActivity, passing the question index. The tapped button gets the selected state and the
 * previous one loses it, so one item is highlighted at a time; the back button just finishes. The
 * screen background follows the theme image from OvulationCommon.
 */
package com.dalmetro.micalendiario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvitix.Infrastructure.OvulationCommon;

public class FAQActivity extends Activity implements View.OnClickListener {

    /**
     * Question button currently highlighted; onClick clears it before marking the new one.
     */
    ImageButton selectedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ImageButton backButton = (ImageButton) findViewById(R.id.atrasClick);
        ImageButton item1Click = (ImageButton) findViewById(R.id.item1Click);
        ImageButton item2Click = (ImageButton) findViewById(R.id.item2Click);
        ImageButton item3Click = (ImageButton) findViewById(R.id.item3Click);
        ImageButton item4Click = (ImageButton) findViewById(R.id.item4Click);
        ImageButton item5Click = (ImageButton) findViewById(R.id.item5Click);
        ImageButton item6Click = (ImageButton) findViewById(R.id.item6Click);
        ImageButton item7Click = (ImageButton) findViewById(R.id.item7Click);
        ImageButton item8Click = (ImageButton) findViewById(R.id.item8Click);


        backButton.setOnClickListener(this);
        item1Click.setOnClickListener(this);
        item2Click.setOnClickListener(this);
        item3Click.setOnClickListener(this);
        item4Click.setOnClickListener(this);
        item5Click.setOnClickListener(this);
        item6Click.setOnClickListener(this);
        item7Click.setOnClickListener(this);
        item8Click.setOnClickListener(this);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.faqScreen);
		layout.setBackgroundResource(OvulationCommon.getInstance(this).getThemeImage());
        // Seeded with the first item so the first tap has a button to clear, although item1 is not
        // marked selected here.
        selectedButton = item1Click;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.atrasClick) {
            finish();
        }
        else {
            selectedButton.setSelected(false);
            selectedButton = (ImageButton) view;
            selectedButton.setSelected(true);
            // The parent is used as the intent's context because the detail screen is started by
            // the parent tab group through startChildActivity.
            Intent faqDetailIntent = new Intent(getParent(), FAQDetailActivity.class);
            // Item N sends question index N-1 (item1 gives 0, item8 gives 7), matching the
            // branches in FAQDetailActivity.setData; the ids are distinct, so at most one branch
            // matches.
            if (view.getId() == R.id.item1Click) {
                
                faqDetailIntent.putExtra("questionNumber", 0);
            }
            else if(view.getId() == R.id.item2Click) {
                
                faqDetailIntent.putExtra("questionNumber", 1);
            }
            
            if (view.getId() == R.id.item3Click) {
                
                faqDetailIntent.putExtra("questionNumber", 2);
            }
            if (view.getId() == R.id.item4Click) {
                
                faqDetailIntent.putExtra("questionNumber", 3);
            }
            if (view.getId() == R.id.item5Click) {
                
                faqDetailIntent.putExtra("questionNumber", 4);
            }
            if (view.getId() == R.id.item6Click) {
                
                faqDetailIntent.putExtra("questionNumber", 5);
            }
            if (view.getId() == R.id.item7Click) {
                
                faqDetailIntent.putExtra("questionNumber", 6);
            }
            if (view.getId() == R.id.item8Click) {
                
                faqDetailIntent.putExtra("questionNumber", 7);
            }

            ((TabGroupActivity) getParent()).startChildActivity("faqDetailActivity", faqDetailIntent);

        }
    }

}
