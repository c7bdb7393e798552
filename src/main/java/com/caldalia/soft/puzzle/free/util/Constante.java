package com.caldalia.soft.puzzle.free.util;

import android.graphics.Color;

/**
 * Proporciona valores a ser consumidos en un alcance global de la aplicación.
 * 
 *
 */
public final class Constante {

	/**
	 * Private constructor: only static members are used.
	 */
	private Constante() {}
	
	/** Permite identificar a un jugador anónimo */
	public static String USER_ANONIMO = "anonymous";
	
	/** Cantidad de filas de las figuras */
	public static final int CANT_FILAS = 8;
	
	/** Cantidad de columnas de las figuras */
	public static final int CANT_COLUMNAS = 11;
	
	/** Duración en milisegundos de la animación de un movimiento */
	public static final int ANIM_DURACION_MOV = 100;
	
	/** Duración en milisegundos de la animación de un giro */
	public static final int ANIM_DURACION_GIRO = 300;
	
	/** Duración en milisegundos de la animación de una rotación */
	public static final int ANIM_DURACION_ROTACION = 3000;

	/** Frecuencia del parpadeo en milisegundos */
	public static final int ANIM_FRECUENCIA_BLINK = 500;
	
	/** Duración en milisegundos de la animación de una ficha encajada */
	public static final int ANIM_DURACION_FICHA_ENCAJADA = 3000;
	
	/** Transformación de tipo Giro */
	public static final int TRANSF_GIRO = 2;
	
	/** Transformación de tipo Rotación */
	public static final int TRANSF_ROTACION = 4;
	
	/** Ruta donde se almacenan las imagenes de las fichas */
	public static String RUTA_IMG_FICHA = "fichas/ficha_";

	/** Ruta donde se almacenan las imagenes de las figuras */
	public static String RUTA_IMG_FIGURA = "figuras/";

	/** Ruta donde se almacena el paquete de puzzles */
	public static String RUTA_PAQ_JUEGO = "data/paq_puzzles.paq";

	/** Color de relleno de las fichas referencia */
	public static final int COLOR_FICHA_REF = Color.parseColor("#cde6f1f9");
	
	/** Porciento de figuras armadas a partir de la cual se puede considerar un puzzle resuelto */
	public static int[] PORCIENTO_FIGURAS_ARMADAS_POR_NIVEL = {
		-1, 0, 90, 85, 80, 75
	};

	/** Estrategia de color de las fichas referencia */
	public static int ESTRATEGIA_COLOR_FICHA_REF = 6;

	/** Estrategia de color de las fichas activas */
	public static int ESTRATEGIA_COLOR_FICHA_ACTIVA = 0;
	

	/** Dialogo custom */
	public static final int DIALOGO_CUSTOM    = 0;
	
	/** Dialogo error */
	public static final int DIALOGO_ERROR 	  = 1;
	
	/** Dialogo aviso */
	public static final int DIALOGO_AVISO 	  = 2;
	
	/** Dialogo informativo */
	public static final int DIALOGO_INFO  	  = 3;
	
	/** Dialogo para salir de la aplicación */
	public static final int DIALOGO_EXIT      = 4;
	
	/** Dialogo pregunta */
	public static final int DIALOGO_PREGUNTA  = 5;
	
	/** Dialogo para crear/modificar un nick/id */
	public static final int DIALOGO_CREAR_NICK_ID = 2;
	
	/** Dialogo para salir de la aplicación */
	public static final int DIALOGO_SALIR_ID = 1;
	
}
