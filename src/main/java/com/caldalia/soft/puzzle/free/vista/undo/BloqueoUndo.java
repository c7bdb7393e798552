/*
 * Holds one on/off flag that the undoable changes set while restoring model state and clear
 * afterward; it starts unlocked.
 */
package com.caldalia.soft.puzzle.free.vista.undo;

public class BloqueoUndo {

	private boolean bloqueoUndo = false;
	
	public BloqueoUndo() {
		super();
	}

	public void bloquearUndo() {
		this.bloqueoUndo = true;
	}

	public void desbloquearUndo() {
		this.bloqueoUndo = false;
	}
	
	public boolean isBloqueadoUndo() {
		return this.bloqueoUndo;
	}
}
