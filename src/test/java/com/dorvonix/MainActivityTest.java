/*
 * Checks under Robolectric that the home screen opens each map screen from its own button and the
 * about screen from its menu item. The first test starts whichever activity the manifest marks as
 * launcher, clicks four buttons in turn and compares each started intent with the matching map
 * class. The second test also builds the about screen and reads its two texts.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonix.view.Acerca;
import com.dorvonix.view.CincoVariables;
import com.dorvonix.view.CuatroVariables;
import com.dorvonix.view.DosVariables;
import com.dorvonix.view.TresVariables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void cadaBotonAbreSuMapa() throws Exception {
		// The manifest's launcher activity, as the home screen starts it
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dorvonix");
		// The class is loaded from the launch intent's component name, so the test follows the
		// manifest's launcher entry.
		Activity inicio = Robolectric.buildActivity(
				Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador)
				.setup().get();
		int[] botones = { R.id.txtView_dos_variables, R.id.txtView_tres_variables,
				R.id.txtView_cuatro_variables, R.id.txtView_cinco_variables };
		Class<?>[] mapas = { DosVariables.class, TresVariables.class, CuatroVariables.class, CincoVariables.class };
		// botones and mapas pair by index. Each click records one started intent, and
		// getNextStartedActivity takes it off the queue, so each check sees only that click's
		// start.
		for (int i = 0; i < botones.length; i++) {
			inicio.findViewById(botones[i]).performClick();
			assertEquals(mapas[i].getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void elMenuAbreAcerca() {
		MainActivity inicio = Robolectric.setupActivity(MainActivity.class);
		assertTrue(shadowOf(inicio).clickMenuItem(R.id.action_acerca));
		Intent siguiente = shadowOf(inicio).getNextStartedActivity();
		assertEquals(Acerca.class.getName(), siguiente.getComponent().getClassName());
		Acerca acerca = Robolectric.buildActivity(Acerca.class, siguiente).setup().get();
		// The first child of the content frame is the layout root. Its children 0 and 1 must be
		// the name text and the description text, in that order.
		ViewGroup pantalla = (ViewGroup) ((ViewGroup) acerca.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(acerca.getString(R.string.app_name), ((TextView) pantalla.getChildAt(0)).getText().toString());
		assertEquals(acerca.getString(R.string.acerca_descripcion),
				((TextView) pantalla.getChildAt(1)).getText().toString());
	}
}
