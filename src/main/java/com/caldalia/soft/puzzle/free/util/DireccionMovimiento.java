package com.caldalia.soft.puzzle.free.util;

/**
 * Encapsula en un tipo de dato una dirección de movimiento y es utilizado por las animadoras
 * para indicar en qué direccion se debe mover el objetivo.
 * 
 */
public class DireccionMovimiento {

	/** Dirección del movimiento en el eje horizontal */
	private int dirHorizontal;
	/** Dirección del movimiento en el eje vertical */
	private int dirVertical;

	/**
	 * (0,0) means no movement; its inverse is also (0,0).
	 */
	public DireccionMovimiento() {
		this(0,0);
	}

	public DireccionMovimiento(int dirHoriz, int dirVert) {
		this.dirHorizontal = dirHoriz;
		this.dirVertical = dirVert;
	}

	/**
	 * @return the dirHorizontal
	 */
	public int getDirHorizontal() {
		return dirHorizontal;
	}

	/**
	 * @param dirHoriz the dirHorizontal to set
	 */
	public void setDirHorizontal(int dirHoriz) {
		this.dirHorizontal = dirHoriz;
	}

	/**
	 * @return the dirVertical
	 */
	public int getDirVertical() {
		return dirVertical;
	}

	/**
	 * @param dirVert the dirVertical to set
	 */
	public void setDirVertical(int dirVert) {
		this.dirVertical = dirVert;
	}

	/**
	 * Returns a new instance and leaves this one unchanged: (1,-1) gives (-1,1).
	 */
	public DireccionMovimiento getDireccionInversa() {
		return new DireccionMovimiento(- this.dirHorizontal, - this.dirVertical);
	}
}
