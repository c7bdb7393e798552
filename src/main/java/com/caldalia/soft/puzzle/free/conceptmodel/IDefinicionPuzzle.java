package com.caldalia.soft.puzzle.free.conceptmodel;

import java.util.List;

/**
 * Representa un conjunto de fichas que forma un puzzle.
 * Cada ficha puede ser visto como una parte del rompecabezas.
 */
public interface IDefinicionPuzzle
{
    /**
     * Image id and image angle are not in this contract; only DefinicionPuzzleDefecto exposes
     * them.
     */
    int getIdPuzzle();

    int getNivelDificultad();

    List<IDefinicionFicha> getDefinicionesFichas();
}
