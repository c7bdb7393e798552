/*
 * Declares the figure-record operations that GestorAdFiguraArmada implements. These cover lookup,
 * insert, update, upsert and delete by row id, plus per-player queries for all rows, a single
 * figure, total points, row count and figure ids, and deletion of all of a player's rows.
 */
package com.caldalia.soft.puzzle.free.store.db;

import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;

import java.util.List;

public interface IGestorAdFiguraArmada {

    public IEntidadFiguraArmada buscarPorId(long idFigura);

    public long insertarFiguraArmada(final IEntidadFiguraArmada figura);

    public void actualizarFiguraArmada(final IEntidadFiguraArmada figura);

    public void insertarOActualizar(IEntidadFiguraArmada figura);

    public boolean eliminarFiguraArmada(final long idFigura);

    public int eliminarRecordPlayer(long idPlayer);

    public List<IEntidadFiguraArmada> getFigurasArmadasPor(final long idPlayer);

    public IEntidadFiguraArmada getFiguraParaPlayer(long idPlayer, final int idFigura);

    public int getPuntosDePlayer(final long idPLayer);

    public int getCantFigurasArmadasPorPlayer(final long idPlayer);

    public int[] getIdsFigurasArmadasPorPlayer(long idPlayer);
}
