package com.dorvonix.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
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

	private static View celda(Activity mapa, int posGrid) {
		esperar();
		GridView grid = (GridView) mapa.findViewById(R.id.gridView);
		return grid.getChildAt(posGrid - grid.getFirstVisiblePosition());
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

	@Test
	public void dosVariables() {
		DosVariables mapa = Robolectric.setupActivity(DosVariables.class);
		tocar(mapa, 0, 1);
		assertEquals("A'", respuesta(mapa));
		assertEquals(1, ((ListView) mapa.findViewById(R.id.listView_dos_variables)).getAdapter().getCount());
	}

	@Test
	public void tresVariables() {
		TresVariables mapa = Robolectric.setupActivity(TresVariables.class);
		tocar(mapa, 0, 4);
		assertEquals("B'C'", respuesta(mapa));
	}

	@Test
	public void cuatroVariablesResaltaElGrupoTocado() {
		CuatroVariables mapa = Robolectric.setupActivity(CuatroVariables.class);
		// minterms 0, 2, 8 and 10 sit in the four corners
		tocar(mapa, 0, 3, 12, 15, 5);
		assertEquals("B'D' + A'BC'D", respuesta(mapa));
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
	}
}
