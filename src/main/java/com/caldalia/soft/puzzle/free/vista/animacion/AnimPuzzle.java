/*
 * Base class for the board's animations. Each one holds a target view, a duration and an estado
 * that starts at LISTO. Subclasses implement iniciar, detener, continuar and inicializar and use
 * estado to guard which transitions are allowed. The inherited listener hooks are empty so
 * subclasses override only the ones they need. notificarFin fires an animFinalizada event through
 * the inherited event source, so registered listeners learn when a run has ended.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import android.view.View;
import android.view.animation.Animation;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;
import com.caldalia.soft.puzzle.free.util.IFinalizable;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

public abstract class AnimPuzzle extends FuenteEvento
									implements Animation.AnimationListener, IFinalizable, IEventoListener {
	protected PuzzleGameActivity contexto;
	protected int idAnimacion;
	/**
	 * Starts true so that a subclass which checks it prepares its resources on first use;
	 * setContexto sets it again.
	 */
	protected boolean esObsoleta=true;
	protected int duracion;
	/**
	 * Guards the subclasses: iniciar acts only from LISTO, and detener and finalizar act only
	 * while running or stopped.
	 */
	protected EstadoAnimacion estado;
	protected View objetivoAnim;
	

	public AnimPuzzle(int idAnimacion, PuzzleGameActivity contexto) {
		this.contexto = contexto;
		this.idAnimacion = idAnimacion;
		this.estado = EstadoAnimacion.LISTO;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void finalizar() {}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {}
	
	@Override
	public void invoke(Object sender, ObjetoEvento ev) {}

	protected void notificarFin() {
		// The animation itself is passed as the event sender.
		fireEvent(new ObjetoEvento("animFinalizada"), this);
	}
	
	public abstract void iniciar();
	
	public abstract void detener();
	
	public abstract void continuar();
	
	public abstract void inicializar(Object... args);
	
	public EstadoAnimacion getEstado() {
		return this.estado;
	}
	
	public int getIdAnimacion() {
		return idAnimacion;
	}

	public int getDuracion() {
		return duracion;
	}

	public void setDuracion(int duracion) {
		this.duracion = duracion;
	}

	public void setContexto(PuzzleGameActivity contexto) {
		// con un contexto nuevo la animacion debe volver a prepararse
		this.contexto = contexto;
		this.esObsoleta = true;
	}
	
	public View getObjetivoAnim() {
		return objetivoAnim;
	}

	public void setObjetivoAnim(View objetivoAnim) {
		this.objetivoAnim = objetivoAnim;
	}

}
