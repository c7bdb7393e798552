package com.caldalia.soft.puzzle.free;

import android.os.Bundle;
import android.view.View;

/**
 * Pantalla de pausa del juego. Un click sobre ella (o back) vuelve al juego, cuyo onResume
 * reanuda el crono.
 */
public class PauseActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pantalla_pause);
		findViewById(R.id.cont_pantalla_pause).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public int getIdLayoutAyuda() {
		return -1;
	}

	@Override
	public void finalizar() {
		// Por defecto no hace nada.
	}
}
