/*
 * Mutable row and column pair on a grid, with in-place steps, range checks, conversion to a
 * row-major index and offset copies.
 */
package com.caldalia.soft.puzzle.free.vista;

import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.util.IFinalizable;

public class Posicion implements IFinalizable {
	
	private int fila;
	private int columna;
	
	public Posicion(){}
	
	public Posicion( int fila, int columna ) {
		this.fila = fila;
		this.columna = columna;
	}
	
	public int getFila() {
		return fila;
	}
	public void setFila(int fila) {
		this.fila = fila;
	}
	public int getColumna() {
		return columna;
	}
	public void setColumna(int columna) {
		this.columna = columna;
	}
	
	public void sgteColumna(){
		columna++;
	}
	public void prevColumna(){
		columna--;
	}
	public void sgteFila(){
		fila++;
	}
	public void prevFila(){
		fila--;
	}

	/**
	 * True only when both coordinates lie in 0 .. count - 1.
	 */
	public boolean esValida( int cantFilas, int cantCols ) {
		return fila >=0 && columna >= 0 && 
			fila < cantFilas && columna < cantCols;
	}
	
	/**
	 * Row-major index: row 2, column 3 with 11 columns gives 2 * 11 + 3 = 25.
	 */
	public int convertir1D( int cantCol ) {
		return getFila() * cantCol + getColumna(); 		
	}

	public Posicion sumar(Posicion p ) {
		return new Posicion( p.getFila() + getFila(), p.getColumna() + getColumna() );
	}
	
	/**
	 * Returns a new position; a direction with vertical 1 and horizontal 0, moved 3 steps from (2,
	 * 3), gives (5, 3).
	 */
	public Posicion getPosicionDesplazada( DireccionMovimiento dirMov, int pasos ) {
		return new Posicion( getFila() + ( dirMov.getDirVertical() * pasos ), 
				getColumna() + ( dirMov.getDirHorizontal() * pasos ) );
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equals;
		if( o instanceof Posicion ) {
			Posicion po = (Posicion)o;
			equals = po.getColumna() == getColumna() && po.getFila() == getFila();
		}else
			equals = super.equals(o);
		
		return equals;
	}

	@Override
	public String toString() {
		return "Posicion[ " + fila + ", " + columna + " ]"; 
	}

	@Override
	public void finalizar() {}
	
}
