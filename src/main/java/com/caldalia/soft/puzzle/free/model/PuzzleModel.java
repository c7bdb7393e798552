package com.caldalia.soft.puzzle.free.model;

import com.caldalia.soft.puzzle.free.util.IFinalizable;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;
import com.caldalia.soft.puzzle.free.vista.undo.BloqueoUndo;
import com.caldalia.soft.puzzle.free.vista.undo.EstadoPuzzleModificadoUndoable;
import com.caldalia.soft.puzzle.free.vista.undo.GestorTransaccion;
import com.caldalia.soft.puzzle.free.vista.undo.ICambioUndoable;

import java.util.List;

/**
 * Holds the play state of one puzzle: the current piece, the current step of its jump list, the
 * points and the count of fitted pieces. Every change fires "puzzleCambioEstado" and, unless undo
 * is blocked, records an undoable change. Board events are re-fired to this model's own listeners.
 */
public class PuzzleModel extends FuenteEvento implements IEventoListener, IFinalizable {
	//propiedad del puzzle	
	/**ID del puzzle.*/
	private int id;

	/** Nivel de dificultad del puzzle. */
	private int nivelDificultad;
	
	/** Modo del juego. */
	private int modo;
	/** Secuencia de fichas en el orden en que se entregan.*/
	private List<FichaModel> secuenciaFichas;
	/**
	 * Secuencia de saltos o movimientos que debe realizar una ficha
	 * para que se ubique en su posicion final.
	 */
	private List<List<Integer>> secuenciaPasos;
	/** Representa el estado del tablero del puzzle.*/
	private TableroModel tablero;

	//propiedades de controlador
	/**
	 * Indice o posicion de la ficha que se esta usando en un momento
	 * dado. Si la lista de ficha es inmutable, entonces representa la
	 * posicion de la ficha en la lista de fichas. 
	 */
	private int indexFichaActual = 0;
	
	/**
	 * Indice o posicion del paso que se esta ejecutando de un
	 * movimiento que define la ubicacion de una ficha.
	 */
	private int indexPasoActual = 0;

	/** Puntaje que va tomando el estado del puzzle. */
	private int puntos = 0;
	
	/** Nro de fichas ubicadas de manera permanente o ya encajadas
	 * en el tablero durante el proceso del puzzle.
	 */
	private int cantFichasEncajadas = 0;
	
	/** Gestor de transacciones para las operaciones de deshacer. */
	private GestorTransaccion gestorTransaccion;
	
	/** Bloqueo que indica a las operaciones undoables si seran ejecutables o no
	 * en caso de ser invocadas por alguna operacion externa.
	 */
	private BloqueoUndo bloqueoUndo;

	/**
	 * The two lists are used in parallel: entry i of listaPasosFichas holds the steps for piece i
	 * of secuenciaFichas. Both lists are stored as given. The model registers itself as parent and
	 * listener of the board before creating the undo objects.
	 */
	public PuzzleModel(int id, int nivelDificultad, int modo, 
						List<FichaModel> secuenciaFichas, 
						List<List<Integer>> listaPasosFichas,
						TableroModel tablero){
		this.id = id;
		this.nivelDificultad = nivelDificultad;
		this.modo = modo;
		this.secuenciaFichas = secuenciaFichas;
		this.secuenciaPasos = listaPasosFichas;		
		this.tablero = tablero;
		tablero.setPadre(this);
		this.tablero.addListener(null, this);
		this.gestorTransaccion = new GestorTransaccion();
		this.bloqueoUndo = new BloqueoUndo();
	}
	
	public void iniciarTransaccion(){
		getGestorTransaccion().iniciarTransaccion();
	}
	
	public void finTransaccion(){
		getGestorTransaccion().finTransaccion();
	}
	
	/**
	 * The backup is taken before any index moves, so undoing restores the earlier position. On the
	 * last piece indexPasoActual is never reset; with 3 steps it ends at 3 and stays past the end.
	 */
	public void movimientoEjecutado(){
		//guardamos estado previo
		PuzzleModelBackup bk = crearBackup();
		
		indexPasoActual++;		
		// This fires "puzzleFichaFinalUbicada" before the state change event fired at the end of
		// this method.
		if(this.esUltimoPasoEjecutado()){
			if(this.esFichaFinal()){
				//se ubico ultima ficha de la lista, entonces puzzle termina
				fireEvent(new ObjetoEvento("puzzleFichaFinalUbicada"),this);
			}else{
				//si no se ha llegado al final, se pasa a la siguiente ficha, y se pone paso en cero
				indexPasoActual = 0; 
				indexFichaActual++;
			}
		}		
		this.cambioEstado(bk, this);
	}

	public int getId() {
		return id;
	}

	public int getNivelDificultad() {
		return nivelDificultad;
	}

	public int getModo(){
		return modo;
	}

	public int getCantidadFichas(){
		return secuenciaFichas.size();
	}

	public int getIndexPasoActual() {
		return indexPasoActual;
	}

	public FichaModel getFichaActual(){
		return secuenciaFichas.get(indexFichaActual);
	}

	public FichaModel getFichaSgte(){
		// Returns null when the current piece is the last one.
		return (!esFichaFinal())? secuenciaFichas.get(indexFichaActual + 1): null;
	}

	public int getPasoActual(){
		// Returns -1 once every step of the current piece has run.
		return (esUltimoPasoEjecutado())? -1: getListaPasosActual().get(indexPasoActual); //TODO definir int para indicar que no hay paso actual
	}

	public int getPasoSgte(){
		// Returns -1 when the current step is the last one or all steps are done. With 3 steps
		// this holds for index 2 and index 3.
		return (!esUltimoPasoEjecutado() && !esPasoFinal())? this.getListaPasosActual().get(indexPasoActual + 1): -1; //TODO definir int para indicar que no hay paso siguiente
	}

	public List<Integer> getListaPasosActual(){
		return secuenciaPasos.get(indexFichaActual);
	}

	public List<Integer> getListaPasosSgte(){
		return (!esFichaFinal())? secuenciaPasos.get(indexFichaActual + 1): null;
	}

	public TableroModel getTableroModel(){
		return tablero;
	}

	public int getPuntos() {
		return puntos;
	}

	public void setPuntos(int puntos) {
		PuzzleModelBackup pmb = crearBackup();
		this.puntos = puntos;
		cambioEstado(pmb, this);
	}

	public int getCantFichasEncajadas() {
		return cantFichasEncajadas;
	}

	/**
	 * A change is recorded only when the value differs, so repeating the same count adds no undo
	 * entry. setPuntos records a change even for an equal value.
	 */
	public void setCantFichasEncajadas(int cantFichasEncajadas) {
		if(this.cantFichasEncajadas != cantFichasEncajadas){
			PuzzleModelBackup bk = crearBackup();
			this.cantFichasEncajadas = cantFichasEncajadas;		
			cambioEstado(bk, this);
		}
	}

	public List<FichaModel> getSecuenciaFichas() {
		return secuenciaFichas;
	}

	public List<List<Integer>> getSecuenciaPasos() {
		return secuenciaPasos;
	}

	public GestorTransaccion getGestorTransaccion() {
		return gestorTransaccion;
	}

	public BloqueoUndo getBloqueoUndo() {
		return bloqueoUndo;
	}

	public boolean esFichaFinal(){
		return indexFichaActual == secuenciaFichas.size() - 1;
	}

	public boolean esFichaInicial(){
		return indexFichaActual == 0;
	}

	public boolean esPasoInicial(){
		return indexPasoActual == 0;
	}

	public boolean esUltimoPasoEjecutado(){
		// Uses >= because on the last piece indexPasoActual can stay above the last valid index.
		return indexPasoActual >= getListaPasosActual().size();			     
	}

	public boolean esUltimaFichaUbicada(){
		// This is true only on the last piece, after all of its steps have run.
		return (indexFichaActual >= secuenciaFichas.size() - 1 && esUltimoPasoEjecutado());
	}

	public boolean esPasoFinal(){
		return indexPasoActual ==  this.getListaPasosActual().size() - 1;		
	}

	/**
	 * The current state is saved first, so the restore itself passes through cambioEstado. It
	 * becomes undoable unless bloqueoUndo is set.
	 */
	public void restaurarBackup(PuzzleModelBackup backup){
		PuzzleModelBackup nbk = crearBackup();
		this.indexFichaActual = backup.getIndexFichaActual();
		this.indexPasoActual = backup.getIndexPasoActual();
		this.puntos = backup.getPuntos();
		this.cantFichasEncajadas = backup.getCantFichasEncajadas();
		
		cambioEstado(nbk,this);
	}
	
	public PuzzleModelBackup crearBackup(){
		return new PuzzleModelBackup(indexFichaActual, indexPasoActual, puntos, cantFichasEncajadas);
	}

	/**
	 * Listeners are notified first. The undoable entry is then added inside its own
	 * iniciarTransaccion/finTransaccion pair.
	 */
	private void cambioEstado(PuzzleModelBackup previoEstado, PuzzleModel estadoActual){
		//se notifica el cambio de estado, con los valores previos y actuales
		fireEvent(
				new ObjetoEvento("puzzleCambioEstado",
						"previoEstado", previoEstado,
						"estadoActual", estadoActual),
						this);
		//se crea la operacion undoable para dejar registrado el cambio
		if(this.getBloqueoUndo() != null && !this.getBloqueoUndo().isBloqueadoUndo()){
			//si no esta bloqueado el undo, entonces dejamos registrado
			//el cambio de estado
			ICambioUndoable undoable = new EstadoPuzzleModificadoUndoable(previoEstado, this);
			this.getGestorTransaccion().iniciarTransaccion();
			this.getGestorTransaccion().adicionarUndoable(undoable);
			this.getGestorTransaccion().finTransaccion();
		}
	}

	/**
	 * Snapshot of the four counters only; the lists and the board are not part of it. This is an
	 * inner class, so each instance is tied to a PuzzleModel.
	 */
	public class PuzzleModelBackup{
		/**
		 * Indice o posicion de la ficha que se esta usando en un momento
		 * dado. Si la lista de ficha es inmutable, entonces representa la
		 * posicion de la ficha en la lista de fichas. 
		 */
		private int indexFichaActual = 0;
		
		/**
		 * Indice o posicion del paso que se esta ejecutando de un
		 * movimiento que define la ubicacion de una ficha.
		 */
		private int indexPasoActual = 0;

		/** Puntaje que va tomando el estado del puzzle. */
		private int puntos = 0;
		
		/** Nro de fichas ubicadas de manera permanente o ya encajadas
		 * en el tablero durante el proceso del puzzle.
		 */
		private int cantFichasEncajadas = 0;
		
		public PuzzleModelBackup(
				int indexFichaActual,
				int indexPasoActual,
				int puntos,
				int cantFichasEncajadas
		){
			this.indexFichaActual = indexFichaActual;
			this.indexPasoActual = indexPasoActual;
			this.puntos = puntos;
			this.cantFichasEncajadas = cantFichasEncajadas;
		}

		public int getIndexFichaActual() {
			return indexFichaActual;
		}

		public int getIndexPasoActual() {
			return indexPasoActual;
		}

		public int getPuntos() {
			return puntos;
		}

		public int getCantFichasEncajadas() {
			return cantFichasEncajadas;
		}
	}

	@Override
	public void invoke(Object sender, ObjetoEvento evt) {
		// The event is relayed with its original sender, not this model.
		fireEvent(evt, sender); //reenviamos de forma directa el evento
	}

	/**
	 * Clears the listeners of the transaction manager and of this model.
	 */
	@Override
	public void finalizar() {
		this.getGestorTransaccion().clearListeners();
		clearListeners();		
	}
}
