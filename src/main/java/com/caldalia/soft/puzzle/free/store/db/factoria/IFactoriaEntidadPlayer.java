/*
 * Contract for turning a cursor into one player or a list of players.
 */
package com.caldalia.soft.puzzle.free.store.db.factoria;

import android.database.Cursor;

import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;

import java.util.List;

public interface IFactoriaEntidadPlayer {

	IEntidadPlayer getPlayer(Cursor c);
	
	List<IEntidadPlayer> getPlayers(Cursor c);
	
}
