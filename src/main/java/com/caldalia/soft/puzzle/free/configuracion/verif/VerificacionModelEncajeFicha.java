/*
 * Checks whether each given piece sits in a slot that lists it as a reference piece, and fires an
 * event when that state changes. A piece that is not yet fitted but matches fires
 * "verifFichaEncajada". A fitted piece that no longer matches fires "verifFichaDesEncajada". On
 * the final step an unfitted piece that still doesn't match fires "verifFichaFinalNoEncajada".
 * After all pieces are checked, it fires "verifFinEjecucion".
 */
package com.caldalia.soft.puzzle.free.configuracion.verif;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import java.util.List;

public class VerificacionModelEncajeFicha extends VerificacionModelBase {

	public VerificacionModelEncajeFicha() {
	}
	
	@Override
	public void verificar(ContextoJugada ctxJugada, List<FichaModel> porVerificar) {
		for (int i=0;i<porVerificar.size();i++) {
			verificarEncajeFicha(ctxJugada, porVerificar.get(i));
		}
		fireEvent(new ObjetoEvento("verifFinEjecucion"), this);
	}
	
	private void verificarEncajeFicha(ContextoJugada ctx, FichaModel ficha) {
		// Reduces to "not active or final step", so the piece being moved is checked only on the
		// move's last step.
		if (!ficha.esActiva() || (ficha.esActiva() && ctx.isPasoFinal())) {
			if (!ficha.esEncajada()) {
				if (esFichaEncajada(ficha)) {
					fireEvent(new ObjetoEvento("verifFichaEncajada", "ficha", ficha));
				} else if (ctx.isPasoFinal()) {
					fireEvent(new ObjetoEvento("verifFichaFinalNoEncajada", "ficha", ficha));
				}
			} else {
				if (!esFichaEncajada(ficha)) {
					fireEvent(new ObjetoEvento("verifFichaDesEncajada", "ficha", ficha));
				}
			}
		}
	}

	/**
	 * Scans the parent slot's reference pieces with equals; a slot with zero reference pieces
	 * yields false.
	 */
	private boolean esFichaEncajada(FichaModel ficha) {
		CasillaModel casilla = ficha.getPadre();
		int cantFichasRef = casilla.getCantidadFichasReferencia();
		boolean res = false;
		for (int i=0; i<cantFichasRef; i++) {
			FichaModel fr = casilla.getFichaReferenciaEn(i);
			if (fr.equals(ficha)) {
				res = true;
				break;
			}
		}
		return res;
	}

	@Override
	public void finalizar() {
		// Drops the listeners, including an executor subscribed through addVerificacion.
		this.clearListeners();
	}
}
