/*
 * Rotates every ficha in the casilla just beyond the active ficha's final position, one step
 * further in the movement direction. It runs only when that casilla is on the board, has fichas
 * and contieneFichaEncajada(null) is false. The rotation angle follows from the movement
 * direction, and each rotated ficha is recorded as modified.
 */
package com.caldalia.soft.puzzle.free.configuracion.transf;

import android.graphics.Bitmap;
import android.util.Log;

import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.imagen.TransfImagen;

public class TransfModelGirarFichasAdyacentes extends TransfModelBase {
	//casilla contigua a la posicion final de la ficha activa
	private CasillaModel casilla;

	@Override
	protected boolean seEjecutaraTransf() {
		Posicion pos = this.getPosicionCasillaContigua();
		// Off the board there is no contiguous casilla, so nothing turns.
		if (pos == null) {
			return false;
		}
		casilla = contextoJugada.getTableroModel().getCasillaEn(pos);
		return !casilla.estaVacia() && !casilla.contieneFichaEncajada(null);
	}

	@Override
	protected void antesEjecucion() {
		Log.d("TransformacionRotarFichas.onEjecutar", "Iniciando ejecucion.");
	}

	@Override
	protected void iniciarEjecucion() {
		Posicion pos = this.getPosicionCasillaContigua();
		CasillaModel casilla = contextoJugada.getTableroModel().getCasillaEn(pos);
		int cantFichas = casilla.getCantidadFichas();
		float angulo = getAnguloGiro();
		TransfImagen transfImg = TransfImagen.getTransfImagen(2);
		// The count is read once; the loop only swaps images, so the number of fichas does not
		// change.
		for (int i=0; i < cantFichas; i++) {
			FichaModel ficha = casilla.getFichaEn(i);
			Bitmap img = ficha.getImagen();
			img = transfImg.transformar(img, angulo);
			ficha.setImagen(img);
			// Recording each ficha here is what lets the executor collect them after
			// "transDespuesEjecutar".
			this.fichasModificadas.add(ficha);
		}
		Log.d("TransfGirarFichasAdyacentes.onEjecutar", "Giro ejecutado con " + angulo +
				" grados.");
		this.ejecucionFinalizada();
	}
	public Posicion getPosicionCasillaContigua() {
		Posicion pos = contextoJugada.getPosFinal();
		DireccionMovimiento dirMov = contextoJugada.getDirMovimiento();
		Posicion posContigua = pos.getPosicionDesplazada(dirMov, 1);
		// A final position in the last column moving one column further gives a column equal to
		// getCantidadColumnas, so the result is null.
		if (posContigua.getFila() < 0 || posContigua.getColumna() < 0 ||
		    posContigua.getFila()>= contextoJugada.getTableroModel().getCantidadFilas() ||
		    posContigua.getColumna() >= contextoJugada.getTableroModel().getCantidadColumnas() ) {
			posContigua = null;
		}
		return posContigua;
	}

    public float getAnguloGiro() {
        DireccionMovimiento dirMov = contextoJugada.getDirMovimiento();
        float ang;
        // Vertical moves give 90 when dirVertical is negative, else -90; horizontal moves give -90
        // when dirHorizontal is negative, else 90. When both components are 0 the first branch
        // yields -90, and diagonal moves get 0.
        if (dirMov.getDirHorizontal() == 0) {
            ang = dirMov.getDirVertical() < 0 ? 90 : -90;
        } else if (dirMov.getDirVertical() == 0) {
            ang = dirMov.getDirHorizontal() < 0 ? -90 : 90;
        } else {
            ang = 0;
        }
        return ang;
	}
}
