package com.caldalia.soft.puzzle.free.model;

/**
 * Enumerado para definir los niveles de juego.
 */
public enum EnumModoJuego { 
	/**
	 * Declaration order sets ordinal(): INTELIGENT is 0, VERY_INTELIGENT is 1 and GENIUS is 2.
	 */
	INTELIGENT,
	VERY_INTELIGENT,
	GENIUS;
}
