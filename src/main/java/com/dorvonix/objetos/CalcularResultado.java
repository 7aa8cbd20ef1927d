package com.dorvonix.objetos;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvonix.klib.Grupo;
import com.dorvonix.klib.QuineMkC;
import com.dorvonix.klib.Termino;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Runs the minimisation off the UI thread. Params, in order: the Variables callback, the variable
 * count as a String, the list of minterms and the list of don't-care positions.
 */
public class CalcularResultado extends AsyncTask<Object, Integer, HashMap<String, Object>> {
	/**
	 * Always holds "respuesta" (a String) and "grupos" (a LinkedList<Grupo>), which onPostExecute
	 * reads back.
	 */
	HashMap<String, Object> resultado = new HashMap<String, Object>();
	Variables publicar;
	private QuineMkC quine;
	@Override
	protected HashMap<String, Object> doInBackground(Object... params) {

		LinkedList<Grupo> grupoResultado = new LinkedList<Grupo>();
		publicar =  (Variables) params[0];
		// Throws if params[1] is not a String holding a number.
		int numeroVariables = Integer.parseInt((String) params[1]);
		LinkedList<Integer> minterminos = (LinkedList<Integer>) params[2];
		LinkedList<Integer> noImportaterminos = (LinkedList<Integer>) params[3];
		
		//Intancia el objeto quine segun el numero de variables.
		if (numeroVariables == 2)
			quine = new QuineMkC(4);
		else if (numeroVariables == 3)
			quine = new QuineMkC(8);
		else if (numeroVariables == 4)
			quine = new QuineMkC(16,16);
		else if (numeroVariables == 5)
			quine = new QuineMkC(32,80);
		
		//Verifica que todas las variables se esten tomando en cuenta
		//si es asi solo indica respuesta "1" si no busca grupos con algoritmo
		//quine Mc-Cluskey
		if (!validarGrupo1(numeroVariables, minterminos, 
				noImportaterminos, grupoResultado))
		{	
			// quine is set only for 2 to 5 variables, and is null here for any other count.
			quine.setNumeroVariables(numeroVariables);
			quine.cargarDatos(minterminos, noImportaterminos);
			
			resultado.put("respuesta", quine.getRespuesta());
			resultado.put("grupos", quine.getGrupoResultado());
			
		} else {
			//Si todas las variables estan en en 1 o en * 
			//la respuesta es unica y es respeusta 1
			resultado.put("respuesta", "1");
			// A single group holding every position from 0 to 2^n-1.
			resultado.put("grupos", grupoResultado);
		}
		
		// Drops the reference so the task does not keep the QuineMkC instance.
		quine=null;
		return resultado;
	}
	
	@Override
	protected void onPostExecute(HashMap<String, Object> result) {
		// Any failure in the casts or the callback is logged instead of being thrown on the UI
		// thread.
		try {
			LinkedList<Grupo> grupos = (LinkedList<Grupo>) result.get("grupos");
			String respuesta = (String) result.get("respuesta");
			publicar.actualizarInterfaz(grupos, respuesta);
		} catch (Exception e) {
			Log.e("CalcularResultado-onPostExecute", "Error: " +  e.toString());

		}
	
	}

	//**
	//Verifica que todas las variables se esten tomando en cuenta
	//si es asi solo indica respuesta "1" si no busca grupos con algoritmo
	//quine Mc-Cluskey
	//**
	private boolean validarGrupo1(int numeroVariables, LinkedList<Integer> minterminos,
			LinkedList<Integer> noImportaterminos, LinkedList<Grupo> grupoResultado) {
		boolean esRespuesta1 = false;
		// Only list sizes are counted, with no check for duplicates. For example, 3 variables with
		// 5 ones and 3 asterisks gives 8, which covers every cell.
		if (numeroVariables == 2 && (minterminos.size() + noImportaterminos.size() == 4))
		{
			llenarGrupo(4, grupoResultado);
			esRespuesta1 =  true;
			
		} else if (numeroVariables == 3 && (minterminos.size() + noImportaterminos.size() == 8))
		{
			llenarGrupo(8, grupoResultado);
			esRespuesta1 =  true;
			
		} else if (numeroVariables == 4 && (minterminos.size() + noImportaterminos.size() == 16)){
			llenarGrupo(16, grupoResultado);
			esRespuesta1 =  true;
			
		} else if (numeroVariables == 5 && (minterminos.size() + noImportaterminos.size() == 32)){
			llenarGrupo(32, grupoResultado);
			esRespuesta1 =  true;
			
		}
		return esRespuesta1;
	}

	//********************************************************************
	//**** agregar los numero de las filas de la tabla de la respuesta ***
	//********************************************************************
	private void llenarGrupo(int terminos, LinkedList<Grupo> grupoResultado ) {
		Grupo grupo = new Grupo();
		// Empty strings rather than null, so the group list shows a blank function.
		grupo.setValor("");
		grupo.setValorFuncion("");
		for (int i=0; i < terminos; i++) {
			Termino ter = new Termino();
			ter.setPosicion(i);
			grupo.addTermino(ter);
		}
		grupoResultado.add(grupo);
		
	}

}
