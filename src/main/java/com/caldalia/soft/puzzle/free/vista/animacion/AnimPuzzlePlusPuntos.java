/*
 * Runs a two-phase bonus effect with a view added to a container. In phase one the view jumps from
 * the clock container's position to the container's center and grows from nothing to full size.
 * After a one-second pause, phase two slides it from the center to the points view while shrinking
 * it to nothing. onAnimationEnd counts finished phases: the first end schedules phase two, and the
 * second calls finalizar, which removes the view and notifies listeners. inicializar must supply
 * the four views before iniciar; detener and continuar do nothing, so pausing the pool leaves this
 * effect running.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;

public class AnimPuzzlePlusPuntos extends AnimPuzzle {

    private View vistaAnimada,vistaPuntos;
    private View contenedorCrono;
    private ViewGroup contenedorAnim;
    private AnimationSet animacion1,animacion2;
    private int contAnimacionesFinalizadas = 0;


    public AnimPuzzlePlusPuntos(int idAnimacion,PuzzleGameActivity activity) {
        super(idAnimacion,activity);
    }

    private void crearAnim1(){
        //Ir del reloj al centro del contenedor
        int coordInicio[] = new int[2];
        contenedorCrono.getLocationOnScreen(coordInicio);
        // The view moves inside the container, so screen positions are made relative to it.
        int origenCont[] = new int[2];
        contenedorAnim.getLocationOnScreen(origenCont);
        coordInicio[0] -= origenCont[0];
        coordInicio[1] -= origenCont[1];
        int coordFinal[] = new int[2];
        // measure(0, 0) passes UNSPECIFIED specs, which gives the view's natural size before it
        // has been laid out.
        vistaAnimada.measure(0, 0);
        // Top-left corner that centers the view: a 400x600 container and a 100x40 view give (150,
        // 280).
        coordFinal[0] = contenedorAnim.getWidth()/2 - vistaAnimada.getMeasuredWidth()/2;
        coordFinal[1] = contenedorAnim.getHeight()/2 - vistaAnimada.getMeasuredHeight()/2;

        // false lets each child keep its own interpolator and timing.
        animacion1 = new AnimationSet(false);
        TranslateAnimation traslacion = new TranslateAnimation(coordInicio[0],coordFinal[0],coordInicio[1],coordFinal[1]);
        // The trip from the clock lasts 1 ms, so the growth is what the user sees.
        traslacion.setDuration(1);
        traslacion.setInterpolator(new DecelerateInterpolator());
        animacion1.addAnimation(traslacion);
        // The scale pivots on the view's center at its centered position, so the view grows
        // outward from the middle.
        ScaleAnimation escala = new ScaleAnimation(0,1,0,1,vistaAnimada.getMeasuredWidth()/2 + coordFinal[0],vistaAnimada.getMeasuredHeight()/2 + coordFinal[1]);
        escala.setInterpolator(new LinearInterpolator());
        escala.setDuration(500);
        animacion1.addAnimation(escala);
        animacion1.setAnimationListener(this);
        animacion1.setFillAfter(true);
    }

    private void crearAnim2(){
        int coordFinal[] = new int[2];
        vistaPuntos.getLocationOnScreen(coordFinal);
        int origenCont[] = new int[2];
        contenedorAnim.getLocationOnScreen(origenCont);
        coordFinal[0] -= origenCont[0];
        coordFinal[1] -= origenCont[1];
        int coordInicio[] = new int[2];
        vistaAnimada.measure(0, 0);
        // Recomputes the same centered point where phase one ended, so phase two starts where
        // phase one left the view.
        coordInicio[0] = contenedorAnim.getWidth()/2 - vistaAnimada.getMeasuredWidth()/2;
        coordInicio[1] = contenedorAnim.getHeight()/2 - vistaAnimada.getMeasuredHeight()/2;

        animacion2 = new AnimationSet(false);
        TranslateAnimation traslacion = new TranslateAnimation(coordInicio[0],coordFinal[0],coordInicio[1],coordFinal[1]);
        traslacion.setDuration(500);
        traslacion.setInterpolator(new DecelerateInterpolator());
        animacion2.addAnimation(traslacion);
        // Shrinks toward coordFinal, the points view's top-left corner in container coordinates,
        // while sliding there.
        ScaleAnimation escala = new ScaleAnimation(1,0,1,0,coordFinal[0],coordFinal[1]);
        escala.setInterpolator(new LinearInterpolator());
        escala.setDuration(500);
        animacion2.addAnimation(escala);
        animacion2.setAnimationListener(this);
        animacion2.setFillAfter(true);
    }

    @Override
    public void iniciar() {
        if(EstadoAnimacion.LISTO==estado) {
            // Each run counts its own two phases.
            contAnimacionesFinalizadas = 0;
            crearAnim1();
            // The view is attached here and detached in finalizar, so it must have no other parent
            // when iniciar runs, or addView throws.
            contenedorAnim.addView(vistaAnimada);
            vistaAnimada.startAnimation(animacion1);
            estado = EstadoAnimacion.EJECUTANDO;
        }
    }

    private void iniciarAnim2(){
        crearAnim2();
        vistaAnimada.startAnimation(animacion2);
    }

    @Override
    public void detener() {
        /*
        * NO HACER ESTA ANIMACION
        * */
    }

    @Override
    public void inicializar(Object... args) {
        // Expects vistaAnimada, the clock container, the hosting ViewGroup and the points view, in
        // that order.
        if(args.length<4)
            throw new IllegalArgumentException("Se requieren 3 argumentos " +
                    "vistaAnimada, contCrono, contenedorAnim, vistaPuntos");
        vistaAnimada = (View)args[0];
        contenedorCrono = (View)args[1];
        contenedorAnim = (ViewGroup)args[2];
        vistaPuntos = (View)args[3];
    }

    @Override
    public void continuar() {
        /*
         * NO HacER !!!!
         * */
    }

    @Override
    public void finalizar() {
        // Only the first call while running removes the view and notifies; later calls do nothing.
        if(EstadoAnimacion.EJECUTANDO==estado) {
            super.finalizar();
            contenedorAnim.removeView(vistaAnimada);
            estado = EstadoAnimacion.LISTO;
            notificarFin();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        contAnimacionesFinalizadas++;
        // The first end means phase one finished: phase two starts after a 1000 ms pause, posted
        // through a Handler on the current thread's looper.
        if(contAnimacionesFinalizadas < 2){
            //esperar unos milisegundos
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    iniciarAnim2();
                }
            },1000);
        } else {
            finalizar();
        }
    }
}
