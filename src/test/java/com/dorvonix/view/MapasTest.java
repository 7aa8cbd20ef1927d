package com.dorvonix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonix.MainActivity;
import com.dorvonix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Each map screen as a user works it: taps on the grid, the answer, the group list, the truth
 * table, clearing and the up arrow.
 */
@RunWith(RobolectricTestRunner.class)
public class MapasTest {

	@Before
	public void calcularEnEsteHilo() {
		// CalcularResultado runs its doInBackground at once; its result still goes through the
		// main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The laid-out row or cell at pos of the list or grid idLista. */
	private static View hijo(Activity pantalla, int idLista, int pos) {
		esperar();
		AdapterView<?> lista = (AdapterView<?>) pantalla.findViewById(idLista);
		return lista.getChildAt(pos - lista.getFirstVisiblePosition());
	}

	private static View celda(Activity mapa, int posGrid) {
		return hijo(mapa, R.id.gridView, posGrid);
	}

	private static void tocar(Activity mapa, int... posGrid) {
		for (int pos : posGrid) {
			GridView grid = (GridView) mapa.findViewById(R.id.gridView);
			grid.performItemClick(celda(mapa, pos), pos, 0);
			esperar();
		}
	}

	private static String valor(Activity mapa, int posGrid) {
		return ((TextView) celda(mapa, posGrid).findViewById(R.id.text_item_grid)).getText().toString();
	}

	private static String respuesta(Activity mapa) {
		return ((TextView) mapa.findViewById(R.id.textRespuesta)).getText().toString();
	}

	private static int fondo(Activity mapa, int posGrid) {
		return ((ColorDrawable) celda(mapa, posGrid).getBackground()).getColor();
	}

	/** Cell a drawn by the grid's adapter on the view it made for cell de, as a scrolling grid reuses it. */
	private static String reciclada(Activity mapa, int de, int a, int idTexto) {
		GridView grid = (GridView) mapa.findViewById(R.id.gridView);
		View vista = grid.getAdapter().getView(a, grid.getAdapter().getView(de, null, grid), grid);
		return ((TextView) vista.findViewById(idTexto)).getText().toString();
	}

	@Test
	public void dosVariables() {
		DosVariables mapa = Robolectric.setupActivity(DosVariables.class);
		tocar(mapa, 0, 1);
		assertEquals("A'", respuesta(mapa));
		assertEquals("1", reciclada(mapa, 2, 1, R.id.text_item_grid));
		assertEquals(1, ((ListView) mapa.findViewById(R.id.listView_dos_variables)).getAdapter().getCount());
	}

	@Test
	public void tresVariables() {
		TresVariables mapa = Robolectric.setupActivity(TresVariables.class);
		tocar(mapa, 0, 4);
		assertEquals("B'C'", respuesta(mapa));
		assertEquals("1", reciclada(mapa, 1, 4, R.id.text_item_grid));
	}

	@Test
	public void cuatroVariablesResaltaElGrupoTocado() {
		CuatroVariables mapa = Robolectric.setupActivity(CuatroVariables.class);
		// minterms 0, 2, 8 and 10 sit in the four corners
		tocar(mapa, 0, 3, 12, 15, 5);
		assertEquals("B'D' + A'BC'D", respuesta(mapa));
		assertEquals("1", reciclada(mapa, 1, 5, R.id.text_item_grid));
		ListView grupos = (ListView) mapa.findViewById(R.id.listView_cuatro_variables);
		esperar();
		grupos.performItemClick(grupos.getChildAt(0), 0, 0);
		int seleccion = mapa.getResources().getColor(R.color.fondo_seleccion);
		for (int pos = 0; pos < 16; pos++) {
			boolean esquina = pos == 0 || pos == 3 || pos == 12 || pos == 15;
			assertEquals("celda " + pos, esquina, fondo(mapa, pos) == seleccion);
		}
	}

	@Test
	public void cincoVariables() {
		CincoVariables mapa = Robolectric.setupActivity(CincoVariables.class);
		// minterms 0 and 16, one in each half of the map
		tocar(mapa, 0, 4);
		assertEquals("B'C'D'E'", respuesta(mapa));
		assertEquals("1", reciclada(mapa, 1, 4, R.id.text_item_grid));
		assertEquals("16", reciclada(mapa, 1, 4, R.id.text_item_pos));
	}

	@Test
	public void respuestasConstantes() {
		DosVariables mapa = Robolectric.setupActivity(DosVariables.class);
		tocar(mapa, 0, 1, 2, 3, 0);
		assertEquals("*", valor(mapa, 0));
		assertEquals("1", respuesta(mapa));
		tocar(mapa, 1, 2, 3, 1, 2, 3);
		assertEquals("0", respuesta(mapa));
	}

	@Test
	public void limpiarDejaTodoEnCero() {
		CincoVariables mapa = Robolectric.setupActivity(CincoVariables.class);
		tocar(mapa, 0, 1, 9, 9);
		shadowOf(mapa).clickMenuItem(R.id.action_a_cero);
		for (int pos = 0; pos < 32; pos++) {
			assertEquals("0", valor(mapa, pos));
		}
		assertEquals("", respuesta(mapa));
		assertEquals(0, ((ListView) mapa.findViewById(R.id.listView_cinco_variables)).getAdapter().getCount());
	}

	@Test
	public void flechaArribaVuelveAlInicio() {
		DosVariables mapa = Robolectric.setupActivity(DosVariables.class);
		// Handled only while the up arrow is on; Robolectric records no start for navigateUpTo, so
		// the parent that it goes to is read as AppCompat reads it
		assertTrue(shadowOf(mapa).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), mapa.getSupportParentActivityIntent().getComponent().getClassName());
	}

	private static Button fila(TablaVerdad tabla, int fila) {
		// AdapterListTablaVerdad gives each row's button the row number as its id
		return (Button) hijo(tabla, R.id.listView_tabla_verdad, fila).findViewById(fila);
	}

	private static String binario(TablaVerdad tabla, int fila) {
		return ((TextView) hijo(tabla, R.id.listView_tabla_verdad, fila)
				.findViewById(R.id.txt_item_tabla_verdad_valor_variable)).getText().toString();
	}

	private static ActivityController<TablaVerdad> abrirTabla(Activity mapa) {
		shadowOf(mapa).clickMenuItem(R.id.action_a_tabla);
		Intent intent = shadowOf(mapa).getNextStartedActivity();
		return Robolectric.buildActivity(TablaVerdad.class, intent).setup();
	}

	/** The table made anew from its saved state, as on a rotation; the state goes through a parcel, as when the process ends. */
	private static TablaVerdad recrear(ActivityController<TablaVerdad> control) {
		Bundle estado = new Bundle();
		control.saveInstanceState(estado);
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(estado);
		parcel.setDataPosition(0);
		estado = parcel.readBundle(TablaVerdad.class.getClassLoader());
		control.pause().stop().destroy();
		return Robolectric.buildActivity(TablaVerdad.class, control.getIntent()).setup(estado).get();
	}

	private static void volver(Activity mapa, TablaVerdad tabla, int accion) {
		shadowOf(tabla).clickMenuItem(accion);
		shadowOf(mapa).receiveResult(new Intent(mapa, TablaVerdad.class), shadowOf(tabla).getResultCode(),
				shadowOf(tabla).getResultIntent());
		esperar();
	}

	@Test
	public void tablaDeVerdad() {
		TresVariables mapa = Robolectric.setupActivity(TresVariables.class);
		// grid cell 2 holds minterm 3
		tocar(mapa, 2);
		ActivityController<TablaVerdad> control = abrirTabla(mapa);
		TablaVerdad tabla = control.get();
		assertEquals("011", binario(tabla, 3));
		assertEquals("1", fila(tabla, 3).getText().toString());
		assertEquals("0", fila(tabla, 2).getText().toString());
		String[] ciclo = { "*", "0", "1" };
		for (String esperado : ciclo) {
			fila(tabla, 3).performClick();
			assertEquals(esperado, fila(tabla, 3).getText().toString());
		}
		fila(tabla, 5).performClick();
		tabla = recrear(control);
		assertEquals("1", fila(tabla, 5).getText().toString());
		volver(mapa, tabla, R.id.action_a_guardar);
		// minterm 5 is grid cell 5, minterm 3 grid cell 2
		assertEquals("1", valor(mapa, 5));
		assertEquals("1", valor(mapa, 2));
		assertEquals("A'BC + AB'C", respuesta(mapa));

		tabla = abrirTabla(mapa).get();
		fila(tabla, 0).performClick();
		volver(mapa, tabla, R.id.action_a_regresar);
		assertEquals("0", valor(mapa, 0));
		assertEquals("A'BC + AB'C", respuesta(mapa));

		tabla = abrirTabla(mapa).get();
		shadowOf(tabla).clickMenuItem(R.id.action_a_cero);
		assertEquals("0", fila(tabla, 3).getText().toString());
		assertEquals("0", fila(tabla, 5).getText().toString());
	}
}
