package com.caldalia.soft.puzzle.free.vista.animacion;

/**
 * Simula una animacion para transformaciones
 * que no requieren animaciones
 * */
public class AnimPuzzleNula extends AnimPuzzle {

    /**
     * No activity is passed because nothing is drawn.
     */
    public AnimPuzzleNula(int idAnimacion) {
        super(idAnimacion, null);
    }

    @Override
    public void inicializar(Object... objects) {

    }

    @Override
    public void iniciar() {
        // Ends at once so the listeners of the transformation carry on without delay.
        notificarFin();
    }

    @Override
    public void detener() {
        /*
         * NO HacER !!!!
         * */
    }

    @Override
    public void continuar() {
        /*
         * NO HacER !!!!
         * */
    }
}
