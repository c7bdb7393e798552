/*
 * Callback contract receiving the emitting object and the event's ObjetoEvento data.
 */
package com.caldalia.soft.puzzle.free.vista.evento;

public interface IEventoListener {
	void invoke(Object emisor, ObjetoEvento eventoInfo);
}
