/*
 * Tests the player and mode screen, reached through the start screen's play button. It covers
 * creating a nick and its validation, ordering the list by points and its preselection, and
 * deleting a player after a confirmation dialog. It also covers handing the chosen player and mode
 * to figure selection, and restoring the screen after process death. Players are seeded through
 * GestorNegPlayer before abrirPantalla, so the list already holds them when the screen is built.
 * The controller is returned for tests that drive the lifecycle.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;
import com.caldalia.soft.puzzle.free.vista.ListaModoAdapter;
import com.caldalia.soft.puzzle.free.vista.ListaPlayersAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jugadores y modo. */
public class SeleccionModoUsuarioTest extends PruebaBase {

    /**
     * Clicks play on a fresh start screen and then opens the activity from the intent that click
     * started.
     */
    private ActivityController<SeleccionModoUsuarioActivity> abrirPantalla() {
        Robolectric.setupActivity(PantallaInicialActivity.class).findViewById(R.id.btn_play_rol)
                .performClick();
        return abrir(SeleccionModoUsuarioActivity.class);
    }

    /**
     * The players list's adapter, whose items expose getPrincipal and getPuntos and which tracks
     * the selected index.
     */
    private static ListaPlayersAdapter jugadores(SeleccionModoUsuarioActivity pantalla) {
        return (ListaPlayersAdapter) ((ListView) pantalla.findViewById(R.id.lv_players)).getAdapter();
    }

    private static void escribir(SeleccionModoUsuarioActivity pantalla, String nick) {
        ((EditText) pantalla.findViewById(R.id.edt_nick_player)).setText(nick);
    }

    @Test
    public void creaUnJugadorYRechazaElNickVacioElRepetidoYElAnonimo() {
        SeleccionModoUsuarioActivity pantalla = abrirPantalla().get();
        View crear = pantalla.findViewById(R.id.btn_crear_player_dialog);
        TextView mensaje = pantalla.findViewById(R.id.txv_msg_nombre_player_no_valido);
        // With no stored players, play stays disabled until a player exists.
        assertFalse(pantalla.findViewById(R.id.btn_play).isEnabled());

        // Opening the add-player panel and cancelling must hide it again before the real creation
        // below.
        pantalla.findViewById(R.id.btn_crear_nick).performClick();
        pantalla.findViewById(R.id.btn_cancelar_dialog).performClick();
        assertEquals(View.GONE, pantalla.findViewById(R.id.view_add_player).getVisibility());
        pantalla.findViewById(R.id.btn_crear_nick).performClick();
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.view_add_player).getVisibility());
        escribir(pantalla, "ana");
        assertTrue(crear.isEnabled());
        crear.performClick();
        assertEquals(View.GONE, pantalla.findViewById(R.id.view_add_player).getVisibility());
        // The new player appears in the list, is stored, and enables play.
        assertEquals("ana", jugadores(pantalla).getItem(0).getPrincipal());
        assertTrue(new GestorNegPlayer(pantalla).getPlayer("ana") != null);
        assertTrue(pantalla.findViewById(R.id.btn_play).isEnabled());

        pantalla.findViewById(R.id.btn_crear_nick).performClick();
        // A nick of only spaces disables create without showing a message, unlike the two rejected
        // nicks below.
        escribir(pantalla, "   ");
        assertFalse(crear.isEnabled());
        assertEquals(View.GONE, mensaje.getVisibility());
        // "ANA" is rejected against the existing "ana", so the duplicate check ignores case.
        escribir(pantalla, "ANA");
        assertFalse(crear.isEnabled());
        assertEquals("That nick already exists", mensaje.getText().toString());
        // "Anonymous" is refused as reserved even though no such player is stored.
        escribir(pantalla, "Anonymous");
        assertFalse(crear.isEnabled());
        assertEquals("That nick is reserved", mensaje.getText().toString());
        assertEquals(View.VISIBLE, mensaje.getVisibility());
        // None of the rejected nicks added a player.
        assertEquals(1, jugadores(pantalla).getCount());
    }

    @Test
    public void listaPorPuntosPreseleccionaElUltimoYEliminaTrasLaPregunta() {
        GestorNegPlayer gestor = new GestorNegPlayer(RuntimeEnvironment.getApplication());
        // ana has no built figures; bea gets one worth 50 points, so bea must sort first.
        gestor.insertarPlayer(new EntidadPlayer(-1L, "ana", -1, 0, true));
        EntidadPlayer bea = new EntidadPlayer(gestor.insertarPlayer(new EntidadPlayer("bea")), "bea");
        bea.adicionarFiguraArmada(new EntidadFiguraArmada(-1L, bea.getId(), 4097, 50, 20, 0));
        gestor.actualizarRecordPlayer(bea);

        ActivityController<SeleccionModoUsuarioActivity> controlador = abrirPantalla();
        SeleccionModoUsuarioActivity pantalla = controlador.get();
        // The list is ordered by points, yet the preselected index is 1, which is ana and not the
        // top entry.
        assertEquals("bea", jugadores(pantalla).getItem(0).getPrincipal());
        assertEquals(50, jugadores(pantalla).getItem(0).getPuntos());
        assertEquals(1, jugadores(pantalla).getIndicePlayerSeleccionado());

        pantalla.findViewById(R.id.btn_eliminar_nick).performClick();
        Intent pregunta = siguiente(DialogoActivity.class);
        // Type 5 is the delete confirmation. A cancel result is delivered straight to the screen
        // without building the dialog, and both players remain.
        assertEquals(5, pregunta.getIntExtra("tipoDialogo", -1));
        shadowOf(pantalla).receiveResult(pregunta, DialogoActivity.RESULTADO_DIALOGO_CANCEL, null);
        assertEquals(2, jugadores(pantalla).getCount());

        pantalla.findViewById(R.id.btn_eliminar_nick).performClick();
        // On the OK path the dialog is really built and pressed, and ana is removed from the list
        // and from the store.
        DialogoActivity dialogo = Robolectric.buildActivity(DialogoActivity.class,
                siguiente(DialogoActivity.class)).setup().get();
        pulsarYVolver(pantalla, dialogo, R.id.btn_ok);
        assertEquals(1, jugadores(pantalla).getCount());
        assertEquals("bea", jugadores(pantalla).getItem(0).getPrincipal());
        assertNull(gestor.getPlayer("ana"));
    }

    @Test
    public void eligeUnModoYPlayAbreLaSeleccionDeFiguraConEseModo() {
        new GestorNegPlayer(RuntimeEnvironment.getApplication()).insertarPlayer(new EntidadPlayer("ana"));
        SeleccionModoUsuarioActivity pantalla = abrirPantalla().get();
        ((ListView) pantalla.findViewById(R.id.lv_players)).performItemClick(null, 0, 0);
        ((ListView) pantalla.findViewById(R.id.lv_modos)).performItemClick(null, 2, 2);

        pantalla.findViewById(R.id.btn_play).performClick();

        assertEquals(2, siguiente(SeleccionFiguraActivity.class).getIntExtra("modo", -1));
        // Play stores the chosen player in the ContextoAplicacion singleton, marks it as last
        // player in the store, and finishes this screen.
        assertEquals("ana", ContextoAplicacion.getInstancia().getPlayer().getPrincipal());
        assertTrue(new GestorNegPlayer(pantalla).getPlayer("ana").esUltimoPlayer());
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void conservaSuEstadoAlRecrearseYBackPideSalir() {
        new GestorNegPlayer(RuntimeEnvironment.getApplication()).insertarPlayer(new EntidadPlayer("ana"));
        ActivityController<SeleccionModoUsuarioActivity> controlador = abrirPantalla();
        SeleccionModoUsuarioActivity pantalla = controlador.get();
        ((ListView) pantalla.findViewById(R.id.lv_players)).performItemClick(null, 0, 0);
        ((ListView) pantalla.findViewById(R.id.lv_modos)).performItemClick(null, 1, 1);
        pantalla.findViewById(R.id.btn_crear_nick).performClick();
        // The half-typed nick "be" with the panel open is part of the state that must survive
        // recreation.
        escribir(pantalla, "be");

        // Recreada tras matar el proceso: el estado vuelve de un parcel.
        Bundle estado = new Bundle();
        // The state is saved and the activity destroyed. The Bundle then goes through a Parcel and
        // is read back, so only what survives parceling comes back, as after the process is
        // killed. The screen is rebuilt with the same intent.
        controlador.pause().saveInstanceState(estado).stop().destroy();
        Parcel parcel = Parcel.obtain();
        estado.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        pantalla = Robolectric.buildActivity(SeleccionModoUsuarioActivity.class, pantalla.getIntent())
                .setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        parcel.recycle();
        // The player list is read again after recreation.
        assertEquals("ana", jugadores(pantalla).getItem(0).getPrincipal());

        // The open panel, the typed text, the selected player and the selected mode are all
        // restored.
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.view_add_player).getVisibility());
        assertEquals("be", ((EditText) pantalla.findViewById(R.id.edt_nick_player)).getText().toString());
        assertEquals(0, jugadores(pantalla).getIndicePlayerSeleccionado());
        assertEquals(1, ((ListaModoAdapter) ((ListView) pantalla.findViewById(R.id.lv_modos))
                .getAdapter()).getIndiceModoSeleccionado());

        // The first back key only closes the add-player panel; the second starts the exit question
        // of type 4.
        pantalla.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, pantalla.findViewById(R.id.view_add_player).getVisibility());
        pantalla.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(4, siguiente(DialogoActivity.class).getIntExtra("tipoDialogo", -1));
    }
}
