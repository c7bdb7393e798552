/*
 * Stores the difficulty level and mode as plain ints that subclasses read when computing points.
 */
package com.caldalia.soft.puzzle.free.configuracion.puntuacion;

public abstract class PuntuadorBase implements IPuntuador{
	protected int nivelDificultad;
	protected int modo;
	
	public PuntuadorBase(int nivelDificultad, int modo)
	{
		this.nivelDificultad = nivelDificultad;
		this.modo = modo;
	}

}
