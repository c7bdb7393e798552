package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;

import com.caldalia.soft.puzzle.free.configuracion.puntuacion.PuntuadorDefecto;

import org.junit.Test;

/** La puntuacion de una ficha encajada y del tiempo que sobra, por nivel y modo. */
public class PuntuacionTest {

    @Test
    public void encajeYTiempoRestanteSegunNivelYModo() {
        PuntuadorDefecto puntuador = new PuntuadorDefecto(3, 2);
        assertEquals(15, puntuador.puntosParaFichaEncajada(true));
        assertEquals(3, puntuador.puntosParaFichaEncajada(false));
        // Quedan 90 de 120 segundos: 37 por ciento sobre 50, por el modo 2 (+1).
        assertEquals(111, puntuador.puntosParaTiempoConsumido(30, 120));
    }
}
