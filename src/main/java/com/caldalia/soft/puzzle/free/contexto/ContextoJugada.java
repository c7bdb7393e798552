/*
 * Describes one move. It holds the moved piece, the start position, the direction, the step count,
 * the board, the first-step and last-step flags, and a map of extra values by string key. The end
 * position is computed once in the constructor by shifting posInicial pasos times in the direction
 * given. Changing posInicial or dirMovimiento later does not recompute it, so callers must call
 * setPosFinal themselves.
 */
package com.caldalia.soft.puzzle.free.contexto;

import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.TableroModel;
import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.vista.Posicion;

import java.util.HashMap;
import java.util.Map;

public class ContextoJugada {

	private FichaModel fichaActiva;
	private Posicion posInicial;
	private TableroModel tableroModel;
	private int pasos;
	
	private Posicion posFinal;
	
	private boolean pasoInicial;
	private boolean pasoFinal;
	
	private DireccionMovimiento dirMovimiento;
	
	/**
	 * Free-form per-move values that the parts handling a move can set and read.
	 */
	private Map<String, Object> propiedades; 
	
	public ContextoJugada(int pasos, boolean esPasoInicial, boolean esPasoFinal, Posicion posInicial, DireccionMovimiento dirMov, 
			FichaModel fichaActiva, TableroModel tableroModel) {
		super();
		this.pasos = pasos;
		this.fichaActiva = fichaActiva;
		this.tableroModel = tableroModel;
		this.pasoInicial = esPasoInicial;
		this.pasoFinal = esPasoFinal;
		this.dirMovimiento = dirMov;		
		this.posInicial = posInicial;
		// Needs posInicial to be non-null and uses the direction already assigned above.
		this.posFinal = calcPosicionFinal(pasos, posInicial, dirMovimiento);
		propiedades = new HashMap<String, Object>();
	}
	
	private Posicion calcPosicionFinal(int pasos, Posicion posInicial, DireccionMovimiento dirMov) {
		return posInicial.getPosicionDesplazada(dirMov, pasos);
	}

	public void adicionarPropiedad(String key, Object value) {
		propiedades.put(key, value);
	}
	
	public Object getPropiedad(String key) {
		return propiedades.get(key);
	}
	
	public int getPasos() {
		return pasos;
	}

	public FichaModel getFichaActiva() {
		return fichaActiva;
	}
	
	public TableroModel getTableroModel() {
		return tableroModel;
	}

	public DireccionMovimiento getDirMovimiento() {
		return dirMovimiento;
	}


	public void setDirMovimiento(DireccionMovimiento dirMovimiento) {
		this.dirMovimiento = dirMovimiento;
	}


	public void setPosFinal(Posicion posFinal) {
		this.posFinal = posFinal;
	}


	public Posicion getPosFinal() {
		return posFinal;
	}

	public Posicion getPosInicial() {
		return posInicial;
	}

	public void setPosInicial(Posicion posInicial) {
		this.posInicial = posInicial;
	}

	public boolean isPasoInicial() {
		return pasoInicial;
	}


	public void setPasoInicial(boolean pasoInicial) {
		this.pasoInicial = pasoInicial;
	}


	/**
	 * Verification uses this flag to decide whether the moving piece is checked and whether
	 * unfitted pieces are reported.
	 */
	public boolean isPasoFinal() {
		return pasoFinal;
	}


	public void setPasoFinal(boolean pasoFinal) {
		this.pasoFinal = pasoFinal;
	}

}
