package com.caldalia.soft.puzzle.free.util;

import android.app.Activity;
import android.database.sqlite.SQLiteDiskIOException;

import com.caldalia.soft.puzzle.free.BaseActivity;
import com.caldalia.soft.puzzle.free.R;
import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;

/**
 * Proporciona operaciones útiles para tratar las excepciones que 
 * se producen durante el ciclo de vida de la aplicación.
 * 
 *
 */
public class GestorExcepcion {

	/**
	 * Indica si la excepción desconocida ya fue gestionada.
	 */
	private static boolean esExDesconocidaNotificada = false;
	
	/**
	 * Realiza las operaciones necesarias para gestionar una excepción que no puede ser clasificada.
	 * 
	 * @param ctx Actividad desde donde se espera ser notificado de la excepción.
	 * @param ex 	Excepción que se debe gestionar.
	 */
	public static void gestionarExcepcionDesconocida(BaseActivity ctx, Exception ex) {
		
		// Se muestra el dialogo de error solamente si la aplicación se encuentra activa
		if (!ContextoAplicacion.getInstancia().esAplicacionFinalizada() && !esExDesconocidaNotificada) {
			
			// The flag is set before the dialog is shown. A failure raised while showing it and
			// routed back here returns early. Nothing here resets the flag, so only the first
			// unknown exception in the process gets a dialog.
			esExDesconocidaNotificada = true;

			ctx.mostrarDialogoAct(Constante.DIALOGO_ERROR, 
				ctx.getResources().getString(R.string.nombre_dialogo_error_desconocido), 
				ctx.getResources().getString(R.string.mensaje_dialogo_error_desconocido));
				
		}
	}

	/**
	 * Punto de gestión de un error de entrada/salida en la base de datos SQLite.
	 * Actualmente no realiza ninguna acción.
	 * 
	 * @param ctx Actividad desde donde se espera ser notificado de la excepción.
	 * @param ex	Excepción que se debe gestionar.
	 */
	public static void gestionarExcepcion(Activity ctx, SQLiteDiskIOException ex) {
	}

}
