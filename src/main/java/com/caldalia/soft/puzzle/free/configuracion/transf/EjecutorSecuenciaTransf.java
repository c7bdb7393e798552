/*
 * Runs a list of transformations one after another over a shared ContextoJugada, inside one board
 * transaction opened by ejecutar. Each transformation signals that it is done with a
 * "transDespuesEjecutar" event; invoke catches it, merges that transformation's modified fichas
 * into fichasPorVerificar without duplicates, and starts the next. After the last one the
 * transaction is closed and "transFinEjecSecuencia" is fired. Any other event from the
 * transformations is passed on to this executor's own listeners.
 */
package com.caldalia.soft.puzzle.free.configuracion.transf;

import android.util.Log;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.util.IFinalizable;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import java.util.ArrayList;
import java.util.List;

public class EjecutorSecuenciaTransf extends FuenteEvento
	implements IEventoListener, IFinalizable {
	//*****************************************************************
	/**Contador de instancias creadas de EjecutorSecuenciaTransfModel*/
	static public int instCount = 0;
	//****************************************************************************
	/**Lista de transformaciones que esta tratando de ejecutar*/
	private List<TransfModelBase> listaTransf;
	//****************************************************************************
	/**Indice de la ultima transf que se intento ejecutar*/
	private int indexUltimoEjecutado;
	//**************************************************************
	/**Contexto de la jugada a usar con las transformaciones*/
	private ContextoJugada ctxJugada;
	//***********************************************************
	/**Lista de fichas que se han cambiado en el tablero.*/
	private List<FichaModel> fichasPorVerificar;
	//***********************************************************************
	public EjecutorSecuenciaTransf() {
		instCount++;
		listaTransf = new ArrayList<TransfModelBase>();
		fichasPorVerificar = new ArrayList<FichaModel>();
	}
	//********************************************
	public void ejecutar(ContextoJugada ctxJugada) {
		// Resetting here lets the same executor run the sequence again; the index starts at -1
		// because ejecutarSiguiente increments before reading, so the first run uses index 0.
		fichasPorVerificar.clear();
		indexUltimoEjecutado = -1;
		this.ctxJugada = ctxJugada;
		// This outer transaction wraps the transactions each transformation opens and closes, and
		// is only closed once the index passes the end of the list.
		ctxJugada.getTableroModel().iniciarTransaccion();
		ejecutarSiguiente(this.ctxJugada);
	}
	private void ejecutarSiguiente(ContextoJugada ctxJugada) {
		indexUltimoEjecutado++;
		Log.d("EjecutorSecuenciaTransfModel.ejecutarSiguiente",
                "Ejecutando transf No." +indexUltimoEjecutado );
		// With three transformations, indices 0, 1 and 2 are executed and the call with index 3
		// ends the sequence.
		if (indexUltimoEjecutado >= listaTransf.size()) {
			//se han recorrido todas las transformaciones
			ctxJugada.getTableroModel().finalizarTransaccion();
			fireEvent(new ObjetoEvento("transFinEjecSecuencia"), this);
		} else {
			//aun hay mas transformaciones por ejecutar
			TransfModelBase paraEjecutar = listaTransf.get(indexUltimoEjecutado);
			paraEjecutar.ejecutar(ctxJugada);
		}
	}
	public void addTransformacionModel(TransfModelBase transf) {
		listaTransf.add(transf);
		// Registering here is what lets invoke hear "transDespuesEjecutar"; the sequence only
		// advances on that event.
		transf.addListener(null, this);
	}
	private void adicionarFichasModificadas(List<FichaModel> fichas) {
		for(FichaModel fichaModel : fichas) {
			if (!esFichaRegistrada(fichaModel)) {
				fichasPorVerificar.add(fichaModel);
			}
		}
	}
	/**
	 * Fichas count as the same when getId values are equal, so a ficha changed by two
	 * transformations is kept once, first occurrence wins.
	 */
	private boolean esFichaRegistrada(FichaModel ficha) {
		boolean registrada;
		//chequear si la ficha ya esta registrada
		for (FichaModel fr : this.fichasPorVerificar) {
			if (fr.getId() == ficha.getId()) {
				registrada = true;
				return registrada;
			}
		}
		registrada = false;
		return registrada;
	}
	//***********************************************
	public List<FichaModel> getFichasPorVerificar() {
		// Returns the field itself, which the next call to ejecutar clears.
		return fichasPorVerificar;
	}

	@Override
	public void invoke(Object sender, ObjetoEvento evt) {
		// Already consumed events are neither processed nor forwarded.
		if (evt.consumido()) {
			return;
		}
		if ("transDespuesEjecutar".equals(evt.getTipo())) {
			TransfModelBase tmb = (TransfModelBase) sender;
			this.ctxJugada = tmb.getContextoJugada();
			List<FichaModel> fichasModif = tmb.getFichasModificadas();
			adicionarFichasModificadas(fichasModif);
			evt.consume();
			// When a transformation finishes inside its own ejecutar call, this runs recursively
			// inside that call.
			ejecutarSiguiente(this.ctxJugada);
		} else {
			// Events such as "transAntesEjecutar" or "transEjecutando" reach outside listeners
			// with the transformation as sender.
			fireEvent(evt, sender);
		}
	}
	@Override
	public void finalizar() {
		clearListeners();
	}
}
