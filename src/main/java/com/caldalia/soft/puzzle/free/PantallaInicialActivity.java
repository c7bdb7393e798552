/*
 * Start screen with two ways into the game. One button opens SeleccionModoUsuarioActivity so the
 * user can pick a mode. The other starts quick play as an anonymous player: it loads that player
 * from storage, creating it on first use, stores it in ContextoAplicacion and opens
 * SeleccionFiguraActivity with "modo" set to 0.
 */
package com.caldalia.soft.puzzle.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.IGestorNegPlayer;
import com.caldalia.soft.puzzle.free.util.Constante;

public class PantallaInicialActivity extends BaseActivity implements View.OnClickListener {

	private Button btnPlayRol;
	private Button btnPlayFast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pantalla_inicial);
		btnPlayFast = (Button) findViewById(R.id.btn_play_fast);
		btnPlayFast.setOnClickListener(this);
		btnPlayRol = (Button) findViewById(R.id.btn_play_rol);
		btnPlayRol.setOnClickListener(this);
	}
	
	@Override
	protected boolean exitEnMenu() {
		return false;
	}
	
	@Override
	public int getIdLayoutAyuda() {
		return -1;
	}

	/**
	 * Left empty, so finalizar does nothing on this screen.
	 */
	@Override
	public void finalizar() {
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_play_rol: {
			Intent intentSelModo = new Intent(this, SeleccionModoUsuarioActivity.class);
			startActivity(intentSelModo);
			} break;
		case R.id.btn_play_fast: playFastSolicitado(); break;
		}
	}
	
	private void playFastSolicitado() {
		IEntidadPlayer playerAnonimo = getPlayerAnonimo();
		// The player is stored in the shared context before the figure screen starts, so it is
		// already in place when that screen runs.
		ContextoAplicacion.getInstancia().setPlayer(playerAnonimo);
		Intent intentSelFig = new Intent(this, SeleccionFiguraActivity.class);
		// Modo de juego directo
		intentSelFig.putExtra("modo", 0);
		startActivity(intentSelFig);
	}
	
	private IEntidadPlayer getPlayerAnonimo() {
		// Looks the anonymous player up by name; if no row exists yet, one is inserted and read
		// back, so later quick plays reuse the same stored player. The method can still return
		// null if the second lookup finds nothing.
		IGestorNegPlayer gnp = new GestorNegPlayer(this);
		IEntidadPlayer playerAnonimo = gnp.getPlayer(Constante.USER_ANONIMO);
		if(playerAnonimo == null) {
			gnp.insertarPlayer(new EntidadPlayer(-1L, Constante.USER_ANONIMO, -1, 1, false));
			playerAnonimo = gnp.getPlayer(Constante.USER_ANONIMO);
		}
		return playerAnonimo;
	}
}
