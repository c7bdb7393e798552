/*
 * Abstract base for one verification step. A subclass checks the given pieces in a move's context,
 * reports through events, and must implement finalizar. The executor advances only when the step
 * fires "verifFinEjecucion".
 */
package com.caldalia.soft.puzzle.free.configuracion.verif;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.util.IFinalizable;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;

import java.util.List;

public abstract class VerificacionModelBase extends FuenteEvento implements IFinalizable {
	
	public abstract void verificar(ContextoJugada ctxJugada, List<FichaModel> porVerificar);
	
}
