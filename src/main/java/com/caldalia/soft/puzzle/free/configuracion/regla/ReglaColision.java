/*
 * Rejects a move when the active piece's image, after this rule's pre-modifications, collides with
 * the image of any piece already in the target cell. For the first collision found, it fires
 * "reglaColisionDetectada" with the cell, both pieces and the modified image. A final position off
 * the board counts as valid here, which leaves that case to ReglaDentroLimiteTablero.
 */
package com.caldalia.soft.puzzle.free.configuracion.regla;

import android.graphics.Bitmap;
import android.util.Log;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.TableroModel;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.ImagenUtil;
import com.caldalia.soft.puzzle.free.util.UtilView;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

public class ReglaColision extends ReglaBase {

	@Override
	public boolean validar(ContextoJugada ctxJugada) {
		boolean esValido = true;
		Log.d("ReglaColision.validar", "Iniciando validacion.");
		
		FichaModel fichaActiva = ctxJugada.getFichaActiva();
		Posicion posFinal = ctxJugada.getPosFinal();
		
		//Si las coordenadas no son validas no tendria caso
		if(UtilView.esPosValida(posFinal, Constante.CANT_FILAS, Constante.CANT_COLUMNAS))
		{
			//Aplicar las transformaciones previas a una copia de la imagen
			Bitmap imgFinal = fichaActiva.getImagen().copy(Bitmap.Config.ARGB_8888, true);
			// The modifications work on the mutable ARGB_8888 copy made above, so the piece's
			// stored image keeps its original form.
			imgFinal = aplicarTransfPrevias(imgFinal, ctxJugada);
			
			TableroModel tabModel = ctxJugada.getTableroModel();
			CasillaModel casilla = tabModel.getCasillaEn(posFinal);
			
			for (int i = 0; i < casilla.getCantidadFichas(); i++) {
				FichaModel fi = casilla.getFichaEn(i);
				if(ImagenUtil.hayColision(imgFinal, fi.getImagen())) {
					esValido = false;
					
					//Disparar evento de movimiento ilegal
					fireEvent(new ObjetoEvento("reglaColisionDetectada", "casilla", casilla, "ficha", fichaActiva, "fichaColision", fi, "imagen", imgFinal));
					
					// Only the first colliding piece is reported.
					break;
				}
			}
		}
		
		return esValido;
	}

	

}
