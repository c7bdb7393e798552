/*
 * Contract for a key-to-object cache with lookup, store, removal, key listing and emptying.
 */
package com.caldalia.soft.puzzle.free.contexto;

import java.util.Set;

public interface ICache<K,T> {

	public T getObjetoEnCache(K id);
	
	public void almacenarObjetoEnCache(K id, T obj);
	
	public void eliminarObjetoEnCache(K llave);
	
	public Set<K> getLlaves();

	public void limpiar();
	
}
