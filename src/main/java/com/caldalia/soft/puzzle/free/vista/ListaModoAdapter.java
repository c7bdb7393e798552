/*
 * Lists game modes by their localized names, hides the row's value field, and paints the row at
 * the selected index with a highlight color. Rows are inflated once and then reused.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.R;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;

public class ListaModoAdapter extends BaseAdapter {
	
	private EnumModoJuego[] modos;
	private Context ctx;
	private String[] nombresModos;
	/**
	 * -1 means no row is highlighted, since no position equals it.
	 */
	private int indiceModoSeleccionado = -1;

	public ListaModoAdapter(EnumModoJuego[] modos, Context ctx ) {
		this.modos = modos;
		this.ctx = ctx;
		// Indexed by each mode's ordinal, so this array must list names in the enum's declaration
		// order and hold at least as many entries.
		nombresModos = 
			ctx.getResources().getStringArray( R.array.nombre_modos );
	}

	@Override
	public int getCount() {
		return modos.length;
	}

	@Override
	public EnumModoJuego getItem(int i) {
		return modos[i];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parentView) {
		if(v == null) {			
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.view_list_item_2val, null);
		}
		
		TextView txvNombreModo = (TextView)v.findViewById(R.id.txv_nombre);
		TextView txvPuntos = (TextView)v.findViewById(R.id.txv_valor);
		// Solo se muestra el nombre del modo.
		txvPuntos.setVisibility( View.GONE );
		
		txvNombreModo.setTextColor(ctx.getResources().getColor(R.color.fuente_lista_modos));
		txvNombreModo.setTypeface(Typeface.SERIF, Typeface.BOLD );
		txvNombreModo.setText( nombresModos[ modos[pos].ordinal()] );
		
		// The background is set in both branches because a reused row may still carry the
		// highlight from its previous position.
		if( pos == indiceModoSeleccionado )
			v.setBackgroundResource( R.color.fondo_item_modo_seleccionado );
		else
			v.setBackgroundResource( android.R.color.transparent );
		
		return v;
	}

	public int getIndiceModoSeleccionado() {
		return indiceModoSeleccionado;
	}

	/**
	 * Setting the index redraws the list, so the old highlight clears and the new one shows.
	 */
	public void setIndiceModoSeleccionado( int indiceModoSeleccionado ) {
		this.indiceModoSeleccionado = indiceModoSeleccionado;
		notifyDataSetChanged();
	}

}
