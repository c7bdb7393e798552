/*
 * Declares the player operations that GestorAdPlayer implements: lookup by id, by principal or by
 * the last-player flag, listing, insert, delete and update.
 */
package com.caldalia.soft.puzzle.free.store.db;

import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;

public interface IGestorAdPlayer {


    public IEntidadPlayer getPlayer(final long id);

    public IEntidadPlayer getPlayer(final String principal);

    public IEntidadPlayer[] getPlayers();

    public IEntidadPlayer getUltimoPlayerEjecutor();


    public long insertarPlayer(final IEntidadPlayer player);

    public boolean eliminarPlayer(final long idPlayer);

    public void actualizarPlayer(final IEntidadPlayer player);
}
