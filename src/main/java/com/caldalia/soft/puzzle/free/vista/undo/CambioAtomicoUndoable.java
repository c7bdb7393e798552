package com.caldalia.soft.puzzle.free.vista.undo;

/**
 * Base de los cambios undoables atomicos: guarda el modelo cambiado.
 */
public abstract class CambioAtomicoUndoable implements ICambioUndoable {

	protected Object model;

	public CambioAtomicoUndoable(Object model) {
		this.model = model;
	}
}
