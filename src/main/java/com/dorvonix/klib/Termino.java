package com.dorvonix.klib;

/**
 * One table cell. posicion is its row index and is what Grupo uses to detect duplicates.
 */
public class Termino {

	/**
	 * Defaults to 0 until set.
	 */
	private int posicion;
	private String representacionBinario;
	/**
	 * Defaults to false until set.
	 */
	private boolean enGrupo;
	private String representacionBit;

	/**
	 * @return the posicion
	 */
	public int getPosicion() {
		return posicion;
	}
	/**
	 * @param posicion the posicion to set
	 */
	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}
	/**
	 * @return the representacionBinario
	 */
	public String getRepresentacionBinario() {
		return representacionBinario;
	}
	/**
	 * @param representacionBinario the representacionBinario to set
	 */
	public void setRepresentacionBinario(String representacionBinario) {
		this.representacionBinario = representacionBinario;
	}
	/**
	 * @return the enGrupo
	 */
	public boolean isEnGrupo() {
		return enGrupo;
	}
	/**
	 * @param enGrupo the enGrupo to set
	 */
	public void setEnGrupo(boolean enGrupo) {
		this.enGrupo = enGrupo;
	}
	/**
	 * @return the representacionBit
	 */
	public String getRepresentacionBit() {
		return representacionBit;
	}
	/**
	 * @param representacionBit the representacionBit to set
	 */
	public void setRepresentacionBit(String representacionBit) {
		this.representacionBit = representacionBit;
	}

}
