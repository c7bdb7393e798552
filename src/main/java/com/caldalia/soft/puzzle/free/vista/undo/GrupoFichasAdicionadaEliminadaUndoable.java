package com.caldalia.soft.puzzle.free.vista.undo;

import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;

/**
 * Works like FichaAdicionadaEliminadaUndoable, but on all pieces of one casilla at once.
 */
public class GrupoFichasAdicionadaEliminadaUndoable extends
		CambioAtomicoUndoable {

	private FichaModel[] fichasModel;
	
	private boolean esFichaAdicionada;


	public GrupoFichasAdicionadaEliminadaUndoable(CasillaModel casillaModel, FichaModel[] fichaModel, boolean esFichaAdicionada) {
		super(casillaModel);
		this.fichasModel = fichaModel;
		this.esFichaAdicionada = esFichaAdicionada;
	}

	@Override
	public void execute() {
		//Bloquear el motor de Undo Manager para evitar que se registren las operaciones
		((CasillaModel)model).getBloqueoUndo().bloquearUndo();
	
		try {
			//Ejecutamos los methodos de tipo "Undo" en el modelo de la aplicación
			if(esFichaAdicionada){
				// Keep the pieces the model returns, so the next execute re-adds exactly those.
				fichasModel = ((CasillaModel)model).eliminarTodasFichas();
				esFichaAdicionada = false;
			}
			else {
				((CasillaModel)model).adicionarTodasFichas(fichasModel);
				esFichaAdicionada = true;
			}
		} finally { //Desbloque del motor Undo Manager
			((CasillaModel)model).getBloqueoUndo().desbloquearUndo();
		}
	}
}
