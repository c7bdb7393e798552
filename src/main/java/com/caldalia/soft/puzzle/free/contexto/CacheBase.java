/*
 * Stores cache entries in a HashMap. limpiar swaps in a new empty map instead of clearing the old
 * one.
 */
package com.caldalia.soft.puzzle.free.contexto;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CacheBase<K,T> implements ICache<K,T> {
	
	private Map<K, T> almacenCache;

	public CacheBase() {
		inicializar();
	}

	private void inicializar() {
		almacenCache = new HashMap<K, T>(40);
	}
	
	@Override
	public T getObjetoEnCache(K id) {
		return almacenCache.get(id);
	}
	
	@Override
	public void almacenarObjetoEnCache(K id, T obj) {
		almacenCache.put(id, obj);
	}
	
	@Override
	public void eliminarObjetoEnCache(K llave) {
		almacenCache.remove(llave);
	}

	@Override
	public Set<K> getLlaves() {
		// Returns the live key view of the current map; removing keys through it removes entries.
		return almacenCache.keySet();
	}

	@Override
	public void limpiar() {
		inicializar();
	}
}
