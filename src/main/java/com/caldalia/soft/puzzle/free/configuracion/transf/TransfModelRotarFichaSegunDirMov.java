package com.caldalia.soft.puzzle.free.configuracion.transf;

import android.graphics.Bitmap;
import android.util.Log;

import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.vista.imagen.TransfImagen;

/** Implementa la rotacion de la ficha activa.
 * Depende de la direccion de movimiento para saber en que eje rotar la ficha.
 */
public class TransfModelRotarFichaSegunDirMov extends TransfModelBase {

	@Override
	protected boolean seEjecutaraTransf() {
		// Always runs, whatever the step.
		return true;
	}

	@Override
	protected void iniciarEjecucion() {
		FichaModel fichaAct = this.contextoJugada.getFichaActiva();
		Bitmap img = fichaAct.getImagen();
		Bitmap imgRotada = TransfImagen.getTransfImagen(4).
			transformar(img, this.esEjeHorizontal());
		// Only the active ficha's image is replaced; it is not added to fichasModificadas.
		fichaAct.setImagen(imgRotada);
		Log.d("TransfModelRotarFichaSegunDirMov.finEjecucion", "Ficha rotada "+
				(esEjeHorizontal() ? "horizontalmente" : "verticalmente"));
		this.ejecucionFinalizada();
	}

	@Override
	protected void antesEjecucion() {
		Log.d("TransfModelRotarFichaSegunDirMov.iniciarEjecucion", "Iniciando rotacion.");
	}
	/** Si la ficha se mueve verticalmente se rota en el eje horizontal. Sino
	 * se rota en el eje vertical*/
	public boolean esEjeHorizontal() {
		DireccionMovimiento dirMov = contextoJugada.getDirMovimiento();
		// True for vertical movement (no horizontal component). Horizontal or diagonal movement
		// rotates on the vertical axis.
		return dirMov.getDirHorizontal() == 0;
	}
}
