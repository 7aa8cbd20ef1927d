/*
 * Runs a three-variable Karnaugh map screen: eight cells laid out in Gray order each hold 0, 1 or
 * *, and every change collects the minterms and don't-cares by truth-table position and hands them
 * to a CalcularResultado task with the variable count "3". The result comes back through the
 * Variables callback actualizarInterfaz, which shows the simplified expression, lists the groups
 * and marks their cells in the grid. Tapping a listed group highlights its cells. The menu clears
 * the map or opens TablaVerdad, whose edits are copied back when it returns "G". Cell colours are
 * worked out on each redraw from the shared posResaltar and terminosBorder lists.
 */
package com.dorvonix.view;

import android.app.Activity;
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
import android.widget.AdapterView.OnItemClickListener;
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

public class TresVariables extends ActionBarActivity implements
		OnItemClickListener, Variables {
	GridView gridView;
	/**
	 * Both arrays hold the same eight TerminoTabla objects, terminosTabla in grid order and
	 * terminosTablaVerdad indexed by truth-table position, so a value set through either array is
	 * seen through the other.
	 */
	TerminoTabla[] terminosTabla, terminosTablaVerdad;
	TextView textRespuesta;
	/**
	 * Grid indexes of the cells in the group picked from the list; null or empty means no group is
	 * selected.
	 */
	LinkedList<Integer> posResaltar;
	/**
	 * Grid indexes of every cell covered by any group of the current result, drawn in the group
	 * colour.
	 */
	LinkedList<Integer> terminosBorder;
	LabelAdap3 adaptadorGrid;
	ListView listView;
	/**
	 * Groups in the same order as the list rows, so a row index selects its group in onItemClick.
	 */
	Grupo[] gruposArray;
	AdapterListGrupo adapter;
	/**
	 * Wait dialog shown while a calculation runs; it stays null when no task was started.
	 */
	private ProgressDialog procesando;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tresvariables_activity);
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tres_variables, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case R.id.action_a_cero:
			limpiar();
			break;
		case R.id.action_a_tabla:
			mostrarTablaVerdad();
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}

	/**
	 * Sets every cell to 0 and recalculates; with no 1 or * the calculation empties the group list
	 * at once, and the highlight lists are then reset so no old colours remain.
	 */
	private void limpiar() {
		try {
			for (int i = 0; i < terminosTabla.length; i++) {
				terminosTabla[i].setValor("0");
			}
			calcularResultado();
			posResaltar = new LinkedList<Integer>();
			terminosBorder = new LinkedList<Integer>();
			adaptadorGrid.notifyDataSetChanged();
			gridView.setAdapter(adaptadorGrid);
		} catch (Exception e) {

		}
	}

	/**
	 * Hands the shared position-indexed array to TablaVerdad through its static field before
	 * starting it, with request code 1, which onActivityResult checks.
	 */
	private void mostrarTablaVerdad() {
		Intent intent = new Intent();
		TablaVerdad.ingresado = this.terminosTablaVerdad;
		intent.putExtra("variables", 3);
		intent.putExtra("RVariable", "ABC");
		intent.setClass(this, TablaVerdad.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only a "G" reply to request 1 copies the truth table back; any other reply or a
			// cancelled result leaves the grid unchanged.
			String resultado = data.getExtras().getString("regreso");
			switch (requestCode) {
			case 1:
				if (resultado.equalsIgnoreCase("G")) {
					this.actualizarDesdeTablaVerdad();
				}
				break;
			}
		}
	}

	/**
	 * Each TablaVerdad.respuesta entry carries its grid index, so its value lands in the matching
	 * cell even though the two orders differ; the grid is redrawn before the recalculation.
	 */
	private void actualizarDesdeTablaVerdad() {
		// Actualizando Interfaz
		for (int i = 0; i < TablaVerdad.respuesta.length; i++) {
			terminosTabla[TablaVerdad.respuesta[i].getPosGrid()]
					.setValor(TablaVerdad.respuesta[i].getValor());
		}
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);
		// Calculando resultado
		calcularResultado();
	}

	private void init() {
		TerminoTabla[] terminos = new TerminoTabla[8];
		this.terminosTablaVerdad = new TerminoTabla[8];

		// Orden del grid (Gray) frente al orden de la tabla de verdad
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
		// Grid cell 2 holds term 3 and is stored at index 3 of the truth-table array; cells 3, 6
		// and 7 are crossed the same way, and the other cells match.
		ter2.setPos(3);
		ter2.setPosGrid(2);
		terminos[2] = ter2;
		terminosTablaVerdad[3] = ter2;

		TerminoTabla ter3 = new TerminoTabla();
		ter3.setPos(2);
		ter3.setPosGrid(3);
		terminos[3] = ter3;
		terminosTablaVerdad[2] = ter3;

		TerminoTabla ter4 = new TerminoTabla();
		ter4.setPos(4);
		ter4.setPosGrid(4);
		terminos[4] = ter4;
		terminosTablaVerdad[4] = ter4;

		TerminoTabla ter5 = new TerminoTabla();
		ter5.setPos(5);
		ter5.setPosGrid(5);
		terminos[5] = ter5;
		terminosTablaVerdad[5] = ter5;

		TerminoTabla ter6 = new TerminoTabla();
		ter6.setPos(7);
		ter6.setPosGrid(6);
		terminos[6] = ter6;
		terminosTablaVerdad[7] = ter6;

		TerminoTabla ter7 = new TerminoTabla();
		ter7.setPos(6);
		ter7.setPosGrid(7);
		terminos[7] = ter7;
		terminosTablaVerdad[6] = ter7;

		terminosTabla = terminos;
		gridView = (GridView) this.findViewById(R.id.gridView);
		textRespuesta = (TextView) this.findViewById(R.id.textRespuesta);
		adaptadorGrid = new LabelAdap3(this, terminos);
		gridView.setAdapter(adaptadorGrid);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			// The position is the grid index, so it indexes terminosTabla directly; the cell text
			// and the model value change together, so the cell matches what calcularResultado
			// reads without a redraw.
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Ciclo de valores: 0 -> 1 -> * -> 0
				if (((TextView) v.findViewById(R.id.text_item_grid)).getText() == "1") {
					((TextView) v.findViewById(R.id.text_item_grid))
							.setText("*");
					terminosTabla[position].setValor("*");
				} else if (((TextView) v.findViewById(R.id.text_item_grid))
						.getText() == "*") {
					((TextView) v.findViewById(R.id.text_item_grid))
							.setText("0");
					terminosTabla[position].setValor("0");
				} else if (((TextView) v.findViewById(R.id.text_item_grid))
						.getText() == "0") {
					((TextView) v.findViewById(R.id.text_item_grid))
							.setText("1");
					terminosTabla[position].setValor("1");
				}
				calcularResultado();
			}
		});
		listView = (ListView) this.findViewById(R.id.listView_tres_variables);
		listView.setOnItemClickListener(this);

	}

	/**
	 * Draws the grid cells from the array it is given, which init passes as the same array as the
	 * outer terminosTabla; getItem and getItemId carry no data because each cell reads that array
	 * directly.
	 */
	class LabelAdap3 extends BaseAdapter {
		Context myContext;
		TerminoTabla[] terminosTabla;

		public LabelAdap3(Context c, TerminoTabla[] terminosTabla) {
			myContext = c;
			this.terminosTabla = terminosTabla;
		}

		@Override
		public int getCount() {
			// Fixed at eight cells, the number of terms for three variables.
			return 8;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			LayoutInflater inflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every cell, new or recycled, is filled with its current value and colours.
			Resources res = getResources();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_grid_3, null);
			}
			// Colours are applied in the order normal, group, selection, so a selected cell shows
			// the selection colour even when it also belongs to a group.
			convertView.setBackgroundColor(res.getColor(R.color.fondo_normal));
			if (terminosBorder != null
					&& terminosBorder.contains(position)) {
				convertView.setBackgroundColor(res.getColor(R.color.fondo_grupo));
			}
			if (posResaltar != null && posResaltar.contains(position)) {
				convertView.setBackgroundColor(res.getColor(R.color.fondo_seleccion));
			}

			TextView textView = (TextView) convertView
					.findViewById(R.id.text_item_grid);
			textView.setText(terminosTabla[position].getValor());
			TextView textViewPos = (TextView) convertView
					.findViewById(R.id.text_item_pos);
			// The small label shows the term's truth-table position, not its grid index; for
			// example, grid cell 2 shows 3.
			textViewPos.setText(String.valueOf(terminosTabla[position]
					.getPos()));
			return convertView;

		}

	}

	@Override
	public void actualizarInterfaz(LinkedList<Grupo> grupos, String respuesta) {
		// Dismisses the dialog opened by calcularResultado, then shows the answer, rebuilds the
		// group list and cell outlines, and clears any selected group because its rows have been
		// replaced.
		try {
			// Finalizando la tarea
			if (procesando != null) {
				procesando.dismiss();
			}

			// Resultado
			textRespuesta.setText(respuesta);

			// Llenar lista
			llenarListaGrupos(grupos);

			// Actualizar GRID
			posResaltar = null;
			adaptadorGrid.notifyDataSetChanged();
			gridView.setAdapter(adaptadorGrid);

		} catch (Exception e) {
			Log.e("CalcularResultado-onPostExecute", "Error: " + e.toString());
		}
	}

	/**
	 * Sorts each cell by value into minterms or don't-cares using its truth-table position; for
	 * example, a 1 in grid cells 1 and 2 plus a * in cell 5 gives minterms [1, 3] and don't-cares
	 * [5].
	 */
	private void calcularResultado() {
		procesando = null;
		LinkedList<Integer> minterminos = new LinkedList<Integer>();
		LinkedList<Integer> noImportaterminos = new LinkedList<Integer>();
		// terminos de la tabla
		for (int p = 0; p < terminosTabla.length; p++) {

			if (terminosTabla[p].getValor() == "1") {
				minterminos.add(terminosTabla[p].getPos());
			} else if (terminosTabla[p].getValor() == "*") {
				noImportaterminos.add(terminosTabla[p].getPos());
			}
		}
		// Resultado en text
		textRespuesta.setText("");
		// Only a map with at least one 1 starts the background task and a non-cancelable dialog.
		// With only don't-cares the answer is 0, and with nothing set the answer stays empty; both
		// cases are handled here without the task.
		if (minterminos.size() >= 1) {
			procesando = ProgressDialog.show(this, "Calculando", "Espere...");
			procesando.setCancelable(false);
			// Iniciar Tarea
			CalcularResultado tarea = new CalcularResultado();
			tarea.execute(this, "3", minterminos, noImportaterminos);

		} else if (noImportaterminos.size() >= 1) {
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

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The row index selects the group, and each of its terms is found by matching its
		// truth-table position to get the grid cell to highlight; for example, term 6 highlights
		// grid cell 7.
		Grupo mostrarGrupoSelec = gruposArray[i];
		posResaltar = new LinkedList<Integer>();
		if (mostrarGrupoSelec != null) {
			for (Termino termin : mostrarGrupoSelec.getTerminosAgrupados()) {
				for (int in = 0; in < terminosTabla.length; in++) {
					if (terminosTabla[in].getPos() == termin.getPosicion()) {
						posResaltar.add(terminosTabla[in].getPosGrid());
						break;
					}
				}
			}
		}
		// Actualizar GRID
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);
	}

	private void llenarListaGrupos(LinkedList<Grupo> grupos) {

		// Replaces gruposArray and the list adapter together so row indexes stay in step, and
		// rebuilds terminosBorder from all group terms turned into grid indexes; an empty list
		// clears both.
		gruposArray = new Grupo[grupos.size()];
		grupos.toArray(gruposArray);
		terminosBorder = new LinkedList<Integer>();
		LinkedList<Integer> terminosTemp = new LinkedList<Integer>();
		// Cargando terminos bordes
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
		// Cargando datos al list
		adapter = new AdapterListGrupo(this, R.layout.item_list_grupo,
				gruposArray);
		listView.setAdapter(adapter);

	}

}
