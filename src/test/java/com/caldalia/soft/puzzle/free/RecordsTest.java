/*
 * Checks the stored records of a named player. Winning figure 1-001 in role play writes one armed
 * figure with its points, time and mode, sets the player's last figure, and survives a simulated
 * restart. A second test feeds wins straight into the application context. It shows that repeats
 * of a figure keep only the best score, in memory and in the database, even across a restart and a
 * change of mode.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;
import com.caldalia.soft.puzzle.free.vista.ListaPlayersAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Las figuras armadas de un jugador se guardan y se ven de nuevo tras reiniciar. */
public class RecordsTest extends PruebaBase {

    /**
     * Built on the application context, the same one the activities in these tests receive.
     */
    private final GestorNegPlayer gestor = new GestorNegPlayer(RuntimeEnvironment.getApplication());

    /**
     * Start screen, role play, player list: the chain the program itself follows.
     */
    private SeleccionModoUsuarioActivity jugadores() {
        Robolectric.setupActivity(PantallaInicialActivity.class).findViewById(R.id.btn_play_rol)
                .performClick();
        return abrir(SeleccionModoUsuarioActivity.class).get();
    }

    @Test
    public void unaFiguraGanadaSeGuardaYSeVeTrasReiniciarLaAplicacion() throws Exception {
        // The player is inserted directly so it can be picked as item 0 of the list.
        long id = gestor.insertarPlayer(new EntidadPlayer("ana"));
        SeleccionModoUsuarioActivity pantalla = jugadores();
        ((ListView) pantalla.findViewById(R.id.lv_players)).performItemClick(null, 0, 0);
        pantalla.findViewById(R.id.btn_play).performClick();
        SeleccionFiguraActivity seleccion = abrir(SeleccionFiguraActivity.class).get();
        // Level 1 is played with its stored solution; the win is what writes the record.
        resolver(jugarFigura(seleccion, 0).get(), 1);
        Intent armado = siguiente(PuzzleArmadoActivity.class);
        // The stored score is the figure points plus the time bonus, as the finished-puzzle screen
        // totals them.
        int puntos = armado.getIntExtra("puntos", 0) + armado.getIntExtra("plusTiempo", 0);

        List<IEntidadFiguraArmada> figuras = gestor.getFigurasArmadasPor(id);
        assertEquals(1, figuras.size());
        assertEquals(0x1001, figuras.get(0).getIdFigura());
        assertEquals(puntos, figuras.get(0).getPuntos());
        assertEquals(armado.getIntExtra("tiempo", -1), figuras.get(0).getTiempo());
        assertEquals(0, figuras.get(0).getModo());
        // The figure just won is also stored as the player's last figure.
        assertEquals(0x1001, gestor.getPlayer(id).getIdUltimaFigura());

        // Clears the static context as a new process would, so what follows can only come from the
        // database.
        nuevoProceso();
        pantalla = jugadores();
        ListaPlayersAdapter lista = (ListaPlayersAdapter) ((ListView) pantalla.findViewById(R.id.lv_players))
                .getAdapter();
        // The player with the saved figure comes back selected, carrying the saved score.
        assertEquals(0, lista.getIndicePlayerSeleccionado());
        assertEquals(puntos, lista.getItem(0).getPuntos());
        pantalla.findViewById(R.id.btn_play).performClick();
        seleccion = abrir(SeleccionFiguraActivity.class).get();
        GridView grid = seleccion.findViewById(R.id.gv_figuras);
        // The figure won earlier shows its armed mark, and the selected figure's level reads Level
        // 2.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.img_marca_fig_armada).getVisibility());
        assertEquals("Level 2", ((TextView) seleccion.findViewById(R.id.txv_nivel_figura_seleccionada))
                .getText().toString());
    }

    /** Gana la figura 1-001 con los puntos y el modo dados y guarda el record como el juego. */
    private static void ganarFigura(EntidadPlayer jugador, int puntos, int modo) {
        // Repeats the game's steps on a win: set the player, add the armed figure with time 9,
        // then write the record to the database.
        ContextoAplicacion contexto = ContextoAplicacion.getInstancia();
        contexto.setPlayer(jugador);
        contexto.adicionarFiguraArmada(new EntidadFiguraArmada(-1L, jugador.getId(), 0x1001, puntos, 9, modo));
        contexto.actualizarRecordPlayerBd(RuntimeEnvironment.getApplication());
    }

    @Test
    public void deUnaFiguraRepetidaQuedaSoloElMejorPuntaje() throws Exception {
        EntidadPlayer ana = new EntidadPlayer(gestor.insertarPlayer(new EntidadPlayer("ana")), "ana");
        ganarFigura(ana, 40, 0);
        ganarFigura(ana, 30, 0);
        // The lower score of 30 for the same figure and mode replaces neither the in-memory entry
        // nor the stored 40.
        assertEquals(1, ana.getFigurasArmadas().size());
        assertEquals(40, gestor.getFigurasArmadasPor(ana.getId()).get(0).getPuntos());

        nuevoProceso();
        // After the simulated restart, 30 still loses to the stored 40.
        ganarFigura(ana, 30, 0);
        assertEquals(40, gestor.getFigurasArmadasPor(ana.getId()).get(0).getPuntos());
        // A higher score in mode 1 replaces the row instead of adding one, so repeats are matched
        // by figure alone, not by figure and mode.
        ganarFigura(ana, 55, 1);
        assertEquals(1, gestor.getFigurasArmadasPor(ana.getId()).size());
        assertEquals(55, gestor.getFigurasArmadasPor(ana.getId()).get(0).getPuntos());
    }
}
