/*
 * Contract for marking board cells with a drawable and clearing every mark.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.graphics.drawable.Drawable;

public interface IMarcador {

	public void marcarCasillaEn( int casilla, Drawable imgMarca );
	
	public void desmarcarCasillas();
	
}
