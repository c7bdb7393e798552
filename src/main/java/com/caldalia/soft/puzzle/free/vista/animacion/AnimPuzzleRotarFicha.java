/*
 * Mirrors a tile in place by flipping it across a horizontal or a vertical axis. inicializar takes
 * the axis flag, the tile view and the container, and loads the tile's current image into a copy.
 * iniciar then hides the real tile, places the copy over the tile's cell in container coordinates,
 * and scales one axis from 1 to -1 around the cell's center. The copy narrows to a line halfway
 * through and reopens mirrored. When the scale ends, finalizar is posted; it resets the state to
 * LISTO, removes the copy and notifies listeners.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;
import com.caldalia.soft.puzzle.free.vista.CasillaView;
import com.caldalia.soft.puzzle.free.vista.CuadroImageView;
import com.caldalia.soft.puzzle.free.vista.FichaView;

public class AnimPuzzleRotarFicha extends AnimPuzzle implements Animation.AnimationListener {


    private CuadroImageView imgFicha;
    private AnimationSet animacion;
    private FichaView fichaView;
    private ViewGroup contenedorAnimacion;
    private boolean esEjeHorizontal;

    public AnimPuzzleRotarFicha(int idAnimacion, PuzzleGameActivity activity) {
        super(idAnimacion, activity);
        imgFicha = new CuadroImageView(contexto);
        imgFicha.setId(-2);
    }

    @Override
    public void inicializar(Object... args) {
        // Expects a Boolean axis flag, the FichaView and the ViewGroup, in that order.
        if(args.length<3)throw new IllegalArgumentException("Se requieren 3 argumentos " +
                "ejeHorizontal, fichaView, contenedorAnimacion");
        esEjeHorizontal = (Boolean)args[0];
        fichaView = (FichaView)args[1];
        contenedorAnimacion = (ViewGroup)args[2];
        // The image is captured here, so the copy does not show changes made to the tile between
        // inicializar and iniciar.
        imgFicha.setImageBitmap(fichaView.getImagenParaEstado());
    }

    @Override
    public void iniciar() {
        if(EstadoAnimacion.LISTO==estado){
            fichaView.setVisibility(View.INVISIBLE);

            // The tile's parent must be a CasillaView; the cell's size and screen position set the
            // copy's geometry.
            CasillaView casilla = ((CasillaView)fichaView.getParent());
            LayoutParams layADy2 = new LayoutParams(casilla.getWidth(), casilla.getHeight());
            imgFicha.setLayoutParams(layADy2);
            contenedorAnimacion.addView(imgFicha);

            //Ir de Casilla destino a Casilla
            int coordInicio[] = new int[2];
            casilla.getLocationOnScreen(coordInicio);
            int[] origenContTab = new int[2];
            contenedorAnimacion.getLocationOnScreen(origenContTab);

            // Screen position minus the container's origin gives container coordinates, e.g. a
            // cell at (240, 480) and a container at (0, 160) give (240, 320).
            int xInicio = coordInicio[0] - origenContTab[0];
            int yInicio = coordInicio[1] - origenContTab[1];
            int xFinal = xInicio;
            int yFinal = yInicio;

            // Equal start and end with a 1 ms duration only pin the copy over the cell for the
            // rest of the set.
            TranslateAnimation tadadrige = new TranslateAnimation(xInicio, xFinal, yInicio, yFinal);
            tadadrige.setDuration(1);

            int scaleXFrom,scaleXTo,scaleYFrom,scaleYTo;
            // A horizontal axis flips Y, so top and bottom swap; otherwise X flips, so left and
            // right swap. The other axis stays at 1.
            if(esEjeHorizontal){
                scaleXFrom = scaleXTo = scaleYFrom = 1;
                scaleYTo = -1;
            } else {
                scaleXFrom = 1;
                scaleXTo = -1;
                scaleYFrom = 1;
                scaleYTo = 1;
            }
            // The pivot is the cell center in container coordinates; integer division drops the
            // half pixel on odd sizes, e.g. a width of 75 gives 37.
            ScaleAnimation escalado = new ScaleAnimation(scaleXFrom,scaleXTo,scaleYFrom,scaleYTo,
                                                        xInicio + casilla.getWidth()/2,yInicio + casilla.getHeight()/2);
            // The flip runs for 500 ms regardless of duracion.
            escalado.setDuration(500);

            // Sharing the set's LinearInterpolator keeps the flip rate even.
            animacion = new AnimationSet(true);
            animacion.addAnimation(tadadrige);
            animacion.addAnimation(escalado);
            animacion.setInterpolator(new LinearInterpolator());
            animacion.setAnimationListener(this);
            estado = EstadoAnimacion.EJECUTANDO;
            imgFicha.startAnimation(animacion);
        }
    }

    @Override
    public void detener() {
        if(EstadoAnimacion.EJECUTANDO==estado) {
            animacion.cancel();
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
        // Only a running animation finalizes; later calls do nothing.
        if(EstadoAnimacion.EJECUTANDO==estado) {
            super.finalizar();
            estado = EstadoAnimacion.LISTO;
            contenedorAnimacion.removeView(imgFicha);
            notificarFin();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted so the copy is removed outside the animation callback that reports the end.
        contenedorAnimacion.post(new Runnable(){
            @Override
            public void run() {
                finalizar();
            }
        });
    }
}
