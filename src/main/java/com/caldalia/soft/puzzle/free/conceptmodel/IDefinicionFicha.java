package com.caldalia.soft.puzzle.free.conceptmodel;

/**
 * Representa una ficha de un Puzzle.
 * Una ficha es una parte con borde de un puzzle.
 */
public interface IDefinicionFicha
{
    /**
     * DefinicionFichaDefecto returns its stored arrays without copying them.
     */
    int getIdImagen();

    int[] getColorNormActResalt();

    int[] getTransformacionesIniciales();

    int[] getTransformacionesFinales();

    int[] getSaltos();

    // retorna la posicion final con respecto a la imagen o tablero
    int[] getPosFinal();
}
