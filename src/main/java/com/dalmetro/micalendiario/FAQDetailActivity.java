/*
 * Shows one question and its answer, chosen by the "questionNumber" extra that FAQActivity sends
 * as 0 to 7. The texts are fixed Spanish strings set into two TextViews, and the back button
 * finishes, returning to the list. The background follows the same theme image as the list screen.
 */
package com.dalmetro.micalendiario;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvitix.Infrastructure.OvulationCommon;

public class FAQDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by setData, so both views must be looked up before it runs.
     */
    TextView questionTV;
    TextView answerTV;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faqdetail);
		ImageButton backButton = (ImageButton) findViewById(R.id.atrasClick);
	    backButton.setOnClickListener(this);
	    
	    LinearLayout layout = (LinearLayout) findViewById(R.id.faqDetailSceen);
		// The theme setting is read again each time the screen is created, so a changed theme
		// shows on the next question opened.
		layout.setBackgroundResource(OvulationCommon.getInstance(this).getThemeImage());
	    
	    questionTV = (TextView) findViewById(R.id.questionTV);
	    answerTV = (TextView) findViewById(R.id.answerTV);
	    
	    // Fails if the intent carries no extras; a missing key reads as 0 and shows the first
	    // question.
	    setData(getIntent().getExtras().getInt("questionNumber"));
	}
    
    
    /**
     * Picks the pair by index: 0 entering period data, 1 fertile days, 2 alerts, 3 saving tips, 4
     * starting over, 5 symptoms, 6 adding a note, 7 viewing notes. Any other value leaves both
     * views with their layout text.
     */
    public void setData(int qn){
    	if (qn == 0) {
			questionTV.setText("¿Cómo ingreso los datos de mi período al calendiario?");
			answerTV.setText("Ingresa los datos que te pide la aplicación al inicio, así calculará el pronóstico de tu período para los próximos meses del año.");
		} else if (qn == 1) {
			
			questionTV.setText("¿Cuáles son los días fértiles?");
			answerTV.setText("Son aquellos en los que las mujeres tenemos más probabilidad de quedar en embarazo, ocurre durante el período de ovulación que generalmente se da entre los días 12 y 18 después del primer día de tu período.");
		} else if (qn == 2) {
			
			questionTV.setText("¿Cómo configuro las alertas y recordatorios?");
			answerTV.setText("Activa las alertas predeterminadas arrastrando el botón para que quede abierta.Si quieres modificar el nombre, la hora y la frecuencia de la alarma, selecciona el botón “Editar”.Para crear una alerta nueva, selecciona el botón superior derecho “Nueva (+)” y escríbele el nombre a la alerta, elige la hora y el tiempo de aviso.");
		}  else if (qn == 3) {

			questionTV.setText("¿Cómo guardo un tip que me guste?");
			answerTV.setText("Cuando estés leyendo los tips y veas uno que quieras guardar para tenerlo presente y no tener que buscarlo cada vez que entres a tu aplicación, selecciona el ícono de “corazón” que está al lado de los botones de compartir en redes sociales.");
		} else if (qn == 4) {

			questionTV.setText("Si quiero borrar toda la información de mi calendiario y empezar de nuevo, ¿cómo lo hago?");
			answerTV.setText("Selecciona el ícono de la “casita” en el menú principal de la aplicación, y modifica los datos de tu período, luego selecciona el botón “Empezar” ¡y listo!");
		} else if (qn == 5) {

			questionTV.setText("¿Para qué son los síntomas?");
			answerTV.setText("Descubre mes a mes qué tipo de flujo tienes durante tu período y la intensidad de tus cólicos, así conocerás mucho mejor tu cuerpo, tener más control sobre tu período y sabrás exactamente cuáles son los productos Nosotras, ideales para ti.");
		} else if (qn == 6) {

			questionTV.setText("¿Cómo puedo agregar una nota?");
			answerTV.setText("Cuando estés en la sección “Calendiario” seleccionas el botón “Día” ubicado en la parte superior y seleccionas la sección “Notas” y  luego el botón “Nueva” para que escribas la nota, idea o dato que quieras recordar. ");
		} else if (qn == 7) {

			questionTV.setText("¿Cómo veo las notas?");
			answerTV.setText("Cuando estés en la sección “Calendiario” seleccionas el botón “Día” ubicado en la parte superior y seleccionas la sección “Notas”, allí te aparece un listado con todas las notas que has creado.");
		}
    }


	/**
	 * Only the back button is wired to this listener, so other ids are ignored.
	 */
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.atrasClick){
			finish();
		}
	}
}
