/*
 * Contract for turning a cursor into one assembled figure or a list of them.
 */
package com.caldalia.soft.puzzle.free.store.db.factoria;

import android.database.Cursor;

import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;

import java.util.List;

public interface IFactoriaEntidadFiguraArmada {

	IEntidadFiguraArmada getFiguraArmada(Cursor c);
	
	List<IEntidadFiguraArmada> getFigurasArmadas(Cursor c);
	
}
