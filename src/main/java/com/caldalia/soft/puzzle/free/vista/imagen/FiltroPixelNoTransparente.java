package com.caldalia.soft.puzzle.free.vista.imagen;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;

/**
 * <p>Filtro que selecciona los pixels que no son 100% transparentes. Ej:<br><br> 
 * 
 * <code>
 * FiltroPixelNoTransparente seleccionable = new FiltroPixelNoTransparente();<br>
 * <br>
 * if(seleccionable.esSeleccionable(pixel)){<br>
 * 		...<br>
 * }<br>
 * <br>
 * </code> 
 **/
public class FiltroPixelNoTransparente implements IFiltroPixel {

	/**
	 * Accepts every pixel that ImagenUtil does not treat as transparent; the transparency test
	 * itself lives in that utility.
	 */
	@Override
	public boolean esSeleccionable(int pixel) {
		return !ImagenUtil.esTransparente(pixel);
	}
}
