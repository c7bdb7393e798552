package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.model.PuzzleModel;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Cada nivel se juega con clicks en el borde y flings sobre el tablero hasta la
 * pantalla de puzzle armado; sus botones hacen lo que el juego espera de ellos.
 */
public class NivelesTest extends PruebaBase {

    /** Juega el nivel y devuelve la pantalla de puzzle armado que abre el juego. */
    private PuzzleArmadoActivity ganar(ActivityController<PuzzleGameActivity> juego, int nivel) {
        assertEquals(nivel, juego.get().getPuzzleModel().getNivelDificultad());
        // Cuenta atras del modo 0 para dos fichas: 50, 50, 60, 70 y 75 segundos por ficha.
        int segundos = 2 * new int[] {50, 50, 60, 70, 75}[nivel - 1];
        assertEquals(String.format("%02d:%02d", segundos / 60, segundos % 60),
                reloj(juego.get().getWindow().getDecorView()));
        resolver(juego.get(), nivel);
        return armado(juego, nivel);
    }

    private PuzzleArmadoActivity armado(ActivityController<PuzzleGameActivity> juego, int nivel) {
        PuzzleModel modelo = juego.get().getPuzzleModel();
        assertEquals(2, modelo.getCantFichasEncajadas());
        assertEquals(10 * nivel, modelo.getPuntos());
        Intent armado = siguiente(PuzzleArmadoActivity.class);
        assertEquals(10 * nivel, armado.getIntExtra("puntos", -1));
        PuzzleArmadoActivity pantalla = Robolectric.buildActivity(PuzzleArmadoActivity.class, armado)
                .setup().get();
        int total = 10 * nivel + armado.getIntExtra("plusTiempo", -1);
        assertEquals("Points: " + total, texto(pantalla.getWindow().getDecorView(), R.id.txv_puntos));
        int tiempo = armado.getIntExtra("tiempo", -1);
        assertEquals(String.format("Time: %d:%02d", tiempo / 60, tiempo % 60),
                texto(pantalla.getWindow().getDecorView(), R.id.txv_tiempo));
        return pantalla;
    }

    private ActivityController<PuzzleGameActivity> nivel(int nivel) {
        return jugarFigura(seleccionRapida(), nivel - 1);
    }

    @Test
    public void nivel1ConSusPreviewsYLosBotonesDelPuzzleArmado() throws Exception {
        ActivityController<PuzzleGameActivity> juego = nivel(1);
        View pantalla = juego.get().getWindow().getDecorView();
        assertEquals("01:40", reloj(pantalla));
        assertEquals("2", texto(pantalla, R.id.txv_paso_1));
        assertEquals("1", texto(pantalla, R.id.txv_paso_1_sgte));
        assertEquals("2", texto(pantalla, R.id.txv_paso_2_sgte));
        assertEquals("Figure 1-001", texto(pantalla, R.id.txv_nivel_puzzle_actual));
        GridView cajon = pantalla.findViewById(R.id.gv_fichas_saltos);
        assertEquals(2, cajon.getAdapter().getCount());
        assertEquals("1-2", texto(cajon.getAdapter().getView(1, null, cajon), R.id.txv_pasos));
        List<Animation> subidas = new ArrayList<>();
        juego.get().getContenedorTablero().setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View padre, View hijo) {
                    }

                    @Override
                    public void onChildViewRemoved(View padre, View hijo) {
                        if (hijo instanceof TextView) {
                            subidas.add(((AnimationSet) hijo.getAnimation()).getAnimations().get(0));
                        }
                    }
                });
        mover(juego.get(), SOLUCIONES[0][0]);
        // El "+5" de la ficha encajada sube 100 px desde su casilla.
        assertEquals(-100f, (float) leerCampo(TranslateAnimation.class, subidas.get(0), "mToYValue")
                - (float) leerCampo(TranslateAnimation.class, subidas.get(0), "mFromYValue"), 0f);
        assertEquals("1", texto(pantalla, R.id.txv_paso_1));
        assertEquals("2", texto(pantalla, R.id.txv_paso_2));
        assertEquals(View.INVISIBLE, pantalla.findViewById(R.id.cont_ficha_sgte).getVisibility());
        assertEquals("5", texto(pantalla, R.id.txv_puntuacion));
        mover(juego.get(), SOLUCIONES[0][1]);
        PuzzleArmadoActivity armado = armado(juego, 1);
        // El jugador anonimo no guarda figuras.
        assertTrue(new GestorNegPlayer(armado).getFigurasArmadasPor(
                ContextoAplicacion.getInstancia().getPlayer().getId()).isEmpty());

        pulsarYVolver(juego.get(), armado, R.id.btn_play_next);
        assertEquals(0x2001, juego.get().getPuzzleModel().getId());

        mover(juego.get(), SOLUCIONES[1][0]);
        armado = Robolectric.buildActivity(PuzzleArmadoActivity.class, armado.getIntent()).setup().get();
        pulsarYVolver(juego.get(), armado, R.id.btn_restart);
        assertEquals(0x2001, juego.get().getPuzzleModel().getId());
        assertEquals(0, juego.get().getPuzzleModel().getPuntos());
        assertTrue(juego.get().getPuzzleModel().esFichaInicial());

        armado = Robolectric.buildActivity(PuzzleArmadoActivity.class, armado.getIntent()).setup().get();
        pulsarYVolver(juego.get(), armado, R.id.btn_select_other);
        assertTrue(juego.get().isFinishing());
    }

    @Test
    public void nivel2GiraLaFichaAlEntrar() {
        PuzzleArmadoActivity pantalla = ganar(nivel(2), 2);
        // Recreada, por ejemplo al girar el dispositivo, muestra los mismos puntos con el plus.
        Bundle estado = new Bundle();
        pantalla.onSaveInstanceState(estado);
        PuzzleArmadoActivity recreada = Robolectric.buildActivity(PuzzleArmadoActivity.class,
                pantalla.getIntent()).setup(estado).get();
        assertEquals(texto(pantalla.getWindow().getDecorView(), R.id.txv_puntos),
                texto(recreada.getWindow().getDecorView(), R.id.txv_puntos));
    }

    @Test
    public void nivel3ReflejaLaFichaEnCadaPaso() {
        ganar(nivel(3), 3);
    }

    @Test
    public void nivel4GiraLaFichaAdyacente() {
        ganar(nivel(4), 4);
    }

    @Test
    public void nivel5EmpujaLaFichaAdyacente() {
        ganar(nivel(5), 5);
    }

    /**
     * La musica suena en bucle desde que se abre el juego, una ficha encajada abre el tap y la
     * musica vuelve tras otra pantalla.
     */
    @Test
    public void musicaYSonidoDeFichaEncajada() {
        List<DataSource> fuentes = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> {
            fuentes.add(fuente);
            // Un minuto, mas de lo que dura la prueba: el reproductor de Robolectric programa dos
            // veces cada vuelta de una fuente en bucle, y las vueltas se multiplican.
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        try {
            ActivityController<PuzzleGameActivity> juego = nivel(1);
            assertTrue(juego.get().mediaPlayer.isPlaying());
            assertTrue(juego.get().mediaPlayer.isLooping());
            int abiertas = fuentes.size();
            mover(juego.get(), SOLUCIONES[0][0]);
            assertEquals(abiertas + 1, fuentes.size());
            // Otra pantalla encima detiene la musica; al volver suena de nuevo. Como en un
            // dispositivo, un reproductor liberado no vuelve a sonar.
            shadowOf(juego.get().mediaPlayer).setInvalidStateBehavior(
                    ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            juego.pause().stop();
            juego.restart().resume();
            assertTrue(juego.get().mediaPlayer.isPlaying());
        } finally {
            ShadowMediaPlayer.resetStaticState();
        }
    }
}
