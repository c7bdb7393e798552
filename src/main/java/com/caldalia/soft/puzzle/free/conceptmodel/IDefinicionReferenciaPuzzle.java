package com.caldalia.soft.puzzle.free.conceptmodel;

/**
 * Referencia a la definicion de un puzzle.
 * Posee la informacion necesaria para realizar un desplazamiento en el
 * contenedor de datos (stream) y acceder a informacion mas detallada.
 */
public interface IDefinicionReferenciaPuzzle
{
    int getIdPuzzle();

    int getIdImagen();

    int getAnguloGiroImagen();

    int getCantFichas();

    /**
     * Number of bytes to skip in the data container to reach the next puzzle-load structure.
     */
    int getCantBytesDesplazamiento();

    int getNivelDificultad();
}
