package com.caldalia.soft.puzzle.free.store.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Contrato a implementar para cada tipo particular de activos de la aplicación.
 * 
 */
public interface IAssetFileLoader {

	/**
	 * Retorna el InputStream para leer el recurso cuya ruta se especifica como parámetro.
	 * 
	 * @param ruta Ruta donde se encuentra el recurso.
	 * @return InputStream para leer el recurso.
	 * @throws IOException
	 */
	InputStream getInputStream(String ruta) throws IOException;
}
