/*
 * Business contract for players: lookup, listing with points, insertion, record merging,
 * last-player marking, deletion, per-level counts and closing the connection.
 */
package com.caldalia.soft.puzzle.free.store.db.neg;

import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionCabeceraPaquete;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;

import java.util.List;

public interface IGestorNegPlayer {
	
	IEntidadPlayer getPlayer(long id);

	IEntidadPlayer getPlayer(String principal);
	
	IEntidadPlayer[] getTodosPlayers();

	long insertarPlayer(IEntidadPlayer player);

	List<IEntidadFiguraArmada> getFigurasArmadasPor(long idPlayer);
	
	void actualizarRecordPlayer(IEntidadPlayer player);

	void setUltimoPlayer(long idPlayer);

	boolean eliminarPlayer(long idPlayer);

	void cerrarConexion();

	int getIdUltimaFiguraArmadaPor(long idPlayer);

	int[] getIdsFigurasArmadasPor(long idPlayer);

	/**
	 * In the shown implementation, the result alternates difficulty level and count.
	 */
	int[] getCantFigurasArmadasPorPlayerPorNivel(long idPlayer, IDefinicionCabeceraPaquete defCabecera);
	
}
