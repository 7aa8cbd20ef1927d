/*
 * Renders a truth table. Each row shows a TerminoTabla position, that position as a binary string
 * padded to numeroVariables digits, and a button holding its value. Tapping the button cycles the
 * value and writes it straight into the values array, so the caller reads the edits from the array
 * it passed in.
 */
package com.dorvonix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorvonix.R;
import com.dorvonix.objetos.TerminoTabla;

public class AdapterListTablaVerdad extends ArrayAdapter<TerminoTabla> {
	private Context context;
	private TerminoTabla[] values;
	int numeroVariables;

	public AdapterListTablaVerdad(Context context, int textViewResourceId, TerminoTabla[] objects, int numeroVariables) {
		super(context, textViewResourceId, objects);
		this.context = context;
		values=objects;
		this.numeroVariables=numeroVariables;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_list_tablaverdad, parent, false);
		TextView textView_valor_pos = (TextView) rowView.findViewById(R.id.txt_item_tabla_verdad_valor_pos);
		textView_valor_pos.setText(String.valueOf(values[position].getPos()));
		TextView textView_valor_variable = (TextView) rowView.findViewById(R.id.txt_item_tabla_verdad_valor_variable);
		textView_valor_variable.setText(obtener_valor_binario(values[position].getPos()));
		Button button= (Button) rowView.findViewById(R.id.bt_item_tablaverdad_valor);
		// The button id is replaced by the row position. The click handler relies on it to index
		// values.
		button.setId(position);
		button.setText(values[position].getValor());
		
		// Cycles the cell value 1 -> * -> 0 -> 1
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Button text outside the three states matches no branch, so the tap changes
				// nothing.
				if ("1".contentEquals(((Button) v).getText())){
					((Button) v).setText("*");
					values[v.getId()].setValor("*");
				}
				else if ("*".contentEquals(((Button) v).getText())){
					((Button) v).setText("0");
					values[v.getId()].setValor("0");
				}
				else if ("0".contentEquals(((Button) v).getText())){
					((Button) v).setText("1");
					values[v.getId()].setValor("1");
				}
			}
		});
		
		return rowView;
	}
	/**
	 * Builds the binary digits by prepending the remainder of repeated division by two, then
	 * left-pads the result with zeros. Example: 5 with four variables gives 101, then 0101. Zero
	 * skips the loop and pads to 0000. A value that needs more digits than numeroVariables is not
	 * truncated.
	 */
	private String obtener_valor_binario(int valor) {

		 int quotient;
		 String resultado = "";
		 quotient = valor;
		  while (quotient != 0) {
			  resultado = Integer.toString(quotient%2) + resultado;
		  quotient /= 2;
		  }
		  while (resultado.length() < numeroVariables) {
			resultado = "0" + resultado;  
		  }
		return resultado;
	}

}
