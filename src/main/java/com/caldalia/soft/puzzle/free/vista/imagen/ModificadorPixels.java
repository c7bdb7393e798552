package com.caldalia.soft.puzzle.free.vista.imagen;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.caldalia.soft.puzzle.free.vista.imagen.estrategia.SelectorEstrategia;

/**
 * <p>
 * 			Modifica un mapa de bits regenerando la imagen de acuerdo a la estrategia sobre los pixels indicada.<br>
 * 			Provee metodos para aplicar la modificación con un color de mezcla pasado en hexadecimal o entero.<br>
 * </p>
 * 
 * <p>	
 * 			Ej: <br>
 * <code>
 * 	ModificadorPixels modificador = null;<br>
 *  modificador = new ModificadorColor(selectorEstrategia);<br>
 * {@link Bitmap} bitmap = modificador.aplicarModificacion(BitmapFactory.decodeResource(getResources(), R.drawable.engranaje), "#FF000000");<br>
 * <br>
 * bitmap = modificador.aplicarModificacion(BitmapFactory.decodeResource(getResources(), R.drawable.engranaje), 0xFF000000); //esto es igual a lo anterior<br>
 * setImageBitmap(bitmap);<br>
 * </code>
 * </p> 
 **/
public abstract class ModificadorPixels {

	/**
	 * Chooses the strategy for each pixel; subclasses read it directly.
	 */
	protected SelectorEstrategia selectorEstrategia;
	
	public ModificadorPixels(SelectorEstrategia selectorEstratega) {
		this.selectorEstrategia = selectorEstratega;
	}
	
	/**
	 * Color.parseColor takes #RRGGBB or #AARRGGBB and throws IllegalArgumentException on text it
	 * cannot parse. For example, "#FF0000" becomes 0xFFFF0000, with full alpha.
	 */
	public Bitmap aplicarModificacion(Bitmap unModo, String argbHexColor) {
		int colorMezcla = Color.parseColor(argbHexColor);
		return aplicarModificacion(unModo, colorMezcla);
	}
	
	public abstract Bitmap aplicarModificacion(Bitmap unModo, int colorMezcla);
	
}
