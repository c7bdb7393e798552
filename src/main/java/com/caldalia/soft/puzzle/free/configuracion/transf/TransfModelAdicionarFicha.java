/*
 * Adds the active ficha to the board at the initial position, but only in the initial step and
 * already while deciding whether to run. It then completes when iniciarEjecucion is invoked; in
 * other steps it completes at once without changes.
 */
package com.caldalia.soft.puzzle.free.configuracion.transf;

import android.util.Log;

import com.caldalia.soft.puzzle.free.vista.Posicion;

public class TransfModelAdicionarFicha  extends TransfModelBase {

	@Override
	protected boolean seEjecutaraTransf() {
		boolean ejecutar;
		if (contextoJugada.isPasoInicial()) {
			// The ficha is placed before antesEjecucion and before "transEjecutando" is fired.
			onAdicionar();
			ejecutar = true;
		} else {
			ejecutar = false;
		}
		return ejecutar;
	}

	@Override
	protected void iniciarEjecucion() {
		Log.d("TransAdicionarFicha.onEjecutar", "Fin ejecucion." );
		this.ejecucionFinalizada();
	}
	private void onAdicionar() {
		Posicion pos = contextoJugada.getPosInicial();

		Log.d("TransAdicionarFicha.onEjecutar", "Adicionando ficha en:" +
				pos.toString() );
		//Adicionar la ficha activa en la posicion inicial
		contextoJugada.getTableroModel().adicionarFichaEn(pos, contextoJugada.getFichaActiva());
		Log.d("TransAdicionarFicha.onEjecutar", "Ficha adicionada en pos: " +
				pos.toString());
	}

	@Override
	protected void antesEjecucion() {
		Log.d("TransAdicionarFicha.onEjecutar", "Iniciando ejecucion.");
	}
}
