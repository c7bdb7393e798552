package com.caldalia.soft.puzzle.free.vista;

import android.graphics.drawable.Drawable;

import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.UtilView;

import java.util.ArrayList;
import java.util.List;

public class MarcadorTablero implements IMarcador {
	
	protected TableroView tableroView;
	protected List<Integer> posCasillasMarcadas;
	protected List<Drawable> fondosCasillas;

	public MarcadorTablero( TableroView tv ){
		tableroView = tv;
		posCasillasMarcadas = new ArrayList<Integer>();
		fondosCasillas = new ArrayList<Drawable>();
	}
	
	/**
	 * A cell is marked only once and only if it lies on the board. Repeated calls for the same
	 * position do nothing.
	 */
	@Override
	public void marcarCasillaEn(int pos, Drawable marca ) {
		// Tablero de 8 filas por 11 columnas.
		if( ! posCasillasMarcadas.contains(pos) &&
			UtilView.esPosValida(
					UtilView.convertirPos2D( pos, Constante.CANT_COLUMNAS ), 
					Constante.CANT_FILAS, Constante.CANT_COLUMNAS ) )
			ponerFondo(pos,marca);
	}

	private void ponerFondo(int pos, Drawable marca ) {
		CasillaView casilla = (CasillaView)tableroView.getChildAt(pos);
		// The old background is stored at the same index as its position, which is how
		// desmarcarCasillas pairs them.
		fondosCasillas.add( casilla.getBackground() );
		casilla.setBackgroundDrawable(marca);
		posCasillasMarcadas.add(pos);
	}
	
	/**
	 * Restores each marked cell's saved background, matched by list index, and forgets the marks.
	 */
	public void desmarcarCasillas() {
		for( int i = 0; i < posCasillasMarcadas.size(); i++ ){
			Drawable fondo = fondosCasillas.get(i);
			
			CasillaView casilla = (CasillaView)tableroView.getChildAt( 
					posCasillasMarcadas.get(i));
			casilla.setBackgroundDrawable(fondo);
		}
		// Restored cells are no longer marked, so they can be marked again.
		posCasillasMarcadas.clear();
		fondosCasillas.clear();
	}
	
}
