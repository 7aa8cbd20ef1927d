package com.dorvonix.objetos;

import java.io.Serializable;

/**
 * One cell of a map: pos is its truth-table row and posGrid its cell in the grid. valor is the
 * literal "1", "*" or "0", since the screens compare it with ==. TablaVerdad keeps its table in
 * the saved state, so it is Serializable.
 */
public class TerminoTabla implements Serializable {

	private int pos;
	private int posGrid;
	/**
	 * Defaults to "0" until set.
	 */
	private String valor = "0";

	/**
	 * @return the pos
	 */
	public int getPos() {
		return pos;
	}
	/**
	 * @param pos the pos to set
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}
	/**
	 * @return the posGrid
	 */
	public int getPosGrid() {
		return posGrid;
	}
	/**
	 * @param posGrid the posGrid to set
	 */
	public void setPosGrid(int posGrid) {
		this.posGrid = posGrid;
	}
	/**
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}
	/**
	 * @param valor the valor to set
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * A new object with the same pos, posGrid and valor.
	 */
	@Override
	public TerminoTabla clone() {
		TerminoTabla ter = new TerminoTabla();
		ter.setPos(this.getPos());
		ter.setPosGrid(this.getPosGrid());
		ter.setValor(this.getValor());
		return ter;
	}

	/**
	 * A valor read back from the saved state is a new String; it is made the literal again for ==.
	 */
	private Object readResolve() {
		valor = valor.intern();
		return this;
	}

}
