/*
 * Checks that pausing a game from its menu freezes the clock while the pause screen is up, and
 * that returning lets it run again. The test calls the lifecycle steps itself, and it sleeps for
 * real time between clock readings.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** La pausa detiene el reloj mientras se muestra y al volver sigue. */
public class PausaTest extends PruebaBase {

    /** El reloj tras algo mas de un segundo real. */
    private static String relojTrasUnSegundo(PuzzleGameActivity juego) throws Exception {
        // A little over one second, so at least one whole second passes; idling the looper then
        // runs the pending display updates.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        return reloj(juego.getWindow().getDecorView());
    }

    @Test
    public void elMenuPausaDetieneElRelojHastaVolver() throws Exception {
        ActivityController<PuzzleGameActivity> juego = jugarFigura(seleccionRapida(), 0);
        // One piece is placed first, so the game is already under way when paused.
        mover(juego.get(), SOLUCIONES[0][0]);

        shadowOf(juego.get()).clickMenuItem(PuzzleGameActivity.ID_MENU_PAUSE);
        // The menu item only starts the pause screen; the pause, stop and save-state calls are
        // applied here by hand.
        juego.pause();
        ActivityController<PauseActivity> pausa = abrir(PauseActivity.class);
        juego.stop().saveInstanceState(new Bundle());
        String detenido = relojTrasUnSegundo(juego.get());
        assertEquals(detenido, relojTrasUnSegundo(juego.get()));

        pausa.get().findViewById(R.id.cont_pantalla_pause).performClick();
        assertTrue(pausa.get().isFinishing());
        juego.restart().resume();
        assertNotEquals(detenido, relojTrasUnSegundo(juego.get()));
    }
}
