/*
 * Opens asset files for IAssetFileLoader callers by passing each path to a new CargadorRecurso
 * built on the stored context, which returns the AssetManager stream.
 */
package com.caldalia.soft.puzzle.free.store.file;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implementación por defecto para cargar un activo (asset) de la aplicación.
 * 
 */
public class DefectoAssetFileLoader implements IAssetFileLoader {

	/**
	 * Stored unchecked, so a null context only fails later, with a NullPointerException from
	 * CargadorRecurso on the first request.
	 */
	private Context contexto;
	
	public DefectoAssetFileLoader(Context contexto) {
		this.contexto = contexto;
	}
	
	/* (non-Javadoc)
	 * @see com.caldalia.soft.puzzle.free.store.file.IAssetFileLoader#getInputStream(java.lang.String)
	 */
	@Override
	public InputStream getInputStream(String ruta) throws IOException {
		Log.d("DefectoAssetFileLoader.getInputStream", "Cargando archivo: " + ruta);
		CargadorRecurso cr = new CargadorRecurso(contexto);
		// The caller owns the returned stream and must close it.
		return cr.getInputStreamParaRuta(ruta);
	}

}
