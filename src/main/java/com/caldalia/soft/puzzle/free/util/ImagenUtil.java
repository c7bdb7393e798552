/*
 * Bitmap helpers that split and rebuild ARGB ints, read pixels row by row, test two same-size
 * images for overlapping or mismatched opacity, rotate or mirror them, decode bytes and recolor
 * them through a strategy selector. The Bitmap overloads of hayColision and sonIgualesImagenes
 * only copy pixels into arrays and hand them to the int[] versions. Those versions sample the two
 * diagonals and then a central cross before doing anything else. Throughout, a pixel counts as
 * transparent only when its alpha is exactly 0, as tested by esTransparente through
 * getComponentesARGB.
 */
package com.caldalia.soft.puzzle.free.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.imagen.FiltroPixelNoTransparente;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorColor;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorPixels;
import com.caldalia.soft.puzzle.free.vista.imagen.estrategia.PixelEstrategia;
import com.caldalia.soft.puzzle.free.vista.imagen.estrategia.SelectorEstrategia;

/**
 * Expone operaciones útiles para el trabajo con imágenes.
 * 
 */
public class ImagenUtil {

/**
	 * Retorna los componentes ARGB del entero que es pasado como parámetro. En
	 * la posición 0 del arreglo devuelto se encuentra el Alpha, en la 1 el Red,
	 * en la 2 el Green y en la 3 Blue.
	 * 
	 * @param color
	 *            Entero que contiene los componentes ARGB del color.
	 * @return Los componentes ARGB del color.
	 */

	public static int [] getComponentesARGB(int color) {
		
		int componentes [] = new int[4];
		
		// Fills from index 3 down while shifting right 8 bits, so the lowest byte lands in blue;
		// e.g. 0x80FF2040 gives {0x80, 0xFF, 0x20, 0x40}. Only the low byte is kept on each pass,
		// so the sign bits brought in by the shift never reach a component.
		for (int i = 3; i >= 0 ; i--) {
			componentes[i] = color & 0xFF;
			color >>= 8;
		}
		
		return componentes;
	}
	
	public static int getColorFromComponenterARGB(int[] compARGB) {
		// Inverse of getComponentesARGB; each component is expected in 0..255, since a wider value
		// spills into the neighbouring byte.
		int color = compARGB[0] << 24;
		color |= compARGB[1] << 16;
		color |= compARGB[2] << 8;
		color |= compARGB[3];
		
		return color;
	}

	public static int[] getPixels(Bitmap img) {
		// Row-major with stride equal to the width, so the pixel at row r and column c sits at
		// r*width + c.
		int[] pixels = new int[img.getWidth()*img.getHeight()];
		img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		return pixels;
	}

	public static boolean esTransparente(int pixel) {
		int[] argb = getComponentesARGB(pixel);
		// Only a fully clear pixel counts; alpha 1 already counts as non-transparent in every
		// check here.
		return (argb[0] == 0);
	}
	
	/**
	 * Determina si dos imágenes tienen algún pixel no transparente en la misma posición.
	 */
	public static boolean hayColision(Bitmap bmpImagenA, Bitmap bmpImagenB) {
		
		int[] pixelsImgA = new int[bmpImagenA.getWidth() * bmpImagenA.getHeight()];
		bmpImagenA.getPixels(pixelsImgA, 0, bmpImagenA.getWidth(), 0, 0, bmpImagenA.getWidth(), bmpImagenA.getHeight());

		int[] pixelsImgB = new int[bmpImagenB.getWidth() * bmpImagenB.getHeight()];
		bmpImagenB.getPixels(pixelsImgB, 0, bmpImagenB.getWidth(), 0, 0, bmpImagenB.getWidth(), bmpImagenB.getHeight());
		
		// Height and width come from image A, so B must have at least as many pixels in the same
		// layout.
		return hayColision(pixelsImgA, pixelsImgB, bmpImagenA.getHeight(), bmpImagenA.getWidth());
		
	}
	
	public static boolean hayColision(int[] img1, int[] img2, int cantFilas, int cantCols) {

		boolean resultado = true;

		// First sample pass: pos1 starts at index 0 and steps down and right, pos2 starts at index
		// cantCols-1 and steps down and left, so both diagonals are tried before a full scan. Only
		// pos1 bounds the loop; with 8 rows and 11 columns it checks 8 pairs.
		Posicion pos1 = UtilView.convertirPos2D(0, cantCols);
		Posicion pos2 = UtilView.convertirPos2D(cantCols - 1, cantCols);

		while (pos1.esValida(cantFilas, cantCols)) {
			
			int px11 = img1[pos1.convertir1D(cantCols)];
			int px12 = img2[pos1.convertir1D(cantCols)];
			int px21 = img1[pos2.convertir1D(cantCols)];
			int px22 = img2[pos2.convertir1D(cantCols)];

			// Moves on only while neither sampled position has both images non-transparent; any
			// overlap ends the search early with true.
			if ((esTransparente(px11) || esTransparente(px12)) && 
				(esTransparente(px21) || esTransparente(px22))) {
				pos1.sgteFila();
				pos2.sgteFila();
				pos1.sgteColumna();
				pos2.prevColumna();
			} else {
				return resultado;
			}
		}

		// Second sample pass: pos1 starts in the middle column of row 0 and moves down, pos2
		// starts at the first cell of the middle row and moves right. For 8x11 they start at
		// indexes 5 and 44, and pos1's 8 rows set the count.
		pos1 = UtilView.convertirPos2D(cantCols / 2, cantCols);
		pos2 = UtilView.convertirPos2D((cantFilas / 2) * cantCols, cantCols);
		
		while (pos1.esValida(cantFilas, cantCols)) {

			int px11 = img1[pos1.convertir1D(cantCols)];
			int px12 = img2[pos1.convertir1D(cantCols)];
			int px21 = img1[pos2.convertir1D(cantCols)];
			int px22 = img2[pos2.convertir1D(cantCols)];
				
			if ((esTransparente(px11) || esTransparente(px12)) && 
				(esTransparente(px21) || esTransparente(px22))) {
				pos1.sgteFila();
				pos2.sgteColumna();
			} else {
				return resultado;
			}
		}

		// Exhaustive check over every index, reached only when no sampled point overlapped; false
		// means no index has both pixels non-transparent.
		for (int i = 0; i < img2.length; i++) {
			if (!(esTransparente(img1[i]) || esTransparente(img2[i]))) {
				// Se encontro un pixel que permite determinar que hay colisión.
				return resultado;
			}
		}

		return false;
		
	}

	/**
	 * Gira una imagen un determinado ángulo.
	 * 
	 * @param imagen
	 * @param angulo
	 * 
	 * @return
	 */
	public static Bitmap girarImagen(Bitmap imagen, float angulo) {
		
		// Any multiple of 360, including 0 and negatives, skips the work and returns the same
		// Bitmap instance.
		if (angulo % 360 != 0) {
			
			Matrix rotMat = new Matrix();
				// The pivot is the image center, and filter=true in createBitmap smooths the
				// rotated pixels.
				rotMat.setRotate(angulo, imagen.getWidth()/2, imagen.getHeight()/2);
			
			Bitmap rotado = Bitmap.createBitmap(imagen, 0, 0, imagen.getWidth(), imagen.getHeight(), rotMat, true);
				   imagen = rotado;
		}
		
		return imagen;
	}
	
	public static Bitmap rotarImagenPorEje(Bitmap img, boolean esEjeHorizontal) {
		
		int[] pixelsImagen = ImagenUtil.getPixels(img);
		int[] pixelsNuevaImagen = new int[pixelsImagen.length];
		
		// puntInv begins at the first pixel of the last row, and each source row is copied into
		// the mirrored row; with height 3, rows 0, 1 and 2 land in rows 2, 1 and 0.
		Posicion puntNorm = UtilView.convertirPos2D(0, img.getWidth());
		Posicion puntInv  = UtilView.convertirPos2D(pixelsImagen.length - img.getWidth(), img.getWidth());
		
		while (puntNorm.getFila() < img.getHeight() && puntNorm.getColumna() < img.getWidth()) {
			pixelsNuevaImagen[puntInv.convertir1D(img.getWidth())]   = pixelsImagen[puntNorm.convertir1D(img.getWidth())];
			
			puntNorm.sgteColumna();
			puntInv.sgteColumna();
			
			// When a row is done, the source moves down one row and the target moves up one, both
			// back to column 0.
			if (puntNorm.getColumna() >= img.getWidth()) {

				puntNorm.setColumna(0);
				puntNorm.sgteFila();
				
				puntInv.setColumna(0);
				puntInv.prevFila();

			}
		}
		
		Bitmap imgRotadaHoriz = Bitmap.createBitmap(pixelsNuevaImagen, img.getWidth(), img.getHeight(), 
				Bitmap.Config.ARGB_8888);
		
		// The copy above flips top to bottom; rotating that by 180 degrees turns it into a
		// left-right mirror, which is the result for the vertical axis.
		if (!esEjeHorizontal) {
			imgRotadaHoriz = ImagenUtil.girarImagen(imgRotadaHoriz, -180);
		}
		
		return imgRotadaHoriz;
	}
	
	/**
	 * Determina si dos imágenes coinciden en la transparencia de sus pixels.
	 */
	public static boolean sonIgualesImagenes(Bitmap bmpImagenA, Bitmap bmpImagenB) {
		
		int[] pixelsImgA = new int[bmpImagenA.getWidth() * bmpImagenA.getHeight()];
		bmpImagenA.getPixels(pixelsImgA, 0, bmpImagenA.getWidth(), 0, 0, bmpImagenA.getWidth(), bmpImagenA.getHeight());

		int[] pixelsImgB = new int[bmpImagenB.getWidth() * bmpImagenB.getHeight()];
		bmpImagenB.getPixels(pixelsImgB, 0, bmpImagenB.getWidth(), 0, 0, bmpImagenB.getWidth(), bmpImagenB.getHeight());
		
		return sonIgualesImagenes(pixelsImgA, pixelsImgB, bmpImagenA.getHeight(), bmpImagenA.getWidth());
		
	}
	
	/**
	 * Uses the same sampling paths as hayColision, but returns false at the first sampled position
	 * where one image is clear and the other is not.
	 */
	public static boolean sonIgualesImagenes(int[] img1, int[] img2, int cantFilas, int cantCols) {

		boolean iguales = false;
		
		Posicion pos1 = UtilView.convertirPos2D(0, cantCols);
		Posicion pos2 = UtilView.convertirPos2D(cantCols - 1, cantCols);
		
		while (pos1.esValida(cantFilas, cantCols)) {
			
			int px11 = img1[pos1.convertir1D(cantCols)];
			int px12 = img2[pos1.convertir1D(cantCols)];
			int px21 = img1[pos2.convertir1D(cantCols)];
			int px22 = img2[pos2.convertir1D(cantCols)];

			if ((esTransparente(px11) && !esTransparente(px12) || 
				 !esTransparente(px11) &&  esTransparente(px12)) || 
				(esTransparente(px21) && !esTransparente(px22) || 
				 !esTransparente(px21) &&  esTransparente(px22))) {
				return iguales;
			}
			
			pos1.sgteFila();	pos2.sgteFila();
			pos1.sgteColumna(); pos2.prevColumna();
		}
		
		pos1 = UtilView.convertirPos2D(cantCols / 2, cantCols);
		pos2 = UtilView.convertirPos2D((cantFilas / 2) * cantCols, cantCols);
		
		while (pos1.esValida(cantFilas, cantCols)) {

			int px11 = img1[pos1.convertir1D(cantCols)];
			int px12 = img2[pos1.convertir1D(cantCols)];
			int px21 = img1[pos2.convertir1D(cantCols)];
			int px22 = img2[pos2.convertir1D(cantCols)];
			
			if ((esTransparente(px11) && !esTransparente(px12) || 
				 !esTransparente(px11) &&  esTransparente(px12)) || 
				(esTransparente(px21) && !esTransparente(px22) || 
				 !esTransparente(px21) &&  esTransparente(px22))) {					
				return iguales;
			}
			
			pos1.sgteFila();
			pos2.sgteColumna();
		}
		
		// Only the sampled diagonals and cross are compared; pixels off those paths are never
		// checked.
		return true;
		
	}
	
	public static Bitmap crearImagen(byte[] dataImg) {
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(dataImg, 0, dataImg.length);
	}

	/**
	 * Aplica el valor de transparencia a la imagen.
	 * 
	 * @param alpha Valor de transparencia.
	 * @param img Imagen a la que se modifica el nivel de transparencia.
	 * @return Imagen modificada con el nuevo nivel de transparencia.
	 */
	public static Bitmap aplicarTransparencia(int alpha, Bitmap img) {

		// The selector holds one pair, FiltroPixelNoTransparente with the TRANSPARENCIA strategy,
		// and ModificadorColor applies it with alpha as its value.
		SelectorEstrategia selectorEstrategia = new SelectorEstrategia();
		selectorEstrategia.adicionar(new FiltroPixelNoTransparente(), PixelEstrategia.crearEstrategia(PixelEstrategia.TRANSPARENCIA));
		ModificadorPixels modificadorImagenColor = new ModificadorColor(selectorEstrategia);

		return  modificadorImagenColor.aplicarModificacion(img, alpha);
	}

	public static Bitmap aplicarColor(int pixelArgb, Bitmap img) {

		SelectorEstrategia selectorEstrategia = new SelectorEstrategia();
		// Same construction as aplicarTransparencia, but with the REEMPLAZAR strategy and the ARGB
		// int as the value.
		selectorEstrategia.adicionar(new FiltroPixelNoTransparente(), PixelEstrategia.crearEstrategia(PixelEstrategia.REEMPLAZAR));
		ModificadorPixels modificadorImagenColor = new ModificadorColor(selectorEstrategia);

		return modificadorImagenColor.aplicarModificacion(img, pixelArgb);
	}
	
	public static Bitmap aplicarColor(String color, Bitmap img) {
		// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException on a string it cannot parse.
		return aplicarColor(Color.parseColor(color), img);
	}

	public static ModificadorColor crearModificadorImagen(int estrategia) {

		// Returns the modifier without applying it, so the caller can reuse it across images;
		// estrategia goes straight to PixelEstrategia.crearEstrategia.
		SelectorEstrategia selectorEstrategia = new SelectorEstrategia();
		selectorEstrategia.adicionar(new FiltroPixelNoTransparente(), PixelEstrategia.crearEstrategia(estrategia));

		return new ModificadorColor(selectorEstrategia);
	}
}
