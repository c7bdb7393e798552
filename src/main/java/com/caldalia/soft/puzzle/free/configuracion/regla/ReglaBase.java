package com.caldalia.soft.puzzle.free.configuracion.regla;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;

import java.util.ArrayList;
import java.util.List;

public abstract class ReglaBase extends FuenteEvento {
	//Lista de transformaciones que serán aplicadas a la ficha activa antes de validar 
	//la regla.
	private List<ModificacionPreRegla> cadTransfPrevias = new ArrayList<ModificacionPreRegla>();
	
	/**
	 * Validar la regla contra el contexto de la jugada.
	 */
	public abstract boolean validar(ContextoJugada ctx);
	
	/**
	 * Adicionar transformacion previa a la aplicación de la regla. 
	 */
	public void adicionarTransformacionPrevia(ModificacionPreRegla transf)
	{
		cadTransfPrevias.add(transf);
	}
	
	/**
	 * Each modification receives the previous one's output, in the order added; with none, img is
	 * returned unchanged.
	 */
	protected Bitmap aplicarTransfPrevias(Bitmap img, ContextoJugada ctxJugada)
	{
		Bitmap imgSgte = img;
		for (ModificacionPreRegla mpr : cadTransfPrevias) {
			// Re-initialised on every call, since the same instances are reused across
			// validations.
			mpr.inicializar(imgSgte);
			mpr.transformar(ctxJugada);
			imgSgte = mpr.getImagenTransformada();
		}
		
		return imgSgte;
	}
	
}
