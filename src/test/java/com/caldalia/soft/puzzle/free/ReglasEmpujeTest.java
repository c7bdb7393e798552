/*
 * Runs the level 5 rule sequence on a hand-built empty board to check pushing. A chain of pieces
 * in the jump direction is pushed when it has room, and the sequence fails with an event when the
 * chain would leave the board or contains a fitted piece. A listener registered with a null type
 * records every event type the rules fire, in firing order.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.caldalia.soft.puzzle.free.configuracion.ConfiguracionNivel;
import com.caldalia.soft.puzzle.free.configuracion.regla.EjecutorSecuenciaReglas;
import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.DefectoTableroModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.PuzzleModel;
import com.caldalia.soft.puzzle.free.model.TableroModel;
import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Las reglas del nivel 5: empujar solo si la cadena cabe en el tablero y no hay fichas encajadas. */
public class ReglasEmpujeTest extends PruebaBase {

    private TableroModel tablero;
    private final List<String> eventos = new ArrayList<String>();
    private EjecutorSecuenciaReglas reglas;

    @Before
    public void tablero() {
        // Eight rows of eleven columns, all empty squares; row 3 is the lane every test uses.
        CasillaModel[][] casillas = new CasillaModel[8][11];
        for (CasillaModel[] fila : casillas) {
            for (int c = 0; c < fila.length; c++) {
                fila[c] = new CasillaModel();
            }
        }
        tablero = new DefectoTableroModel(casillas);
        // The reference is discarded, so the object is created only for what its constructor does.
        new PuzzleModel(1, 5, 0, new ArrayList<FichaModel>(), new ArrayList<List<Integer>>(), tablero);
        reglas = ConfiguracionNivel.getConfiguracionFactory(5).construirEjecutorRegla();
        // A null type makes the listener receive every event, so eventos holds the full order.
        reglas.addListener(null, new IEventoListener() {
            @Override
            public void invoke(Object emisor, ObjetoEvento evento) {
                eventos.add(evento.getTipo());
            }
        });
    }

    private FichaModel ficha(int id, int fila, int columna) {
        // A 4 by 4 image with one black pixel at x equal to the id gives pieces with different ids
        // different images; ids must stay below 4.
        Bitmap imagen = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        imagen.setPixel(id, 0, 0xff000000);
        FichaModel ficha = new FichaModel(id, imagen);
        tablero.adicionarFichaEn(new Posicion(fila, columna), ficha);
        return ficha;
    }

    /** La ficha activa entra por la fila 3 desde la izquierda y salta hasta la columna dada. */
    private ContextoJugada hacia(int columna) {
        // The first argument is the target column minus one, so a jump to column 5 passes 4; the
        // active piece is placed at row 3, column 1 and moves right.
        return new ContextoJugada(columna - 1, false, true, new Posicion(3, 1),
                new DireccionMovimiento(1, 0), ficha(0, 3, 1), tablero);
    }

    @Test
    public void empujaUnaCadenaQueCabeYNoUnaQueSaldriaDelTablero() {
        ficha(1, 3, 5);
        ficha(2, 3, 6);
        ContextoJugada cabe = hacia(5);
        assertTrue(reglas.ejecutar(cabe));
        // Pieces at columns 5 and 6 form the chain, so its last adjacent position is column 6.
        assertEquals(new Posicion(3, 6), cabe.getPropiedad("ultimaPosicionAdyacente"));

        ficha(3, 3, 8);
        ficha(1, 3, 9);
        // The chain starting at column 8 is rejected, and the first event fired names that
        // rejection.
        assertFalse(reglas.ejecutar(hacia(8)));
        assertEquals("reglaUltimaPosAdyFuera", eventos.get(0));
    }

    @Test
    public void noEmpujaUnaCadenaConUnaFichaEncajada() {
        ficha(1, 3, 5);
        // Marking the second piece as fitted blocks the push, even though the same chain at
        // columns 5 and 6 was pushed above.
        ficha(2, 3, 6).setEncajada(true);
        assertFalse(reglas.ejecutar(hacia(5)));
        assertEquals("reglaFichaEncajadaEnDesp", eventos.get(0));
    }
}
