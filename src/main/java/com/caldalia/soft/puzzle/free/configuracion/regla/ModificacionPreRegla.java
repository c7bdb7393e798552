package com.caldalia.soft.puzzle.free.configuracion.regla;

import android.graphics.Bitmap;

/**
 * Objeto que define una pre validacion para las reglas. Esta pre validación sobre lo 
 * que realmente hace es transformar la imagen de la ficha de alguna forma.
 *
 */
public abstract class ModificacionPreRegla {

	/**
	 * Holds both input and result: inicializar must come before transformar, which replaces it.
	 */
	protected Bitmap imagen;
	
	public 	void inicializar(Bitmap imagen)
	{
		this.imagen = imagen;
	}
	
	public Bitmap getImagenTransformada()
	{
		return this.imagen;
	}
	
	/**
	 * Transforma una imagen generando la nueva imagen
	 */
	public abstract void transformar(Object... args);
	
}
