/*
 * Rotates a board tile in place by a given angle. iniciar hides the real tile view, puts a copy of
 * its current image into the animation container over the tile's cell, and spins that copy around
 * the cell's center. When the rotation ends, onAnimationEnd posts finalizar, which returns the
 * state to LISTO and, 100 ms later, notifies listeners and removes the copy. Both inicializar and
 * setObjetivoAnim must run before iniciar, because iniciar reads grados, contenedorAnimacion and
 * the target tile.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;
import com.caldalia.soft.puzzle.free.vista.CasillaView;
import com.caldalia.soft.puzzle.free.vista.CuadroImageView;
import com.caldalia.soft.puzzle.free.vista.FichaView;

public class AnimPuzzleGirarFicha extends AnimPuzzle implements Animation.AnimationListener {

    private CuadroImageView imgFicha;
    private float grados;
    private AnimationSet animacion;
    private ViewGroup contenedorAnimacion;

    public AnimPuzzleGirarFicha(int idAnimacion, PuzzleGameActivity activity) {
        super(idAnimacion, activity);
        imgFicha = new CuadroImageView(contexto);
        // The copy gets a fixed id and is created once per animation object, so every run of this
        // instance reuses it.
        imgFicha.setId(-2);
    }

    @Override
    public void inicializar(Object... args) {
        // Expects args[0] to be a boxed Float angle in degrees and args[1] to be the ViewGroup
        // that hosts the copy; other types fail with ClassCastException.
        if(args.length<2)throw new IllegalArgumentException("Se requieren 2 argumentos grados, contenedorAnimacion");
        grados = (Float)args[0];
        contenedorAnimacion = (ViewGroup)args[1];
    }

    private FichaView getFichaView() {
        return (FichaView)objetivoAnim;
    }

    @Override
    public void iniciar() {
        if(EstadoAnimacion.LISTO==estado) {
            imgFicha.setImageBitmap(getFichaView().getImagenParaEstado());
            getFichaView().setVisibility(View.INVISIBLE);

            // The tile's parent must be a CasillaView; the cell's size and screen position, not
            // the tile's, set the copy's geometry.
            CasillaView casilla = ((CasillaView) getFichaView().getParent());
            LayoutParams layADy2 = new LayoutParams(casilla.getWidth(), casilla.getHeight());
            imgFicha.setLayoutParams(layADy2);
            contenedorAnimacion.addView(imgFicha);

            //Ir de Casilla destino a Casilla
            int coordInicio[] = new int[2];
            casilla.getLocationOnScreen(coordInicio);
            int[] origenContTab = new int[2];
            contenedorAnimacion.getLocationOnScreen(origenContTab);

            // Screen coordinates minus the container's origin give the cell's offset inside the
            // container, e.g. a cell at (300, 500) and a container at (0, 200) yield (300, 300).
            int xInicio = coordInicio[0] - origenContTab[0];
            int yInicio = coordInicio[1] - origenContTab[1];
            int xFinal = xInicio;
            int yFinal = yInicio;

            // Start and end are equal and the duration is 1 ms, so this only places the copy over
            // the cell for the rest of the set.
            TranslateAnimation tadadrige = new TranslateAnimation(xInicio, xFinal, yInicio, yFinal);
            tadadrige.setDuration(1);

            //rotar la imagen
            RotateAnimation rotacion = new RotateAnimation(0, grados, xInicio + casilla.getWidth()/2.0F, yInicio + casilla.getHeight()/2.0F);
            rotacion.setInterpolator(new LinearInterpolator());
            rotacion.setDuration(duracion);

            // With a shared interpolator the spin is uniform; the rotation pivots on the cell
            // center in the same container coordinates as the translation, and fillAfter keeps the
            // copy at its final angle until it is removed.
            animacion = new AnimationSet(true);
            animacion.setInterpolator(new LinearInterpolator());
            animacion.setAnimationListener(this);
            animacion.addAnimation(tadadrige);
            animacion.addAnimation(rotacion);

            animacion.setFillAfter(true);
            // EJECUTANDO is set before starting so that detener and finalizar, which act only in
            // that state, see this run.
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
        // Only a running animation finalizes, so calls after the first do nothing.
        if(EstadoAnimacion.EJECUTANDO==estado) {
            estado = EstadoAnimacion.LISTO;
            // Removal and notification wait 100 ms, keeping the turned copy on screen briefly
            // after the spin ends.
            getFichaView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notificarFin();
                    contenedorAnimacion.removeView(imgFicha);
                }
            }, 100l);

        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Deferred through the container's message queue so the copy is removed outside the
        // animation callback that reports the end.
        contenedorAnimacion.post(new Runnable(){
            @Override
            public void run() {
                finalizar();
            }
        });
    }
}
