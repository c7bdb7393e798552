/*
 * Checks that the run of occupied cells starting at the final position can be pushed one more step
 * along the move direction without leaving the board. An empty final cell makes the move valid and
 * stores nothing. Otherwise the last occupied position is found. Then either
 * "reglaUltimaPosAdyFuera" fires with the next position, or that last position is saved for
 * ReglaDespFichaNoEncajada.
 */
package com.caldalia.soft.puzzle.free.configuracion.regla;

import android.util.Log;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.TableroModel;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.UtilView;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

public class ReglaDespFichaAdyDentroTablero extends ReglaBase {

	@Override
	public boolean validar(ContextoJugada ctxJugada) {
		boolean esValida = false;
		
		Posicion upady = getPosicionUltimaCasillaAdyacente(ctxJugada);
		
		if(upady != null)
		{
			//Siguiente posicion
			Posicion sgte = upady.getPosicionDesplazada(ctxJugada.getDirMovimiento(), 1);
			
			if(!UtilView.esPosValida(sgte, Constante.CANT_FILAS, Constante.CANT_COLUMNAS))
				fireEvent(new ObjetoEvento("reglaUltimaPosAdyFuera", "contexto", ctxJugada, "posicion", sgte), this);
			else{
				esValida = true;
				ctxJugada.adicionarPropiedad("ultimaPosicionAdyacente", upady);
			}
		}else
			esValida = true;
		
		return esValida;
	}

	private Posicion getPosicionUltimaCasillaAdyacente(ContextoJugada ctxJugada) {
		Posicion ultimaAdy = null;
		Posicion temp = new Posicion(ctxJugada.getPosFinal().getFila(), ctxJugada.getPosFinal().getColumna());
		TableroModel tabModel = ctxJugada.getTableroModel();
		
		// The final cell is read before any bounds check, so the final position must already be on
		// the board.
		if(!tabModel.getCasillaEn(temp).estaVacia())
		{
			ultimaAdy = new Posicion();
			
			while(UtilView.esPosValida(temp, Constante.CANT_FILAS, Constante.CANT_COLUMNAS)) 
			{
				if(!tabModel.getCasillaEn(temp).estaVacia())
				{
					// With occupied cells at columns 3 and 4 and column 5 empty, a rightward move
					// leaves column 4 here, and the rule then checks column 5.
					ultimaAdy.setFila(temp.getFila());
					ultimaAdy.setColumna(temp.getColumna());
					
				}else
					break;
				
				temp = temp.getPosicionDesplazada(ctxJugada.getDirMovimiento(), 1);
			}
			
			Log.d("TransfDesplazarFichasAdyacentes.getPosicionUltimaCasillaCadenaAdyacentes", "Ultima pos adyacente: " + ultimaAdy.toString());
			
		}
		
		return ultimaAdy;
	}

}
