/*
 * Rotates a cell by a given angle by animating a clone of it in a separate container while the
 * real cell is hidden. inicializar takes the angle as a Float and then the container. iniciar
 * sizes the clone like the cell and places it at the cell's position relative to the container. It
 * then runs a translation and a rotation as one set. When the set ends, finalizar is posted to the
 * container; it removes the clone, returns to LISTO and fires the end event.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;
import com.caldalia.soft.puzzle.free.vista.CasillaView;

public class AnimPuzzleGirarCasilla extends AnimPuzzle implements Animation.AnimationListener {
	private CasillaView casillaAnim;
	private ViewGroup contenedorAnimacion;
	private float grados;
	private AnimationSet animacion;

	public AnimPuzzleGirarCasilla(int idAnimacion, PuzzleGameActivity contexto) {
		super(idAnimacion, contexto);
	}

	@Override
	public void inicializar(Object... args) {
		if (args.length < 2) {
			throw new IllegalArgumentException("Se requieren 2 argumentos, grados, contenedorAnimacion.");
		}
		// angulo de giro en grados
		grados = (Float)args[0];
		contenedorAnimacion = (ViewGroup)args[1];
	}

	@Override
	public void iniciar() {
		if (estado == EstadoAnimacion.LISTO) {
			int[] coordCasilla = new int[2];
			getCasillaView().getLocationOnScreen(coordCasilla);
			
			int[] origenContTab = new int[2];
			
			contenedorAnimacion.getLocationOnScreen(origenContTab);
			
			casillaAnim = getCasillaView().getClonParaAnimacion();
			
			// The clone takes the real cell's pixel size instead of wrapping its content.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, 
								ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.width = getCasillaView().getWidth();
			lp.height = getCasillaView().getHeight();
			casillaAnim.setLayoutParams(lp);
			contenedorAnimacion.addView(casillaAnim);
			
			int xInicio = coordCasilla[0] - origenContTab[0];
			int yInicio = coordCasilla[1] - origenContTab[1];
			
			// Offsets the clone from the container's origin to the cell's position; start and end
			// are equal, so it does not move along the way.
			TranslateAnimation traslacion = new TranslateAnimation(xInicio, xInicio, yInicio, yInicio);
			traslacion.setDuration(1);

			// Pivots on the cell's center in container coordinates. A cell at (120,300) that is
			// 80x80 turns around (160,340).
			RotateAnimation rotacion = new RotateAnimation(0, 
					grados, xInicio + (getCasillaView().getWidth() / 2f), yInicio +(getCasillaView().getHeight() / 2f));

			rotacion.setInterpolator(new LinearInterpolator());
			rotacion.setDuration(duracion);

			
			// true makes both children share the set's linear interpolator.
			animacion = new AnimationSet(true);
			animacion.setInterpolator(new LinearInterpolator());
			animacion.setAnimationListener(this);
			animacion.addAnimation(traslacion);
			animacion.addAnimation(rotacion);
			
			// The real cell is hidden so that only the rotating clone is visible.
			getObjetivoAnim().setVisibility(View.INVISIBLE);
			estado = EstadoAnimacion.EJECUTANDO;
			
			casillaAnim.startAnimation(animacion);
		}
	}

	@Override
	public void continuar() {
		
	}

	@Override
	public void detener() {
		if (EstadoAnimacion.EJECUTANDO == estado) {
			// Only cancels the set; removing the clone is left to finalizar.
			animacion.cancel();
		}
	}
	
	@Override
	public void finalizar() {
		if (EstadoAnimacion.EJECUTANDO == estado) {
			contenedorAnimacion.removeView(casillaAnim);
			estado = EstadoAnimacion.LISTO;
			notificarFin();
		}
	}
	
	private CasillaView getCasillaView() {
		return (CasillaView)getObjetivoAnim();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posted so that the clone is removed after the animation callback returns.
		contenedorAnimacion.post(new Runnable() {
			@Override
			public void run() {
				finalizar();
			}
		}) ;
	}

}
