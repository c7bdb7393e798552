/*
 * Groups the changes recorded in one transaction so they are undone and redone together, all
 * through each change's execute. The deshecho and rehecho flags stop the same direction from being
 * applied twice in a row.
 */
package com.caldalia.soft.puzzle.free.vista.undo;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnidadCambiosUndoable implements Serializable {
	private static final long serialVersionUID = -6498917419105848143L;

	/** The source */
	protected Object fuente;

	/** The set of children */
	protected List<ICambioUndoable> cambios = new ArrayList<ICambioUndoable>();

	/** The undone state */
	protected boolean deshecho;

	/** The redone state */
	protected boolean rehecho;

	/** Is it significant */
	protected boolean significante = true;

	public UnidadCambiosUndoable(Object source, boolean significant) {
		this.fuente = source;
		this.significante = significant;
	}

	public UnidadCambiosUndoable(Object source) {
		this(source, true);
	}

	/**
	 * Empty hook, called after every undo and redo and by the transaction manager before it
	 * announces a finished unit; die is likewise called when the undo manager discards the unit.
	 */
	public void dispatch() {
	}

	public void die() {
	}

	public Object getSource() {
		return fuente;
	}

	public List<ICambioUndoable> getChanges() {
		return cambios;
	}

	public boolean isSignificant() {
		return significante;
	}

	public boolean isUndone() {
		return deshecho;
	}

	public boolean isRedone() {
		return rehecho;
	}

	public boolean isEmpty() {
		return cambios.isEmpty();
	}

	public void add(ICambioUndoable change) {
		cambios.add(change);
	}

	// Undoable Methods

	public void undo() {
		if (!deshecho) {
			int count = cambios.size();
			// Reverse order reverts later changes first; with changes A, B, C this runs C, B, A.
			for (int i = count - 1; i >= 0; i--) {
				ICambioUndoable change = cambios.get(i);
				Log.d("UnidadCambioUndoable.undo", "Cambio undo: " + change.getClass().getName());
				change.execute();
			}
			deshecho = true;
			rehecho = false;
		}
		dispatch();
	}

	public void redo() {
		if (!rehecho) {
			int count = cambios.size();
			// Forward order replays A, B, C as recorded.
			for (int i = 0; i < count; i++) {
				ICambioUndoable change = cambios.get(i);
				change.execute();

			}
			deshecho = false;
			rehecho = true;
		}
		dispatch();

	}
}
