/*
 * Replaces each pixel with the blend color, discarding its original value.
 */
package com.caldalia.soft.puzzle.free.vista.imagen.estrategia;

public class ReemplazarPixelEstrategia extends PixelEstrategia{

	@Override
	public int procesarPixels(int argbPixel, int argbMezcla) {
		return argbMezcla;
	}

}
