/*
 * Receives the computed groups and the answer text so a screen can show them.
 */
package com.dorvonix.objetos;

import com.dorvonix.klib.Grupo;

import java.util.LinkedList;

public interface Variables {
	
	public void actualizarInterfaz(LinkedList<Grupo> grupos, String respuesta);

}
