/*
 * Runs a five-variable Karnaugh map screen: a 32-cell grid whose cells the user cycles through 0,
 * 1 and *, a text view for the simplified answer and a list of the groups found. Each cell is
 * backed by a TerminoTabla holding its minterm number and grid index, and the same objects are
 * reachable both by grid cell (terminosTabla) and by minterm number (terminosTablaVerdad), so
 * edits made through either are seen by the other. Every edit ends in calcularResultado, which
 * hands the minterms and * terms to a CalcularResultado task, and actualizarInterfaz receives the
 * answer text and groups for display. Picking a group in the list highlights its cells, and the
 * truth-table screen can edit values and send them back through onActivityResult.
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
import android.widget.BaseAdapter;
import android.widget.Button;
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

/**
 * Acts as its own click listener for the group list and as the Variables receiver passed to
 * CalcularResultado; grid taps use a separate anonymous listener set in init.
 */
public class CincoVariables extends ActionBarActivity implements AdapterView.OnItemClickListener, Variables{
	
	GridView gridView;
	LabelAdap5 adaptadorGrid;
	private ProgressDialog procesando;
	TextView textRespuesta;
	private Button calcular;
	
	ListView listView;
	AdapterListGrupo adapter; 
	/**
	 * Snapshot of the last group list, in the same order as the ListView rows, so onItemClick can
	 * find a group by row position.
	 */
	Grupo[] gruposArray;
	
	/**
	 * Indexed by grid cell: terminosTabla[c] is the term drawn in cell c, which is why an entry's
	 * getPosGrid equals its index here.
	 */
	TerminoTabla[] terminosTabla;
	/**
	 * Indexed by minterm number and holding the very same objects as terminosTabla, e.g.
	 * terminosTablaVerdad[16] is the object in cell 4.
	 */
	TerminoTabla[] terminosTablaVerdad;
	
	/**
	 * Grid cells of the group picked in the list; null means no selection, and LabelAdap5 reads it
	 * on every redraw.
	 */
	LinkedList<Integer> posResaltar; //posiciones a resaltar
	/**
	 * Grid cells covered by any current group, drawn in the group colour unless posResaltar also
	 * holds them.
	 */
	LinkedList<Integer> terminosBorder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cincovariables_activity);
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cinco_variables, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean retorno = false;
		switch (item.getItemId()) {
		case R.id.action_a_cero:
		    limpiar();
		    retorno = true;
		    break;
		case R.id.action_a_tabla:
		    mostrarTablaVerdad();
		    retorno = true;
		    break;
		default:
		    retorno = super.onOptionsItemSelected(item);
		}
		return retorno;
	}
	
	/**
	 * Hands the minterm-ordered array to TablaVerdad through a static field, so its objects are
	 * shared rather than passed in the Intent; request code 1 is the one onActivityResult checks.
	 */
	private void mostrarTablaVerdad() {
		Intent intent = new Intent();
		TablaVerdad.ingresado = terminosTablaVerdad;
		intent.putExtra("variables", 5);
		intent.putExtra("RVariable", "ABCDE");
		intent.setClass(this, TablaVerdad.class);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result whose "regreso" extra is "G" in any case applies the truth table;
		// other answers leave the map untouched.
		if (resultCode == Activity.RESULT_OK) {
			String resultado = data.getExtras().getString("regreso");
			switch (requestCode) {
				case 1:
					if (resultado.equalsIgnoreCase("G")) {
						actualizarDesdeTablaVerdad();
					}
					break;
				default:
					break;
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void actualizarDesdeTablaVerdad() {
		// Each answered entry carries its grid index, so its value is written straight into that
		// cell's term without searching by minterm number.
		for (int i = 0; i < TablaVerdad.respuesta.length; i++) {
			terminosTabla[TablaVerdad.respuesta[i].getPosGrid()].setValor(TablaVerdad.respuesta[i].getValor());
		}
		adaptadorGrid.notifyDataSetChanged();
		// Setting the adapter again after notifying makes the grid rebuild every cell view.
		gridView.setAdapter(adaptadorGrid);
		calcularResultado();
	}
	
	@SuppressWarnings("deprecation")
	private void limpiar() {
		try {
			for(int i = 0; i < terminosTabla.length; i++) {
				terminosTabla[i].setValor("0");
			}
			calcularResultado() ;
			// calcularResultado runs before these resets, so both highlight lists end up empty
			// whatever it left behind.
			posResaltar = new LinkedList<Integer>();
			terminosBorder = new LinkedList<Integer>();
			adaptadorGrid.notifyDataSetChanged();
			gridView.setAdapter(adaptadorGrid);
		} catch (Exception ex) { }
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void actualizarInterfaz(LinkedList<Grupo> grupos, String respuesta) {
		try {
			if (procesando != null) procesando.dismiss();
			textRespuesta.setText(respuesta);
			
			llenarListaGrupos(grupos);
			posResaltar = null;
			adaptadorGrid.notifyDataSetChanged();
			gridView.setAdapter(adaptadorGrid);
		} catch(Exception ex ) {
			Log.e("CincoVariables-actualizarInterfaz", "Error: " + ex.toString());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		// Cells are filled in runs of four in Gray-code order, e.g. cells 0 to 3 hold minterms 0,
		// 1, 3, 2, so consecutive cells in a run differ in one bit; contador makes each term's
		// grid index equal its slot in terminos.
		TerminoTabla[] terminos = new TerminoTabla[32];
		terminosTablaVerdad = new TerminoTabla[32];
		
		int contador = 0;
		
		// Each term is stored twice: in terminos at its cell and in terminosTablaVerdad at its
		// minterm number, here both slot 0.
		TerminoTabla ter = new TerminoTabla();
		ter.setPos(0);
		ter.setPosGrid(contador++);
		terminos[0] = ter;
		terminosTablaVerdad[0] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(1);
		ter.setPosGrid(contador++);
		terminos[1] = ter;
		terminosTablaVerdad[1] = ter;
		
		// Cell 2 holds minterm 3 and cell 3 holds minterm 2, the Gray-code swap that repeats in
		// every run of four.
		ter = new TerminoTabla();
		ter.setPos(3);
		ter.setPosGrid(contador++);
		terminos[2] = ter;
		terminosTablaVerdad[3] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(2);
		ter.setPosGrid(contador++);
		terminos[3] = ter;
		terminosTablaVerdad[2] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(16);
		ter.setPosGrid(contador++);
		terminos[4] = ter;
		terminosTablaVerdad[16] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(17);
		ter.setPosGrid(contador++);
		terminos[5] = ter;
		terminosTablaVerdad[17] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(19);
		ter.setPosGrid(contador++);
		terminos[6] = ter;
		terminosTablaVerdad[19] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(18);
		ter.setPosGrid(contador++);
		terminos[7] = ter;
		terminosTablaVerdad[18] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(4);
		ter.setPosGrid(contador++);
		terminos[8] = ter;
		terminosTablaVerdad[4] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(5);
		ter.setPosGrid(contador++);
		terminos[9] = ter;
		terminosTablaVerdad[5] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(7);
		ter.setPosGrid(contador++);
		terminos[10] = ter;
		terminosTablaVerdad[7] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(6);
		ter.setPosGrid(contador++);
		terminos[11] = ter;
		terminosTablaVerdad[6] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(20);
		ter.setPosGrid(contador++);
		terminos[12] = ter;
		terminosTablaVerdad[20] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(21);
		ter.setPosGrid(contador++);
		terminos[13] = ter;
		terminosTablaVerdad[21] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(23);
		ter.setPosGrid(contador++);
		terminos[14] = ter;
		terminosTablaVerdad[23] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(22);
		ter.setPosGrid(contador++);
		terminos[15] = ter;
		terminosTablaVerdad[22] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(12);
		ter.setPosGrid(contador++);
		terminos[16] = ter;
		terminosTablaVerdad[12] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(13);
		ter.setPosGrid(contador++);
		terminos[17] = ter;
		terminosTablaVerdad[13] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(15);
		ter.setPosGrid(contador++);
		terminos[18] = ter;
		terminosTablaVerdad[15] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(14);
		ter.setPosGrid(contador++);
		terminos[19] = ter;
		terminosTablaVerdad[14] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(28);
		ter.setPosGrid(contador++);
		terminos[20] = ter;
		terminosTablaVerdad[28] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(29);
		ter.setPosGrid(contador++);
		terminos[21] = ter;
		terminosTablaVerdad[29] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(31);
		ter.setPosGrid(contador++);
		terminos[22] = ter;
		terminosTablaVerdad[31] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(30);
		ter.setPosGrid(contador++);
		terminos[23] = ter;
		terminosTablaVerdad[30] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(8);
		ter.setPosGrid(contador++);
		terminos[24] = ter;
		terminosTablaVerdad[8] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(9);
		ter.setPosGrid(contador++);
		terminos[25] = ter;
		terminosTablaVerdad[9] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(11);
		ter.setPosGrid(contador++);
		terminos[26] = ter;
		terminosTablaVerdad[11] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(10);
		ter.setPosGrid(contador++);
		terminos[27] = ter;
		terminosTablaVerdad[10] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(24);
		ter.setPosGrid(contador++);
		terminos[28] = ter;
		terminosTablaVerdad[24] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(25);
		ter.setPosGrid(contador++);
		terminos[29] = ter;
		terminosTablaVerdad[25] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(27);
		ter.setPosGrid(contador++);
		terminos[30] = ter;
		terminosTablaVerdad[27] = ter;
		
		ter = new TerminoTabla();
		ter.setPos(26);
		ter.setPosGrid(contador++);
		terminos[31] = ter;
		terminosTablaVerdad[26] = ter;

		// Set only after all 32 slots are filled, since the adapter and click handlers index it by
		// cell.
		terminosTabla = terminos;
		
		gridView = (GridView) findViewById(R.id.gridView);
		textRespuesta = (TextView) findViewById(R.id.textRespuesta);
		
		adaptadorGrid = new LabelAdap5(this, terminos);
		gridView.setAdapter(adaptadorGrid);
		// Tapping a cell cycles its text and term value 0 → 1 → * → 0 and recomputes; the test
		// reads the cell's displayed text, so text outside these three changes nothing but still
		// triggers a recompute.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if ( ((TextView) v.findViewById(R.id.text_item_grid)).getText() == "1") {
					((TextView) v.findViewById(R.id.text_item_grid)).setText("*");
					terminosTabla[position].setValor("*");
				} else if ( ((TextView) v.findViewById(R.id.text_item_grid)).getText() == "*") {
					((TextView) v.findViewById(R.id.text_item_grid)).setText("0");
					terminosTabla[position].setValor("0");
				} else if ( ((TextView) v.findViewById(R.id.text_item_grid)).getText() == "0") {
					((TextView) v.findViewById(R.id.text_item_grid)).setText("1");
					terminosTabla[position].setValor("1");
				}
				calcularResultado();
			}
		});
		
		listView = (ListView) findViewById(R.id.listView_cinco_variables);
		listView.setOnItemClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private void calcularResultado() {
		// Dropped first so a later actualizarInterfaz dismisses the dialog of this run, if one is
		// shown.
		procesando = null;
		
		LinkedList<Integer> minterminos = new LinkedList<Integer>();
		LinkedList<Integer> noImportaterminos = new LinkedList<Integer>();
		
		// Collects minterm numbers, not cell indices: a 1 in cell 2 adds minterm 3.
		for (int i = 0; i < terminosTabla.length; i++) {
			if (terminosTabla[i].getValor() == "1") {
				minterminos.add(terminosTabla[i].getPos());
			} else if (terminosTabla[i].getValor() == "*") {
				noImportaterminos.add(terminosTabla[i].getPos());
			}
		}
		textRespuesta.setText("");
		// At least one 1 starts the background task with the variable count "5" behind a dialog
		// that cannot be cancelled; with only * cells the answer is the constant 0 and no task
		// runs.
		if (minterminos.size() >= 1) {
			procesando = ProgressDialog.show(this, "Calculando", "Espere...");
			procesando.setCancelable(false);
			CalcularResultado tarea = new CalcularResultado();
			tarea.execute(this, "5", minterminos, noImportaterminos);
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
	
	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position comes from the group list, whose adapter was built from gruposArray, so the two
		// stay aligned.
		Grupo mostrarGrupoSelec = gruposArray[position];
		posResaltar = new LinkedList<Integer>();
		if (mostrarGrupoSelec != null) {
			for (Termino termin : mostrarGrupoSelec.getTerminosAgrupados()) {
				// Groups hold minterm numbers while highlighting works on cells, so each term is
				// looked up in the cell-ordered array, e.g. minterm 16 marks cell 4.
				for (int in = 0; in < terminosTabla.length; in++) {
					// Groups list term numbers, but highlighting works on grid cells, so each term
					// is mapped to its cell, and the search stops after the first match.
					if (terminosTabla[in].getPos() == termin.getPosicion()) {
						posResaltar.add(terminosTabla[in].getPosGrid());
						break;
					}
				}
			}
		}
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);
	}
	
	@SuppressWarnings("deprecation")
	private void llenarListaGrupos(LinkedList<Grupo> grupos) {
		// Copies the groups into an array kept for onItemClick, then marks every cell covered by
		// some group; a term in two groups is added once, since the cell loop visits each cell
		// once.
		gruposArray = new Grupo[grupos.size()];
		grupos.toArray(gruposArray);
		terminosBorder = new LinkedList<Integer>();
		LinkedList<Integer> terminosTemp = new LinkedList<Integer>();
		for(Grupo gru : grupos) {
			for(Termino ter : gru.getTerminosAgrupados()) {
				terminosTemp.add(ter.getPosicion());
			}
		}
		for (int ter = 0; ter < terminosTabla.length; ter++) {
			if (terminosTemp.contains(terminosTabla[ter].getPos())) {
				terminosBorder.add(terminosTabla[ter].getPosGrid());
			}
		}
		// A new adapter replaces the list contents; an empty group list leaves the list empty.
		adapter = new AdapterListGrupo(this, R.layout.item_list_grupo, gruposArray);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Grid adapter that draws the 32 cells from the shared terms and colours them from the
	 * activity's posResaltar and terminosBorder; its terminosTabla is the same array as the
	 * activity's.
	 */
	class LabelAdap5 extends BaseAdapter {
		Context myContext;
		
		TerminoTabla[] terminosTabla;
		
		public LabelAdap5(Context context, TerminoTabla[] terminos) {
			myContext = context;
			this.terminosTabla = terminos;
		}
		
		@Override
		public int getCount() {
			// Fixed at 32, matching the arrays built in init.
			return 32;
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
			// Reuses a recycled cell view when given one and inflates a new one only otherwise.
			View celda = convertView;
			Resources res = getResources();
			if (convertView == null) {
				celda = inflater.inflate(R.layout.item_grid_5, null);
			}
			// A recycled view still shows another cell, so every view is filled.
			celda.setBackgroundColor(res.getColor(R.color.fondo_normal));
			
			// Later colours win: selection over group border over normal, e.g. a cell in both
			// lists shows fondo_seleccion.
			if (terminosBorder != null && terminosBorder.contains(position)) {
				celda.setBackgroundColor(res.getColor(R.color.fondo_grupo));
			}
			
			if (posResaltar != null && posResaltar.contains(position)) {
				celda.setBackgroundColor(res.getColor(R.color.fondo_seleccion));
			}
			
			TextView textView = (TextView) celda.findViewById(R.id.text_item_grid);
			// The main text is the cell's value and the second one its minterm number, e.g. cell 2
			// shows 3.
			textView.setText(terminosTabla[position].getValor());
			
			TextView textViewPos = (TextView) celda.findViewById(R.id.text_item_pos);
			textViewPos.setText(String.valueOf(terminosTabla[position].getPos()));
			
			return celda;
		}

	}
}
