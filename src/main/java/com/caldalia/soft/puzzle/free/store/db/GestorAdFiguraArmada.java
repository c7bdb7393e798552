/*
 * Reads and writes rows of the t_figura_armada table through connections from GestorDbHelper, and
 * turns cursors into IEntidadFiguraArmada objects with a FactoriaEntidadFiguraArmada. Every public
 * method opens its own connection with getConexion and closes it, and any cursor, in a finally
 * block, so neither outlives the call. Rows are looked up by row id, by player id, or by player id
 * and figure id together. insertarOActualizar combines buscarPorId with the insert or update path.
 * The aggregate methods sum points, count rows and collect figure ids for one player.
 */
package com.caldalia.soft.puzzle.free.store.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.factoria.FactoriaEntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.factoria.IFactoriaEntidadFiguraArmada;

import java.util.List;

public class GestorAdFiguraArmada implements IGestorAdFiguraArmada {

    /**
     * Supplies the connections; every call opens a fresh one through it and closes it before
     * returning.
     */
    private GestorDbHelper gestorDb;
    /**
     * Turns cursors into entities; it is created in the constructor, so it is never null
     * afterwards.
     */
    private IFactoriaEntidadFiguraArmada factoriaFa;

    public GestorAdFiguraArmada(final GestorDbHelper gestorDb) {
        this.gestorDb = gestorDb;
        this.factoriaFa = new FactoriaEntidadFiguraArmada();
    }

    /**
     * Looks a row up by its _id primary key, passed as a bound argument. The cursor goes straight
     * to the factory, so a missing row yields whatever getFiguraArmada returns for an empty
     * cursor; insertarOActualizar treats null as absent.
     */
    @Override
    public IEntidadFiguraArmada buscarPorId(final long idFigura) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        Cursor c = null;
        try {
            c = db.query(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA,
                    RecordBdMetadata.TFiguraArmada.TODAS_COLUMNAS,
                    RecordBdMetadata.TFiguraArmada.ID_COL + " = ?",
                    new String[]{Long.toString(idFigura)}, null, null, null);
            return this.factoriaFa.getFiguraArmada(c);
        } finally {
            // c is still null if query threw, hence the check before closing.
            if (c != null) {
                c.close();
            }
            // The connection is closed only after the factory has consumed the cursor, so the
            // entity must be fully built before this point.
            db.close();
        }
    }

    /**
     * Inserts one row and returns the new row id from SQLiteDatabase.insert, or -1 when the insert
     * fails. The _id column is not put, so SQLite assigns it as the INTEGER PRIMARY KEY.
     */
    @Override
    public long insertarFiguraArmada(final IEntidadFiguraArmada figura) {
        // 6 is only a capacity hint; five values are put.
        final ContentValues cv = new ContentValues(6);
        cv.put(RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL, figura.getIdPlayer());
        cv.put(RecordBdMetadata.TFiguraArmada.ID_FIGURA_COL, figura.getIdFigura());
        cv.put(RecordBdMetadata.TFiguraArmada.MODO_COL, figura.getModo());
        cv.put(RecordBdMetadata.TFiguraArmada.PUNTOS_COL, figura.getPuntos());
        cv.put(RecordBdMetadata.TFiguraArmada.TIEMPO_COL, figura.getTiempo());
        final SQLiteDatabase db = this.gestorDb.getConexion();
        try {
            return db.insert(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA, null, cv);
        } finally {
            db.close();
        }
    }

    /**
     * Rewrites all five data columns of the row whose _id equals figura.getId(). The affected-row
     * count is discarded, so an id with no row changes nothing and reports nothing.
     */
    @Override
    public void actualizarFiguraArmada(final IEntidadFiguraArmada figura) {
        final ContentValues cv = new ContentValues();
        cv.put(RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL, figura.getIdPlayer());
        cv.put(RecordBdMetadata.TFiguraArmada.ID_FIGURA_COL, figura.getIdFigura());
        cv.put(RecordBdMetadata.TFiguraArmada.MODO_COL, figura.getModo());
        cv.put(RecordBdMetadata.TFiguraArmada.PUNTOS_COL, figura.getPuntos());
        cv.put(RecordBdMetadata.TFiguraArmada.TIEMPO_COL, figura.getTiempo());
        final SQLiteDatabase db = this.gestorDb.getConexion();
        try {
            db.update(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA, cv,
                    RecordBdMetadata.TFiguraArmada.ID_COL + " = ? ",
                    new String[]{Long.toString(figura.getId())});
        } finally {
            db.close();
        }

    }

    /**
     * Chooses update when a row with figura.getId() exists and insert otherwise. The check and the
     * write use separate connections, so the two steps are not one transaction. The insert branch
     * does not store figura.getId(), so the new row gets the _id that SQLite assigns.
     */
    @Override
    public void insertarOActualizar(final IEntidadFiguraArmada figura) {
        final IEntidadFiguraArmada efa = buscarPorId(figura.getId());
        if (efa != null) {
            actualizarFiguraArmada(figura);
        } else {
            insertarFiguraArmada(figura);
        }
    }

    /**
     * cant is assigned inside try and read only after the connection is closed. Returns true when
     * at least one row with that _id was deleted.
     */
    @Override
    public boolean eliminarFiguraArmada(final long idFigura) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        final int cant;
        try {
            cant = db.delete(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA,
                    RecordBdMetadata.TFiguraArmada.ID_COL + " = ? ",
                    new String[]{Long.toString(idFigura)});
        } finally {
            db.close();
        }
        return cant > 0;
    }

    /**
     * Deletes every figure row of one player and returns how many were removed, 0 when the player
     * has none.
     */
    @Override
    public int eliminarRecordPlayer(final long idPlayer) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        try {
            return db.delete(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA,
                    RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + " = ? ",
                    new String[]{Long.toString(idPlayer)});
        } finally {
            db.close();
        }
    }

    /**
     * Returns all rows for one player. No orderBy is given, so the order is whatever SQLite
     * returns.
     */
    @Override
    public List<IEntidadFiguraArmada> getFigurasArmadasPor(final long idPlayer) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        Cursor c = null;
        try {
            c = db.query(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA,
                    RecordBdMetadata.TFiguraArmada.TODAS_COLUMNAS,
                    RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + " = ?",
                    new String[]{Long.toString(idPlayer)}, null, null, null);
            return this.factoriaFa.getFigurasArmadas(c);
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
    }

    /**
     * Matches on player id and figure id together. If several rows match, which one is returned
     * depends on getFiguraArmada.
     */
    @Override
    public IEntidadFiguraArmada getFiguraParaPlayer(final long idPlayer, final int idFigura) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        Cursor c = null;
        try {

            c = db.query(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA,
                    RecordBdMetadata.TFiguraArmada.TODAS_COLUMNAS,
                    RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + " = ? AND " +
                            RecordBdMetadata.TFiguraArmada.ID_FIGURA_COL + " = ? ",
                    new String[]{Long.toString(idPlayer), Integer.toString(idFigura)},
                    null, null, null);
            return this.factoriaFa.getFiguraArmada(c);
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
    }

    /**
     * Sums the puntos column in Java across the player's rows. For example, rows with 10, 25 and 5
     * points give 40. With no rows, moveToFirst leaves the cursor after the last row, so the loop
     * is skipped and 0 is returned.
     */
    @Override
    public int getPuntosDePlayer(final long idPLayer) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        Cursor c = null;
        try {
            c = db.query(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA,
                    new String[]{RecordBdMetadata.TFiguraArmada.PUNTOS_COL},
                    RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + " = ?",
                    new String[]{Long.toString(idPLayer)}, null, null, null);
            int ptos = 0;
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // The column index is looked up on every row. puntos is the only column queried,
                // so it resolves to 0.
                ptos = ptos + c.getInt(c.getColumnIndex(RecordBdMetadata.TFiguraArmada.PUNTOS_COL));
                c.moveToNext();
            }
            return ptos;
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
    }

    /**
     * Counts rows with SQL COUNT(*), which always returns exactly one row. moveToFirst therefore
     * succeeds, and a player with no figures gives 0. idPlayer is a long written into the SQL text
     * rather than a bound argument.
     */
    @Override
    public int getCantFigurasArmadasPorPlayer(final long idPlayer) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        Cursor c = null;
        try {

            final String consulta = "SELECT COUNT(*) FROM " + RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA
                    + " WHERE " + RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + " = " + idPlayer;
            c = db.rawQuery(consulta, null);
            c.moveToFirst();
            // La unica columna del resultado es COUNT(*)
            return c.getInt(0);

        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
    }

    /**
     * Collects the figure-id column for the player into an array sized from getCount, one slot per
     * row. For example, three rows give length 3, and no rows give a zero-length array.
     */
    @Override
    public int[] getIdsFigurasArmadasPorPlayer(final long idPlayer) {
        final SQLiteDatabase db = this.gestorDb.getConexion();
        Cursor c = null;
        try {
            c = db.query(RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA,
                    new String[]{RecordBdMetadata.TFiguraArmada.ID_FIGURA_COL},
                    RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + " = ?",
                    new String[]{Long.toString(idPlayer)}, null, null, null);
            final int[] ids = new int[c.getCount()];
            int i = 0;
            c.moveToFirst();
            while (!c.isAfterLast()) {
                final int id = c.getInt(c.getColumnIndex(RecordBdMetadata.TFiguraArmada.ID_FIGURA_COL));
                ids[i++] = id;
                c.moveToNext();
            }
            return ids;
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
    }
}
