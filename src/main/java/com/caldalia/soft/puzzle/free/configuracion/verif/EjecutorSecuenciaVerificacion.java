/*
 * Runs registered verification steps one at a time, each step starting only when the previous one
 * fires a "verifFinEjecucion" event back to this executor. ejecutar resets the position, opens a
 * transaction on the board and starts the first step. After the last step it closes that
 * transaction and fires its own "verifFinEjecucion" carrying the checked pieces as an array. Any
 * other event a step fires is passed on to this executor's listeners with the step as sender.
 * Steps must be added with addVerificacion before ejecutar is called.
 */
package com.caldalia.soft.puzzle.free.configuracion.verif;

import android.util.Log;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import java.util.ArrayList;
import java.util.List;

public class EjecutorSecuenciaVerificacion extends FuenteEvento implements IEventoListener {
	
	private List<VerificacionModelBase> listaVerif;
	private int indexUltimoEjecutado;
	private ContextoJugada ctxJugada;
	private List<FichaModel> porVerificar;
	
	public EjecutorSecuenciaVerificacion() {
		this.listaVerif = new ArrayList<VerificacionModelBase>();
	}
	
	public void ejecutar(ContextoJugada ctxJugada, List<FichaModel> porVerificar) {
		// Starts at -1 so that the increment in ejecutarSiguiente selects index 0 first.
		indexUltimoEjecutado = -1;
		this.ctxJugada = ctxJugada;
		this.porVerificar = porVerificar;
		ctxJugada.getTableroModel().iniciarTransaccion();
		ejecutarSiguiente(this.ctxJugada);
	}
	
	private void ejecutarSiguiente(ContextoJugada ctxJugada) {
		Log.d("EjecutorSecuenciaVerificacion."+"ejecutarSiguiente","Ejecutando transf No."+indexUltimoEjecutado+"1");
		indexUltimoEjecutado++;
		// With no steps registered, the transaction is opened and closed at once and the end event
		// fires right away.
		if (indexUltimoEjecutado >= listaVerif.size()) {
			ctxJugada.getTableroModel().finalizarTransaccion();
			fireEvent(new ObjetoEvento("verifFinEjecucion", "fichasVerificadas", porVerificar.toArray(new FichaModel[0])), this);
		} else {
			VerificacionModelBase paraEjecutar = listaVerif.get(indexUltimoEjecutado);
			// The next step begins from inside the previous step's end event, so steps that finish
			// synchronously nest these calls.
			paraEjecutar.verificar(ctxJugada, porVerificar);
		}
	}

	public void addVerificacion(VerificacionModelBase verif) {
		listaVerif.add(verif);
		// Subscribes this executor so it hears each step's end event.
		verif.addListener(null, this);
	}

	@Override
	public void invoke(Object sender, ObjetoEvento evt) {
		// Only the end event advances the sequence; events such as fitted or unfitted pieces reach
		// outside listeners unchanged.
		if ("verifFinEjecucion".equals(evt.getTipo()))
			ejecutarSiguiente(ctxJugada);
		else 
			fireEvent(evt, sender);
	}
}
