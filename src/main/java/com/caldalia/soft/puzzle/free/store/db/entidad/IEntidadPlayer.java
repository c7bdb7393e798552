/*
 * Contract for a player record that can be parceled and that carries its list of assembled
 * figures.
 */
package com.caldalia.soft.puzzle.free.store.db.entidad;

import android.os.Parcelable;

import java.util.List;

public interface IEntidadPlayer extends Parcelable{
	
	void setId(long id);
	
	long getId();
	
	String getPrincipal();

	void setPuntos(int puntos);

	int getPuntos();
	
	int getIdUltimaFigura();
	
	void setIdUltimaFiguraArmada(int idUltimaFiguraArmada);
	
	void setUltimoModoJugado(int ultimoModoJugado);

	int getUltimoModoJugado();

	List<IEntidadFiguraArmada> getFigurasArmadas();

	void setFigurasArmadas(List<IEntidadFiguraArmada> figuras);

	void adicionarFiguraArmada(IEntidadFiguraArmada efa);
	
	boolean esUltimoPlayer();
	
	void setEsUltimoPlayer(boolean esUltimo);

}
