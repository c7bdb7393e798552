package com.caldalia.soft.puzzle.free.configuracion.regla;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.TableroModel;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

/**
 * Ninguna casilla desde la posición final hasta la ultima posición adyacente
 * debe contener una ficha encajada.
 *
 */
public class ReglaDespFichaNoEncajada extends ReglaBase {

	@Override
	public boolean validar(ContextoJugada ctxJugada) {
		boolean esValida = false;
		
		//Obtener la ultima posicion adyacente
		Posicion ultimaPosAdy = (Posicion)ctxJugada.getPropiedad("ultimaPosicionAdyacente");
		
		if(ultimaPosAdy != null){
			//Desplazarse en la misma dirección y buscar si en una de estas hay alguna ficha encajada
			//desde la posición final hasta la ultima posición adyacente
			
			Posicion posTemp = new Posicion(ctxJugada.getPosFinal().getFila(), ctxJugada.getPosFinal().getColumna());
			TableroModel tm = ctxJugada.getTableroModel();
			// One-slot out-parameter that receives the fitted piece found, for the event.
			FichaModel[] encajada = new FichaModel[1];
			
			// Checks the final cell first, then each cell up to and including ultimaPosAdy; the
			// first fitted piece fails the rule.
			if(!tm.getCasillaEn(posTemp).contieneFichaEncajada(encajada))
			{
				//Si la ultima posición adyacente es igual a la siguiente por revisar
				//entonces el movimiento fue válido
				while(!posTemp.equals(ultimaPosAdy)){
					// ultimaPosAdy must lie ahead along the move direction from the final
					// position, or this loop never meets it.
					posTemp = posTemp.getPosicionDesplazada(ctxJugada.getDirMovimiento(), 1);
					
					if(tm.getCasillaEn(posTemp).contieneFichaEncajada(encajada))
					{
						//Disparar error por colision detectada y cortar el ciclo
						fireEvent(new ObjetoEvento("reglaFichaEncajadaEnDesp", "ficha", encajada[0]), this);
						
						return esValida;
					}
				}
				
				//Si no se ha disparado el evento de error es porque fue realmente valido el movimiento
				if(ultimaPosAdy.equals(posTemp))
					esValida = true;
				
			}else{
				//Disparar evento
				fireEvent(new ObjetoEvento("reglaFichaEncajadaEnDesp", "ficha", encajada[0]), this);
			}
			
		}else
			esValida = true;
		
		return esValida;
	}

}
