package com.caldalia.soft.puzzle.free.vista.evento;

import java.util.HashMap;
import java.util.Map;

/**
 * Evento con su tipo (ver TipoEvento), propiedades con nombre y una marca de consumido.
 * Las propiedades se pasan como pares nombre/valor tras el tipo:
 * new ObjetoEvento("reglaFueraTablero", "contexto", ctx, "casilla", casilla).
 */
public class ObjetoEvento {

	private String tipo;
	private Map<String, Object> propiedades = new HashMap<String, Object>();
	private boolean consumido = false;

	public ObjetoEvento(String tipo, Object... nombresValores) {
		this.tipo = tipo;
		for (int i = 0; i + 1 < nombresValores.length; i += 2) {
			propiedades.put((String) nombresValores[i], nombresValores[i + 1]);
		}
	}

	public String getTipo() {
		return tipo;
	}

	public Object getProperty(String nombre) {
		return propiedades.get(nombre);
	}

	/**
	 * Marca el evento como consumido; los oyentes que lo revisan dejan de usarlo.
	 */
	public void consume() {
		consumido = true;
	}

	public boolean consumido() {
		return consumido;
	}
}
