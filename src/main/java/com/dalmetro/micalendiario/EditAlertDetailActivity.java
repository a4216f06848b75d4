/*
 * Edits one stored alarm chosen by the "alarmNo" extra, which is an index into the list from
 * AlarmHelper.getAllAlarms. The "whichViewShow" extra picks the panel: 0 shows the icon grid, 1
 * the name field, 3 with alarm index 6 a notes field, and any other value the sound list. Icon
 * taps set the alarm's icon and save at once, while sound rows only preview a clip or vibration
 * and record selectedSoundIndex until the back button saves. updateData writes either the notes to
 * OvulationCommon or the whole alarm through AlarmHelper, then sends back-navigation to the parent
 * TabGroupActivity. The single MediaPlayer in mp is shared by every preview and released in
 * onDestroy.
 */
package com.dalmetro.micalendiario;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvitix.DataBaseModel.Alarm;
import com.obvitix.DataBaseModel.AlarmHelper;
import com.obvitix.Infrastructure.OvulationCommon;

import java.util.ArrayList;
import java.util.List;

public class EditAlertDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the alarm name on panel 1 or the notes text for alarm 6 on panel 3; updateData reads
     * it and ignores it when it is empty.
     */
    EditText             editText;
    /**
     * Check marks for the six sound rows in display order; a mark's list position is the sound
     * index that setCheckImageView uses and that is stored as the alarm's sound number.
     */
    List<ImageView>      checkImageView;
    /**
     * Clips for sound indexes 0 to 3; indexes 4 (no sound) and 5 (vibration) have no clip, so
     * setCheckImageView reads this array only below 4.
     */
    int[]                soundArray   = {R.raw.sonido_1, R.raw.sonido_2, R.raw.sonido_3, R.raw.nanana };
 
    MediaPlayer          mp;
    // Selected Alarm
    Alarm                alarm;
    /**
     * Position in the getAllAlarms list; index 6 is the only alarm with its own notes panel.
     */
    int                  alarmNo      = 0;
    /**
     * Sound index 0..5 last chosen on the sound panel; it is saved into the alarm only when
     * "whichViewShow" is 2.
     */
    int                  selectedSoundIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_alert_detail);
    
        editText = (EditText) findViewById(R.id.nameEditText);
        LinearLayout iconLayout = (LinearLayout) findViewById(R.id.iconLayout);
        ImageView titleImageView = (ImageView) findViewById(R.id.titleImageView);
        LinearLayout soundLayout = (LinearLayout) findViewById(R.id.soundLayout);
        
        // getExtras() must be non-null, so the caller has to pass "alarmNo" and "whichViewShow".
        alarmNo = getIntent().getExtras().getInt("alarmNo");
        try {
            // An out-of-range index throws IndexOutOfBoundsException, which lands in the catch
            // below.
            alarm = new AlarmHelper().getAllAlarms(this).get(alarmNo);

        }
        catch (Exception e) {
            Toast.makeText(this, "Internal Error", Toast.LENGTH_LONG).show();
            // Returning here skips findViewIDS, so no button gets a listener and alarm stays null.
            return;
        }
        // The listeners and the checkImageView list must exist before the sound branch calls
        // setCheckImageView.
        findViewIDS();
        if (getIntent().getExtras().getInt("whichViewShow") == 0) {
            titleImageView.setImageResource(R.drawable.alertas_icono_tittop);
            iconLayout.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            soundLayout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().getInt("whichViewShow") == 1) {
            titleImageView.setImageResource(R.drawable.alertas_nombre_tittop);
            iconLayout.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setText(alarm.getName());

            soundLayout.setVisibility(View.GONE);
        } else if (getIntent().getExtras().getInt("whichViewShow") == 3 && alarmNo == 6) {
        	titleImageView.setImageResource(R.drawable.alertas_nombre_tittop);
        	iconLayout.setVisibility(View.GONE);
        	editText.setVisibility(View.VISIBLE);
        	editText.setText(OvulationCommon.getInstance(this).getAlarm7Notes());
        	soundLayout.setVisibility(View.GONE);
        }
        else {
            titleImageView.setImageResource(R.drawable.alertas_sonido_tittop);
            iconLayout.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            soundLayout.setVisibility(View.VISIBLE);
            // Start from the alarm's current sound so leaving without a choice keeps it
            selectedSoundIndex = alarm.getSoundNo();
            // Marks the stored sound and also starts its preview as the screen opens; for example,
            // a stored index of 1 plays sonido_2.
            setCheckImageView(alarm.getSoundNo());
        }

    }

    /**
     * Looks up the back button, the seven icon buttons and the six sound rows, routing every click
     * to onClick, and builds checkImageView in the index order 0..5 that the stored sound numbers
     * rely on.
     */
    public void findViewIDS() {
        ImageButton backButton = (ImageButton) findViewById(R.id.btnAtrasClick);
        ImageButton button1 = (ImageButton) findViewById(R.id.icon1Click);
        ImageButton button2 = (ImageButton) findViewById(R.id.icon2Click);
        ImageButton button3 = (ImageButton) findViewById(R.id.icon3Click);
        ImageButton button4 = (ImageButton) findViewById(R.id.icon4Click);
        ImageButton button5 = (ImageButton) findViewById(R.id.icon5Click);
        ImageButton button6 = (ImageButton) findViewById(R.id.icon6Click);
        ImageButton button7 = (ImageButton) findViewById(R.id.icon7Click);
        
        backButton.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);

        // Rebuilt on each call, so the order of the add calls below is the mapping from sound
        // index to check mark.
        checkImageView = new ArrayList<ImageView>();

        ImageView sound1CheckImageView = (ImageView) findViewById(R.id.sound1CheckImageView);
        ImageView sound2CheckImageView = (ImageView) findViewById(R.id.sound2CheckImageView);
        ImageView sound3CheckImageView = (ImageView) findViewById(R.id.sound3CheckImageView);
        ImageView sound4CheckImageView = (ImageView) findViewById(R.id.nanaCheckImageView);
        ImageView sound5CheckImageView = (ImageView) findViewById(R.id.noSoundCheckImageView);
        ImageView sound6CheckImageView = (ImageView) findViewById(R.id.vibrationCheckImageView);

        checkImageView.add(sound1CheckImageView);
        checkImageView.add(sound2CheckImageView);
        checkImageView.add(sound3CheckImageView);
        checkImageView.add(sound4CheckImageView);
        checkImageView.add(sound5CheckImageView);
        checkImageView.add(sound6CheckImageView);

        RelativeLayout sound1Layout = (RelativeLayout) findViewById(R.id.sound1Click);
        RelativeLayout sound2Layout = (RelativeLayout) findViewById(R.id.sound2Click);
        RelativeLayout sound3Layout = (RelativeLayout) findViewById(R.id.sound3Click);
        RelativeLayout sound4Layout = (RelativeLayout) findViewById(R.id.nanaClick);
        RelativeLayout sound5Layout = (RelativeLayout) findViewById(R.id.noSoundClick);
        RelativeLayout sound6Layout = (RelativeLayout) findViewById(R.id.vibrationClick);


        sound1Layout.setOnClickListener(this);
        sound2Layout.setOnClickListener(this);
        sound3Layout.setOnClickListener(this);
        sound4Layout.setOnClickListener(this);
        sound5Layout.setOnClickListener(this);
        sound6Layout.setOnClickListener(this);

    }


    /**
     * Shows only the check mark at position id and hides the rest, then previews: ids 0..3 play
     * soundArray[id] through startSound, 4 stops any playing clip, and 5 stops it and vibrates for
     * 500 ms. For example, id 3 shows the fourth mark and plays the nana clip. An id of 6 or more
     * hides every mark and starts no preview.
     */
    public void setCheckImageView(int id) {
        for (int i = 0; i < checkImageView.size(); i++) {
			ImageView imageView = checkImageView.get(i);
			if (i == id) {
				imageView.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE keeps each mark's space, so the rows don't shift when the selection
				// changes.
				imageView.setVisibility(View.INVISIBLE);
			}

		}
        if(id < 4){
            startSound(soundArray[id]);
        }else if(id == 4){
        	if(mp != null && mp.isPlaying()){
        		mp.stop();
        	}
        }else if(id == 5){
        	if(mp != null && mp.isPlaying()){
        		mp.stop();
        	}
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 500 milliseconds
            v.vibrate(500);        	
        }

	}

    @Override
    public void onClick(View view) {
        // The back button saves first; updateData already asks the parent to go back, and the
        // running preview is stopped after that.
        if (view.getId() == R.id.btnAtrasClick) {
            updateData();      	
            if(mp != null && mp.isPlaying()){
        		mp.stop();
        	}
        }

        else if (view.getId() == R.id.icon1Click) {
            // Each icon button stores its drawable id as the alarm icon and saves straight away,
            // which also leaves the screen.
            alarm.setIcon(R.drawable.alertas_icono1_med);
            updateData();
        }

        else if (view.getId() == R.id.icon2Click) {
            alarm.setIcon(R.drawable.alertas_icono2_med);
            updateData();
        }

        else if (view.getId() == R.id.icon3Click) {
            alarm.setIcon(R.drawable.alertas_icono3_med);
            updateData();
        }

        else if (view.getId() == R.id.icon4Click) {
            alarm.setIcon(R.drawable.alertas_icono4_med);
            updateData();
        }

        else if (view.getId() == R.id.icon5Click) {
            alarm.setIcon(R.drawable.alertas_icono5_med);
            updateData();
        }

        else if (view.getId() == R.id.icon6Click) {
            alarm.setIcon(R.drawable.alertas_icono6_med);
            updateData();
        }
        else if (view.getId() == R.id.icon7Click) {
            alarm.setIcon(R.drawable.alertas_icono7_med);
            updateData();
        }
        else {
            // Any other clicked view is treated as a sound row whose tag holds its index as
            // decimal text, so a tag of "5" selects vibration; the choice is kept until back is
            // pressed.
            selectedSoundIndex = Integer.parseInt(view.getTag().toString());

            setCheckImageView(selectedSoundIndex);

        }
    }


    /**
     * Saves according to the panel, then leaves through the parent TabGroupActivity, so every
     * caller ends the screen. For alarm 6 on panel 3, only the notes are written, and only when
     * they are non-empty. Otherwise the name (panel 1, only when non-empty) or the sound index
     * (panel 2) is copied into the alarm, and the alarm is written through AlarmHelper; this also
     * persists an icon set on panel 0.
     */
    public void updateData() {
    	if (alarmNo == 6 && getIntent().getExtras().getInt("whichViewShow") == 3) {
    		if (editText.getText().toString().length() > 0) {
                OvulationCommon.getInstance(this).setAlarm7Notes(editText.getText().toString());
            }
            
    	}
    	else {
    		if (getIntent().getExtras().getInt("whichViewShow") == 1)
            {
                if (editText.getText().toString().length() > 0) {
                    alarm.setName(editText.getText().toString());
                }
            }
            else if (getIntent().getExtras().getInt("whichViewShow") == 2) {
                alarm.setSoundNo(selectedSoundIndex);
            }
            new AlarmHelper().updateData(this, alarm);
    	}
        
        ((TabGroupActivity) getParent()).onBackPressed();
    }

    /**
     * Stops and releases any earlier preview before replacing mp, so only one clip plays at a
     * time.
     */
    public void startSound(int sound) {
        if(mp != null && mp.isPlaying()){
            mp.stop();
        }
        if(mp != null){
            mp.release();
        }
        // MediaPlayer.create returns a prepared player, so start can follow directly.
        mp = MediaPlayer.create(this, sound);
        mp.start();
        // The completion callback does nothing, so a finished player stays in mp until the next
        // preview or onDestroy releases it.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
            }
        });        
    }

    /**
     * The last preview's player is released with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mp != null){
            mp.release();
        }
    }

}
