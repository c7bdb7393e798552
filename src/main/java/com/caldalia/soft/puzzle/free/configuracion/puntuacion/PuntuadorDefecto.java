/*
 * Scores fitted pieces by difficulty level and remaining time by mode.
 */
package com.caldalia.soft.puzzle.free.configuracion.puntuacion;

public class PuntuadorDefecto extends PuntuadorBase{

	public PuntuadorDefecto(int nivelDificultad, int modo) {
		super(nivelDificultad, modo);
	}

	@Override
	public int puntosParaFichaEncajada(boolean encajePerfecto) {
		int puntos = 0;
		if(encajePerfecto)
			puntos += (nivelDificultad * 4);
		
		// Level 3 gives 3 points, or 3*4+3 = 15 for a perfect fit.
		return puntos + nivelDificultad;
	}

	@Override
	public int puntosParaTiempoConsumido(int segConsumidos, int segTotal) {
		//tiempo restante
		int segRestantes = (segTotal - segConsumidos);
		//porciento sobre la base de 50. 
		int pciento = (segRestantes * 100) / segTotal / 2;
		
		// With 200 total and 50 used, 15000/200/2 = 37, and modo 1 gives 74; segTotal must be
		// non-zero.
		return (modo + 1) * pciento;
	}
	
}
