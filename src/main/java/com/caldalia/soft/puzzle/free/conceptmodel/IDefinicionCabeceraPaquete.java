package com.caldalia.soft.puzzle.free.conceptmodel;

import java.util.List;

/**
 * Representa informacion de la cabecera (punto de acceso al stream de datos)
 */
public interface IDefinicionCabeceraPaquete
{
    int getVersion();

    // retorna la cantidad de referencias a puzzles
    int getCantPuzzles();

    List<IDefinicionReferenciaPuzzle> getReferenciasPuzzle();

    /**
     * DefinicionCabeceraPaqueteDefecto returns null when no reference has this id.
     */
    IDefinicionReferenciaPuzzle getReferenciaCon(int idTablero);

    /**
     * DefinicionCabeceraPaqueteDefecto wraps to the first reference after the last one, or when
     * the id is absent.
     */
    IDefinicionReferenciaPuzzle getSgteReferenciaPuzzleA(int idTablero);
}
