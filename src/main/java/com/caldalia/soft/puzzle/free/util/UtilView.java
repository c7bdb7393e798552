/*
 * Static helpers for the views: full-screen setup, grid position arithmetic, swipe direction,
 * vibration patterns and piece-id labels.
 */
package com.caldalia.soft.puzzle.free.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.caldalia.soft.puzzle.free.R;
import com.caldalia.soft.puzzle.free.vista.Posicion;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UtilView
{

	private static boolean lockScreenOrientation = false;

	/**
	 * requestWindowFeature works only before the activity sets its content view, so this must be
	 * called early.
	 */
	public static void eliminarBarraTitulo(Activity act)
	{
		// eliminamos el titulo de la ventana
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// eliminamos la barra superior de notificacion de android
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	/**
	 * Row-major: pos 7 with cantCol 3 gives fila 2, columna 1; cantCol 0 throws
	 * ArithmeticException.
	 */
	public static Posicion convertirPos2D(int pos, int cantCol)
	{
		Posicion p = new Posicion();
		p.setFila(pos / cantCol);
		p.setColumna(pos % cantCol);
		return p;
	}

	public static Posicion sumarPosiciones(Posicion p1, Posicion p2)
	{
		return new Posicion(p1.getFila() + p2.getFila(), p1.getColumna() + p2.getColumna());
	}

	public static boolean esPosValida(Posicion pos, int cantFilas, int cantCol)
	{
		// True only for interior cells: on a 5 by 5 grid, rows and columns 1 to 3 pass and the
		// outer ring fails.
		return (pos.getFila() > 0 && pos.getFila() < cantFilas - 1) && (pos.getColumna() > 0 && pos.getColumna() < cantCol - 1);
	}

	public static DireccionMovimiento getDireccionMovimiento(float x1, float y1, float x2, float y2)
	{
		float xdif = x2 - x1;
		float ydif = y2 - y1;
		// Ties and zero movement go horizontal, zero giving +1. Example: (0,0) to (3,-5) has |3| <
		// |5| and a negative ydif, so the result is (0,-1).
		if (Math.abs(xdif) >= Math.abs(ydif))
		{
			if (xdif < 0)
			{
				return new DireccionMovimiento(-1, 0);
			}
			else
			{
				return new DireccionMovimiento(+1, 0);
			}
		}
		else
		{
			if (ydif < 0)
			{
				return new DireccionMovimiento(0, -1);
			}
			else
			{
				return new DireccionMovimiento(0, +1);
			}
		}
	}

	public static long[] getPatronVibracion(int idRecurso, Context ctx)
	{
		int[] patron = ctx.getResources().getIntArray(idRecurso);
		long[] lpatron = new long[patron.length];
		for (int i = 0; i < lpatron.length; i++)
			lpatron[i] = patron[i];
		return lpatron;

	}

	public static String generarTextoIdFigura(String formato, String titulo, int id)
	{
		// Example: id 8197 = 2*4096 + 5 gives nivel 2 and consecutivo 5, so formato receives
		// titulo and "2-005".
		int nivel = id >> 12; // los 20 bits de la izquierda (ignoramos los
								// 12 de la derecha)
		int consecutivo = id & 0xFFF; // obtenemos solo los 12 bits de la
										// derecha
		StringBuilder sb = new StringBuilder();
		sb.append(nivel).append("-");
		NumberFormat nf = new DecimalFormat("000");
		sb.append(nf.format(consecutivo));

		return String.format(formato, new Object[] { titulo, sb.toString() });
	}

}
