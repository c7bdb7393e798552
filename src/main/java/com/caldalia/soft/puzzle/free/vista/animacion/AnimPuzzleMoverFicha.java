/*
 * Slides a highlighted copy of the active tile from the move's start cell to its end cell across
 * the animation container. inicializar reads the move context, the board and the container, and
 * builds the copy from the active tile's image recolored by the active-tile color strategy; it
 * must run before iniciar, which needs that copy. iniciar converts both cells' screen positions to
 * container coordinates and runs a decelerating translation whose length grows with the number of
 * steps. When it ends, finalizar is posted; it removes the copy, resets the state to LISTO and
 * notifies listeners.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;
import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.ImagenUtil;
import com.caldalia.soft.puzzle.free.vista.CasillaView;
import com.caldalia.soft.puzzle.free.vista.CuadroImageView;
import com.caldalia.soft.puzzle.free.vista.TableroView;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorColor;

public class AnimPuzzleMoverFicha extends AnimPuzzle implements Animation.AnimationListener {

    private CuadroImageView imgFicha;
    private TranslateAnimation traslacion;
    private ContextoJugada jugada;
    private TableroView tablero;
    private ViewGroup contenedorAnimacion;

    public AnimPuzzleMoverFicha(int idAnimacion,PuzzleGameActivity activity) {
        super(idAnimacion,activity);
    }

    @Override
    public void inicializar(Object... args) {
        // Expects a ContextoJugada, a TableroView and a ViewGroup, in that order.
        if(args.length<3)throw new IllegalArgumentException("Se requieren 3 argumentos " +
                "contextoJugada, tableroView, contenedorAnimacion");
        jugada = (ContextoJugada)args[0];
        tablero = (TableroView)args[1];
        contenedorAnimacion = (ViewGroup)args[2];
        ModificadorColor modColor = ImagenUtil.crearModificadorImagen(Constante.ESTRATEGIA_COLOR_FICHA_ACTIVA);
        imgFicha = new CuadroImageView(contexto);
        // The copy is rebuilt on every call, using the image tinted by the modifier with the
        // active tile's color.
        imgFicha.setImageBitmap(modColor.aplicarModificacion(jugada.getFichaActiva().getImagen(), jugada.getFichaActiva().getColor()));
    }

    @Override
    public void iniciar() {
        if(EstadoAnimacion.LISTO==estado) {
            CasillaView casillaInicial = tablero.getCasillaEn(jugada.getPosInicial());
            CasillaView casillaFinal = tablero.getCasillaEn(jugada.getPosFinal());
            // The copy takes the start cell's size and keeps it for the whole slide.
            LayoutParams layADy2 = new LayoutParams(casillaInicial.getWidth(), casillaInicial.getHeight());
            imgFicha.setLayoutParams(layADy2);

            //Ir de Casilla origen a Casilla destino
            int coordInicio[] = new int[2];
            casillaInicial.getLocationOnScreen(coordInicio);
            int coordFinal[] = new int[2];
            casillaFinal.getLocationOnScreen(coordFinal);
            int[] origenContTab = new int[2];
            contenedorAnimacion.getLocationOnScreen(origenContTab);

            // Both ends are relative to the container, e.g. a start cell at screen (100, 400), an
            // end cell at (300, 400) and a container at (0, 200) give a slide from (100, 200) to
            // (300, 200).
            int xInicio = coordInicio[0] - origenContTab[0];
            int yInicio = coordInicio[1] - origenContTab[1];
            int xFinal = coordFinal[0] - origenContTab[0];
            int yFinal = coordFinal[1] - origenContTab[1];

            traslacion = new TranslateAnimation(xInicio,xFinal,yInicio,yFinal);
            // Duration grows linearly with the steps: a duracion of 150 and 3 steps give 450 ms.
            traslacion.setDuration(duracion*jugada.getPasos());
            traslacion.setInterpolator(new DecelerateInterpolator());
            traslacion.setAnimationListener(this);
            // The copy is attached only here, right before the animation starts, so nothing
            // appears in the container unless iniciar runs.
            contenedorAnimacion.addView(imgFicha);
            estado = EstadoAnimacion.EJECUTANDO;
            imgFicha.startAnimation(traslacion);
        }
    }

    @Override
    public void detener() {
        if(EstadoAnimacion.EJECUTANDO==estado) {
            traslacion.cancel();
        }
    }

    @Override
    public void continuar() {
        /*
         * NO HacER !!!!
         * */
    }

    @Override
    public void finalizar() {
        // Guarded by EJECUTANDO so that only the first call after a run removes the copy and
        // notifies.
        if(EstadoAnimacion.EJECUTANDO==estado) {
            super.finalizar();
            contenedorAnimacion.removeView(imgFicha);
            estado = EstadoAnimacion.LISTO;
            notificarFin();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted rather than called directly so the copy is removed outside the animation's own
        // end callback.
        contenedorAnimacion.post(new Runnable(){
            @Override
            public void run() {
                finalizar();
            }
        });
    }
}
