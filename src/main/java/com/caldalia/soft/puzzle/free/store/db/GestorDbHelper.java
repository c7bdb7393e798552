/*
 * Opens the record_db SQLite database through SQLiteOpenHelper and creates its two tables when the
 * database is first created. Upgrading to any version above 1 drops both tables and recreates
 * them, discarding the stored data. getConexion hands out the writable database that the
 * data-access classes use and close, and finalizar closes the helper itself.
 */
package com.caldalia.soft.puzzle.free.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.caldalia.soft.puzzle.free.util.IFinalizable;

public class GestorDbHelper extends SQLiteOpenHelper implements IFinalizable{

    /**
     * principal is unique. A conflicting insert or update fails, and ON CONFLICT ROLLBACK rolls
     * back the whole transaction.
     */
    private static final String CREAR_TABLA_PLAYER = "CREATE TABLE "
            + RecordBdMetadata.TPlayer.NOMBRE_TABLA + " ( "
            + RecordBdMetadata.TPlayer.ID_COL + " INTEGER PRIMARY KEY NOT NULL, "
            + RecordBdMetadata.TPlayer.PRINCIPAL_COL + " TEXT(15) NOT NULL, "
            + RecordBdMetadata.TPlayer.ID_ULTIMO_PUZZLE_ARMADO_COL + " INTEGER NOT NULL, "
            + RecordBdMetadata.TPlayer.ULTIMO_MODO_JUGADO_COL + " INTEGER NOT NULL, "
            + RecordBdMetadata.TPlayer.ES_ULTIMO_PLAYER_JUEGO + " INTEGER NOT NULL, "
            + "CONSTRAINT \"" + RecordBdMetadata.TPlayer.PRINCIPAL_COL + "\""
            + " UNIQUE (" + RecordBdMetadata.TPlayer.PRINCIPAL_COL + " ) ON CONFLICT ROLLBACK );";

    /**
     * Each figure row references a player _id with ON DELETE CASCADE, so deleting a player is
     * declared to remove that player's figure rows. SQLite enforces this only on connections with
     * foreign keys enabled.
     */
    private static final String CREAR_TABLA_FIGURA_ARMADA = "CREATE TABLE "
            + RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA + " ( "
            + RecordBdMetadata.TFiguraArmada.ID_COL + " INTEGER PRIMARY KEY NOT NULL, "
            + RecordBdMetadata.TFiguraArmada.MODO_COL + " INTEGER NOT NULL, "
            + RecordBdMetadata.TFiguraArmada.PUNTOS_COL + " INTEGER NOT NULL, "
            + RecordBdMetadata.TFiguraArmada.TIEMPO_COL + " INTEGER NOT NULL, "
            + RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + " INTEGER NOT NULL, "
            + RecordBdMetadata.TFiguraArmada.ID_FIGURA_COL + " INTEGER NOT NULL, "
            + "CONSTRAINT \"" + RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + "\""
            + " FOREIGN KEY (" + RecordBdMetadata.TFiguraArmada.ID_PLAYER_COL + ")"
            + " REFERENCES " + RecordBdMetadata.TPlayer.NOMBRE_TABLA + " ( "
            + RecordBdMetadata.TPlayer.ID_COL + " )"
            + " ON DELETE CASCADE, "
            + "CONSTRAINT \"id\""
            + " UNIQUE (" + RecordBdMetadata.TFiguraArmada.ID_COL + " ASC));";


    /**
     * The version comes from RecordBdMetadata.VERSION_BD; raising it triggers onUpgrade on
     * existing databases.
     */
    public GestorDbHelper(final Context context) {
        super(context, RecordBdMetadata.NOMBRE_BD, null, RecordBdMetadata.VERSION_BD);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        crearBd(db);
    }


    /**
     * With VERSION_BD at 2, every upgrade that reaches here has newVersion above 1, so any older
     * database is wiped and rebuilt.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if(newVersion > 1){
            Log.w("UPGRADE","Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS "+RecordBdMetadata.TPlayer.NOMBRE_TABLA);
            db.execSQL("DROP TABLE IF EXISTS "+RecordBdMetadata.TFiguraArmada.NOMBRE_TABLA);
            // Recreating through onCreate gives upgraded databases the same schema as fresh ones.
            onCreate(db);
        }
    }

    private void crearBd(final SQLiteDatabase db) {
        Log.w("Ejecutando sentencia: ", CREAR_TABLA_PLAYER);
        // The player table is created first because the figure table's foreign key references it.
        db.execSQL(CREAR_TABLA_PLAYER);
        Log.w("Ejecutando sentencia: ", CREAR_TABLA_FIGURA_ARMADA);
        db.execSQL(CREAR_TABLA_FIGURA_ARMADA);
    }


    /**
     * Each call asks the helper for the writable database; callers close it in their finally
     * blocks.
     */
    public SQLiteDatabase getConexion() {
        return getWritableDatabase();
    }

    @Override
    public void finalizar() {
        this.close();
    }
}
