package com.caldalia.soft.puzzle.free.vista.imagen.estrategia;

/**
 * Esta implementacion a la estrategia obtiene el mismo pixel pero con la componente alfa
 * reemplazada por el valor recibido como parametro:
 * px_new = (pixel & 0xFFFFFF) | alpha << 24 (las componentes rgb no quedan modificadas).
 **/
public class TransparenciaPixelEstrategia extends PixelEstrategia {

	@Override
	public int procesarPixels(int pixel, int alpha) {
		int nuevoPixel;
		
		nuevoPixel = pixel & 0xFFFFFF;
		// The shift binds tighter than |, and only the low byte of alpha survives it. For example,
		// alpha 0x80 with pixel 0xFF123456 gives 0x80123456.
		nuevoPixel = nuevoPixel | alpha << 24; 
		
		return nuevoPixel;
	}
	
}
