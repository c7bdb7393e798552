/*
 * Builds assembled-figure entities from a database Cursor by reading columns by name. One method
 * reads the first row and the other reads all rows. Both position the cursor at the first row
 * themselves, so any earlier cursor position is ignored.
 */
package com.caldalia.soft.puzzle.free.store.db.factoria;

import android.database.Cursor;

import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;

import java.util.ArrayList;
import java.util.List;

public class FactoriaEntidadFiguraArmada implements IFactoriaEntidadFiguraArmada{

	@Override
	public IEntidadFiguraArmada getFiguraArmada(Cursor c) {
		// On an empty cursor the cursor is already past the last row, so the result is null.
		c.moveToFirst();
		IEntidadFiguraArmada efa= leerFiguraArmada(c);
		c.moveToNext();
		return efa;
	}

	@Override
	public List<IEntidadFiguraArmada> getFigurasArmadas(Cursor c) {
		List<IEntidadFiguraArmada> figuras= new ArrayList<IEntidadFiguraArmada>();
		c.moveToFirst();
		IEntidadFiguraArmada efa= null;
		// The loop ends when leerFiguraArmada returns null, which happens once moveToNext has gone
		// past the last row. Because of this, an empty cursor yields an empty list.
		while((efa= leerFiguraArmada(c))!=null){
			figuras.add(efa);
			c.moveToNext();
		}
		return figuras;
	}

	private IEntidadFiguraArmada leerFiguraArmada(Cursor c) {
		IEntidadFiguraArmada efa= null;
		if( !c.isAfterLast() ){
			// Column indexes are looked up by name on every row. The "id_puzzle" column fills
			// idFigura.
			long id= c.getLong(c.getColumnIndex("_id"));
			long idPlayer= c.getLong(c.getColumnIndex("id_player"));
			int idFigura= c.getInt(c.getColumnIndex("id_puzzle"));
			int puntos= c.getInt(c.getColumnIndex("puntos"));
			int modo= c.getInt(c.getColumnIndex("modo"));
			int tiempo= c.getInt(c.getColumnIndex("tiempo"));
			efa= new EntidadFiguraArmada(id, idPlayer, idFigura, puntos, tiempo, modo);
		}
		return efa;
	}

}
