/*
 * Makes a piece view blink by alternating a fade-in and a fade-out. A daemon Timer fires every
 * duracion milliseconds and posts this Runnable to a Handler created in preparar, so run executes
 * on that Handler's thread and flips between the two fades. Pause and continue events from the
 * piece view stop and restart the timer through detener and continuar. finalizar cancels the timer
 * and returns the state to LISTO.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import android.os.Handler;
import android.view.animation.AlphaAnimation;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;
import com.caldalia.soft.puzzle.free.vista.FichaView;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import java.util.Timer;
import java.util.TimerTask;

public class AnimPuzzleBlinkFicha extends AnimPuzzle implements Runnable {
	
	/**
	 * Runs on the timer's thread and only posts, so that startAnimation happens on the Handler's
	 * thread.
	 */
	class TareaProgramada extends TimerTask {
		@Override
		public void run() {
			manejadorMensajeUiThread.post(AnimPuzzleBlinkFicha.this);
		}
	}
    
	private Timer ejecutor;
	private Handler manejadorMensajeUiThread;
	private AlphaAnimation fadeIn;
	private AlphaAnimation fadeOut;
	private boolean esFadeIn=true;
	
	public AnimPuzzleBlinkFicha(int idAnimacion, PuzzleGameActivity contexto) {
		super(idAnimacion, contexto);
		
	}

	private void preparar() {
		if (esObsoleta) {
			fadeIn = new AlphaAnimation(0.4f, 1f);
			// Each fade lasts 5 ms less than the timer period, for example 495 ms fades with a 500
			// ms period, so one fade ends before the next tick.
			fadeIn.setDuration(duracion-5);
			
			fadeOut = new AlphaAnimation(1f, 0.4f);
			fadeOut.setDuration(duracion-5);
						
			manejadorMensajeUiThread = new Handler();
			
			// es posible que el tablero halla creado una nueva instancia de vista de esta ficha
			// durante la animacion anterior, por lo que se debe volver a obtener la view para
			// poder animarla
			FichaView old = (FichaView)objetivoAnim;
			
			// Unhooks the old view so its pause and continue events no longer reach this
			// animation.
			old.eliminarListener("vistaPauseAnim", this);
			old.eliminarListener("vistaContinuarAnim", this);
			
			FichaView actual = contexto.getTableroView().getFichaViewPara(old.getModelo());
			actual.adicionarListener("vistaPauseAnim", this);
			actual.adicionarListener("vistaContinuarAnim", this);
			setObjetivoAnim(actual);
			
			esObsoleta = false;
		}
	}
	
	@Override
	public void iniciar() {
		if (EstadoAnimacion.LISTO == estado) {
			preparar();
			
			// A new Timer is needed on every start because a cancelled Timer cannot be
			// rescheduled; the first tick runs immediately.
			ejecutor = new Timer(true);
			ejecutor.schedule(new TareaProgramada(), 0, duracion);
			estado = EstadoAnimacion.EJECUTANDO;
		}
	}

	@Override
	public void detener() {
		if (EstadoAnimacion.EJECUTANDO == estado) {
			ejecutor.cancel();
			estado = EstadoAnimacion.DETENIDO;
		}
	}
	
	@Override
	public void continuar() {
		if (EstadoAnimacion.DETENIDO == estado) {
			// Going back through LISTO lets iniciar's guard pass; preparar does nothing unless
			// esObsoleta is set.
			estado = EstadoAnimacion.LISTO;
			iniciar();
		}
	}

	@Override
	public void invoke(Object sender, ObjetoEvento ev) {
		if ("vistaPauseAnim".equals(ev.getTipo())) {
			detener();
		} else if ("vistaContinuarAnim".equals(ev.getTipo())) {
			continuar();
		}
	}

	@Override
	public void finalizar() {
		if (EstadoAnimacion.EJECUTANDO == estado || EstadoAnimacion.DETENIDO == estado) {
			super.finalizar();
			ejecutor.purge();
			ejecutor.cancel();
			estado = EstadoAnimacion.LISTO;
		}
	}

	@Override
	public void inicializar(Object...args) {
		// args[0] must be an Integer holding the period in milliseconds.
		setDuracion((Integer)args[0]);
	}

	@Override
	public void run() {
		// esFadeIn starts true, so the first tick fades from 0.4 alpha up to full.
		if (esFadeIn) {			
			objetivoAnim.startAnimation(fadeIn);
			esFadeIn = false;
		} else {
			objetivoAnim.startAnimation(fadeOut);
			esFadeIn = true;
		}
	}
	
}
