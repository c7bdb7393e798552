/*
 * Shared catalogue of event-type names, grouped by prefix: crono, puzzle, model, trans, regla,
 * verif, vista and anim. Each constant holds a distinct camel-case string.
 */
package com.caldalia.soft.puzzle.free.vista.evento;

/**
 * Interface fields are implicitly public, static and final. The explicit modifiers on some lines
 * change nothing, so every constant here has the same visibility.
 */
public interface TipoEvento {
	
	static final String CRONO_TICK = "cronoTick";
	static final String CRONO_FIN_TIEMPO = "cronoFinTiempo";
	
	static final String PUZZLE_PASOS_FINALIZADOS = "puzzlePasosFinalizados" ;
	static final String PUZZLE_CAMBIO_ESTADO = "puzzleCambioEstado" ;
	static final String PUZZLE_FICHA_FINAL_UBICADA = "puzzleFichaFinalUbicada" ;
	
	static final String MODEL_CAMBIO_PADRE = "modelCambioPadre" ;
	static final String MODEL_CAMBIO_ESTADO_FICHA = "modelCambioEstadoFicha" ;
	static final String MODEL_CAMBIO_MODELO = "modelCambioModelo" ;
	/**
	 * Unlike most entries, this value ('modelFichaAdd') does not spell out the constant name.
	 * Refer to the constant rather than retyping the literal.
	 */
	static final String MODEL_FICHA_ADICIONADA = "modelFichaAdd" ;
	static final String MODEL_FICHA_ELIMINADA = "modelFichaEliminada" ;
	static final String MODEL_UNDO = "modelUndo" ;
	static final String MODEL_REDO = "modelRedo" ;
	static final String MODEL_REGISTRO_UNDO = "modelRegistroUndo" ;	
	
	static final String TRANS_ANTES_EJECUTAR = "transAntesEjecutar";
	static final String TRANS_DESPUES_EJECUTAR = "transDespuesEjecutar";
	static final String TRANS_INTERRUMPIDA = "transInterrumpida" ;
	static final String TRANS_EJECUTANDO = "transEjecutando" ;
	/**
	 * This value is abbreviated ('transFinEjecSecuencia'), while REGLA_FIN_EJECUCION_SECUENCIA
	 * spells its value out in full. The two strings still differ.
	 */
	static final String TRANS_FIN_EJECUCION_SECUENCIA = "transFinEjecSecuencia" ;

	static final String REGLA_COLISION_DETECTADA = "reglaColisionDetectada" ;
	static final String REGLA_ULTIMAPOSADY_FUERA = "reglaUltimaPosAdyFuera" ;
	static final String REGLA_FUERA_TABLERO = "reglaFueraTablero" ;
	static final String REGLA_FICHA_ENCAJADA_ENDESP = "reglaFichaEncajadaEnDesp" ;
	static final String REGLA_FIN_EJECUCION_SECUENCIA = "reglaFinEjecucionSecuencia" ;
	
	static final String VERIF_FIN_EJECUCION = "verifFinEjecucion" ;
	static final String VERIF_FICHA_FINAL_NO_ENCAJADA = "verifFichaFinalNoEncajada" ;
	static final String VERIF_FICHA_ENCAJADA = "verifFichaEncajada" ;
	
	static final String VERIF_FICHA_DES_ENCAJADA = "verifFichaDesEncajada" ;
	
	static final String VISTA_FICHA_ADICIONADA = "vistaFichaAdicionada" ;
	static final String VISTA_FICHA_ELIMINADA = "vistaFichaEliminada" ;
	/**
	 * This value carries the anim prefix, not the vista prefix, despite sitting among the vista
	 * entries.
	 */
	public static final String ANIM_FINALIZADA = "animFinalizada";
	
	public static final String VISTA_CONTINUAR_ANIM = "vistaContinuarAnim" ;
	public static final String VISTA_PAUSE_ANIM = "vistaPauseAnim" ;	

}
