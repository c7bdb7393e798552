/*
 * Runs level 1 until the clock runs out and then presses each GameOverActivity option. Reflection
 * sets the Crono to 2 seconds, and placing the first piece starts it. The test then polls until
 * GameOverActivity is started. Exit only asks the type 4 question. Restart builds a new model for
 * 0x1001 with 0 points and a new 40-second clock. Select-other finishes the game.
 * Continue-without-clock counts upward, and winning then gives 0 points. The two vibration
 * patterns are also read from their resources.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldalia.soft.puzzle.free.model.PuzzleModel;
import com.caldalia.soft.puzzle.free.util.UtilView;
import com.caldalia.soft.puzzle.free.vista.Crono;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Al acabarse el tiempo se abre GameOverActivity, y cada opcion hace lo suyo. */
public class TiempoAgotadoTest extends PruebaBase {

    /**
     * The controller is a private field of the activity, read by reflection to reach its Crono.
     */
    private static Crono crono(PuzzleGameActivity juego) throws Exception {
        return ((ControladorPuzzle) leerCampo(PuzzleGameActivity.class, juego, "controlador")).getCrono();
    }

    /** Deja dos segundos al crono, coloca la primera ficha (el crono arranca) y espera el fin. */
    private static GameOverActivity agotarTiempo(PuzzleGameActivity juego) throws Exception {
        // Setting tiempoSeg to 2 means the wait is about 2 seconds instead of the level's 40,
        // which the restart shows as "40".
        ponerCampo(Crono.class, crono(juego), "tiempoSeg", 2);
        mover(juego, SOLUCIONES[0][0]);
        // Polls at most 50 times 100 ms, about 5 seconds, idling the main looper each time so
        // posted callbacks run, until some activity start is recorded.
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Builds the game over screen from the recorded intent so its buttons can be pressed.
        return Robolectric.buildActivity(GameOverActivity.class, siguiente(GameOverActivity.class))
                .setup().get();
    }

    @Test
    public void salirPreguntaReiniciarEmpiezaDeNuevoYSeleccionarOtraVuelve() throws Exception {
        PuzzleGameActivity juego = jugarFigura(seleccionRapida(), 0).get();
        PuzzleModel anterior = juego.getPuzzleModel();
        GameOverActivity fin = agotarTiempo(juego);
        assertEquals(Crono.FINALIZADO, crono(juego).getEstado());

        fin.findViewById(R.id.btn_salir).performClick();
        assertEquals(4, siguiente(DialogoActivity.class).getIntExtra("tipoDialogo", -1));
        // Exit only starts the question; the game over screen stays open.
        assertFalse(fin.isFinishing());

        pulsarYVolver(juego, fin, R.id.btn_restart);
        // Restart replaces the model with a new instance for level 1 at 0 points and a clock in
        // state NUEVO.
        assertNotSame(anterior, juego.getPuzzleModel());
        assertEquals(0x1001, juego.getPuzzleModel().getId());
        assertEquals(0, juego.getPuzzleModel().getPuntos());
        assertEquals(Crono.NUEVO, crono(juego).getEstado());
        assertEquals("40", texto(juego.getWindow().getDecorView(), R.id.txv_crono_segundo));

        // A second time-out on the restarted game is needed to test select-other, which finishes
        // the game activity.
        fin = agotarTiempo(juego);
        pulsarYVolver(juego, fin, R.id.btn_select_other);
        assertTrue(juego.isFinishing());
    }

    @Test
    public void continuarSinRelojCuentaHaciaArribaYGanaSinPuntos() throws Exception {
        PuzzleGameActivity juego = jugarFigura(seleccionRapida(), 0).get();
        pulsarYVolver(juego, agotarTiempo(juego), R.id.btn_continuar_sin_reloj);
        Crono reloj = crono(juego);
        assertEquals(Crono.INICIADO, reloj.getEstado());
        // The clock's final time grows over 1.1 seconds, so it is counting up.
        int inicio = reloj.getTiempoFinal();
        Thread.sleep(1100);
        assertTrue(reloj.getTiempoFinal() > inicio);

        // The second solution move completes level 1 and starts PuzzleArmadoActivity.
        mover(juego, SOLUCIONES[0][1]);
        Intent armado = siguiente(PuzzleArmadoActivity.class);
        assertTrue(armado.getBooleanExtra("esJuegoContinuado", false));
        assertEquals(0, armado.getIntExtra("puntos", -1));
        assertEquals(0, armado.getIntExtra("plusTiempo", -1));
        // The reported time is the clock's value plus 100; for example, a clock reading of 5 must
        // give 105.
        assertEquals(100 + reloj.getTiempoFinal(), armado.getIntExtra("tiempo", -1));
    }

    @Test
    public void cadaPatronDeVibracionSeLeeDeSuRecurso() {
        // The game over pattern and the rule-failure pattern come from their own array resources.
        assertArrayEquals(new long[] {0, 500, 200, 500, 200, 800}, UtilView.getPatronVibracion(
                R.array.patron_vibrado_game_over, RuntimeEnvironment.getApplication()));
        assertArrayEquals(new long[] {0, 40, 60, 40}, UtilView.getPatronVibracion(
                R.array.patron_vibrado_regla_fallida, RuntimeEnvironment.getApplication()));
    }
}
