package com.caldalia.soft.puzzle.free.configuracion.transf;

import android.view.View;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.vista.animacion.AnimPuzzle;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import java.util.ArrayList;
import java.util.List;

/**Implementa todo lo comun del proceso de ejecucion en los modelos de las transformaciones */
public abstract class TransfModelBase extends FuenteEvento implements IEventoListener {
	//*********************************************************************
	protected AnimPuzzle animacion;
	//************************************************************************
	protected ContextoJugada contextoJugada;
	//****************************************************************************
	/**Indica si la transformacion ha sido interrumpida . Por defecto false*/
	protected boolean interrumida = false;
	//**********************************************************************
	/**Prepara la transformacion con el contexto dado y notifica que se esta
	 * ejecutando, o la finaliza si no se debe ejecutar
	 */
	public void ejecutar(ContextoJugada ctx) {
		//Limpiar las fichas modificadas
		fichasModificadas.clear();
		contextoJugada = ctx;
		fireEvent(new ObjetoEvento("transAntesEjecutar"), this);
		// With no tablero, or once interrupted, nothing more is fired, so "transDespuesEjecutar"
		// never arrives and a running sequence does not advance. interrumida is never reset in
		// this class, so every later run of this instance stops here too.
		if (contextoJugada.getTableroModel() != null && !interrumida) {
			//Solo si existe el tablero y no se ha interrumpido se aplica la transformacion
			contextoJugada.getTableroModel().iniciarTransaccion();
			// When the transformation applies, the work waits for "animFinalizada", which calls
			// iniciarEjecucion. When it does not apply, it finishes at once and closes the
			// transaction opened above.
			if (this.seEjecutaraTransf()) {
				this.antesEjecucion();
				fireEvent(new ObjetoEvento("transEjecutando"), this);
			} else {
				ejecucionFinalizada();
			}
		}
	}

	/**
	 * Runs right before "transEjecutando" is fired, and only when seEjecutaraTransf returned true.
	 */
	protected abstract void antesEjecucion();

	/** Dispone para iniciar la ejecucion*/
	protected abstract void iniciarEjecucion();
	/** Indica si se debe ejecutar la transformacion. Casillas de entrada en el paso final,
	 * fichas vecinas, etc*/
	protected abstract boolean seEjecutaraTransf();
	/** Garantiza el procesamiento comun que se ejecuta para cuando haya terminado la ejecucion*/
	protected void ejecucionFinalizada() {
		//Hacer visible el objetivo de la animacion
		if (animacion != null && animacion.getObjetivoAnim() != null) {
			// animacion holds the sender of the last "animFinalizada" received; ejecutar does not
			// reset it.
			animacion.getObjetivoAnim().setVisibility(View.VISIBLE);
		}
		// Closes the transaction opened in ejecutar. Every iniciarEjecucion must end by calling
		// this method so a sequence can advance.
		contextoJugada.getTableroModel().finalizarTransaccion();
		this.fireEvent(new ObjetoEvento("transDespuesEjecutar"),this);
	}
	public void interrumpir() {
		interrumida = true;
		fireEvent(new ObjetoEvento("transInterrumpida"));
	}
		//********************************************************************
		/**Lista de fichas que se han cambiado con esta transformacion.
	 	 * Estas fichas las dispone la transformacion una vez que termina su
	 	 * ejecucion*/
		protected List<FichaModel> fichasModificadas = new ArrayList<FichaModel>();
		//******************************************************************
		protected void  adicionarFichasModificadas(FichaModel[] fichas) {
			// No duplicate check here; EjecutorSecuenciaTransf filters by id.
			for(int i=0; i < fichas.length; i++)
				fichasModificadas.add(fichas[i]);
		}
		//*****************************************************
		/**Dispone el contexto de la jugada
		 */
		public ContextoJugada getContextoJugada() {
			return contextoJugada;
		}
		//***************************************************************
		/**Dispone el listado de fichas modificadas
		 */
		public List<FichaModel> getFichasModificadas() {
			return fichasModificadas;
		}

	@Override
	public void invoke(Object sender, ObjetoEvento evt) {
		if ("animFinalizada".equals(evt.getTipo())) {
			// The sender of this event must be an AnimPuzzle.
			animacion = (AnimPuzzle) sender;
			iniciarEjecucion();
			evt.consume();
		} else {
			// Other events are relayed unchanged, with their original sender.
			this.fireEvent(evt, sender);
		}
	}

}
