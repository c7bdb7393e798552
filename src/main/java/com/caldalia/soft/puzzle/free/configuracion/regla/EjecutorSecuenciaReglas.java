package com.caldalia.soft.puzzle.free.configuracion.regla;

import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.util.IFinalizable;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que se encarga de ejecutar una secuencia de reglas contra una fuente
 * de datos al estilo de un validador de flujo
 */
public class EjecutorSecuenciaReglas extends FuenteEvento 
									implements IEventoListener, IFinalizable {
	
	private int indexUltimoEjecutado;
	private List<ReglaBase> listaReglas = new ArrayList<ReglaBase>();

	public EjecutorSecuenciaReglas() {
		super();
	}
	
	
	/**
	 * Ejecutar la cadena de reglas contra la fuente de datos
	 */
	public boolean ejecutar(ContextoJugada ctxJugada)
	{
		// Rules run in the order added and the loop stops after the first one that fails; an empty
		// list yields true.
		this.indexUltimoEjecutado = -1;
		boolean esEjValida = true;
		
		while(++indexUltimoEjecutado < listaReglas.size() && esEjValida)
		{
			ReglaBase paraEjecutar = listaReglas.get(indexUltimoEjecutado);
			
			//la secuencia se detiene en la primera regla que no se cumple
			if(esEjValida && paraEjecutar.validar(ctxJugada))
				esEjValida = true;
			else
				esEjValida = false;
		}
		
		return esEjValida;
	}
	
	/**
	 * Adicionar una regla a la secuencia.
	 */
	public void addRegla(ReglaBase regla)
	{
		listaReglas.add(regla);
		// Subscribes to the rule's events so they are re-fired from this executor unless consumed.
		regla.addListener(null, this);
	}
	
	//Propagar el evento obtenido
	
	@Override
	public void invoke(Object sender, ObjetoEvento evt) {
		//Si el evento fue consumido se detiene la propagación
		if(!evt.consumido())
			fireEvent(evt, sender);
	}


	@Override
	public void finalizar() {
		// Drops the listeners that receive the re-fired rule events.
		clearListeners();
	}

}
