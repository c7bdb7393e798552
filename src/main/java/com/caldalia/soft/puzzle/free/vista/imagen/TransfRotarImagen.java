/*
 * Transforms a Bitmap about a horizontal or vertical axis through ImagenUtil.rotarImagenPorEje.
 */
package com.caldalia.soft.puzzle.free.vista.imagen;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;

public class TransfRotarImagen extends TransfImagen {
	
	@Override
	public Bitmap transformar(Object... args) {
		Bitmap img = (Bitmap) args[0];
		// args[1] must be a non-null Boolean. True selects the horizontal axis.
		boolean esEjeHoriz = (Boolean)args[1];
		return ImagenUtil.rotarImagenPorEje(img, esEjeHoriz);
	}

}
