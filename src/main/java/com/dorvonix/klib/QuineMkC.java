package com.dorvonix.klib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Quine-McCluskey minimiser. Positions are truth-table rows, with A as the most significant bit.
 * cargarDatos finds the prime implicants of the minterms and don't-cares, then covers every
 * minterm: essential groups first, then the fewest further groups, ties broken by fewest literals.
 */
public class QuineMkC {

	private static final String LETRAS = "ABCDE";

	private int numeroVariables;
	/**
	 * Only the starting capacity of the first list of implicants.
	 */
	private int capacidad;
	private LinkedList<Grupo> grupoResultado = new LinkedList<Grupo>();
	private String respuesta = "";

	private ArrayList<Grupo> primos;
	private LinkedList<Grupo> mejor;
	private int mejorLiterales;

	/**
	 * @param numeroTerminos the number of cells, 2^n
	 */
	public QuineMkC(int numeroTerminos) {
		this(numeroTerminos, numeroTerminos);
	}

	/**
	 * @param numeroTerminos the number of cells, 2^n
	 * @param capacidadGrupos starting capacity of the list of implicants; it grows as needed
	 */
	public QuineMkC(int numeroTerminos, int capacidadGrupos) {
		this.numeroVariables = Integer.numberOfTrailingZeros(numeroTerminos);
		this.capacidad = capacidadGrupos;
	}

	/**
	 * @param numeroVariables the numeroVariables to set
	 */
	public void setNumeroVariables(int numeroVariables) {
		this.numeroVariables = numeroVariables;
	}

	/**
	 * @return the respuesta, the product terms joined with " + "
	 */
	public String getRespuesta() {
		return respuesta;
	}

	/**
	 * @return the grupoResultado, largest group first
	 */
	public LinkedList<Grupo> getGrupoResultado() {
		return grupoResultado;
	}

	public void cargarDatos(LinkedList<Integer> minterminos, LinkedList<Integer> noImportaterminos) {
		// Nivel 0: un grupo por celda marcada
		ArrayList<Grupo> nivel = new ArrayList<Grupo>(capacidad);
		for (Integer pos : minterminos) {
			nivel.add(grupoDeCelda(pos));
		}
		for (Integer pos : noImportaterminos) {
			nivel.add(grupoDeCelda(pos));
		}

		// Une pares que difieren en un bit; los que no se unen son implicantes primos
		primos = new ArrayList<Grupo>();
		while (!nivel.isEmpty()) {
			ArrayList<Grupo> siguiente = new ArrayList<Grupo>();
			boolean[] combinado = new boolean[nivel.size()];
			for (int i = 0; i < nivel.size(); i++) {
				for (int j = i + 1; j < nivel.size(); j++) {
					String valor = combinar(nivel.get(i).getValor(), nivel.get(j).getValor());
					if (valor != null) {
						combinado[i] = true;
						combinado[j] = true;
						if (buscarValor(siguiente, valor) == null) {
							Grupo gru = nivel.get(i).Clone();
							gru.setValor(valor);
							gru.addTerminoGrupos(nivel.get(j));
							siguiente.add(gru);
						}
					}
				}
			}
			for (int i = 0; i < nivel.size(); i++) {
				if (!combinado[i]) {
					primos.add(nivel.get(i));
				}
			}
			nivel = siguiente;
		}

		// Esenciales: el único primo que cubre algún mintérmino
		LinkedList<Grupo> elegidos = new LinkedList<Grupo>();
		for (Integer pos : minterminos) {
			Grupo unico = null;
			int cuenta = 0;
			for (Grupo gru : primos) {
				if (cubre(gru, pos)) {
					unico = gru;
					cuenta++;
				}
			}
			if (cuenta == 1 && !elegidos.contains(unico)) {
				elegidos.add(unico);
			}
		}

		// Lo que queda se cubre con la menor cantidad de grupos y de literales
		mejor = null;
		buscarCobertura(sinCubrir(new LinkedList<Integer>(minterminos), elegidos), new LinkedList<Grupo>());
		elegidos.addAll(mejor);

		grupoResultado = new LinkedList<Grupo>();
		for (Grupo gru : primos) {
			if (elegidos.contains(gru)) {
				gru.setValorFuncion(obtenerFuncion(gru.getValor()));
				grupoResultado.add(gru);
			}
		}
		Collections.sort(grupoResultado);

		StringBuilder texto = new StringBuilder();
		for (Grupo gru : grupoResultado) {
			if (texto.length() > 0) {
				texto.append(" + ");
			}
			texto.append(gru.getValorFuncion());
		}
		respuesta = texto.toString();
	}

	private Grupo grupoDeCelda(int pos) {
		String binario = Integer.toBinaryString(pos);
		while (binario.length() < numeroVariables) {
			binario = "0" + binario;
		}
		Termino ter = new Termino();
		ter.setPosicion(pos);
		ter.setRepresentacionBinario(binario);
		Grupo gru = new Grupo();
		gru.setValor(binario);
		gru.addTermino(ter);
		return gru;
	}

	/**
	 * The pattern of both groups joined, or null unless they differ in exactly one bit with their
	 * '-' in the same places. Example: "01-1" and "00-1" give "0--1".
	 */
	private String combinar(String a, String b) {
		int diferencia = -1;
		for (int i = 0; i < a.length(); i++) {
			if (a.charAt(i) != b.charAt(i)) {
				if (diferencia >= 0 || a.charAt(i) == '-' || b.charAt(i) == '-') {
					return null;
				}
				diferencia = i;
			}
		}
		if (diferencia < 0) {
			return null;
		}
		return a.substring(0, diferencia) + "-" + a.substring(diferencia + 1);
	}

	private Grupo buscarValor(ArrayList<Grupo> grupos, String valor) {
		for (Grupo gru : grupos) {
			if (gru.getValor().equals(valor)) {
				return gru;
			}
		}
		return null;
	}

	private boolean cubre(Grupo gru, int pos) {
		for (Termino ter : gru.getTerminosAgrupados()) {
			if (ter.getPosicion() == pos) {
				return true;
			}
		}
		return false;
	}

	private LinkedList<Integer> sinCubrir(LinkedList<Integer> porCubrir, LinkedList<Grupo> grupos) {
		LinkedList<Integer> quedan = new LinkedList<Integer>();
		for (Integer pos : porCubrir) {
			boolean cubierto = false;
			for (Grupo gru : grupos) {
				cubierto = cubierto || cubre(gru, pos);
			}
			if (!cubierto) {
				quedan.add(pos);
			}
		}
		return quedan;
	}

	/**
	 * Branch and bound: the uncovered minterm with the fewest primes is covered by each of them in
	 * turn. mejor keeps the cover with the fewest groups, then the fewest literals.
	 */
	private void buscarCobertura(LinkedList<Integer> porCubrir, LinkedList<Grupo> actuales) {
		if (porCubrir.isEmpty()) {
			int literales = 0;
			for (Grupo gru : actuales) {
				literales += contarLiterales(gru.getValor());
			}
			if (mejor == null || actuales.size() < mejor.size()
					|| (actuales.size() == mejor.size() && literales < mejorLiterales)) {
				mejor = new LinkedList<Grupo>(actuales);
				mejorLiterales = literales;
			}
			return;
		}
		// One more group is needed, so a cover already as small as mejor cannot be beaten
		if (mejor != null && actuales.size() >= mejor.size()) {
			return;
		}
		LinkedList<Grupo> opciones = null;
		for (Integer pos : porCubrir) {
			LinkedList<Grupo> cubren = new LinkedList<Grupo>();
			for (Grupo gru : primos) {
				if (cubre(gru, pos)) {
					cubren.add(gru);
				}
			}
			if (opciones == null || cubren.size() < opciones.size()) {
				opciones = cubren;
			}
		}
		for (Grupo gru : opciones) {
			actuales.add(gru);
			LinkedList<Grupo> nuevo = new LinkedList<Grupo>();
			nuevo.add(gru);
			buscarCobertura(sinCubrir(porCubrir, nuevo), actuales);
			actuales.removeLast();
		}
	}

	private int contarLiterales(String valor) {
		int literales = 0;
		for (int i = 0; i < valor.length(); i++) {
			if (valor.charAt(i) != '-') {
				literales++;
			}
		}
		return literales;
	}

	/**
	 * The product term of a pattern: "01-0" gives "A'BD'".
	 */
	private String obtenerFuncion(String valor) {
		StringBuilder funcion = new StringBuilder();
		for (int i = 0; i < valor.length(); i++) {
			if (valor.charAt(i) != '-') {
				funcion.append(LETRAS.charAt(i));
				if (valor.charAt(i) == '0') {
					funcion.append('\'');
				}
			}
		}
		return funcion.toString();
	}

}
