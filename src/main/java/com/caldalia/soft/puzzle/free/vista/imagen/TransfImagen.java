/*
 * Base type and factory for bitmap transformations. getTransfImagen maps a Constante code to a
 * subclass, whose transformar reads its own positional arguments.
 */
package com.caldalia.soft.puzzle.free.vista.imagen;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.util.Constante;

public abstract class TransfImagen {
	
	public static TransfImagen getTransfImagen(int transf) {
		TransfImagen imagen;
		
		switch (transf) {
			case Constante.TRANSF_ROTACION:
				imagen = new TransfRotarImagen();
				break;
				
			case Constante.TRANSF_GIRO:
				imagen = new TransfGirarImagen();
				break;
				
			default:
				// Any unrecognised code throws here instead of returning null.
				throw new IllegalArgumentException("Transformacion no reconocida : " + transf);
		}
		return imagen;
	}
	
	public abstract Bitmap transformar(Object ... args);
	

}
