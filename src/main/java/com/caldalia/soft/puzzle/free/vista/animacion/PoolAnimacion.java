/*
 * Tracks the animations currently running, keyed by their id, and forwards start, finish, pause
 * and resume requests to them. The map is wrapped in a synchronized view at construction. An id
 * keeps its slot until finalizarAnimacion or finalizarAnimaciones removes it.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Almacena las animaciones que se
 * ejecutan
 * */
public class PoolAnimacion {

    private Map<Integer,AnimPuzzle> animaciones = new HashMap<Integer, AnimPuzzle>();

    public PoolAnimacion(){
        animaciones = Collections.synchronizedMap(animaciones);
    }

    /**
     * Inicia ejecucion
     * */
    public void iniciarAnimacion(AnimPuzzle anim){
        // While an animation with the same id is stored, a new one is neither stored nor started.
        AnimPuzzle animacionExistente = animaciones.get(anim.getIdAnimacion());
        if(animacionExistente == null){
            //Add to map
            animaciones.put(anim.getIdAnimacion(), anim);
            anim.iniciar();
        }
    }

    /**
     * Indica estado final
     * */
    public void finalizarAnimacion(int id){
        AnimPuzzle anim = animaciones.get(id);
        if(anim!=null){
            // Listeners are notified before finalizar runs, and the entry is dropped afterwards.
            anim.notificarFin();
            anim.finalizar();
            animaciones.remove(id);
        }
    }

    public void finalizarAnimaciones(){
        Set<Integer> keys = animaciones.keySet();
        for (Integer id : keys) {
            AnimPuzzle anim = animaciones.get(id);
            if(anim!=null){
                anim.notificarFin();
                anim.finalizar();
            }
        }
        // The map is cleared after the loop, not during it, so the key iteration is not disturbed.
        animaciones.clear();
    }

    /**
     * Provoca la pausa
     * */
    public void detenerAnimacion(int id){
        AnimPuzzle anim = animaciones.get(id);
        if(anim!=null){
            anim.detener();
        }
    }

    /**
     * Posterga todas las animaciones
     * en ejecucion
     * */
    public void detenerAnimaciones(){
        Set<Integer> keys = animaciones.keySet();
        for (Integer id : keys) {
            detenerAnimacion(id.intValue());
        }
    }

    public void continuarAnimaciones(PuzzleGameActivity act){
        Set<Integer> keys = animaciones.keySet();
        for (Integer id : keys){
            AnimPuzzle anim = animaciones.get(id);
            // The activity is set first so the resumed animation works with the current one.
            anim.setContexto(act);
            anim.continuar();
        }
    }

    public Map<Integer, AnimPuzzle> getAnimaciones() {
        return animaciones;
    }
}
