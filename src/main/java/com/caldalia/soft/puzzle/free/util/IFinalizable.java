package com.caldalia.soft.puzzle.free.util;

/**
 * Expone un método para ordenar la finalización de una tarea, posterior a su ejecución.
 *
 */
public interface IFinalizable {

	/**
	 * Called after the task has run, to release what it holds.
	 */
	void finalizar();
	
}
