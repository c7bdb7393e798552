/*
 * Puzzle-completed screen that shows the score (points plus time bonus) and the elapsed time, then
 * returns the player's next choice to the caller as a result code. On a fresh start the game
 * values come from the intent; after recreation they come from the saved state, which
 * onSaveInstanceState writes under the same keys. The choice buttons set their code and finish
 * through detenerAnimaciones, while the exit button and the back key open the exit dialog. The
 * result starts as RESULT_CANCELED, so closing the screen any other way reports no choice.
 */
package com.caldalia.soft.puzzle.free;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;

public class PuzzleArmadoActivity extends BaseActivity implements 
	View.OnClickListener, View.OnTouchListener, Animation.AnimationListener {

	/**
	 * Result codes for the three choices; their values 0x4 to 0x6 differ from GameOverActivity's
	 * 0x7 to 0x9.
	 */
	public static final int RESULTADO_JUGAR_SGTE_FIGURA = 0x5;
	public static final int RESUTADO_REINICIAR = 0x4;
	public static final int RESUTADO_SELECCIONAR_OTRA_FIGURA = 0x6;
	
	/**
	 * mostrarInfo shows puntos plus plusTiempo as the score, and treats tiempo as seconds when it
	 * formats minutes and seconds.
	 */
	private int puntos;
	private int tiempo;
	private int plusTiempo;
	private int idPuzzle;
	
	private TextView txvPuntos;
	private TextView txvTiempo;
	private ImageButton btnSalir;
	private ImageView imgCongratulation;
	private ImageView imgEstrellas;
	private Button btnSeleccOtraFig;
	private Button btnPlaySgteFig;
	private Button btnRestart;
	
	private boolean esJuegoContinuado;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps points, time, time bonus, puzzle id and the continued flag across recreation of the
		// activity.
		super.onSaveInstanceState(outState);
		outState.putInt("puntos", puntos);
		outState.putInt("tiempo", tiempo);
		outState.putInt("plusTiempo", plusTiempo);
		outState.putInt("idPuzzle", idPuzzle);
		outState.putBoolean("esJuegoContinuado", esJuegoContinuado);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pantalla_puzzle_armado);
		
		// A null bundle means a fresh start, so the values are read from the intent; otherwise the
		// values saved by onSaveInstanceState are restored.
		if(savedInstanceState == null) {
			leerArgsDeIntent();
		}
		else {
			puntos = savedInstanceState.getInt("puntos");
			tiempo = savedInstanceState.getInt("tiempo");
			plusTiempo = savedInstanceState.getInt("plusTiempo");
			idPuzzle = savedInstanceState.getInt("idPuzzle");
			esJuegoContinuado = savedInstanceState.getBoolean("esJuegoContinuado");
		}
		// If any view lookup returns null, the rest of the set-up, including the default result,
		// is skipped and the exception is only printed.
		try {
			btnSeleccOtraFig = (Button) findViewById(R.id.btn_select_other);
			btnSeleccOtraFig.setOnClickListener(this);
			btnSeleccOtraFig.setOnTouchListener(this);
			btnPlaySgteFig = (Button) findViewById(R.id.btn_play_next);
			btnPlaySgteFig.setOnClickListener(this);
			btnPlaySgteFig.setOnTouchListener(this);
			btnRestart = (Button) findViewById(R.id.btn_restart);
			btnRestart.setOnClickListener(this);
			btnRestart.setOnTouchListener(this);
			btnSalir = (ImageButton) findViewById(R.id.btn_salir);
			btnSalir.setOnClickListener(this);
			
			txvPuntos = (TextView) findViewById(R.id.txv_puntos);
			txvTiempo = (TextView) findViewById(R.id.txv_tiempo);
			imgEstrellas = (ImageView) findViewById(R.id.img_estrellas);
			imgCongratulation = (ImageView) findViewById(R.id.img_msg_congratulations);
			// Posting runs iniciarAnimaciones later from the view's message queue, after onCreate
			// has returned.
			imgCongratulation.post(new Runnable() {
				@Override
				public void run() {
					iniciarAnimaciones();
				}
			});
			mostrarInfo();
			// Default result so that leaving without pressing a choice reports cancel; the choice
			// buttons overwrite it before finishing.
			setResult(Activity.RESULT_CANCELED);
			System.gc();
		}
		catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Se encarga de settear en los respectivos textViews la cantidad de
	 * puntos y el tiempo en forma mm:ss.
	 */
	private void mostrarInfo() {
		String msgPuntos = getResources().getString(R.string.info_puntos_puzzle_armado);
		String msgTiempo = getResources().getString(R.string.info_tiempo_puzzle_armado);
		
		// Worked example: puntos 120 and plusTiempo 30 show as 150.
		int i = puntos + plusTiempo;
		txvPuntos.setText(String.format(msgPuntos, i +""));
		
		// Worked example: tiempo 125 gives 125 % 60 = 5, padded to "05", and 125 / 60 = 2 minutes;
		// tiempo 120 gives "00". Minutes are not padded.
		String s = (tiempo % 60) == 0 ? "00" : Integer.toString(tiempo % 60);
		s = s.length() == 1 ? "0" + s : s;
		txvTiempo.setText(String.format(msgTiempo, Integer.toString(tiempo / 60), s));
	}
	
	private void iniciarAnimaciones() {
	}

	/**
	 * Lee del intent los puntos, el tiempo, el id del puzzle, el plus
	 * de tiempo y si el juego es continuado.
	 */
	private void leerArgsDeIntent() {
		// A missing points, time or bonus extra defaults to -1, while a missing puzzle id defaults
		// to 1.
		puntos = getIntent().getIntExtra("puntos", -1);
		tiempo = getIntent().getIntExtra("tiempo", -1);
		idPuzzle = getIntent().getIntExtra("idPuzzle", 1);
		plusTiempo = getIntent().getIntExtra("plusTiempo", -1);
		esJuegoContinuado = getIntent().getBooleanExtra("esJuegoContinuado", false);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_select_other: {
			setResult(RESUTADO_SELECCIONAR_OTRA_FIGURA);
			detenerAnimaciones();
			} break;
		case R.id.btn_play_next: {
			setResult(RESULTADO_JUGAR_SGTE_FIGURA);
			detenerAnimaciones();
			} break;
		case R.id.btn_restart: {
			setResult(RESUTADO_REINICIAR);
			detenerAnimaciones();
			} break;
		// Exit shows the dialog and keeps the screen open with a canceled result.
		case R.id.btn_salir: {
			mostrarDialogoSalir();
			setResult(Activity.RESULT_CANCELED);
			} break;
		}
	}
	
	/**
	 * Only calls finish, so the result set just before in onClick is what the caller receives.
	 */
	private void detenerAnimaciones() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retorno = true;
		switch(keyCode) {
		// Home is consumed with no action, and back opens the exit dialog instead of closing the
		// screen.
		case KeyEvent.KEYCODE_HOME: break;
		case KeyEvent.KEYCODE_BACK: {
			mostrarDialogoSalir();
			} break;
		default: retorno = super.onKeyDown(keyCode, event); break;
		}
		return retorno;
	}

	@Override
	public int getIdLayoutAyuda() {
		return -1;
	}
	
	@Override
	public void finalizar() {
		ContextoAplicacion.getInstancia().finalizarAplicacion(this);
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Press feedback: each choice button shrinks to 95% and grows back over 500 ms, pivoting
		// at its top-right corner. Returning false lets the click still fire.
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			switch(v.getId()) {
			case R.id.btn_select_other: {
				float sx = 0.95f;
				float sy = 0.95f;
				float px = btnSeleccOtraFig.getWidth();
				float py = 0f;
				ScaleAnimation escalado = 
						new ScaleAnimation(sx, 1f, sy, 1f, px, py);
				escalado.setDuration(500);
				btnSeleccOtraFig.startAnimation(escalado);
				} break;
			case R.id.btn_play_next: {
				float sx = 0.95f;
				float sy = 0.95f;
				float px = btnPlaySgteFig.getWidth();
				float py = 0f;
				ScaleAnimation escalado = 
						new ScaleAnimation(sx, 1f, sy, 1f, px, py);
				escalado.setDuration(500);
				btnPlaySgteFig.startAnimation(escalado);
				} break;
			case R.id.btn_restart: {
				float sx = 0.95f;
				float sy = 0.95f;
				float px = btnRestart.getWidth();
				float py = 0f;
				ScaleAnimation escalado = 
						new ScaleAnimation(sx, 1f, sy, 1f, px, py);
				escalado.setDuration(500);
				btnRestart.startAnimation(escalado);
				} break;
			}
		}
		return false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// If this activity is set as an animation's listener, the end of that animation closes the
		// screen with whatever result is set.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
