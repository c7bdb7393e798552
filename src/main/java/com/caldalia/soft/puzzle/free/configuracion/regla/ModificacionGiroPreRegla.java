package com.caldalia.soft.puzzle.free.configuracion.regla;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.imagen.TransfImagen;

/**
 * Modificacion que rota la imagen original girandola 90, 180 o 270
 *
 */
public class ModificacionGiroPreRegla extends ModificacionPreRegla {

	@Override
	public void transformar(Object... args) {
		ContextoJugada ctxJuego = (ContextoJugada)args[0];
		// Only the initial step turns the image; on any other step it is left as given.
		if(ctxJuego.isPasoInicial())
		{
			float angulo = getAnguloGiroPasoInicial(ctxJuego);
			
			TransfImagen transf = TransfImagen.getTransfImagen(2);
			this.imagen = transf.transformar(imagen, angulo);
		}
	}

	/**
	 * Obtener el angulo del giro segun el borde del tablero de la posicion
	 * inicial: fila superior sin giro, ultima fila -180, primera columna 90
	 * y ultima columna -90.
	 *   
	 * @param ctxJugada
	 * @return
	 */
	protected float getAnguloGiroPasoInicial(ContextoJugada ctxJugada) {
		float f = 0;
		Posicion posMov = ctxJugada.getPosInicial();
		
		// Row 0 wins over every other check and row 7 over the column checks: (7,0) gives -180,
		// (3,10) gives -90, (0,10) gives 0.
		if(posMov.getFila() != 0)  { //la fila superior no requiere giro
			if(posMov.getFila() == 7)
				f = -180;
			
			else if(posMov.getColumna() == 0)
				f = 90;
			
			else if(posMov.getColumna() == 10)
				f = -90;
		}
		
		return f;
	}

}
