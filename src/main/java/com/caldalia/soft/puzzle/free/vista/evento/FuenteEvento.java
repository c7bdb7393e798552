package com.caldalia.soft.puzzle.free.vista.evento;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuente de eventos: guarda los oyentes por tipo de evento y les envia los eventos. Un tipo nulo
 * recibe todos los eventos. El emisor es el propio objeto, o el que se da al construirla cuando
 * una vista la contiene.
 */
public class FuenteEvento {

	private Object emisor;
	private List<Object[]> oyentes = new ArrayList<Object[]>();

	public FuenteEvento() {
		this.emisor = this;
	}

	public FuenteEvento(Object emisor) {
		this.emisor = emisor;
	}

	public void addListener(String tipo, IEventoListener listener) {
		oyentes.add(new Object[] { tipo, listener });
	}

	public void removeListener(IEventoListener listener, String tipo) {
		for (int i = oyentes.size() - 1; i >= 0; i--) {
			Object[] oyente = oyentes.get(i);
			if (oyente[1] == listener && (tipo == null ? oyente[0] == null : tipo.equals(oyente[0]))) {
				oyentes.remove(i);
			}
		}
	}

	public void removeListener(IEventoListener listener) {
		for (int i = oyentes.size() - 1; i >= 0; i--) {
			if (oyentes.get(i)[1] == listener) {
				oyentes.remove(i);
			}
		}
	}

	public void clearListeners() {
		oyentes.clear();
	}

	public void fireEvent(ObjetoEvento evt) {
		fireEvent(evt, emisor);
	}

	/**
	 * Se recorre una copia, pues un oyente puede agregar o quitar oyentes mientras se despacha.
	 */
	public void fireEvent(ObjetoEvento evt, Object sender) {
		for (Object[] oyente : new ArrayList<Object[]>(oyentes)) {
			if (oyente[0] == null || oyente[0].equals(evt.getTipo())) {
				((IEventoListener) oyente[1]).invoke(sender, evt);
			}
		}
	}
}
