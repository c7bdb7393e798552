/*
 * Seeds a player "ana" who has built puzzle 4097 (0x1001, level 1). The test then goes through the
 * start screen and picks mode 1 on the player screen to reach the figure grid. It checks the five
 * grid items and their built marks, the file descriptors left after loading an image, the selected
 * level label and sample image, and the intent that opens the game.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;
import com.caldalia.soft.puzzle.free.store.file.CargadorRecurso;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** La seleccion de figura leida de la cabecera del paquete. */
public class SeleccionFiguraTest extends PruebaBase {

    /**
     * Asks the adapter for a fresh view with no view to recycle, so the check covers what the
     * adapter renders for that position.
     */
    private static View item(SeleccionFiguraActivity pantalla, int posicion) {
        GridView grid = pantalla.findViewById(R.id.gv_figuras);
        return grid.getAdapter().getView(posicion, null, grid);
    }

    @Test
    public void muestraLasFigurasSusMarcasYLaSeleccionYAbreElJuego() throws Exception {
        GestorNegPlayer gestor = new GestorNegPlayer(RuntimeEnvironment.getApplication());
        EntidadPlayer ana = new EntidadPlayer(gestor.insertarPlayer(new EntidadPlayer("ana")), "ana",
                4097, 1, true);
        // Recording a built figure for 4097 is what makes item 0 show the built mark in the loop
        // below.
        ana.adicionarFiguraArmada(new EntidadFiguraArmada(-1L, ana.getId(), 4097, 30, 12, 1));
        gestor.actualizarRecordPlayer(ana);
        Robolectric.setupActivity(PantallaInicialActivity.class).findViewById(R.id.btn_play_rol)
                .performClick();
        SeleccionModoUsuarioActivity jugadores = abrir(SeleccionModoUsuarioActivity.class).get();
        ((ListView) jugadores.findViewById(R.id.lv_modos)).performItemClick(null, 1, 1);
        jugadores.findViewById(R.id.btn_play).performClick();
        SeleccionFiguraActivity pantalla = abrir(SeleccionFiguraActivity.class).get();

        assertEquals(5, ((GridView) pantalla.findViewById(R.id.gv_figuras)).getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View item = item(pantalla, i);
            // Item i is labelled with level i+1 and figure 001, for example "1-001" to "5-001".
            assertEquals((i + 1) + "-001", texto(item, R.id.txv_nivel_dificultad));
            assertEquals(i == 0 ? View.VISIBLE : View.GONE,
                    item.findViewById(R.id.img_marca_fig_armada).getVisibility());
        }
        // Cargar una imagen no deja abiertos su flujo ni su descriptor. El openFd de Robolectric
        // deja abierto un archivo propio por llamada, aunque se cierre el descriptor.
        File abiertos = new File("/proc/self/fd");
        // Counts the entries of /proc/self/fd before the load; afterwards at most one more is
        // allowed, the file Robolectric's openFd keeps per call.
        int cantAbiertos = abiertos.list().length;
        new CargadorRecurso(pantalla).cargarImagen(1, false);
        assertTrue(abiertos.list().length <= cantAbiertos + 1);
        TextView nivel = pantalla.findViewById(R.id.txv_nivel_figura_seleccionada);
        // The screen opens with Level 2 selected while only level 1 has the built mark.
        assertEquals("Level 2", nivel.getText().toString());

        ((GridView) pantalla.findViewById(R.id.gv_figuras)).performItemClick(null, 4, 0);
        assertEquals("Level 5", nivel.getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) pantalla.findViewById(R.id.img_muestra_figura))
                .getDrawable()).getBitmap());

        pantalla.findViewById(R.id.btn_play).performClick();
        Intent juego = siguiente(PuzzleGameActivity.class);
        // 0x5001 matches the label "5-001" of grid position 4, just as 0x1001 (4097) does for
        // "1-001".
        assertEquals(0x5001, juego.getIntExtra("idPuzzle", -1));
        assertEquals(1, juego.getIntExtra("modo", -1));
    }
}
