package com.caldalia.soft.puzzle.free.configuracion.puntuacion;

/**
 * Scoring contract: points per placed piece and points from the time used.
 */
public interface IPuntuador{
	/*
	 * Obtiene los puntos que se le otorgan al usuario por encajar la ficha 
	 */
	int puntosParaFichaEncajada(boolean encaje);
	
	/*
	 * Obtiene los puntos de tiempo efectivo
	 */
	int puntosParaTiempoConsumido(int segConsumidos, int segTotal);
}
