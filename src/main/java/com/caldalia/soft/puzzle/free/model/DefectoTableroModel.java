/*
 * Stores a rectangular grid of CasillaModel cells and routes piece operations to the cell at a
 * given Posicion. Each constructor sizes the grid once, and every placement sets the cell's padre
 * to this board and its posicion to the slot, so a cell can reach the board's undo services and
 * report where it sits. Public methods check the position with validarPosicion before touching the
 * array, then delegate piece additions and removals to CasillaModel, which fires the events and
 * records the undo entries. An empty slot holds null, and operations on it return null or do
 * nothing.
 */
package com.caldalia.soft.puzzle.free.model;

import com.caldalia.soft.puzzle.free.vista.Posicion;

import java.lang.reflect.Array;

public class DefectoTableroModel extends TableroModel {
	//-------------------------------------------------------------------------
	private static final long serialVersionUID = -4020189426899042005L;
    //-------------------------------------------------------------------------
    private CasillaModel [][] casillas;

    //-------------------------------------------------------------------------
    // crea un nuevo tablero vacio dadas las dimensiones
    //-------------------------------------------------------------------------
    public DefectoTableroModel(int filas, int columnas) {
    	// Array.newInstance with the two-element dimensions array builds a filas x columnas grid
    	// with every slot null, so all cells start empty until adicionarCasilla or
    	// reemplazarCasilla fills them.
    	int [] dimensiones = new int[2];
    	dimensiones[0] = filas;
    	dimensiones[1] = columnas;
        casillas = (CasillaModel[][])Array.newInstance(CasillaModel.class, dimensiones);
    }
    
    //-------------------------------------------------------------------------
    // crear un nuevo tablero con casillas dadas
    //-------------------------------------------------------------------------
    public DefectoTableroModel(CasillaModel [][] casillas) {
    	// The grid width comes from the first row only, so the input must be rectangular and hold
    	// at least one row; an empty outer array throws when casillas[0] is read.
    	int [] dimensiones = new int[2];
    	dimensiones[0] = casillas.length;
    	dimensiones[1] = casillas[0].length;

        this.casillas = (CasillaModel[][])Array.newInstance(CasillaModel.class, dimensiones);
        
        int i, j;
        for(i=0; i<casillas.length; i++) {
        	for(j=0; j<casillas[0].length; j++) {
        		// Cells go through adicionarCasilla rather than a plain array copy so each one
        		// gets its padre and posicion; a null cell in the input makes casilla.setPadre
        		// throw NullPointerException.
        		adicionarCasilla(new Posicion(i, j), casillas[i][j]);
        	}
        }
    }

    //-------------------------------------------------------------------------
    // adicionar una casilla en una posicion, si previamente ya existe, entonces no se reemplaza
    //-------------------------------------------------------------------------
    @Override
    public void adicionarCasilla(Posicion pos, CasillaModel casilla) {
    	validarPosicion(pos);
        // An occupied slot is left as it is and the call does nothing, so reemplazarCasilla must
        // be used to swap a cell in.
        if (casillas[pos.getFila()][pos.getColumna()] == null) {
            casilla.setPadre(this);
            casilla.setPosicion(pos);
            casillas[pos.getFila()][pos.getColumna()] = casilla;
        }
    }

    //-------------------------------------------------------------------------
    // reemplazar una casilla en una posicion dada
    //-------------------------------------------------------------------------
    @Override
    public CasillaModel reemplazarCasilla(Posicion pos, CasillaModel casilla) {
    	validarPosicion(pos);
    	CasillaModel reemplazada = null;
        // The previous cell, or null if the slot was empty, is kept so the caller gets it back;
        // the returned cell still carries its old padre and posicion.
        if (casillas[pos.getFila()][pos.getColumna()] != null) {
            reemplazada = casillas[pos.getFila()][pos.getColumna()]; 
        }
        casillas[pos.getFila()][pos.getColumna()] = casilla;
        // casilla es null cuando se elimina la casilla de la posicion
        if (casilla != null) {
            casilla.setPadre(this);
            casilla.setPosicion(pos);
        }
        return(reemplazada);
    }

    //-------------------------------------------------------------------------
    // eliminar la casilla de la posicion dada (la posicion queda vacia)
    //-------------------------------------------------------------------------
    @Override
    public CasillaModel eliminarCasillaEn(Posicion pos){
    	validarPosicion(pos);
    	// Passing null to reemplazarCasilla empties the slot and returns the cell that was there.
    	return(reemplazarCasilla(pos, null));
    }
    
    //-------------------------------------------------------------------------
    // devuelve una casilla dada una posicion
    //-------------------------------------------------------------------------
    @Override
    public CasillaModel getCasillaEn(Posicion pos) {
    	validarPosicion(pos);
    	return (casillas[pos.getFila()][pos.getColumna()]);	
    }
    
    //-------------------------------------------------------------------------
    // adicionar una ficha en una posicion
    //-------------------------------------------------------------------------
    @Override
    public void adicionarFichaEn(Posicion pos, FichaModel ficha){
    	validarPosicion(pos);
        CasillaModel casilla = getCasillaEn(pos);
        // On an empty slot the piece is dropped without any event; otherwise
        // CasillaModel.adicionarFicha sets the piece's parent, fires modelFichaAdd and records an
        // undo entry.
        if (casilla != null) {
            casilla.adicionarFicha(ficha);
        }
    }

    //-------------------------------------------------------------------------
    // adicionar fichas de referencia en una posicion
    //-------------------------------------------------------------------------
    @Override
    public void adicionarFichasReferenciaEn(Posicion pos, FichaModel [] fichas) {
    	validarPosicion(pos);
        CasillaModel casilla = getCasillaEn(pos);
        // Reference pieces are added without events or undo entries, and adicionarFichaReferencia
        // skips null entries in the array.
        if (casilla != null) {
            int i;
            for (i=0; i<fichas.length; i++) {
               casilla.adicionarFichaReferencia(fichas[i]);
            }
        }
    }

    //-------------------------------------------------------------------------
    // elimina la ficha en una posicion del tablero
    //-------------------------------------------------------------------------
    @Override
    public FichaModel eliminarFichaEn(Posicion pos, FichaModel ficha) {
    	validarPosicion(pos);
    	CasillaModel casilla = getCasillaEn(pos);
        // Returns null when the slot is empty or when the cell has no piece equal to ficha.
        return (casilla == null ? null : casilla.eliminarFicha(ficha));
    }
    
    //-------------------------------------------------------------------------
    // devuelve la cantidad de casillas
    //-------------------------------------------------------------------------
    @Override
    public int getCantidadCasillas() {
        // Counts slots, not placed cells: a 3 x 4 board returns 12 even when some slots are null.
        return(casillas.length * casillas[0].length);
    }

    //-------------------------------------------------------------------------
    // devuelve la cantidad de filas
    //-------------------------------------------------------------------------
    @Override
    public int getCantidadFilas() {
        return(casillas.length);
    }

    //-------------------------------------------------------------------------
    // devuelve la cantidad de columnas
    //-------------------------------------------------------------------------
    @Override
    public int getCantidadColumnas() {
    	return(casillas[0].length);
    }

    //-------------------------------------------------------------------------
    // Valida la posicion en el tablero
    //-------------------------------------------------------------------------
    private void validarPosicion(Posicion pos) {
    	// Only the upper bounds are checked here: on a 3 x 4 board, (3,0) or (0,4) throws this
    	// exception, while a negative row or column reaches the array access and throws
    	// ArrayIndexOutOfBoundsException there.
    	if ( pos.getFila() >= casillas.length || pos.getColumna() >= casillas[0].length ) {
    		throw new IndexOutOfBoundsException("adicionarCasilla: [" + pos.getFila() + "," + pos.getColumna() + "]");
    	}
    }
    
}
