package com.caldalia.soft.puzzle.free.vista.undo;

/**
 * execute must reverse the previous call, since undo and redo both call it.
 */
public interface ICambioUndoable {
	
	/**
	 * Ejecutar el el evento.
	 */
	public void execute();
}
