/*
 * Renders an array of Grupo as list rows. Each row shows its one-based row number, the group's
 * term count and its valorFuncion text.
 */
package com.dorvonix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvonix.R;
import com.dorvonix.klib.Grupo;

public class AdapterListGrupo extends ArrayAdapter<Grupo> {
	private Context context;
	private Grupo[] values;

	public AdapterListGrupo(Context context, int textViewResourceId, Grupo[] objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		values=objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and ignores convertView, so rows are rebuilt rather than
		// recycled.
		View rowView = inflater.inflate(R.layout.item_list_grupo, parent, false);
		TextView textView_numero_grupo = (TextView) rowView.findViewById(R.id.textview_numero_grupo);
		textView_numero_grupo.setText(String.valueOf(position+1));
		TextView textView_numero_terminos = (TextView) rowView.findViewById(R.id.textView_cantidad_terminos);
		textView_numero_terminos.setText(String.valueOf(values[position].getTerminosAgrupados().size()));
		TextView textView_resultado_terminos = (TextView) rowView.findViewById(R.id.textView_resultado_terminos);
		// String.valueOf turns a null valorFuncion into the text "null". Rows index values, so
		// this array must be the same one passed to the superclass.
		textView_resultado_terminos.setText(String.valueOf(values[position].getValorFuncion()));
		
		return rowView;
	}



}
