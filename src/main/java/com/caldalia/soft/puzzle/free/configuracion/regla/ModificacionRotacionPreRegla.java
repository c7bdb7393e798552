/*
 * Mirrors the piece image about an axis chosen from the move direction, as a pre-rule step for
 * ReglaColision. Unlike the turn modification, it acts on every step. It replaces its image with
 * the result of TransfImagen type 4.
 */
package com.caldalia.soft.puzzle.free.configuracion.regla;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.vista.imagen.TransfImagen;

/**
 * Modificacion que rota la imagen original con respecto a un eje vertical u horizontal
 *
 */
public class ModificacionRotacionPreRegla extends ModificacionPreRegla {

	@Override
	public void transformar(Object... args) {
		ContextoJugada ctxJuego = (ContextoJugada)args[0];
		
		boolean ejeHorizontal = esEjeHorizontal(ctxJuego);
		
		TransfImagen transf = TransfImagen.getTransfImagen(4);
		this.imagen = transf.transformar(imagen, ejeHorizontal);
		
	}

	private boolean esEjeHorizontal(ContextoJugada contextoJugada) {
		DireccionMovimiento dirMov = contextoJugada.getDirMovimiento();
		// A move with no horizontal component, meaning a purely vertical one, selects the
		// horizontal axis.
		return dirMov.getDirHorizontal() == 0;
	}
}
