/*
 * Holds a group of terms, each identified by its position, with two string values. addTermino
 * keeps positions unique by scanning the list before appending. addTerminoGrupos merges another
 * group's terms through that same check. Groups sort by term count, largest first. Clone copies
 * valor and the term list but leaves valorFuncion unset.
 */
package com.dorvonix.klib;

import java.util.LinkedList;

public class Grupo implements Comparable {
	
	private String valor;
	private String valorFuncion;
	private LinkedList<Termino> terminosAgrupados=new LinkedList<Termino>();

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
	 * @return the valorFuncion
	 */
	public String getValorFuncion() {
		return valorFuncion;
	}
	/**
	 * @param valorFuncion the valorFuncion to set
	 */
	public void setValorFuncion(String valorFuncion) {
		this.valorFuncion = valorFuncion;
	}
	/**
	 * @return the terminosAgrupados
	 */
	public LinkedList<Termino> getTerminosAgrupados() {
		return terminosAgrupados;
	}
	/**
	 * @param terminosAgrupados the terminosAgrupados to set
	 */
	public void setTerminosAgrupados(LinkedList<Termino> terminosAgrupados) {
		this.terminosAgrupados = terminosAgrupados;
	}
	
	/**
	 * The scan is linear, so adding n terms one at a time costs O(n²) comparisons. Example: with
	 * positions 1 and 3 stored, adding 3 is ignored and adding 5 appends.
	 */
	public void addTermino(Termino ter){
		boolean agregar = true;
		for (Termino termin : getTerminosAgrupados()) {
			if (termin.getPosicion() == ter.getPosicion()){
				agregar = false;
			}
		}
		if (agregar){
			terminosAgrupados.add(ter); 
		}
	}
	
	public void addTerminoGrupos(Grupo ter){
		for (Termino term : ter.getTerminosAgrupados()) {
			addTermino(term);
		}
	}
	
	public Grupo Clone(){
		Grupo gru= new Grupo();
		gru.setValor(this.getValor());
		// LinkedList.clone is shallow. Both groups share the same Termino objects, but a later add
		// to one list does not change the other.
		LinkedList<Termino> terminos=(LinkedList<Termino>)this.getTerminosAgrupados().clone();
		gru.setTerminosAgrupados(terminos);
		return gru;
	}
	@Override
	public int compareTo(Object another) {
		Grupo gru= (Grupo) another;
		return (gru.getTamañoTerminos().compareTo(this.getTamañoTerminos()));
	}
	
	public Integer getTamañoTerminos(){

		return terminosAgrupados.size();
		
	}
	

}
