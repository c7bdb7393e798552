/*
 * Holds application-wide state in a lazily created single instance. This covers the player, the
 * package header, the per-level figure totals, the best assembled figure for each figure and mode,
 * and two caches. One cache holds bitmaps by kind and id, the other holds finalizable objects by
 * string key. finalizarAplicacion saves the player's record first and then resets the figures, the
 * object cache and the player.
 */
package com.caldalia.soft.puzzle.free.contexto;

import android.content.Context;
import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionCabeceraPaquete;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;
import com.caldalia.soft.puzzle.free.store.file.CargadorRecurso;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.IFinalizable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Singleton
 * 
 */
public class ContextoAplicacion {

	/**
	 * The application is marked not closed again when this counter drops back to 0.
	 */
	private int contActividadesEjecutandose;
	private IEntidadPlayer player;
	private boolean esAplicacionCerrada;
	
	private IDefinicionCabeceraPaquete cabecera; 
	
	private static ContextoAplicacion instanciaSingleton = null;
	private int[] totalFigurasPorNivel; 
	
	private ICache<Object, Bitmap> cacheImagen;
	private ICache<String, IFinalizable> cacheObjeto;
	
	private List<IEntidadFiguraArmada> figurasArmadas;
	
	private ContextoAplicacion() {
		contActividadesEjecutandose = 0;
		esAplicacionCerrada = false;
		cabecera = null;
		cacheImagen = new CacheBase<Object, Bitmap>();
		cacheObjeto = new CacheBase<String, IFinalizable>();
		figurasArmadas = new ArrayList<IEntidadFiguraArmada>();
	}
	

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static ContextoAplicacion getInstancia() {
		if(instanciaSingleton == null) {
			instanciaSingleton = new ContextoAplicacion();
		}
		return instanciaSingleton;
	}
	
	/**
	 * Keeps one entry per figure id and mode, replacing it only on strictly more points. With 50
	 * stored, 50 is ignored and 70 replaces it. The replacement is added at the end of the list.
	 */
	public void adicionarFiguraArmada(IEntidadFiguraArmada figArmada) {
		int pos = getPosicionFiguraArmada(figArmada);
		if (pos==-1) {
			figurasArmadas.add(figArmada);
		} else if (figurasArmadas.get(pos).getPuntos() < figArmada.getPuntos()){
			figurasArmadas.remove(pos);
			figurasArmadas.add(figArmada);
		}
	}
	
	public int getPosicionFiguraArmada(IEntidadFiguraArmada figArmada) {
		int i;
		for (i=0; i<figurasArmadas.size();i++) {
			if (figurasArmadas.get(i).getIdFigura() == figArmada.getIdFigura() &&
					figurasArmadas.get(i).getModo() == figArmada.getModo()) {
				break;
			}
		}
		// When no entry matches, the loop leaves i equal to the size, which becomes -1.
		if (i>=figurasArmadas.size())
			i=-1;
		return i;
	}

	public int[] getTotalFigurasPorNivel() {
		return totalFigurasPorNivel;
	}

	public void actualizarRecordPlayerBd(Context ctx) {
		if (player!=null) {
			GestorNegPlayer gneg = new GestorNegPlayer(ctx);
			// Copies the current assembled-figure list into the player before saving it, so the
			// stored record holds the best scores.
			player.setFigurasArmadas(figurasArmadas);
			gneg.actualizarRecordPlayer(player);
		}
	}
	public void setTotalFigurasPorNivel(int[] totalFigurasPorNivel) {
		this.totalFigurasPorNivel = totalFigurasPorNivel;
	}

	public void setPlayer(IEntidadPlayer jugador) {
		this.player = jugador;
	}

	public IEntidadPlayer getPlayer() {
		return this.player;
	}

	public boolean esPlayerAnonimo() {
		// Requires a player to be set; with none, getPlayer returns null.
		return this.getPlayer().getPrincipal().equalsIgnoreCase(Constante.USER_ANONIMO);
	}

	public void setCabeceraPaquete(IDefinicionCabeceraPaquete cabecera) {
		this.cabecera = cabecera;
	}

	public IDefinicionCabeceraPaquete getCabeceraPaquete() {
		return this.cabecera;
	}
	
	public boolean esAplicacionFinalizada() {
		return this.esAplicacionCerrada;
	}

	public Bitmap cargarImagen(int idImagen, boolean esFicha, Context ctx) throws IOException {
		String s = esFicha ? "ficha" : "figura";
		// The prefix keeps a piece and a figure with the same id apart, for example "ficha12" and
		// "figura12".
		String key = s + idImagen;
		Bitmap imgCache = cacheImagen.getObjetoEnCache(key);
		if (imgCache == null) { 
			CargadorRecurso cargador = new CargadorRecurso(ctx);
			imgCache = cargador.cargarImagen(idImagen, esFicha);
			// A null load is not cached, so the next call tries the loader again.
			if (imgCache!=null) {
				cacheImagen.almacenarObjetoEnCache(key, imgCache);
			}
		}
		return imgCache;
	}
	
	public Object getObjetoEnCache(String llave) {
		return cacheObjeto.getObjetoEnCache(llave);
	}
	
	public void guardarObjetoEnCache(String llave, IFinalizable obj) {
		cacheObjeto.almacenarObjetoEnCache(llave, obj);
	}
	
	public void incrementarContActividad() {
		contActividadesEjecutandose++;
	}

	public void decrementarContActividad() {
		contActividadesEjecutandose--;
		if (contActividadesEjecutandose == 0) {
			this.esAplicacionCerrada = false;
		} 
	}
	
	public void finalizarAplicacion(Context ctx) {
		// Runs first because saving reads the player and the figure list, which the following
		// lines clear.
		this.actualizarRecordPlayerBd(ctx);
		esAplicacionCerrada = true;
		figurasArmadas.clear();
		liberarCache();
		this.player = null;
	}

	/**
	 * Calls finalizar on every cached object, then replaces the object cache with an empty one.
	 * The image cache is left as it is.
	 */
	public void liberarCache() {
		Set<String> llaves = cacheObjeto.getLlaves();
		for (String key: llaves) {
			IFinalizable obj = cacheObjeto.getObjetoEnCache(key);
			obj.finalizar();
		}
		cacheObjeto = new CacheBase<String, IFinalizable>();
		System.gc();
	}
	
}
