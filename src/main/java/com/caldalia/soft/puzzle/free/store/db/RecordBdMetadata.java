/*
 * Holds the database name, the schema version and the table and column names shared by
 * GestorDbHelper's CREATE TABLE statements and by the data-access queries. A name changed here
 * changes it in both places.
 */
package com.caldalia.soft.puzzle.free.store.db;

public class RecordBdMetadata {

    public static final String NOMBRE_BD = "record_db";
    /**
     * Passed to SQLiteOpenHelper; increasing it makes onUpgrade drop and recreate both tables.
     */
    public static final int VERSION_BD = 2 ;

    /**
     * TABLA DE INFORMACION DEL PLAYER.
     */
    public static final class TPlayer {
        public static final String NOMBRE_TABLA = "t_player";
        /**
         * Both tables name their primary key _id.
         */
        public static final String ID_COL = "_id";
        public static final String PRINCIPAL_COL = "principal";
        public static final String ID_ULTIMO_PUZZLE_ARMADO_COL = "id_ultimo_puzzle_armado";
        public static final String ULTIMO_MODO_JUGADO_COL = "ultimo_modo_jugado";
        public static final String ES_ULTIMO_PLAYER_JUEGO = "esUltimoPlayerJuego";
        /**
         * The order here is the column order of cursors from full-row player queries.
         */
        public static final String[] TODAS_COLUMNAS = new String[]{ID_COL, PRINCIPAL_COL,
                ID_ULTIMO_PUZZLE_ARMADO_COL, ULTIMO_MODO_JUGADO_COL, ES_ULTIMO_PLAYER_JUEGO};

    }

    /**
     * TABLA DE INFORMACION DE Figura Armada.
     */
    public static final class TFiguraArmada {
        public static final String NOMBRE_TABLA = "t_figura_armada";
        public static final String ID_COL = "_id";
        public static final String MODO_COL = "modo";
        public static final String PUNTOS_COL = "puntos";
        public static final String TIEMPO_COL = "tiempo";
        public static final String ID_PLAYER_COL = "id_player";
        public static final String ID_FIGURA_COL = "id_puzzle";
        /**
         * The order here is the column order of cursors from full-row figure queries.
         */
        public static final String[] TODAS_COLUMNAS = new String[]{ID_COL, ID_PLAYER_COL,
                ID_FIGURA_COL, MODO_COL, PUNTOS_COL, TIEMPO_COL};
    }

}
