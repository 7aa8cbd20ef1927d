/*
 * Runs QuineMkC on small truth tables and checks the answer text, the order of groups and which
 * cells a chosen group joins. resolver builds and runs the minimiser, and celdas gathers a group's
 * positions into a set.
 */
package com.dorvonix.klib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.junit.Test;

public class QuineMkCTest {

	private static QuineMkC resolver(int variables, Integer[] unos, Integer... noImporta) {
		// 1 << variables already gives the constructor its variable count through trailing zeros,
		// so setNumeroVariables sets the same value again.
		QuineMkC quine = new QuineMkC(1 << variables, 16);
		quine.setNumeroVariables(variables);
		quine.cargarDatos(new LinkedList<Integer>(Arrays.asList(unos)),
				new LinkedList<Integer>(Arrays.asList(noImporta)));
		return quine;
	}

	private static Set<Integer> celdas(Grupo grupo) {
		Set<Integer> celdas = new HashSet<Integer>();
		for (Termino ter : grupo.getTerminosAgrupados()) {
			celdas.add(ter.getPosicion());
		}
		return celdas;
	}

	@Test
	public void coberturaMinimaNoVoraz() {
		// Cyclic: every minterm has two primes, none essential; the minimum is 3 terms of 2 literals
		String respuesta = resolver(3, new Integer[] { 0, 1, 2, 5, 6, 7 }).getRespuesta();
		// Either cyclic cover is accepted, since both have three groups of two literals. Which one
		// is found depends on the order of the primes.
		assertTrue(respuesta, respuesta.equals("A'B' + BC' + AC") || respuesta.equals("A'C' + B'C + AB"));
		// The largest group comes first
		assertEquals("B + A'C'", resolver(3, new Integer[] { 0, 2, 3, 6, 7 }).getRespuesta());
	}

	@Test
	public void noImportaAgrandaSinCubrirse() {
		// Don't-cares 5 and 7 let minterms 1 and 3 grow into "--1", which is C.
		QuineMkC quine = resolver(3, new Integer[] { 1, 3 }, 5, 7);
		assertEquals("C", quine.getRespuesta());
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 3, 5, 7)), celdas(quine.getGrupoResultado().get(0)));
		// A lone don't-care gets no group of its own
		quine = resolver(3, new Integer[] { 0 }, 7);
		// 0 and 7 differ in three bits, so they never combine. Prime 7 covers no minterm, so the
		// cover search never picks it.
		assertEquals("A'B'C'", quine.getRespuesta());
		assertEquals(1, quine.getGrupoResultado().size());
	}

	@Test
	public void gruposQueCruzanBordesYMitades() {
		QuineMkC quine = resolver(4, new Integer[] { 0, 2, 8, 10 });
		assertEquals("B'D'", quine.getRespuesta());
		// 0000, 0010, 1000 and 1010 merge into -0-0, spanning the map's corners.
		assertEquals("-0-0", quine.getGrupoResultado().get(0).getValor());
		// 5 variables: A=0 and A=1 halves of the map
		quine = resolver(5, new Integer[] { 5, 7, 21, 23 });
		// 5 and 7 give 001-1, and 21 and 23 give 101-1. These two merge into -01-1, which is B'CE.
		assertEquals("B'CE", quine.getRespuesta());
		assertEquals(new HashSet<Integer>(Arrays.asList(5, 7, 21, 23)), celdas(quine.getGrupoResultado().get(0)));
	}
}
