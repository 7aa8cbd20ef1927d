/*
 * Lets the user fill sixteen cells with 0, 1 or * and shows a computed answer with its groups.
 * init builds sixteen TerminoTabla objects shared by two arrays, terminosTabla in grid order and
 * terminosTablaVerdad in term order, so a change through one is seen through the other. Each tap
 * or truth-table return calls calcularResultado, which gathers the 1 and * term numbers and, when
 * there is at least one 1, starts a CalcularResultado task behind a non-cancellable dialog.
 * actualizarInterfaz, the Variables callback, then fills in the answer, the group list and the
 * cell colours. Tapping a group in the list highlights its cells.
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

public class CuatroVariables extends ActionBarActivity implements AdapterView.OnItemClickListener, Variables { 
	/**
	 * Cells indexed by grid position; getPos gives each cell's term number.
	 */
	TerminoTabla[] terminosTabla;
	/**
	 * The same objects as terminosTabla, indexed by term number; handed to TablaVerdad.
	 */
	TerminoTabla[] terminosTablaVerdad;
	LabelAdap4 adaptadorGrid;
	AdapterListGrupo adapter;
	ListView listView;
	GridView gridView;
	TextView textRespuesta;
	/**
	 * Groups in list order, so a list row index picks its group in onItemClick.
	 */
	Grupo[] gruposArray;
	/**
	 * Grid positions of the selected group's cells; null clears the highlight.
	 */
	LinkedList<Integer> posResaltar;
	/**
	 * Grid positions of every cell that belongs to any group, drawn in the group colour.
	 */
	LinkedList<Integer> terminosBorder;
	/**
	 * Stays null when no calculation was started, so actualizarInterfaz only dismisses a dialog
	 * that exists.
	 */
	private ProgressDialog procesando;
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cuatrovariables_activity);		
		init();
	}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.cuatro_variables, menu);
	return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	boolean handled=true;
	switch (item.getItemId()) {
	case R.id.action_a_cero:
		limpiar();
		break;
	case R.id.action_a_tabla:
		mostrarTablaVerdad();
		break;
	default:
		handled=super.onOptionsItemSelected(item);
		break;
	}
	return handled;
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if(resultCode== Activity.RESULT_OK){
		String resultado=data.getExtras().getString("regreso");
		// Only request 1, the truth table, is handled, and only when it returns G under regreso;
		// any other result leaves the grid unchanged.
		switch (requestCode) {
		case 1:
			if(resultado.equalsIgnoreCase("G")){
				actualizarDesdeTablaVerdad();
			}
			break;
		}
	}
}
private void actualizarDesdeTablaVerdad(){
	// Each answer row carries its grid position, so values are written straight into terminosTabla
	// before recalculating.
	for (int i = 0; i < TablaVerdad.respuesta.length; i++) {
		terminosTabla[TablaVerdad.respuesta[i].getPosGrid()].setValor(TablaVerdad.respuesta[i].getValor());
	}
	adaptadorGrid.notifyDataSetChanged();
	gridView.setAdapter(adaptadorGrid);
	calcularResultado();
}
private void mostrarTablaVerdad(){
	Intent intent=new Intent();
	// The table travels through a static field rather than the intent; it is in term order, so row
	// n is term n.
	TablaVerdad.ingresado=terminosTablaVerdad;
	intent.putExtra("variables", 4);
	intent.putExtra("RVariable", "ABCD");
	intent.setClass(this, TablaVerdad.class);
	startActivityForResult(intent, 1);
}
private void limpiar(){
	try {
		// Every cell goes to 0, so calcularResultado takes the no-terms branch and empties the
		// group list before both highlight lists are replaced.
		for (int i = 0; i < terminosTabla.length; i++) {
			terminosTabla[i].setValor("0");		
		}
		calcularResultado();		
		posResaltar=new LinkedList<Integer>();
		terminosBorder= new LinkedList<Integer>();
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);
	} catch (Exception e) {}
}
private void init(){
	// Grid positions 0 to 15 hold terms 0,1,3,2,4,5,7,6,12,13,15,14,8,9,11,10, a Gray-code order
	// in which neighbouring cells differ in one bit, e.g. grid 2 holds term 3 (0011) beside grid 3
	// with term 2 (0010). The same object is also stored in terminosTablaVerdad at its term
	// number.
	TerminoTabla[] terminos = new TerminoTabla[16];
	terminosTablaVerdad = new TerminoTabla[16];
	TerminoTabla ter;
	ter=new TerminoTabla();
	ter.setPos(0);
	ter.setPosGrid(0);
	terminos[0]=ter;
	terminosTablaVerdad[0]=ter;
	ter=new TerminoTabla();
	ter.setPos(1);
	ter.setPosGrid(1);
	terminos[1]=ter;
	terminosTablaVerdad[1]=ter;
	ter=new TerminoTabla();
	ter.setPos(3);
	ter.setPosGrid(2);
	terminos[2]=ter;
	terminosTablaVerdad[3]=ter;
	ter=new TerminoTabla();
	ter.setPos(2);
	ter.setPosGrid(3);
	terminos[3]=ter;
	terminosTablaVerdad[2]=ter;
	ter=new TerminoTabla();
	ter.setPos(4);
	ter.setPosGrid(4);
	terminos[4]=ter;
	terminosTablaVerdad[4]=ter;
	ter=new TerminoTabla();
	ter.setPos(5);
	ter.setPosGrid(5);
	terminos[5]=ter;
	terminosTablaVerdad[5]=ter;
	ter=new TerminoTabla();
	ter.setPos(7);
	ter.setPosGrid(6);
	terminos[6]=ter;
	terminosTablaVerdad[7]=ter;
	ter=new TerminoTabla();
	ter.setPos(6);
	ter.setPosGrid(7);
	terminos[7]=ter;
	terminosTablaVerdad[6]=ter;
	ter=new TerminoTabla();
	ter.setPos(12);
	ter.setPosGrid(8);
	terminos[8]=ter;
	terminosTablaVerdad[12]=ter;
	ter=new TerminoTabla();
	ter.setPos(13);
	ter.setPosGrid(9);
	terminos[9]=ter;
	terminosTablaVerdad[13]=ter;
	ter=new TerminoTabla();
	ter.setPos(15);
	ter.setPosGrid(10);
	terminos[10]=ter;
	terminosTablaVerdad[15]=ter;
	ter=new TerminoTabla();
	ter.setPos(14);
	ter.setPosGrid(11);
	terminos[11]=ter;
	terminosTablaVerdad[14]=ter;
	ter=new TerminoTabla();
	ter.setPos(8);
	ter.setPosGrid(12);
	terminos[12]=ter;
	terminosTablaVerdad[8]=ter;
	ter=new TerminoTabla();
	ter.setPos(9);
	ter.setPosGrid(13);
	terminos[13]=ter;
	terminosTablaVerdad[9]=ter;
	ter=new TerminoTabla();
	ter.setPos(11);
	ter.setPosGrid(14);
	terminos[14]=ter;
	terminosTablaVerdad[11]=ter;
	ter=new TerminoTabla();
	ter.setPos(10);
	ter.setPosGrid(15);
	terminos[15]=ter;
	terminosTablaVerdad[10]=ter;
	terminosTabla=terminos;
	gridView=(GridView)findViewById(R.id.gridView);
	textRespuesta=(TextView)findViewById(R.id.textRespuesta);
	adaptadorGrid=new LabelAdap4(this,terminos);
	gridView.setAdapter(adaptadorGrid);
	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
			// Each tap cycles the cell 0 to 1 to * and back to 0, updating both the shown text and
			// the stored value, then recalculates.
			if(((TextView)v.findViewById(R.id.text_item_grid)).getText()=="1"){
				((TextView)v.findViewById(R.id.text_item_grid)).setText("*");
				terminosTabla[position].setValor("*");
			}else if(((TextView)v.findViewById(R.id.text_item_grid)).getText()=="*"){
				((TextView)v.findViewById(R.id.text_item_grid)).setText("0");
				terminosTabla[position].setValor("0");
			}else if(((TextView)v.findViewById(R.id.text_item_grid)).getText()=="0"){
				((TextView)v.findViewById(R.id.text_item_grid)).setText("1");
				terminosTabla[position].setValor("1");
			}
			calcularResultado();			
		}

	});
	listView=(ListView)findViewById(R.id.listView_cuatro_variables);
	// The list uses this activity's onItemClick, separate from the grid's own listener.
	listView.setOnItemClickListener(this);
}
@Override
public void actualizarInterfaz(LinkedList<Grupo> grupos,String respuesta) {
	try {
		if(procesando!=null)
			procesando.dismiss();
		textRespuesta.setText(respuesta);
		llenarListaGrupos(grupos);
		posResaltar=null;
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);		
	} catch (Exception e) {
		Log.e("CuatroVariables-actualizarInterfaz","Error: "+e.toString());
	}
}
private void calcularResultado(){
	procesando = null;
	LinkedList<Integer> minterminos= new LinkedList<Integer>();
	LinkedList<Integer> noImportaterminos= new LinkedList<Integer>();
	// Collects term numbers, not grid positions, e.g. a 1 at grid 2 adds term 3.
	for (int i = 0; i < terminosTabla.length; i++) {
		if(terminosTabla[i].getValor()=="1"){
			minterminos.add(terminosTabla[i].getPos());
		}else if(terminosTabla[i].getValor()=="*"){
			noImportaterminos.add(terminosTabla[i].getPos());
		}
	}
	textRespuesta.setText("");
	// With at least one 1, the task gets this activity, the variable count as the string 4, the 1
	// terms and the * terms. With only * terms the answer is shown as 0 without a task, and with
	// neither the answer stays empty.
	if(minterminos.size()>=1){
		procesando = ProgressDialog.show(this, "Calculando", "Espere...");
		procesando.setCancelable(false);
		CalcularResultado tarea = new CalcularResultado();
		tarea.execute(this,"4",minterminos,noImportaterminos);
	}else if(noImportaterminos.size()>=1){
		textRespuesta.setText("0");
		llenarListaGrupos(new LinkedList<Grupo>());
		posResaltar=null;
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);
	}else{//No hay minterminos ni noimportan
		llenarListaGrupos(new LinkedList<Grupo>());
		posResaltar=null;
		adaptadorGrid.notifyDataSetChanged();
		gridView.setAdapter(adaptadorGrid);
	}
}
@Override
public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	// The row index maps straight into gruposArray; each grouped term number is searched for its
	// grid position, e.g. term 12 gives grid 8.
	Grupo mostrarGrupoSelec=gruposArray[i];
	posResaltar=new LinkedList<Integer>();
	if(mostrarGrupoSelec!=null){
		for (Termino termin : mostrarGrupoSelec.getTerminosAgrupados()) {
			for (int in = 0; in < terminosTabla.length; in++) {
				if(terminosTabla[in].getPos()==termin.getPosicion()){
					posResaltar.add(terminosTabla[in].getPosGrid());
					break;
				}					
			}				
		}
	}
	adaptadorGrid.notifyDataSetChanged();
	gridView.setAdapter(adaptadorGrid);
}
/**
 * Copies the groups into gruposArray for the list and for row lookup, then records the grid
 * position of every term found in any group.
 */
private void llenarListaGrupos(LinkedList<Grupo> grupos){
	gruposArray= new Grupo[grupos.size()];
    grupos.toArray(gruposArray);
    terminosBorder=new LinkedList<Integer>();
    LinkedList<Integer> terminosTemp= new LinkedList<Integer>();
   	for (Grupo gru : grupos) {
   		for (Termino ter : gru.getTerminosAgrupados()) {
   			terminosTemp.add(ter.getPosicion());
   		}
   	}
   	for (int ter = 0; ter < terminosTabla.length; ter++) {
   		if(terminosTemp.contains(terminosTabla[ter].getPos())){
   			terminosBorder.add(terminosTabla[ter].getPosGrid());
   		}
   	}
    adapter= new AdapterListGrupo(this, R.layout.item_list_grupo, gruposArray);
	listView.setAdapter(adapter);	
}
/**
 * Draws the cells from terminosTabla and reads the activity's two highlight lists on each call.
 */
class LabelAdap4 extends BaseAdapter {
	Context myContext;
	TerminoTabla[] terminosTabla;
	public LabelAdap4(Context context,TerminoTabla[] terminos) {
		myContext = context;
		this.terminosTabla=terminos;  
	}
	public int getCount() {
		// Fixed at sixteen to match the array built in init.
		return 16;
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}	
	/**
	 * Every cell, newly inflated or recycled, gets its current value and colours.
	 */
	public View getView(int position, View grid, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources res = getResources();
		if (grid == null) {
			grid=inflater.inflate(R.layout.item_grid_mediano, null);
		}
		// The base colour is set first so a recycled cell loses old colours; the selection colour
		// is applied last and wins over the group colour.
		grid.setBackgroundColor(res.getColor(R.color.fondo_normal));
		if(terminosBorder!=null)
			if(terminosBorder.contains(position)){
				grid.setBackgroundColor(res.getColor(R.color.fondo_grupo));
			}
		if(posResaltar!=null){
			if(posResaltar.contains(position)){
				grid.setBackgroundColor(res.getColor(R.color.fondo_seleccion));
			}
		}
		TextView textView = (TextView) grid.findViewById(R.id.text_item_grid);
		// Shows the cell's value and, in a second label, its term number.
		textView.setText(terminosTabla[position].getValor());
		TextView textViewPos = (TextView) grid.findViewById(R.id.text_item_pos);
		textViewPos.setText(String.valueOf(terminosTabla[position].getPos()));
		return grid;
	}
}
}
