/*
 * Turns database Cursor rows into player entities by reading columns by name. getPlayer reads only
 * the first row, and getPlayers walks every row until the cursor is past the end. Points and the
 * figure list are not read here, so players come back with 0 points and an empty list.
 */
package com.caldalia.soft.puzzle.free.store.db.factoria;

import android.database.Cursor;

import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;

import java.util.ArrayList;
import java.util.List;

public class FactoriaEntidadPlayer implements IFactoriaEntidadPlayer{


	@Override
	public IEntidadPlayer getPlayer(Cursor c) {
		// With no rows, leerPlayer sees the cursor past the end and returns null.
		c.moveToFirst();
		IEntidadPlayer ep= leerPlayer(c);
		c.moveToNext();
		return ep;
	}

	@Override
	public List<IEntidadPlayer> getPlayers(Cursor c) {
		List<IEntidadPlayer> players= new ArrayList<IEntidadPlayer>();
		c.moveToFirst();
		IEntidadPlayer ep=  null;
		// Each row is read and then the cursor is advanced. A null result marks the end.
		while((ep= leerPlayer(c))!=null){
			players.add(ep);
			c.moveToNext();
		}
		return players;
	}
	
	private IEntidadPlayer leerPlayer(Cursor c) {
		IEntidadPlayer ep= null;
		if( !c.isAfterLast() ){
			long id= c.getLong(c.getColumnIndex("_id"));
			String principal= c.getString(c.getColumnIndex("principal"));
			int idUltimaFigura= c.getInt(c.getColumnIndex("id_ultimo_puzzle_armado"));
			int ultimoModoJugado= c.getInt(c.getColumnIndex("ultimo_modo_jugado"));
			// The flag is stored as an int, and only 1 is treated as true.
			int esUltimo= c.getInt(c.getColumnIndex("esUltimoPlayerJuego"));
			
			ep= new EntidadPlayer(id, principal, idUltimaFigura, ultimoModoJugado, esUltimo==1);
		}
		return ep;
	}

	
}
