package com.caldalia.soft.puzzle.free.vista.imagen;

/**
 * <p>Esta interfaz indica si un pixel determinado es seleccionable. Ej:<br><br> 
 * 
 * <code>
 * IFiltroPixel seleccionable = new FiltroPixelNoTransparente();<br>
 * <br>
 * if(seleccionable.esSeleccionable(pixel)){<br>
 * 		...<br>
 * }<br>
 * <br>
 * </code> 
 **/
public interface IFiltroPixel {
	
	/**
	 * Called once per pixel by SelectorEstrategia; returning true claims the pixel for the
	 * strategy paired with this filter.
	 */
	public boolean esSeleccionable(int pixel);

}
