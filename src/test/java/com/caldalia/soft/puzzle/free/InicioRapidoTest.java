/*
 * Checks that quick play creates the anonymous player on first use and stores it so the player
 * service finds it by name. It also checks that figure selection opens in mode 0, and that a
 * second click reuses the same stored player.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Juego rapido con el jugador anonimo. */
public class InicioRapidoTest extends PruebaBase {

    @Test
    public void creaYLuegoReusaElJugadorAnonimoYAbreLaSeleccionEnModoCero() {
        PantallaInicialActivity inicio = Robolectric.setupActivity(PantallaInicialActivity.class);
        inicio.findViewById(R.id.btn_play_fast).performClick();

        Intent seleccion = siguiente(SeleccionFiguraActivity.class);
        assertEquals(0, seleccion.getIntExtra("modo", -1));
        IEntidadPlayer anonimo = ContextoAplicacion.getInstancia().getPlayer();
        assertEquals("anonymous", anonimo.getPrincipal());
        assertEquals(anonimo.getId(), new GestorNegPlayer(inicio).getPlayer("anonymous").getId());

        // The id must stay the one from the first click; a new player would get a different id.
        inicio.findViewById(R.id.btn_play_fast).performClick();
        siguiente(SeleccionFiguraActivity.class);
        assertEquals(anonimo.getId(), ContextoAplicacion.getInstancia().getPlayer().getId());
    }
}
