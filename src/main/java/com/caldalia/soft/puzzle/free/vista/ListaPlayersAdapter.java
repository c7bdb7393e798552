/*
 * Shows a ranked list of players, each row labelled with its one-based number and name, with the
 * points on the right and the selected row highlighted. The player array is replaced whole on
 * every add or remove, followed by a redraw.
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
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;

public class ListaPlayersAdapter extends BaseAdapter {
	
	private IEntidadPlayer[] players;
	private Context ctx;
	private int indicePlayerSeleccionado = -1;

	public ListaPlayersAdapter(IEntidadPlayer[] players, Context ctx ) {
		this.players = players;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return players.length;
	}

	@Override
	public IEntidadPlayer getItem(int i) {
		// Out-of-range indexes give null here instead of throwing.
		return i >= 0 && i < getCount()? players[i] : null;
	}
	
	/**
	 * Copies every player except the one at pos into an array one shorter; for [A, B, C] and pos 1
	 * the result is [A, C]. The selected index is left as it was.
	 */
	public void eliminarItemEn( int pos ) {
		if( pos < 0 || pos >= players.length )
			throw new IndexOutOfBoundsException();
		
		IEntidadPlayer[] temp = new IEntidadPlayer[ players.length - 1 ];
		int posTemp = 0;
		for( int i = 0; i < players.length; i++ )
			if( i != pos )
				temp[posTemp++] = players[i];
			
		players = temp;
		this.notifyDataSetChanged();
	}
	
	/**
	 * A null player is rejected before any copy is made, and the new player goes at the end.
	 */
	public void adicionarItem( IEntidadPlayer p ) {
		if( p == null )
			throw new NullPointerException();
		
		IEntidadPlayer[] temp = new IEntidadPlayer[ players.length + 1 ];
		System.arraycopy( players, 0, temp, 0, players.length );
		temp[ temp.length - 1 ] = p;
		
		players = temp;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own array, not a copy.
	 */
	public IEntidadPlayer[] getItems(){
		return players;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View reuseView, ViewGroup parentView) {
		// A fresh row is inflated on every call, and reuseView is not used.
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
		      Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_list_item_2val, null);
		
		TextView txvNombrePlayer = (TextView)v.findViewById(R.id.txv_nombre);
		TextView txvPuntos = (TextView)v.findViewById(R.id.txv_valor);
		
		// Position 0 shows as "1- " followed by the player's principal value.
		txvNombrePlayer.setText( Integer.toString(pos + 1) + "- " +
				players[pos].getPrincipal() );
		txvNombrePlayer.setTypeface(Typeface.SERIF, Typeface.BOLD );
		
		int puntos = players[pos].getPuntos();
		txvPuntos.setText( Integer.toString( puntos ) );
		txvPuntos.setTypeface(Typeface.SERIF, Typeface.BOLD );
		
		if( pos == indicePlayerSeleccionado )
			v.setBackgroundResource( R.color.fondo_item_player_seleccionado );
		else
			v.setBackgroundResource( android.R.color.transparent );
		
		return v;
	}

	public int getIndicePlayerSeleccionado() {
		return indicePlayerSeleccionado;
	}

	public void setIndicePlayerSeleccionado(int indicePlayerSeleccionado) {
		this.indicePlayerSeleccionado = indicePlayerSeleccionado;
		notifyDataSetChanged();
	}

}
