/*
 * Pass-through strategy that returns each pixel unchanged and ignores the blend color.
 */
package com.caldalia.soft.puzzle.free.vista.imagen.estrategia;

public class NullEstrategia extends PixelEstrategia {

	@Override
	public int procesarPixels(int argbPixel, int argbMezcla) {
		return argbPixel;
	}
}
