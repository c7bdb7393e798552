package com.caldalia.soft.puzzle.free.vista.imagen.estrategia;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;

/**
 * Estrategia de balance: antes de mezclar busca el valor maximo de cada componente RGB de la imagen.
 * El procesamiento por pixel no esta implementado.
 **/
public class BalancePixelEstrategia extends PixelEstrategia {

	/**
	 * Holds the R, G and B values gathered by buscarMinColor. It is never reset, so values carry
	 * over between calls on the same instance.
	 */
	private int[] minColorCompRGB = new int[3];
	@Override
	public Bitmap mezclar(Bitmap unModo, int colorMezcla) {
		buscarMinColor(ImagenUtil.getPixels(unModo));
		return super.mezclar(unModo, colorMezcla);
	}
	
	@Override
	public int procesarPixels(int unPixel, int colorMezcla) {
		throw new RuntimeException("BalancePixelEstrategia.procesarPixels no implementado.");
	}

	/**
	 * Keeps the largest value seen for each channel across all pixels.
	 */
	private void buscarMinColor(int[] pixels) {
		int[] argbComp;
		for(int i =0; i < pixels.length; i++) {
			// getComponentesARGB puts alpha at index 0, so indexes 1 to 3 are R, G and B.
			argbComp = ImagenUtil.getComponentesARGB(pixels[i]);
			minColorCompRGB[0] = Math.max(minColorCompRGB[0], argbComp[1]); //--R
			minColorCompRGB[1] = Math.max(minColorCompRGB[1], argbComp[2]); //--G
			minColorCompRGB[2] = Math.max(minColorCompRGB[2], argbComp[3]); //--B
		}
	}

}
