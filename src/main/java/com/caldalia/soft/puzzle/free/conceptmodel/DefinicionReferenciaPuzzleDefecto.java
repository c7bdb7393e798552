package com.caldalia.soft.puzzle.free.conceptmodel;

/**
 * Referencia a la definicion de un puzzle.
 * Representa datos como la imagen a utilizar, la cantidad de fichas, nivel de dificultad
 * y la cantidad de desplazamiento para recorrer el stream.*/
public class DefinicionReferenciaPuzzleDefecto implements
        IDefinicionReferenciaPuzzle
{
    /**
     * Every field is set only in the constructor and there are no setters.
     */
    private int idPuzzle;
    private int idImagen;
    private int angGiroImagen;
    private int cantFichas;
    private int cantBytesDesp;
    private int nivelDificultad;

    /*
     * cantBytesDesp: es la cantidad de bytes que necesitan avanzar en el
     * contenedor de datos para llegar a la siguiente estructura de datos
     * (siguiente instruccion de carga de puzzle).
     */
    public DefinicionReferenciaPuzzleDefecto(int idPuzzle, int idImagen,
            int angGiro, int nivel, int cantFichas, int cantBytesDesp)
    {
        // Argument order is idPuzzle, idImagen, angGiro, nivel, cantFichas, cantBytesDesp. Here
        // nivel comes before cantFichas, unlike the field order, so swapping two int arguments
        // still compiles.
        this.idPuzzle = idPuzzle;
        this.idImagen = idImagen;
        this.angGiroImagen = angGiro;
        this.cantFichas = cantFichas;
        this.cantBytesDesp = cantBytesDesp;
        this.nivelDificultad = nivel;
    }

    @Override
    public int getIdPuzzle()
    {
        return this.idPuzzle;
    }

    @Override
    public int getIdImagen()
    {
        return this.idImagen;
    }

    @Override
    public int getCantBytesDesplazamiento()
    {
        return this.cantBytesDesp;
    }

    @Override
    public int getNivelDificultad()
    {
        return this.nivelDificultad;
    }

    @Override
    public int getCantFichas()
    {
        return this.cantFichas;
    }

    @Override
    public int getAnguloGiroImagen()
    {
        return this.angGiroImagen;
    }

}
