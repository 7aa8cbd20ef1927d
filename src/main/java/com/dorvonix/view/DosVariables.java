/*
 * Lets the user fill a grid of four cells, each cycling through 1, * and 0 when tapped, and turns
 * the positions holding 1 and * into two lists for a CalcularResultado task while a progress
 * dialog blocks input. The answer text and groups come back through actualizarInterfaz, which
 * fills the group list and marks every grid cell covered by a group; tapping a group in the list
 * marks its cells in a stronger color. The grid can be handed to TablaVerdad through its static
 * ingresado field and, when that screen returns "G", refilled from its static respuesta array. One
 * shared terminosTabla array feeds the grid adapter, the truth table hand-off and the calculation.
 */
package com.dorvonix.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonix.R;
import com.dorvonix.klib.Grupo;
import com.dorvonix.klib.Termino;
import com.dorvonix.objetos.CalcularResultado;
import com.dorvonix.objetos.TerminoTabla;
import com.dorvonix.objetos.Variables;

import java.util.LinkedList;

public class DosVariables extends ActionBarActivity implements
		AdapterView.OnItemClickListener, Variables {

	AdapterListGrupo adapter;
	GridView gridView;
	LabelAdap2 adaptadorGrid;
	ListView listView;
	TextView textRespuesta;
	private ProgressDialog procesando;
	/**
	 * posResaltar holds grid positions of the group picked in the list, null meaning none;
	 * terminosBorder holds grid positions covered by any group.
	 */
	LinkedList<Integer> posResaltar;
	LinkedList<Integer> terminosBorder;

	/**
	 * After init both arrays hold the same four objects, so a value set through one is seen
	 * through the other.
	 */
	TerminoTabla[] terminosTabla,terminosTablaVerdad;
	Grupo[] gruposArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dosvariables_activity);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		init();

	}

	private void init() {

		// Here pos equals posGrid for cells 0 to 3, yet later code still maps between them through
		// getPos and getPosGrid.
		TerminoTabla[] terminos = new TerminoTabla[4];
		terminosTablaVerdad = new TerminoTabla[4];
		
		TerminoTabla ter = new TerminoTabla();
		ter.setPos(0);
		ter.setPosGrid(0);
		terminos[0] = ter;
		terminosTablaVerdad[0] = ter;
		
		TerminoTabla ter1 = new TerminoTabla();
		ter1.setPos(1);
		ter1.setPosGrid(1);
		terminos[1] = ter1;
		terminosTablaVerdad[1] = ter1;


		TerminoTabla ter2 = new TerminoTabla();
		ter2.setPos(2);
		ter2.setPosGrid(2);
		terminos[2] = ter2;
		terminosTablaVerdad[2] = ter2;
		

		TerminoTabla ter3 = new TerminoTabla();
		ter3.setPos(3);
		ter3.setPosGrid(3);
		terminos[3] = ter3;
		terminosTablaVerdad[3] = ter3;
		

		terminosTabla = terminos;

		gridView = (GridView) findViewById(R.id.gridView);
		textRespuesta = (TextView) findViewById(R.id.textRespuesta);
		adaptadorGrid = new LabelAdap2(this, terminos);

		gridView.setAdapter(adaptadorGrid);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A cell showing 1 becomes *, * becomes 0 and 0 becomes 1, and the model value is
				// kept in step with the text before the result is recalculated.
				if (((TextView) v.findViewById(R.id.text_item_grid)).getText()=="1") {

					((TextView) v.findViewById(R.id.text_item_grid)).setText("*");
					terminosTabla[position].setValor("*");
				
				} else if (((TextView) v.findViewById(R.id.text_item_grid)).getText()=="*") {

					((TextView) v.findViewById(R.id.text_item_grid)).setText("0");
					terminosTabla[position].setValor("0");

				} else if (((TextView) v.findViewById(R.id.text_item_grid)).getText()=="0") {

					((TextView) v.findViewById(R.id.text_item_grid)).setText("1");
					terminosTabla[position].setValor("1");
				}
				calcularResultado();
			}
		});

		listView = (ListView) findViewById(R.id.listView_dos_variables);
		listView.setOnItemClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dos_variables, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = true;
		switch (item.getItemId()) {
		case R.id.action_a_cero:
			limpiar();
			break;

		case R.id.action_a_tabla:
			mostrarTablaVerdad();
			break;

		default:
			retorno = super.onOptionsItemSelected(item);
		}
		return retorno;
	}
	
	private void mostrarTablaVerdad(){
		Intent intent = new Intent();	
		
		// TablaVerdad reads ingresado when it starts and clones each entry, so the grid is passed
		// by reference rather than through the intent; request code 1 is what onActivityResult
		// matches.
		TablaVerdad.ingresado = terminosTabla;
		intent.putExtra("variables", 2);
		intent.putExtra("RVariable", "AB");
		intent.setClass(DosVariables.this, TablaVerdad.class);
		startActivityForResult(intent, 1);
	}

	private void limpiar() {
		try {

			// Every cell is set to "0", so calcularResultado takes its no-task branch and clears
			// the groups at once; the empty catch drops any failure.
			for (int i = 0; i < terminosTabla.length; i++) {
				terminosTabla[i].setValor("0");
			}
			
			calcularResultado();
			
			posResaltar = new LinkedList<Integer>();
			terminosBorder = new LinkedList<Integer>();


			adaptadorGrid.notifyDataSetChanged();
			gridView.setAdapter(adaptadorGrid);

		} catch (Exception ex) {

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String resultado = data.getExtras().getString("regreso");
			switch (requestCode) {				
				case 1:
					// Only a save ("G") changes the grid; a cancel from the truth table leaves it
					// as it was.
					if (resultado.equalsIgnoreCase("G")) {
						actualizarDesdeTablaVerdad();
					}
					break;
			}
		}
		
	}
	private void actualizarDesdeTablaVerdad() {

		// respuesta holds clones made by TablaVerdad, so values are copied by posGrid into the
		// grid's own objects instead of replacing them.
		for (int i = 0; i < TablaVerdad.respuesta.length; i++) {
			terminosTabla[TablaVerdad.respuesta[i].getPosGrid()].setValor(TablaVerdad.respuesta[i].getValor());
		}
		
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);
		
		calcularResultado();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes gruposArray, which llenarListaGrupos built in the same order as the
		// list adapter's array.
		Grupo mostrarGrupoSelec = gruposArray[position];
		posResaltar = new LinkedList<Integer>();

		if (mostrarGrupoSelec != null) {
			for (Termino termin : mostrarGrupoSelec.getTerminosAgrupados()) {
				// Maps each grouped term to its grid cell, stopping at the first cell with that
				// position.
				for (int in = 0; in < terminosTabla.length; in++) {
					if (terminosTabla[in].getPos() == termin.getPosicion()) {
						posResaltar.add(terminosTabla[in].getPosGrid());
						break;
					}
				}
			}
		}

		// Setting the adapter again makes the grid rebuild its cells, so getView reapplies the
		// highlight colors.
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);

	}
	
	private void calcularResultado() {

		LinkedList<Integer> minterminos = new LinkedList<Integer>();
		LinkedList<Integer> noImportaterminos = new LinkedList<Integer>();
		
		// Reset so actualizarInterfaz dismisses only a dialog opened by this call.
		procesando = null;
		
		// Example: values 1, *, 0, 1 give minterminos [0, 3] and noImportaterminos [1].
		for (int i = 0; i < terminosTabla.length; i++) {
			if (terminosTabla[i].getValor()=="1") {
				minterminos.add(terminosTabla[i].getPos());
			}else if(terminosTabla[i].getValor()=="*"){
				noImportaterminos.add(terminosTabla[i].getPos());
			}
		}
		
		textRespuesta.setText("");
		
		
		// At least one 1 starts the task with "2" as the variable count; with only don't-cares the
		// answer is shown as 0, and with none the answer stays empty, both clearing groups and
		// highlight without the task.
		if (minterminos.size()>=1) {
			procesando = ProgressDialog.show(this,"Calculando", "Espere...");
			procesando.setCancelable(false);
			CalcularResultado tarea = new CalcularResultado();			
			tarea.execute(this,"2",minterminos,noImportaterminos);			
		}else{
			if (noImportaterminos.size()>=1) {
				textRespuesta.setText("0");
				llenarListaGrupos(new LinkedList<Grupo>());
				posResaltar = null;
				adaptadorGrid.notifyDataSetChanged();
				gridView.setAdapter(adaptadorGrid);
			} else {
				llenarListaGrupos(new LinkedList<Grupo>());
				posResaltar = null;
				adaptadorGrid.notifyDataSetChanged();
				gridView.setAdapter(adaptadorGrid);

			}
			
		}
	}
	
	private void llenarListaGrupos(LinkedList<Grupo> grupos) {

		// Collects every term position from all groups, then records the posGrid of each cell
		// whose pos is among them; overlapping groups add no duplicates since each cell is checked
		// once, e.g. groups over 1,3 and 2,3 mark cells 1, 2 and 3.
		gruposArray = new Grupo[grupos.size()];
		grupos.toArray(gruposArray);

		terminosBorder = new LinkedList<Integer>();
		LinkedList<Integer> terminosTemp = new LinkedList<Integer>();

		for (Grupo gru : grupos) {
			for (Termino ter : gru.getTerminosAgrupados()) {
				terminosTemp.add(ter.getPosicion());
			}
		}

		for (int ter = 0; ter < terminosTabla.length; ter++) {
			if (terminosTemp.contains(terminosTabla[ter].getPos())) {
				terminosBorder.add(terminosTabla[ter].getPosGrid());
			}
		}

		adapter = new AdapterListGrupo(this, R.layout.item_list_grupo,gruposArray);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void actualizarInterfaz(LinkedList<Grupo> grupos,String respuesta) {

		// Any exception while updating the views is logged instead of passing to the caller.
		try {			
			if (procesando != null)
	            procesando.dismiss();
			
			textRespuesta.setText(respuesta);
			llenarListaGrupos(grupos);
			posResaltar = null;
			adaptadorGrid.notifyDataSetChanged();
			gridView.setAdapter(adaptadorGrid);
		} catch (Exception e) {
			Log.e("CalcularResultado-onPostExecute", "Error: " + e.toString());
		}
	}

	/**
	 * Draws the four cells from the shared array; the background is set normal, then group color
	 * if the cell is in terminosBorder, then selection color if in posResaltar, so a selected
	 * group shows over the group border.
	 */
	class LabelAdap2 extends BaseAdapter {
		// Create member variables for caller's context
		// and an array of TerminoTabla objects.
		Context myContext;
		TerminoTabla[] terminosTabla;

		// Initialize member variables when the object is instantiated.
		public LabelAdap2(Context context, TerminoTabla[] terminos) {
			myContext = context;
			terminosTabla = terminos;
		}

		// A method the GridView uses to determine how many GridItems
		// to display.
		public int getCount() {
			// Fixed at 4, matching the four cells init creates; a larger array would still show
			// only four.
			return 4;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup viewGroup) {

			LayoutInflater inflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Resources res = getResources();
			View celda;
			if (convertView == null) {
				celda = inflater.inflate(R.layout.item_grid, null);
			} else {
				celda = convertView;
			}

			celda.setBackgroundColor(res.getColor(R.color.fondo_normal));

			if (terminosBorder != null && terminosBorder.contains(position)) {
				celda.setBackgroundColor(res
						.getColor(R.color.fondo_grupo));
			}

			if (posResaltar != null && posResaltar.contains(position)) {
				celda.setBackgroundColor(res
						.getColor(R.color.fondo_seleccion));
			}

			TextView textView = (TextView) celda
					.findViewById(R.id.text_item_grid);
			// Each cell shows its value above the term position number.
			textView.setText(terminosTabla[position].getValor());

			TextView textViewPos = (TextView) celda
					.findViewById(R.id.text_item_pos);
			textViewPos.setText(String.valueOf(terminosTabla[position].getPos()));

			return celda;
		}
	}
}
