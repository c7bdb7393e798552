/*
 * Game-over screen that returns the player's next choice to the launching activity as a result
 * code. Clicking one of the three choice buttons sets that button's code and finishes the screen.
 * The exit button and the back key call mostrarDialogoSalir instead and leave the screen open. A
 * touch-down on a choice button plays a short press animation without consuming the event, so the
 * click still arrives.
 */
package com.caldalia.soft.puzzle.free;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;

public class GameOverActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Result codes for the three choices; their values 0x7 to 0x9 differ from
	 * PuzzleArmadoActivity's 0x4 to 0x6.
	 */
	public static final int CODIGO_RESUTADO_REINICIAR = 0x7;
	public static final int CODIGO_RESUTADO_CONTINUAR_SIN_RELOJ = 0x8;
	public static final int CODIGO_RESUTADO_SELECCIONAR_OTRA_FIGURA = 0x9;
	
	private ImageButton btnSalir;
	private Button btnRestart;
	private Button btnContinuarSinReloj;
	private Button btnSeleccionarOtraFigura;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pantalla_game_over);
		btnSalir = (ImageButton) findViewById(R.id.btn_salir);
		btnSalir.setOnClickListener(this);
		btnContinuarSinReloj = (Button) findViewById(R.id.btn_continuar_sin_reloj);
		btnContinuarSinReloj.setOnClickListener(this);
		btnContinuarSinReloj.setOnTouchListener(this);
		btnSeleccionarOtraFigura = (Button) findViewById(R.id.btn_select_other);
		btnSeleccionarOtraFigura.setOnClickListener(this);
		btnSeleccionarOtraFigura.setOnTouchListener(this);
		btnRestart = (Button) findViewById(R.id.btn_restart);
		btnRestart.setOnClickListener(this);
		btnRestart.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays 0 only for a view id none of the cases match.
		int codigo = 0;
		switch(v.getId()) {
		case R.id.btn_continuar_sin_reloj: codigo = CODIGO_RESUTADO_CONTINUAR_SIN_RELOJ; break;
		case R.id.btn_restart: codigo = CODIGO_RESUTADO_REINICIAR; break;
		case R.id.btn_select_other: codigo = CODIGO_RESUTADO_SELECCIONAR_OTRA_FIGURA; break;
		// Returns early, so no result is set and the screen stays open while the exit dialog
		// shows.
		case R.id.btn_salir: {
			mostrarDialogoSalir();
			return;
			}
		}
		setResult(codigo);
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			switch(v.getId()) {
			case R.id.btn_continuar_sin_reloj: {
				// Shrinks to 95% and grows back to full size over 500 ms; with no pivot given it
				// scales around the top-left corner, unlike the other two buttons.
				float sx = 0.95f;
				float sy = 0.95f;
				ScaleAnimation escalado = new ScaleAnimation(sx, 1f, sy, 1f);
				escalado.setDuration(500);
				btnContinuarSinReloj.startAnimation(escalado);
				} break;
			case R.id.btn_restart: {
				float sx = 0.95f;
				float sy = 0.95f;
				// A pivot at x equal to the button width and y 0 anchors the scaling at the
				// top-right corner.
				float px = btnRestart.getWidth();
				float py = 0f;
				ScaleAnimation escalado = 
						new ScaleAnimation(sx, 1f, sy, 1f, px, py);
				escalado.setDuration(500);
				btnRestart.startAnimation(escalado);
				} break;
			case R.id.btn_select_other: {
				float sx = 0.95f;
				float sy = 0.95f;
				float px = btnSeleccionarOtraFigura.getWidth();
				float py = 0f;
				ScaleAnimation escalado = 
						new ScaleAnimation(sx, 1f, sy, 1f, px, py);
				escalado.setDuration(500);
				btnSeleccionarOtraFigura.startAnimation(escalado);
				} break;
			}
		}
		// Returning false lets the button's own click handling run after the animation starts.
		return false;
	}
	
	@Override
	public int getIdLayoutAyuda() {
		return -1;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retorno = true;
		switch(keyCode) {
		// Home is consumed with no action.
		case KeyEvent.KEYCODE_HOME: break;
		case KeyEvent.KEYCODE_BACK: {
			mostrarDialogoSalir();
			} break;
		// Any other key gets BaseActivity's handling.
		default: retorno = super.onKeyDown(keyCode, event); break;
		}
		return retorno;
	}
	
	@Override
	public void finalizar() {
		// Ends the application through the shared context, then closes this screen.
		ContextoAplicacion.getInstancia().finalizarAplicacion(this);
		finish();
	}
}
