/*
 * Builds the on-screen animation for a board transformation model by checking its runtime type,
 * then configures it from the activity's board views and the transformation's move context. Adding
 * a tile and shifting adjacent tiles map to AnimPuzzleNula, which ends as soon as it starts.
 * Moving, turning the entering tile, turning adjacent tiles and rotating by move direction each
 * get their own animation. Every returned animation has the transformation registered as its
 * "animFinalizada" listener, so the transformation learns when the animation ends.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelAdicionarFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelBase;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelDesplazarFichasAdyacentes;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichaEntradaTablero;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichasAdyacentes;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelMoverFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelRotarFichaSegunDirMov;
import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.vista.Posicion;

/**
 * Encargado de crear las animaciones para cada transformacion
 * segun el tipo de la misma.
 * */
public abstract class AnimTransfFactory {

    public static AnimPuzzle crearAnimacionPara(TransfModelBase transf, PuzzleGameActivity act ){
        AnimPuzzle anim = null;
        // The first matching instanceof branch wins. Ids are fixed per type and serve as
        // PoolAnimacion keys; both null animations share -1.
        if(transf instanceof TransfModelAdicionarFicha){
            anim = new AnimPuzzleNula(-1);
        } else if(transf instanceof TransfModelMoverFicha ){
            anim = new AnimPuzzleMoverFicha(-2,act);
            ContextoJugada contextoJugada = transf.getContextoJugada();
            anim.inicializar(contextoJugada,
                    act.getTableroView(),
                    act.getContenedorTablero());
            anim.setObjetivoAnim(act.getTableroView().getFichaViewPara(contextoJugada.getFichaActiva()));
            // This is a per-step duration: AnimPuzzleMoverFicha multiplies it by the move's step
            // count.
            anim.setDuracion(Constante.ANIM_DURACION_MOV);
        }else if(transf instanceof TransfModelDesplazarFichasAdyacentes){
            anim = new AnimPuzzleNula(-1);
        }else if(transf instanceof TransfModelGirarFichaEntradaTablero){
            TransfModelGirarFichaEntradaTablero transfGirar = (TransfModelGirarFichaEntradaTablero)transf;
            ContextoJugada contextoJugada = transf.getContextoJugada();
            float angulo = transfGirar.getAnguloGiro();
            // Duration is proportional to the angle in quarter turns: 180 degrees gives twice
            // ANIM_DURACION_GIRO, 45 gives half, and a negative angle counts by its magnitude.
            int duracion = (int) (Constante.ANIM_DURACION_GIRO * (Math.abs(angulo) / 90f));
            anim = new AnimPuzzleGirarFicha(-3,act);
            anim.setDuracion(duracion);
            anim.inicializar(angulo,
                    act.getContenedorTablero());
            // The target is set after inicializar but before iniciar, which is when
            // AnimPuzzleGirarFicha reads it.
            anim.setObjetivoAnim(act.getTableroView().getFichaViewPara(contextoJugada.getFichaActiva()));
        }else if(transf instanceof TransfModelGirarFichasAdyacentes){
            TransfModelGirarFichasAdyacentes girarAdy = (TransfModelGirarFichasAdyacentes)transf;
            float angulo = girarAdy.getAnguloGiro();
            int duracion = (int) (Constante.ANIM_DURACION_GIRO * (Math.abs(angulo) / 90f));
            anim = new AnimPuzzleGirarCasilla(-5,act);
            Posicion pos = girarAdy.getPosicionCasillaContigua();
            // The target here is the contiguous cell, not a tile.
            anim.setObjetivoAnim(act.getTableroView().getCasillaEn(pos));
            anim.inicializar(angulo,act.getContenedorTablero());
            anim.setDuracion(duracion);
        }else if(transf instanceof TransfModelRotarFichaSegunDirMov){
            anim = new AnimPuzzleRotarFicha(-4,act);
            anim.setDuracion(Constante.ANIM_DURACION_ROTACION);
            // The tile view is passed through inicializar instead of setObjetivoAnim.
            anim.inicializar(((TransfModelRotarFichaSegunDirMov) transf).esEjeHorizontal(),
                            act.getTableroView().getFichaViewPara(transf.getContextoJugada().getFichaActiva()),
                            act.getContenedorTablero());
        }
        anim.addListener("animFinalizada",transf);
        return anim;
    }
}
