/*
 * Holds a puzzle level: its id, difficulty, list of piece definitions, and an optional image id
 * and image rotation angle. The constructors chain so that every path sets the same core fields.
 * Image id and angle are reachable only through this class, not through IDefinicionPuzzle.
 */
package com.caldalia.soft.puzzle.free.conceptmodel;

import java.util.List;

/**
 * Representa la informacion para construir un nivel de juego.
 * Tiene informacion del nivel de dificultad y las fichas (particiones de un tablero)
*/
public class DefinicionPuzzleDefecto implements IDefinicionPuzzle
{
	private int idImagen;
	private int anguloGiroImagen;
	private int idPuzzle;
	private int nivelDificultad;
	private List<IDefinicionFicha> fichas; 
	
	/**
	 * Leaves every int at 0 and fichas null, so getDefinicionesFichas returns null for an object
	 * made this way.
	 */
	public DefinicionPuzzleDefecto(){}
	
	/**
	 * Image id and rotation angle stay 0 with this constructor.
	 */
	public DefinicionPuzzleDefecto(int idPuzzle,int nivelDificultad,List<IDefinicionFicha> fichas)
	{
		this.idPuzzle=idPuzzle;
		this.nivelDificultad=nivelDificultad;
		this.fichas=fichas;
	}
	
	public DefinicionPuzzleDefecto(int idPuzzle,int idImagen,int angGiroImagen,int nivelDificultad,List<IDefinicionFicha> fichas)
	{
		// Reuses the three-argument constructor for the shared fields, then adds the two image
		// values.
		this(idPuzzle,nivelDificultad,fichas);
		this.idImagen=idImagen;
		this.anguloGiroImagen=angGiroImagen;
		
	}
	
	@Override
	public int getIdPuzzle()
	{
		return this.idPuzzle;
	}
	@Override
	public int getNivelDificultad()
	{
		return this.nivelDificultad;
	}
	@Override
	public List<IDefinicionFicha> getDefinicionesFichas()
	{
		return this.fichas;
	}
	public int getIdImagen()
	{
		return this.idImagen;
	}
	public int getAnguloGiroImagen()
	{
		return this.anguloGiroImagen;
	}
}
