package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.util.GestorExcepcion;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.TableroView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Cada prueba empieza como un proceso nuevo: el contexto de la aplicacion y la marca de error
 * notificado son estaticos y Robolectric no los limpia entre pruebas.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    /** Solucion de cada nivel: por ficha, la casilla de borde y luego {dx, dy} por cada fling. */
    protected static final int[][][][] SOLUCIONES = {
        {{{0, 3}}, {{7, 7}, {-1, 0}}},
        {{{7, 5}}, {{3, 10}, {0, -1}}},
        {{{0, 2}}, {{2, 0}, {0, 1}}},
        {{{0, 6}}, {{7, 6}}},
        {{{5, 0}}, {{5, 0}}},
    };

    private final List<PuzzleGameActivity> juegos = new ArrayList<PuzzleGameActivity>();

    @Before
    public void nuevoProceso() throws Exception {
        ponerCampo(ContextoAplicacion.class, null, "instanciaSingleton", null);
        ponerCampo(GestorExcepcion.class, null, "esExDesconocidaNotificada", false);
    }

    @After
    public void cerrarJuegos() {
        // Detiene los cronos que sigan corriendo para que no lleguen a la siguiente prueba.
        for (PuzzleGameActivity juego : juegos) {
            if (juego.getPuzzleModel() != null) {
                juego.finalizar();
            }
        }
    }

    protected static void ponerCampo(Class<?> clase, Object objeto, String campo, Object valor)
            throws Exception {
        Field f = clase.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(objeto, valor);
    }

    protected static Object leerCampo(Class<?> clase, Object objeto, String campo) throws Exception {
        Field f = clase.getDeclaredField(campo);
        f.setAccessible(true);
        return f.get(objeto);
    }

    protected static String texto(View pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /** El crono del juego como lo muestra, mm:ss. */
    protected static String reloj(View pantalla) {
        return texto(pantalla, R.id.txv_crono_minuto) + ":" + texto(pantalla, R.id.txv_crono_segundo);
    }

    /** Deja correr el looper principal cinco segundos simulados, lo que acaba las animaciones. */
    protected static void esperar() {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** La siguiente actividad iniciada, que debe ser de la clase dada. */
    protected static Intent siguiente(Class<? extends Activity> clase) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(clase.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Pulsa un boton de la pantalla abierta con resultado y entrega ese resultado a quien la abrio. */
    protected static void pulsarYVolver(Activity llamador, Activity pantalla, int boton) {
        pantalla.findViewById(boton).performClick();
        shadowOf(llamador).receiveResult(pantalla.getIntent(), shadowOf(pantalla).getResultCode(), null);
        esperar();
    }

    protected static <T extends Activity> ActivityController<T> abrir(Class<T> clase) {
        return Robolectric.buildActivity(clase, siguiente(clase)).setup();
    }

    /** Pantalla inicial, juego rapido y seleccion de figura, como los encadena el programa. */
    protected SeleccionFiguraActivity seleccionRapida() {
        Robolectric.setupActivity(PantallaInicialActivity.class).findViewById(R.id.btn_play_fast)
                .performClick();
        ActivityController<SeleccionFiguraActivity> seleccion = abrir(SeleccionFiguraActivity.class);
        esperar();
        return seleccion.get();
    }

    /** Elige la figura de la posicion dada y pulsa play. */
    protected ActivityController<PuzzleGameActivity> jugarFigura(SeleccionFiguraActivity seleccion,
            int posicion) {
        GridView figuras = seleccion.findViewById(R.id.gv_figuras);
        figuras.performItemClick(null, posicion, 0);
        seleccion.findViewById(R.id.btn_play).performClick();
        ActivityController<PuzzleGameActivity> juego = abrir(PuzzleGameActivity.class);
        juegos.add(juego.get());
        esperar();
        return juego;
    }

    /** Click en la casilla de borde y un fling sobre el tablero por cada direccion {dx, dy}. */
    protected static void mover(PuzzleGameActivity juego, int[]... bordeYFlings) {
        TableroView tablero = juego.getTableroView();
        tablero.getCasillaEn(new Posicion(bordeYFlings[0][0], bordeYFlings[0][1])).performClick();
        esperar();
        for (int i = 1; i < bordeYFlings.length; i++) {
            fling(tablero, bordeYFlings[i][0], bordeYFlings[i][1]);
            esperar();
        }
    }

    protected static void fling(View tablero, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = tablero.getWidth() / 2f;
        float y = tablero.getHeight() / 2f;
        tablero.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tablero.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE,
                x + dx * 50, y + dy * 50, 0));
        tablero.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP,
                x + dx * 100, y + dy * 100, 0));
    }

    /** Juega el nivel dado con su solucion. */
    protected static void resolver(PuzzleGameActivity juego, int nivel) {
        for (int[][] ficha : SOLUCIONES[nivel - 1]) {
            mover(juego, ficha);
        }
    }
}
