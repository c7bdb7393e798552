package com.caldalia.soft.puzzle.free.vista.undo;

import android.util.Log;

import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

/**
 * Gestor para transacciones usadas para anidar un número de eventos
 * en un evento compuesto para crear una "edicion Undoable" de nivel
 * mas alto.
 * Extiende de FuenteEvento
 * 
 */
public class GestorTransaccion extends FuenteEvento {

	/**
	 * Nesting depth; the collected unit is only published when the outermost transaction ends.
	 */
	private int transaccionCont = 0;

	private UnidadCambiosUndoable edicionUndoActual;

	/**
	 * Re-entry guard: a fireEvent listener that ends a transaction returns early instead of
	 * publishing again.
	 */
	private boolean finalizandoActualizacion = false;

	/**
	 * Constructor
	 */
	public GestorTransaccion() {
		super();
		edicionUndoActual = crearEdicionUndoable();
	}

	/**
	 * Comenzar una transacción.
	 */
	public void iniciarTransaccion() {
		transaccionCont++;
		Log.d("GestroTransaccion.iniciarTransaccion", "transaccionCont=" + transaccionCont);
	}

	/**
	 * Finalizar una transacción.
	 */
	public void finTransaccion() {
		transaccionCont--;
		Log.d("GestroTransaccion.finTransaccion", "transaccionCont=" + transaccionCont);

		if (finalizandoActualizacion) {
			return;
		}

		finalizandoActualizacion = transaccionCont != 0 ? false : true;

		try {
			// An empty unit is not published and keeps collecting changes.
			if (finalizandoActualizacion && !edicionUndoActual.isEmpty()) {
				// A fresh unit is swapped in before dispatch and fireEvent, so changes added by
				// listeners go to the next unit.
				UnidadCambiosUndoable tmp = edicionUndoActual;
				edicionUndoActual = crearEdicionUndoable();
				tmp.dispatch();
				fireEvent(new ObjetoEvento("modelRegistroUndo",
						"unidadCambio", tmp));
			}
		} finally {
			finalizandoActualizacion = false;
		}
	}

	public void adicionarUndoable(ICambioUndoable cambio) {
		edicionUndoActual.add(cambio);
	}

	private UnidadCambiosUndoable crearEdicionUndoable() {
		return new UnidadCambiosUndoable(this);
	}
}
