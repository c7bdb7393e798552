/*
 * Holds, without change, the data for building one puzzle piece: an image id and five int arrays.
 * The constructor keeps the caller's arrays by reference and each getter hands back the same
 * array. So a change made through a getter or through the original array is seen by every later
 * reader.
 */
package com.caldalia.soft.puzzle.free.conceptmodel;

/**
 * Informacion para la construccion de una Ficha (particion de un puzzle)
*/
public class DefinicionFichaDefecto implements IDefinicionFicha
{
    private int idImagen;
    private int[] colores;
    private int[] transfIniciales;
    private int[] transfFinales;
    /**
     * Stored as passed; null is accepted here, and each getter then returns null.
     */
    private int[] saltos;
    private int[] posFinal;

    /**
     * Takes six arguments, with the arrays in the order colours, initial transforms, final
     * transforms, jumps, final position; callers must keep that order, since every array has the
     * same int[] type and a swap still compiles.
     */
    public DefinicionFichaDefecto(int idImagen, int[] colores,
            int[] transfIniciales, int[] transfFinales, int[] saltos,
            int[] posFinal)
    {
        this.idImagen = idImagen;
        this.colores = colores;
        this.transfIniciales = transfIniciales;
        this.transfFinales = transfFinales;
        this.saltos = saltos;
        this.posFinal = posFinal;
    }

    @Override
    public int getIdImagen()
    {
        return this.idImagen;
    }

    @Override
    public int[] getColorNormActResalt()
    {
        // Returns the colores array itself, not a copy.
        return this.colores;
    }

    @Override
    public int[] getTransformacionesIniciales()
    {
        return this.transfIniciales;
    }

    @Override
    public int[] getTransformacionesFinales()
    {
        return this.transfFinales;
    }

    @Override
    public int[] getSaltos()
    {
        return this.saltos;
    }

    @Override
    public int[] getPosFinal()
    {
        return this.posFinal;
    }

}
