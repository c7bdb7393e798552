package com.caldalia.soft.puzzle.free.vista.undo;

import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;

/**
 * Bloque de edicion del undo de tipo atomico (no seran por lo tanto compuestos
 * de mas bloques) y encapsulan el hecho de ejecutar metodos de tipo Undo y de
 * tipo Redo.
 * Extiende de CambioAtomicoUndoable
 */
public class FichaAdicionadaEliminadaUndoable extends CambioAtomicoUndoable {
	
	private FichaModel fichaModel;
	
	private boolean esFichaAdicionada;

	/**
	 * Constructor.
	 */
	public FichaAdicionadaEliminadaUndoable(CasillaModel casillaModel, FichaModel fichasModel, boolean esFichaAdicionada) {
		super(casillaModel);
		fichaModel = fichasModel;
		this.esFichaAdicionada = esFichaAdicionada;
	}
	
	/**
	 * Ejecutar los methodos Undo y Redo
	 */
	@Override
	public void execute() {
		//Bloquear el motor de Undo Manager para evitar que se registren las operaciones
		((CasillaModel)model).getBloqueoUndo().bloquearUndo();
		
		// Removes the piece if it was added, adds it back otherwise; finally unlocks even when the
		// model call throws.
		try {
			//Ejecutamos los methodos de tipo "Undo" en el modelo de la aplicación
			if(esFichaAdicionada){
				((CasillaModel)model).eliminarFicha(fichaModel);
				// Flip the flag so the next execute reverses this one: undo, then redo, then undo
				// again.
				esFichaAdicionada = false;
			}
			else {
				((CasillaModel)model).adicionarFicha(fichaModel);
				esFichaAdicionada = true;
			}
		} finally { //Desbloque del motor Undo Manager
			((CasillaModel)model).getBloqueoUndo().desbloquearUndo();
		}
	}
}
