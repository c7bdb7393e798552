package com.caldalia.soft.puzzle.free.vista.animacion;

/**
 * Estados por los que puede pasar
 * una animacion en particular.
 * */
public enum EstadoAnimacion {
    /**
     * LISTO means the animation can start. Finishing returns it here.
     */
    LISTO,
    EJECUTANDO,
    DETENIDO
}
