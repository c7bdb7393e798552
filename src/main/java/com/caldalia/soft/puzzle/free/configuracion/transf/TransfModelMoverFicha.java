/*
 * Moves the active ficha: antesEjecucion removes it from the board at the ficha's current position
 * when the transformation starts. iniciarEjecucion, called after the animation ends, adds it at
 * the final position.
 */
package com.caldalia.soft.puzzle.free.configuracion.transf;

import android.util.Log;

import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.animacion.AnimPuzzle;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;

public class TransfModelMoverFicha extends TransfModelBase implements IEventoListener {

	@Override
	protected boolean seEjecutaraTransf() {
		return true;
	}

	@Override
	protected void iniciarEjecucion() {

		//Adicionar la ficha activa en la posicion final
		contextoJugada.getTableroModel().adicionarFichaEn(contextoJugada.getPosFinal(),
				contextoJugada.getFichaActiva());
		if (contextoJugada.isPasoFinal()){
			// Only in the final step is the moved ficha reported for checking.
			fichasModificadas.add(contextoJugada.getFichaActiva());
		}
		Log.d("TransModelMoverFicha.onEjecutar", "Ficha movida.");
		this.ejecucionFinalizada();
	}
	/**
	 * Reads contextoJugada, so it needs ejecutar to have run first.
	 */
	public void inicializarAnimacion(AnimPuzzle anim) {
		anim.inicializar(
				contextoJugada.getPosInicial(), contextoJugada.getPosFinal(),
				contextoJugada.getDirMovimiento(), contextoJugada.getFichaActiva());
	}

	@Override
	protected void antesEjecucion() {
		Log.d("TransMoverFicha.onEjecutar",  "Iniciando ejecucion.");
		Posicion posInicial = contextoJugada.getPosInicial();
		Posicion posFinal = contextoJugada.getPosFinal();
		Log.d("TransModelMoverFicha.onEjecutar", "Moviendo ficha desde " +
				posInicial.toString() + " hasta " + posFinal.toString() + ".");
		// Removal uses the ficha's own position, not getPosInicial.
		contextoJugada.getTableroModel().eliminarFichaEn(contextoJugada.getFichaActiva().getPosicion(),
								contextoJugada.getFichaActiva());
	}
}
