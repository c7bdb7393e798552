/*
 * Restores a saved FichaModel backup under the model's undo lock and keeps the replaced state, so
 * successive execute calls alternate between the two states.
 */
package com.caldalia.soft.puzzle.free.vista.undo;

import com.caldalia.soft.puzzle.free.model.FichaModel;

public class EstadoFichaModificadoUndoable extends CambioAtomicoUndoable {

	private FichaModel.FichaModelBackup previo;

	public EstadoFichaModificadoUndoable(FichaModel.FichaModelBackup previo, FichaModel modeloFicha) {
		super(modeloFicha);
		this.previo = previo;
	}

	@Override
	public void execute() {
		getFichaModel().getBloqueoUndo().bloquearUndo();
		try {

			// The current state is captured before restoring, using the backup's image-change
			// flag, so the next call can return to it.
			FichaModel.FichaModelBackup temp =
				getFichaModel().crearBackup(this.previo.hayCambioImagen());
			
			getFichaModel().restaurarBackup(this.previo);
			
			this.previo = temp;

		} finally {
			getFichaModel().getBloqueoUndo().desbloquearUndo();
		}
	}

	private FichaModel getFichaModel() {
		return (FichaModel) this.model;
	}
}
