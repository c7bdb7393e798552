/*
 * Turns a Bitmap by an angle through ImagenUtil.girarImagen.
 */
package com.caldalia.soft.puzzle.free.vista.imagen;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;

public class TransfGirarImagen extends TransfImagen {
	
	@Override
	public Bitmap transformar(Object... args) {
		Bitmap img = (Bitmap) args[0];
		// args[1] must be a Float. A null fails on unboxing, and any other type fails the cast.
		float ang = (Float) args[1];
		return ImagenUtil.girarImagen(img, ang);
	}

}
