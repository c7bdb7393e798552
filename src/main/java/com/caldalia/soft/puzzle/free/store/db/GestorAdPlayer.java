/*
 * Manages t_player rows through connections from GestorDbHelper and builds IEntidadPlayer objects
 * with FactoriaEntidadPlayer. Every lookup goes through the private query helper, which runs a
 * selection, converts the cursor to an array and closes the cursor and the connection.
 * Single-player lookups take the first element, or null when the array is empty. Writes open and
 * close their own connection per call. The esUltimoPlayer flag is stored as 1 or 0 and read back
 * by getUltimoPlayerEjecutor.
 */
package com.caldalia.soft.puzzle.free.store.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.factoria.FactoriaEntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.factoria.IFactoriaEntidadPlayer;
import com.caldalia.soft.puzzle.free.util.Constante;

import java.util.List;

public class GestorAdPlayer implements IGestorAdPlayer {

    private GestorDbHelper gestorDb;
    private IFactoriaEntidadPlayer factoria;

    public GestorAdPlayer(final GestorDbHelper gestorDb) {
        this.gestorDb = gestorDb;
        this.factoria = new FactoriaEntidadPlayer();
    }

    /**
     * Lookup by _id, the primary key, so at most one row matches.
     */
    @Override
    public IEntidadPlayer getPlayer(long id) {
        final IEntidadPlayer[] players = query(RecordBdMetadata.TPlayer.TODAS_COLUMNAS,
                RecordBdMetadata.TPlayer.ID_COL + " = ?", new String[]{Long.toString(id)},
                null, null, null);
        return players.length != 0 ? players[0] : null;
    }

    /**
     * principal is UNIQUE in the schema, so at most one row matches.
     */
    @Override
    public IEntidadPlayer getPlayer(String principal) {
        final IEntidadPlayer[] players = query(RecordBdMetadata.TPlayer.TODAS_COLUMNAS,
                RecordBdMetadata.TPlayer.PRINCIPAL_COL + " = ?", new String[]{principal},
                null, null, null);
        return players.length != 0 ? players[0] : null;
    }

    /**
     * Returns every player except the one whose principal equals Constante.USER_ANONIMO, sorted
     * ascending by principal. Returns an empty array when there are none.
     */
    @Override
    public IEntidadPlayer[] getPlayers() {
        final IEntidadPlayer[] players = query(RecordBdMetadata.TPlayer.TODAS_COLUMNAS,
                RecordBdMetadata.TPlayer.PRINCIPAL_COL + " != ?", new String[]{Constante.USER_ANONIMO},
                null, null, RecordBdMetadata.TPlayer.PRINCIPAL_COL + " ASC ");
        return players;
    }


    /**
     * Returns the first row whose flag column is 1. No orderBy is given, so when several rows
     * carry the flag, which one is returned is not defined by this query.
     */
    @Override
    public IEntidadPlayer getUltimoPlayerEjecutor() {
        final IEntidadPlayer[] players = query(RecordBdMetadata.TPlayer.TODAS_COLUMNAS,
                RecordBdMetadata.TPlayer.ES_ULTIMO_PLAYER_JUEGO + " = 1", null,
                null, null, null);
        return players.length != 0 ? players[0] : null;
    }


    /**
     * The array is built while the cursor is still open. The cursor and connection are closed in
     * finally even if the factory throws.
     */
    private IEntidadPlayer[] query(String[] columns, String selection, String[] selectionArgs,
                                   String groupBy, String having, String orderBy) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        Cursor c = null;
        try {
            c = db.query(RecordBdMetadata.TPlayer.NOMBRE_TABLA, columns,
                    selection, selectionArgs, groupBy, having, orderBy);
            final List<IEntidadPlayer> players = this.factoria.getPlayers(c);
            // The zero-length argument only supplies the element type; toArray allocates an array
            // of the right size.
            return players.toArray(new IEntidadPlayer[0]);
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
    }

    /**
     * _id is left for SQLite to assign. Returns the new row id, or -1 on failure, for example a
     * principal already in use, which the UNIQUE constraint rejects.
     */
    public long insertarPlayer(final IEntidadPlayer player) {
        final ContentValues cv = new ContentValues();
        cv.put(RecordBdMetadata.TPlayer.PRINCIPAL_COL, player.getPrincipal());
        cv.put(RecordBdMetadata.TPlayer.ID_ULTIMO_PUZZLE_ARMADO_COL, player.getIdUltimaFigura());
        cv.put(RecordBdMetadata.TPlayer.ULTIMO_MODO_JUGADO_COL, player.getUltimoModoJugado());
        // The boolean is stored as the integer 1 or 0, matching the "= 1" test in
        // getUltimoPlayerEjecutor.
        cv.put(RecordBdMetadata.TPlayer.ES_ULTIMO_PLAYER_JUEGO, player.esUltimoPlayer() ? 1:0);
        final SQLiteDatabase db = this.gestorDb.getConexion();
        try {
            return db.insert(RecordBdMetadata.TPlayer.NOMBRE_TABLA, null, cv);
        } finally {
            db.close();
        }
    }

    /**
     * Elimina el Player de la BD.
     *
     * @param idPlayer identificador unico del Player.
     * @return si es eliminado o no el Player.
     */
    public boolean eliminarPlayer(final long idPlayer) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        try {
            final int cant = db.delete(RecordBdMetadata.TPlayer.NOMBRE_TABLA,
                    RecordBdMetadata.TPlayer.ID_COL + " = ? ", new String[]{Long.toString(idPlayer)});
            return cant > 0;
        } finally {
            db.close();
        }
    }

    /**
     * Overwrites all four data columns of the row whose _id is player.getId(). An id with no row
     * changes nothing.
     */
    public void actualizarPlayer(final IEntidadPlayer player) {
        final ContentValues cv = new ContentValues();
        cv.put(RecordBdMetadata.TPlayer.PRINCIPAL_COL, player.getPrincipal());
        cv.put(RecordBdMetadata.TPlayer.ID_ULTIMO_PUZZLE_ARMADO_COL, player.getIdUltimaFigura());
        cv.put(RecordBdMetadata.TPlayer.ULTIMO_MODO_JUGADO_COL, player.getUltimoModoJugado());
        cv.put(RecordBdMetadata.TPlayer.ES_ULTIMO_PLAYER_JUEGO, player.esUltimoPlayer() ? 1 : 0);
        final SQLiteDatabase db = this.gestorDb.getConexion();
        try {
            db.update(RecordBdMetadata.TPlayer.NOMBRE_TABLA, cv,
                    RecordBdMetadata.TPlayer.ID_COL + " = ? ",
                    new String[]{Long.toString(player.getId())});
        } finally {
            db.close();
        }
    }

    /**
     * Changes only the last-figure column. It first confirms the player exists with getPlayer,
     * which uses its own connection. An absent player makes the call a no-op.
     */
    public void actualizarUltimaFiguraArmada(final IEntidadPlayer jugador,
                                             final int idFigura) {
        final IEntidadPlayer jugadorBd = getPlayer(jugador.getId()); //Comprobar que el jugador existe en la BD
        if (jugadorBd != null) {
            final ContentValues valores = new ContentValues();
            valores.put(RecordBdMetadata.TPlayer.ID_ULTIMO_PUZZLE_ARMADO_COL, idFigura);
            final SQLiteDatabase db = this.gestorDb.getConexion();
            try {
                db.update(RecordBdMetadata.TPlayer.NOMBRE_TABLA, valores,
                        RecordBdMetadata.TPlayer.ID_COL + " = ?",
                        new String[]{Long.toString(jugadorBd.getId())});
            } finally {
                db.close();
            }
        }
    }


}
