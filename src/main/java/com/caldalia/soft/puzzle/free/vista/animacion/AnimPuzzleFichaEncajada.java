/*
 * Shows a floating "+N" points label that rises from a cell and fades out, drawn in a separate
 * container rather than inside the cell. inicializar must supply the container and the points
 * before iniciar runs. iniciar measures the label, places it relative to the container, adds it
 * and plays a combined translation and fade. When the set ends, finalizar is posted to the
 * container; it removes the label, returns to LISTO and fires the end event.
 */
package com.caldalia.soft.puzzle.free.vista.animacion;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.PuzzleGameActivity;
import com.caldalia.soft.puzzle.free.R;
import com.caldalia.soft.puzzle.free.vista.CasillaView;

public class AnimPuzzleFichaEncajada extends AnimPuzzle {
	private int puntos;
	private TextView txvAnimado;
	private ViewGroup contenedorAnimacion;
	private AnimationSet anim;
	

	public AnimPuzzleFichaEncajada(int idAnimacion, PuzzleGameActivity contexto) {
		super(idAnimacion, contexto);
	}


	@Override
	public void iniciar() {
		if (EstadoAnimacion.LISTO == estado) {
			int[] coordInicio = new int[2];
			getCasillaView().getLocationOnScreen(coordInicio);
			
			int[] origenContTab = new int[2];
			contenedorAnimacion.getLocationOnScreen(origenContTab);
			
			txvAnimado = new TextView(contexto);
			txvAnimado.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT, 
												ViewGroup.LayoutParams.WRAP_CONTENT));
			
			txvAnimado.setText("+" + puntos);
			// The label is measured before layout so that its width is available for centering it
			// below.
			txvAnimado.measure(-1, -1);
			
			txvAnimado.setTextColor(contexto.getResources().getColor(R.color.fuente_columnas_tablero));
			
			// Centers the label over the cell in container coordinates. For a cell at screen x
			// 200, a container at 20, a cell 80 wide and a label 30 wide, x is 180 + (80 - 30) / 2
			// = 205.
			int xInicio = (coordInicio[0] - origenContTab[0]) + Math.abs((getCasillaView().getWidth() - txvAnimado.getMeasuredWidth())/2);
			int yInicio = coordInicio[1] - origenContTab[1];
			
			int xFin = xInicio;
			// The label rises 100 pixels over the duration.
			int yFin = yInicio - 100;
			
			TranslateAnimation traslacion = new TranslateAnimation(xInicio, xFin, yInicio, yFin);
			traslacion.setDuration(duracion);
			
			// false means the set does not share its interpolator with its two child animations.
			anim = new AnimationSet(false);			
			
			anim.setDuration(duracion);
			anim.setInterpolator(new DecelerateInterpolator());
			
			anim.setAnimationListener(this);
			anim.addAnimation(traslacion);
			
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(duracion);
			anim.addAnimation(alpha);
			
			// The label is added to the container before the animation starts on it.
			contenedorAnimacion.addView(txvAnimado);
			estado = EstadoAnimacion.EJECUTANDO;
			
			txvAnimado.startAnimation(anim);
		}
	}

	@Override
	public void continuar() {
	}

	@Override
	public void detener() {
		if (EstadoAnimacion.EJECUTANDO == estado) {
			// Only cancels the set; the state changes and label removal happen in finalizar.
			anim.cancel();
		}
	}

	@Override
	public void inicializar(Object... args) {
		// The order is container then points, and the points must be an Integer.
		if (args.length < 2) {
			throw new IllegalArgumentException("Se requiere 2 argumentos, contenedorAnimacion, puntos.");
		}
		
		this.contenedorAnimacion = (ViewGroup)args[0];
		this.puntos = (Integer)args[1];
	}


	private CasillaView getCasillaView() {
		return (CasillaView)getObjetivoAnim();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posted rather than called directly, so the view is removed after the animation callback
		// returns.
		contenedorAnimacion.post(new Runnable() {
			@Override
			public void run() {
				finalizar();
			}
		}) ;
	}

	@Override
	public void finalizar() {
		// The guard makes any call after the first do nothing, so the end event fires once per
		// run.
		if (EstadoAnimacion.EJECUTANDO == estado) {
			super.finalizar();
			contenedorAnimacion.removeView(txvAnimado);
			estado = EstadoAnimacion.LISTO;
			notificarFin();
		}
	}

}
