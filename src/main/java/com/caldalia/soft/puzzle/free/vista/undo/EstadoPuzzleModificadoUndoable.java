/*
 * Restores a saved PuzzleModel backup under the model's undo lock and stores the replaced state,
 * so undo and redo both swap states through execute.
 */
package com.caldalia.soft.puzzle.free.vista.undo;

import com.caldalia.soft.puzzle.free.model.PuzzleModel;

public class EstadoPuzzleModificadoUndoable extends CambioAtomicoUndoable {

	private PuzzleModel.PuzzleModelBackup estado;
	
	public EstadoPuzzleModificadoUndoable(PuzzleModel.PuzzleModelBackup previo, Object model) {
		super(model);
		estado = previo;
	}

	@Override
	public void execute() {

		getPuzzleModel().getBloqueoUndo().bloquearUndo();
		try {

			PuzzleModel.PuzzleModelBackup temp = getPuzzleModel().crearBackup();
			
			getPuzzleModel().restaurarBackup(estado);
			
			estado = temp;

		} finally {
			// Unlocking in finally keeps the lock from staying set if the restore throws.
			getPuzzleModel().getBloqueoUndo().desbloquearUndo();
		}
	}

	private PuzzleModel getPuzzleModel() {
		return (PuzzleModel) this.model;
	}
}
