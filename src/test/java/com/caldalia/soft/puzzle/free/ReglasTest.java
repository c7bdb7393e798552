/*
 * Drives level 1 through gestures and checks how the rules reject a bad move. A rejected move
 * shows a toast with the rule's message and vibrates, and it leaves the piece's position, the step
 * index and the score as they were. Every test starts from nivel1ConLaPrimeraFicha, which plays
 * the first solution move, so the model sits at step 1 with 5 points. Each test then moves the
 * second piece before asserting.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.PuzzleModel;
import com.caldalia.soft.puzzle.free.vista.Posicion;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Las reglas del nivel rechazan un movimiento con su aviso y sin cambiar nada; la
 * ultima ficha colocada sin encajar todas da el aviso de solucion improbable.
 */
public class ReglasTest extends PruebaBase {

    /**
     * Reads the text of the view with the given id inside the most recent toast's custom view, so
     * a toast must already have been shown when it is called.
     */
    private static String textoAviso(int id) {
        return texto(ShadowToast.getLatestToast().getView(), id);
    }

    /**
     * Plays SOLUCIONES[0][0], so the first piece ends at (2,3), the step index is 1 and the score
     * is 5; later asserts rely on this start.
     */
    private PuzzleGameActivity nivel1ConLaPrimeraFicha() {
        PuzzleGameActivity juego = jugarFigura(seleccionRapida(), 0).get();
        mover(juego, SOLUCIONES[0][0]);
        return juego;
    }

    @Test
    public void unFlingFueraDelTableroSeRechaza() {
        PuzzleGameActivity juego = nivel1ConLaPrimeraFicha();
        mover(juego, new int[] {7, 7});
        PuzzleModel modelo = juego.getPuzzleModel();
        FichaModel ficha = modelo.getFichaActual();
        // The count is taken just before the fling so the assertion at 48 proves this fling added
        // exactly one toast.
        int avisos = ShadowToast.shownToastCount();

        // Flinging in direction 0,1 from (6,7) would take the piece off the board, so it must stay
        // at (6,7).
        fling(juego.getTableroView(), 0, 1);
        esperar();

        assertEquals(avisos + 1, ShadowToast.shownToastCount());
        assertEquals("The piece would leave the board", textoAviso(R.id.txv_mensaje_notific));
        assertEquals(new Posicion(6, 7), ficha.getPosicion());
        assertEquals(1, modelo.getIndexPasoActual());
        assertEquals(5, modelo.getPuntos());
        // This is the same pattern UtilView reads from patron_vibrado_regla_fallida in
        // TiempoAgotadoTest.
        long[] patron = shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        assertArrayEquals(new long[] {0, 40, 60, 40}, patron);
    }

    @Test
    public void caerSobreOtraFichaEsUnaColision() {
        PuzzleGameActivity juego = nivel1ConLaPrimeraFicha();
        // The second move lands on the first piece's cell. The piece stays at (2,1), and cell
        // (2,3) still holds only the first piece.
        mover(juego, new int[] {2, 0}, new int[] {1, 0});

        assertEquals("The pieces collide", textoAviso(R.id.txv_mensaje_notific));
        assertEquals(new Posicion(2, 1), juego.getPuzzleModel().getFichaActual().getPosicion());
        assertEquals(1, juego.getPuzzleModel().getTableroModel().getCasillaEn(new Posicion(2, 3))
                .getCantidadFichas());
    }

    @Test
    public void laUltimaFichaSinEncajarDaElAvisoDeSolucionImprobable() {
        PuzzleGameActivity juego = nivel1ConLaPrimeraFicha();
        // In level 1 the second piece is the last one; here it stops at (6,6) without fitting, so
        // only one piece counts as fitted.
        mover(juego, new int[] {7, 8}, new int[] {-1, 0});

        assertEquals(new Posicion(6, 6), juego.getPuzzleModel().getFichaActual().getPosicion());
        assertEquals(1, juego.getPuzzleModel().getCantFichasEncajadas());
        assertTrue(textoAviso(R.id.txv_notificacion_solucion_imposible).startsWith("Improbable solution!"));
        // No activity is started after the improbable-solution notice, so the level is not treated
        // as built.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
