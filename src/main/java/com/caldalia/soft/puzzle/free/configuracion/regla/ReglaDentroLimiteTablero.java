/*
 * Accepts a move only when its final position lies on the board. Otherwise it fires
 * "reglaFueraTablero" with the context and a cell found by walking from the initial position along
 * the move direction.
 */
package com.caldalia.soft.puzzle.free.configuracion.regla;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.util.UtilView;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

public class ReglaDentroLimiteTablero extends ReglaBase {

	@Override
	public boolean validar(ContextoJugada ctxJugada) {
		boolean esValida = false;
		//Si las coordenadas no son validas no tendria caso
		if(!UtilView.esPosValida(ctxJugada.getPosFinal(), Constante.CANT_FILAS, Constante.CANT_COLUMNAS))
		{
			CasillaModel casilla = getCasillaBorde(ctxJugada);
			//Disparar evento de movimiento ilegal
			fireEvent(new ObjetoEvento("reglaFueraTablero", "contexto", ctxJugada, "casilla", casilla), this);
			
		}else{
			esValida = true;
		}
		
		return esValida;
	}

	private CasillaModel getCasillaBorde(ContextoJugada ctxJugada) {
		Posicion posInicial = ctxJugada.getPosInicial();
		DireccionMovimiento dirMov = ctxJugada.getDirMovimiento();
		// The walk starts one step past the initial position and stops at the first position off
		// the board, so a move toward the right edge yields the first column beyond it. That
		// off-board position is what getCasillaEn receives.
		Posicion posTemp = posInicial.getPosicionDesplazada(dirMov, 1);
		
		//Avanzar en la dirección del movimiento hasta salir del tablero
		while(UtilView.esPosValida(posTemp, Constante.CANT_FILAS, Constante.CANT_COLUMNAS))
			posTemp = posTemp.getPosicionDesplazada(dirMov, 1);
		
		return ctxJugada.getTableroModel().getCasillaEn(posTemp);
		
	}

}
