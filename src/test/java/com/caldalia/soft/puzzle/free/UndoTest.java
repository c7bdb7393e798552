/*
 * Places the first piece of level 1, presses undo and checks that everything returns to the start.
 * That covers the piece, the step index, the points, the fitted count, the score and step labels,
 * the next-piece preview and the board's views. Replaying the same move afterwards shows the game
 * still plays normally and scores the same.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.PuzzleModel;
import com.caldalia.soft.puzzle.free.vista.FichaView;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;

import java.util.List;

import org.junit.Test;

/** Undo devuelve la ficha, el paso, los puntos y las previews a como estaban. */
public class UndoTest extends PruebaBase {

    @Test
    public void undoDeshaceElUltimoMovimiento() throws Exception {
        PuzzleGameActivity juego = jugarFigura(seleccionRapida(), 0).get();
        View pantalla = juego.getWindow().getDecorView();
        PuzzleModel modelo = juego.getPuzzleModel();
        FichaModel primera = modelo.getFichaActual();
        mover(juego, SOLUCIONES[0][0]);
        // Before undo, the first move puts the piece at (2,3) and the score label reads "5".
        assertEquals(new Posicion(2, 3), primera.getPosicion());
        assertEquals("5", texto(pantalla, R.id.txv_puntuacion));

        juego.findViewById(R.id.btn_undo).performClick();
        // The wait lets the UI updates from the undo run before the labels and views are read.
        esperar();

        assertNull(primera.getPosicion());
        assertFalse(primera.esEncajada());
        // The undone piece becomes the current piece again, so the next move applies to it.
        assertSame(primera, modelo.getFichaActual());
        assertEquals(0, modelo.getIndexPasoActual());
        assertEquals(0, modelo.getPuntos());
        assertEquals(0, modelo.getCantFichasEncajadas());
        assertEquals("0", texto(pantalla, R.id.txv_puntuacion));
        // The step labels go back to their starting values, "2" with "1" next, and the next-piece
        // preview is shown.
        assertEquals("2", texto(pantalla, R.id.txv_paso_1));
        assertEquals("1", texto(pantalla, R.id.txv_paso_1_sgte));
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.cont_ficha_sgte).getVisibility());
        // Undo removes the piece's view from the board.
        assertNull(juego.getTableroView().getFichaViewPara(primera));
        // Las vistas quitadas del tablero dejan de escuchar a la ficha.
        for (Object[] oyente : (List<Object[]>) leerCampo(FuenteEvento.class, primera, "oyentes")) {
            assertFalse(oyente[1] instanceof FichaView);
        }

        // Replaying the first move gives the same position and 5 points.
        mover(juego, SOLUCIONES[0][0]);
        assertEquals(new Posicion(2, 3), primera.getPosicion());
        assertEquals(5, modelo.getPuntos());
    }
}
