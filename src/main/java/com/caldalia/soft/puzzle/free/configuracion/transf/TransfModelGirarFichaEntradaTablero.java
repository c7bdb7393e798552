package com.caldalia.soft.puzzle.free.configuracion.transf;

import android.graphics.Bitmap;
import android.util.Log;

import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.imagen.TransfImagen;

/** Implementa el giro de la ficha cuando es movida y dejada en la zona del tablero en el paso
 * inicial. */
public class TransfModelGirarFichaEntradaTablero  extends TransfModelBase {

	@Override
	protected boolean seEjecutaraTransf() {
		//chequear que se halle en uno de los casos en que se permite la transformacion
		return contextoJugada.isPasoInicial();
	}

	@Override
	protected void iniciarEjecucion() {
		float angulo = getAnguloGiro();
		// Only the ficha's image changes; it is not added to fichasModificadas.
		girarFicha(angulo, contextoJugada.getFichaActiva());
		Log.d("TransfModelGirarFichaEntradaTablero.onEjecutar",
				"Ficha girada: "+ angulo +"grados.");
		this.ejecucionFinalizada();
	}

	protected void girarFicha(float angulo, FichaModel ficha) {
		Bitmap img = ficha.getImagen();
		img = TransfImagen.getTransfImagen(2).transformar(img, angulo);
		ficha.setImagen(img);
	}

	public float getAnguloGiro() {
        float ang;
		// The angle depends on the active ficha's own position. Row checks come first, so a ficha
		// at row 7, column 0 gets -180, not -90. Outside the initial step, or with no context, the
		// angle is 0.
		if (contextoJugada == null || !contextoJugada.isPasoInicial() ) {
            ang = 0;
        } else {
            Posicion posMov = contextoJugada.getFichaActiva().getPosicion();
            if (posMov.getFila() == 0) {
                // En la fila superior las fichas no se giran
                return 0;
            } else if (posMov.getFila() == 7) {
                ang = -180;
            } else if (posMov.getColumna() == 0) {
                ang = -90;
            } else if (posMov.getColumna() == 10) {
                ang = 90;
            } else {
                ang = 0;
            }
        }
        return ang;
    }

	@Override
	protected void antesEjecucion() {
		Log.d("TransfModelGirarFichaEntradaTablero.onEjecutar", "Iniciando ejecucion.");
	}
}
