package com.caldalia.soft.puzzle.free.store.file;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.ImagenUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Carga un recurso, como una imagen, desde el apk.
 * 
 */
public class CargadorRecurso {

	private Context contexto;
	
	private static String EXT = ".png";
	
	/**
	 * A null context is rejected here, so the failure shows at construction instead of at the
	 * first asset access.
	 */
	public CargadorRecurso(Context contexto) {
		if (contexto == null) {
			Log.d("ImagenTool","Activity no puede ser nul.");
			throw new NullPointerException();
		}
		this.contexto = contexto;
	}
	
	/**
	 * Builds the asset path from prefix, id and ".png": ficha 5 gives "fichas/ficha_5.png", figure
	 * 5 gives "figuras/5.png". Any IOException from opening or reading reaches the caller.
	 */
	public Bitmap cargarImagen(int idImagen, boolean esFicha) throws IOException {

		String rutaImg;
		if (esFicha) {
			rutaImg = Constante.RUTA_IMG_FICHA + idImagen + EXT;
		} else {
			rutaImg = Constante.RUTA_IMG_FIGURA + idImagen + EXT;
		}

		// openFd only succeeds for assets stored uncompressed in the apk, so these png files must
		// be packaged without compression.
		AssetFileDescriptor afd = getDescriptor(rutaImg);
		// The buffer is sized from the length the descriptor reports, cast to int.
		byte [] data = new byte[(int)afd.getLength()];
		BufferedInputStream bis = new BufferedInputStream(afd.createInputStream());
		// The descriptor's stream closes the descriptor with it, also when the read fails.
		try {
			bis.read(data);
		} finally {
			bis.close();
		}
		return crearImagen(data);
	}

	public Bitmap crearImagen(byte[] dataImg) {
		return ImagenUtil.crearImagen(dataImg);
	}

	/**
	 * Retorna el InputStream para leer el recurso cuya ruta se especifica como parámetro.
	 * 
	 * @param ruta Ruta donde se encuentra el recurso.
	 * @return InputStream para leer el recurso.
	 * @throws IOException
	 */
	public InputStream getInputStreamParaRuta(String ruta) throws IOException {
		AssetManager am = contexto.getAssets();
		return am.open(ruta);
	}

	private AssetFileDescriptor getDescriptor(String ruta) throws IOException {
		try {
			AssetManager am = contexto.getAssets();
			return am.openFd(ruta);
		} finally {
			// The log line sits in finally, so the path is logged whether openFd succeeds or
			// throws.
			Log.d("CargadorRecurso: ", "Cargando archivo: " + ruta);
		}
	}
}
