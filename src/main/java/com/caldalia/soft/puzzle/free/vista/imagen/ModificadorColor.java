package com.caldalia.soft.puzzle.free.vista.imagen;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;
import com.caldalia.soft.puzzle.free.vista.imagen.estrategia.PixelEstrategia;
import com.caldalia.soft.puzzle.free.vista.imagen.estrategia.SelectorEstrategia;

/**
 * Modifica un mapa de bits regenerando la imagen con el color pasado como parametro.
 * Ej:<br><br> 
 * 
 * <code>
 * ModificadorColor modificadorColor = new ModificadorColor(selectorEstrategia);<br>
 * Bitmap bmp = modificadorColor.aplicarModificacion(bmp, "#FF0000"); //aplicar el rojo a la imagen original<br>
 * <br>
 * bmp = modificadorColor.aplicarModificacion(bmpOriginal, "#0000FF"); //ahora en azul<br>
 * bmp = modificadorColor.aplicarModificacion(bmpOriginal, 0xFF00FF00); //ahora en verde<br>
 * </code>
 **/
public class ModificadorColor extends ModificadorPixels {
	
	public ModificadorColor(SelectorEstrategia seleccionadorEstrategia) {
		super(seleccionadorEstrategia);
	}

	/**
	 * Builds a new bitmap from the input's pixels. Each pixel gets the strategy chosen for its own
	 * value, so different pixels can get different strategies.
	 */
	@Override
	public Bitmap aplicarModificacion(Bitmap imagen, int colorAplicar) {		
		
		//por cada pixel: llamar estrategia.procesarPixels()
		int[] pixels = ImagenUtil.getPixels(imagen);
		PixelEstrategia estrategia;
		
		// A pixel that no filter accepts gets NullEstrategia and is left unchanged.
		for(int i = 0;i < pixels.length;i++){
			estrategia = selectorEstrategia.getEstrategiaPara(pixels[i]);
			pixels[i] = estrategia.procesarPixels(pixels[i], colorAplicar); 
		}
		
		Bitmap imagenRet = Bitmap.createBitmap(pixels, imagen.getWidth(), imagen.getHeight(), Bitmap.Config.ARGB_8888);
		// A bitmap built from an int array is immutable; copying with true makes the returned
		// bitmap mutable.
		imagenRet = imagenRet.copy(Bitmap.Config.ARGB_8888, true);
		return imagenRet;
	}

}
