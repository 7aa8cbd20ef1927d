package com.dorvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonix.R;
import com.dorvonix.objetos.TerminoTabla;

public class TablaVerdad extends ActionBarActivity {

	ListView tablaverdad;
	int numeroVariables;
	AdapterListTablaVerdad adapter;
	private TerminoTabla[] terminos;
	String variables;
	TextView representacionVariables;

	/**
	 * ingresado is set by the caller before this activity starts. respuesta is read by the caller
	 * after a "G" result.
	 */
	static TerminoTabla[] ingresado, respuesta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabla_verdad_activity);

		Bundle intent = getIntent().getExtras();

		numeroVariables = intent.getInt("variables");
		variables = intent.getString("RVariable");

		// ingresado must be set before this activity is started. It is nulled below, so when the
		// activity is made again (a rotation, say) the table comes back from its saved state.
		TerminoTabla[] origen = savedInstanceState == null ? ingresado
				: (TerminoTabla[]) savedInstanceState.getSerializable("terminos");
		terminos = new TerminoTabla[origen.length];
		// copia direfente en memoria, quita enlace de referencia que puede
		// provocar errores en tiempo de ejecución
		for (int i = 0; i < origen.length; i++) {
			terminos[i] = origen[i].clone();
		}
		// quitar referencia a ingresado
		ingresado = null;
		
		tablaverdad = (ListView) findViewById(R.id.listView_tabla_verdad);

		representacionVariables = (TextView) findViewById(R.id.txt_tablaverdad_variables);
		representacionVariables.setText(variables);
		init();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("terminos", terminos);
	}

	private void init() {

		adapter = new AdapterListTablaVerdad(this,
				R.layout.item_list_tablaverdad, terminos, numeroVariables);
		adapter.notifyDataSetChanged();
		tablaverdad.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tabla_verdad, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = true;
		switch (item.getItemId()) {
		case R.id.action_a_cero:
			limpiar();
			break;

		case R.id.action_a_regresar:
			Intent intent = getIntent();
			// respuesta is left untouched, so the caller keeps its own values.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.action_a_guardar:
			// The edited clones are handed back. The caller copies their values by grid position.
			respuesta = terminos;
			Intent result = getIntent();
			// "G" is the reply that the caller checks before applying respuesta.
			result.putExtra("regreso", "G");
			setResult(RESULT_OK, result);
			finish();
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
		}
		return retorno;
	}

	private void limpiar() {
		try {

			for (int i = 0; i < terminos.length; i++) {
				terminos[i].setValor("0");
			}
			adapter.notifyDataSetChanged();
			tablaverdad.setAdapter(adapter);

		} catch (Exception ex) {

		}
	}
}
