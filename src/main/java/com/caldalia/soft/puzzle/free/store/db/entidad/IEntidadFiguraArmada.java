/*
 * Contract for an assembled-figure record, exposing ids, points, time and mode.
 */
package com.caldalia.soft.puzzle.free.store.db.entidad;

public interface IEntidadFiguraArmada {
	
	void setId(long id);
	
	long getId();
	
	void setIdPlayer(long idPlayer);
	
	long getIdPlayer();
	
	int getIdFigura();

	void setPuntos(int puntos);

	int getPuntos();

	int getTiempo();
	
	int getModo();

}
