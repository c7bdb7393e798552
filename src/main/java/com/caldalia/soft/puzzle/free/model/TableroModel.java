/*
 * Abstract board that raises events and takes its undo machinery from the owning PuzzleModel,
 * whose constructor calls setPadre and listens to the board so board events are re-fired by the
 * puzzle. Subclasses store cells and pieces by Posicion, and the transaction calls need the parent
 * to be set first.
 */
package com.caldalia.soft.puzzle.free.model;

import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.undo.BloqueoUndo;
import com.caldalia.soft.puzzle.free.vista.undo.GestorTransaccion;

import java.io.Serializable;

public abstract class TableroModel extends FuenteEvento implements Serializable {
	private static final long serialVersionUID = -4798107200363012415L;
	/** Model que contiene y define al tablero. */
	private PuzzleModel padre;
	
	public TableroModel(){}
	
	/**
	 * Returns null while no parent is set, so iniciarTransaccion and finalizarTransaccion called
	 * before setPadre would throw NullPointerException.
	 */
	public GestorTransaccion getGestorTransaccion(){
		return (this.getPadre() == null)? null: padre.getGestorTransaccion();
	}
	
	/**
	 * Needs a parent, because the lock is read straight from padre.
	 */
	public BloqueoUndo getBloqueoUndo(){
		return padre.getBloqueoUndo();
	}
	
	public PuzzleModel getPadre() {
		return padre;
	}

	public void setPadre(PuzzleModel padre) {
		this.padre = padre;
	}

	/**
	 * Define una transaccion o secuencia cohesiva y agrupa
	 * todas las operaciones que se dan desde este punto hasta
	 * que el metodo finalizarTransaccion sea invocado. 
	 */
	public void iniciarTransaccion(){
		getGestorTransaccion().iniciarTransaccion();
	}
	
	/**
	 * Closes the group opened by iniciarTransaccion, so each call should be paired with one.
	 */
	public void finalizarTransaccion(){
		getGestorTransaccion().finTransaccion();
	}
	
	public abstract CasillaModel getCasillaEn(Posicion pos);

	public abstract void adicionarCasilla(Posicion pos, CasillaModel casilla);

	public abstract CasillaModel reemplazarCasilla(Posicion pos, CasillaModel casilla);
	
	public abstract CasillaModel eliminarCasillaEn(Posicion pos);

	public abstract void adicionarFichaEn(Posicion pos, FichaModel ficha);

	public abstract FichaModel eliminarFichaEn(Posicion pos, FichaModel referencia);
	
	public abstract void adicionarFichasReferenciaEn(Posicion pos, FichaModel[] fichas);

	public abstract int getCantidadFilas();

	public abstract int getCantidadColumnas();
	
	public abstract int getCantidadCasillas();
}
