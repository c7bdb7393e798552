/*
 * Builder contract: call construir before the getters, which return the pieces in delivery order,
 * each piece's step list at the same index, and the board.
 */
package com.caldalia.soft.puzzle.free.model.builder;

import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.TableroModel;

import java.io.IOException;
import java.util.List;

/**
 * Contrato para los constructores de los modelos.
 * */
public interface IConstructorModeloJuego {
	void construir() throws IOException;
	List<FichaModel> getSecuenciaFichas();
	List<List<Integer>> getSecuenciaPasos();
	TableroModel getTablero();
}
