package com.caldalia.soft.puzzle.free.vista.undo;

import android.util.Log;

import com.caldalia.soft.puzzle.free.util.IFinalizable;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import java.util.ArrayList;
import java.util.List;

/**
 * Consiste en la pila base utilizada para MRU Undoable Edits. Implementa los
 * methodos Undo y Redo.
 * 
 * Extiende de FuenteEvento e implementa IFinalizable
 */
public class UndoManager extends FuenteEvento implements IFinalizable {

	/**
	 * Tamaño de la pila.
	 */
	protected int size;

	/**
	 * Cantidad de historia.
	 */
	protected List<UnidadCambiosUndoable> history;

	/**
	 * Index de la pila para proximo elemnto.
	 */
	protected int indexOfNextAdd;

	// CONSTRUCTORES

	/**
	 * Constructor.
	 */
	public UndoManager() {
		// Default limit of 100 units; a size of 0 means no limit.
		this(100);
	}

	/**
	 * Constructor Secundario.
	 * 
	 * @param size
	 */
	public UndoManager(int size) {
		this.size = size;
		this.clear();
	}

	// METHODOS

	/**
	 * Esta pila es vacia o no.
	 * 
	 * @return si/no esta vacia
	 */
	public boolean isEmpty() {
		return this.history.isEmpty();
	}

	/**
	 * Limpiar la pila de UndoAble Edits.
	 */
	public void clear() {
		// Size is the capacity, so a negative size makes ArrayList throw IllegalArgumentException.
		history = new ArrayList<UnidadCambiosUndoable>(size);
		indexOfNextAdd = 0;
	}

	// ///////////////////////////
	// Undo Method

	/**
	 * Chequear si el systema puede ejecutar un proximo undo.
	 * 
	 * @return si puede o no aser undo
	 */
	public boolean canUndo() {
		return this.indexOfNextAdd > 0;
	}

	/**
	 * Ejecutar el "undo" atual.
	 */
	public void undo() {
		// Steps back over non-significant units and stops after the first significant one, so one
		// undo may run several units.
		while (this.indexOfNextAdd > 0) {
			UnidadCambiosUndoable unidadCambio = this.history
					.get(--indexOfNextAdd);

			Log.d("UndoManager.undo", "Ejecutando undos:");
			unidadCambio.undo();
			Log.d("UndoManager.undo", "Undos ejecutados.");
			if (unidadCambio.isSignificant()) {
				fireEvent(new ObjetoEvento("modelUndo", "unidadCambio", unidadCambio));
				break;
			}
		}
	}

	// ///////////////////////////
	// Redo Method

	/**
	 * Chequear si se puede ejecutar un proximo redo.
	 * 
	 * @return si puede o no ejecutar el redo
	 */
	public boolean canRedo() {
		return indexOfNextAdd < history.size();
	}

	/**
	 * Ejecutar el redo atual.
	 */
	public void redo() {
		int tamano = this.history.size();

		// Mirrors undo: runs forward until a significant unit has been redone.
		while (indexOfNextAdd < tamano) {
			UnidadCambiosUndoable unidadCambio = this.history
					.get(indexOfNextAdd++);
			unidadCambio.redo();
			if (unidadCambio.isSignificant()) {
				fireEvent(new ObjetoEvento("modelRedo", "unidadCambio", unidadCambio));
				break;
			}
		}
	}

	// ///////////////////////////
	// Methodo para Undoable Edits

	public void undoableEditHappened(UnidadCambiosUndoable undoableEdit) {
		// A new unit first discards the redo history beyond the pointer.
		trim();
		// Si size == 0 significa sin limite de pil
		if (this.size > 0 && this.size == this.history.size()) {
			// When full, the oldest is dropped: with size 100 and 100 entries, entry 0 goes and
			// the new unit lands at index 99.
			this.history.remove(0);
		}
		this.history.add(undoableEdit);

		// Pointer past the newest unit, so nothing is left to redo.
		indexOfNextAdd = history.size();
	}

	/**
	 * Eliminar todos los edit-UnidadCambioUndoable mayores que el elemento atual
	 * de la pila.
	 */
	protected void trim() {
		while (history.size() > this.indexOfNextAdd) {
			UnidadCambiosUndoable edit = history.remove(this.indexOfNextAdd);
			edit.die();
		}
	}

	@Override
	public void finalizar() {
		clear();
		clearListeners();
	}
}
