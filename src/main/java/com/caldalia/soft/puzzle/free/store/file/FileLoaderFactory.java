package com.caldalia.soft.puzzle.free.store.file;

import android.content.Context;

/**
 * Permite obtener una implementación particular de la interfaz IAssetFileLoader, cuya
 * responsabilidad es obtener el InputStream para leer un archivo de configuración 
 * a partir de su ruta en el sistema.
 * 
 */
public class FileLoaderFactory {

	/**
	 * Always returns a new DefectoAssetFileLoader; callers depend only on IAssetFileLoader.
	 */
	public static IAssetFileLoader getLoader(Context contexto) {
		return new DefectoAssetFileLoader(contexto);
	}
}
