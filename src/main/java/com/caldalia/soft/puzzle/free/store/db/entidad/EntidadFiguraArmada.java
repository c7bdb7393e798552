/*
 * Plain data holder for one assembled figure of a player: its row id, player id, figure id,
 * points, time and mode, set through the constructor or setters and read back through getters.
 */
package com.caldalia.soft.puzzle.free.store.db.entidad;

public class EntidadFiguraArmada implements IEntidadFiguraArmada{

	/////ATRIBUTOS de clase
	private long id, idPlayer;
	private int idFigura, puntos, tiempo, modo;

	
	public EntidadFiguraArmada() {
	}
	
	/**
	 * The argument order differs from the field order: the figure id comes before points, and time
	 * comes before mode, so callers must pass the values in this sequence.
	 */
	public EntidadFiguraArmada(long id, long idPlayer, int idFigura, int puntos, int tiempo, int modo) {
		this.id= id;
		this.idFigura= idFigura;
		this.idPlayer = idPlayer;
		this.puntos= puntos;
		this.tiempo= tiempo;
		this.modo= modo;
	}
	
	public void setId(long id) {
		this.id= id;
	}

	public long getId() {
		return id;
	}

	public void setIdFigura(int idFig) {
		this.idFigura= idFig;
	}

	public int getIdFigura() {
		return idFigura;
	}

	public void setPuntos(int puntos) {
		this.puntos= puntos;
	}

	public int getPuntos() {
		return puntos;
	}

	public void setTiempo(int tiempo) {
		this.tiempo= tiempo;
	}

	public int getTiempo() {
		return tiempo;
	}

	public void setModo(int modo) {
		this.modo= modo;
	}

	public int getModo() {
		return modo;
	}
	
	public void setIdPlayer(long idPlayer) {
		this.idPlayer= idPlayer;
	}

	public long getIdPlayer() {
		return idPlayer;
	}
	

	
}
